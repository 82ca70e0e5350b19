/*
 * Wish-card entry screen whose back button finishes the host activity and whose add button opens
 * the wish-add page for a logged-in user or the login page otherwise.
 */
package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.utils.UiUtils;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class WishIndexFragment extends SupportFragment {

    @BindView(id = R.id.title_bar_back , click = true)
    LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;
    @BindView(id = R.id.wish_index_llyt_addwish , click = true)
    LinearLayout llytAddwish;

    private final String TAG = this.getClass().getSimpleName();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.f_wish_index, null);
        // With on-screen navigation keys, fitsSystemWindows lets the system inset the layout away
        // from the system bars, and without them the layout is not inset.
        boolean hasSoftKeys = UiUtils.hasSoftKeys(getActivity().getWindowManager());
        if(hasSoftKeys){
            view.setFitsSystemWindows(true);
        }else{
            view.setFitsSystemWindows(false);
        }
        return view;
    }



    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            case R.id.wish_index_llyt_addwish:
                // Login is checked at tap time, so a user who logs in and returns to this screen
                // goes to the add page on the next tap.
                boolean isLogin = DbHelper.isLogin(getActivity());
                if(isLogin){
                    BaseSimpleActivity.postShowWith(getActivity() , SimpleBackPage.WISH_ADD);
                }else{
                    BaseSimpleActivity.postShowWith(getActivity() , SimpleBackPage.LOGIN);
                }
                break;

        }
    }


}
