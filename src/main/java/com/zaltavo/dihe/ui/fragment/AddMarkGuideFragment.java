package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.ui.CloudPlotMarkActivity;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 添加标注的首次引导蒙层：explains how to place a mark. "我知道了" stores the seen flag that
 * CloudPlotMarkActivity checks and removes the overlay from the back stack. The overlay takes the
 * touches so the map below does not move meanwhile.
 */
public class AddMarkGuideFragment extends SupportFragment {

    @BindView(id = R.id.add_mark_guide_tv_know, click = true)
    private TextView tvKnow;

    /**
     * @param activity the mark screen that hosts the overlay
     */
    public static AddMarkGuideFragment newInstance(CloudPlotMarkActivity activity) {
        return new AddMarkGuideFragment();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.f_add_mark_guide, container, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvKnow) {
            PreferenceHelper.write(getActivity(), CloudPlotMarkActivity.ADD_MARK_SAVE_NAME,
                    CloudPlotMarkActivity.ADD_MARK_KEY_NAME, true);
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
