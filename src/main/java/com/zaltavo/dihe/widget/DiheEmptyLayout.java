/*
 * Shows an empty-content placeholder made of an image, a network-error block with a refresh action
 * and a progress bar. The host picks a state with setEmptyType or swaps the image with
 * setEmptyImage.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ta.utdid2.android.utils.StringUtils;
import com.zaltavo.dihe.R;

/**
 * 自定义无数据内容<br/>
 */
public class DiheEmptyLayout extends FrameLayout implements
        View.OnClickListener {

    /**
     * Codes for setEmptyType; any other value leaves the views as they are.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    private ImageView ivEmptyContent;
    private LinearLayout lltEmptyNetWor;
    private View inflater;
    private ProgressBar animProgress;

    public DiheEmptyLayout(Context context) {
        this(context, null);
    }

    public DiheEmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiheEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context).inflate(R.layout.empty_layout, this, true);
        ivEmptyContent = (ImageView) inflater.findViewById(R.id.empty_iv_content);
        lltEmptyNetWor = (LinearLayout) inflater.findViewById(R.id.empty_llt_notwork);
        animProgress = (ProgressBar) inflater.findViewById(R.id.animProgress);
        // The refresh text is found on this layout and sends its clicks to onClick.
        findViewById(R.id.empty_tv_refresh).setOnClickListener(this);
    }

    /**
     * 设置显示类型
     */
    public void setEmptyType(int type) {
        // The network-error case swaps in the no-network image and shows the error block; it never
        // hides the block again.
        switch (type) {
            case NETWORK_ERROR:// 网络异常
                ivEmptyContent.setImageResource(R.mipmap.empty_not_network);
                lltEmptyNetWor.setVisibility(View.VISIBLE);
                break;
            case NETWORK_LOADING:
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_tv_refresh:
                break;
        }
    }

    public void setEmptyImage(int imageResource) {
        if (!StringUtils.isEmpty(String.valueOf(imageResource)))
            ivEmptyContent.setImageResource(imageResource);
    }
}
