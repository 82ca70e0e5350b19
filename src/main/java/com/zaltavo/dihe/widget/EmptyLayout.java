/*
 * Builds an overlay that covers content with a centred column of image, spinner, message and
 * button. A single int state decides which of these are visible. setErrorType makes the overlay
 * visible and calls showState, which hides the three optional views and turns back on those the
 * state needs. dismiss hides the overlay and records state 4. The overloads, setErrorMessage and
 * setNoDataContent adjust text or image on top of the current state. Taps on the overlay reach the
 * caller's listener except while loading; the button has its own listener.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltavo.dihe.R;

/**
 * 盖在内容上的状态页：加载中、网络错误、没有数据、没有权限。
 * setErrorType 切换状态并显示出来，dismiss 隐藏；点整个页面回调 setOnLayoutClickListener 的监听
 * （加载中时不回调），没有权限时的"联系我们"按钮回调 setOnPremissionsClickListener 的监听。
 * getErrorState 返回当前状态：1 网络错误，2 加载中，3 没有数据，4 已隐藏，5 没有权限。
 */
public class EmptyLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Callers pass these raw numbers to setErrorType and read them back from getErrorState, since
     * the constants themselves are private.
     */
    private static final int NETWORK_ERROR = 1;
    private static final int NETWORK_LOADING = 2;
    private static final int NODATA = 3;
    private static final int HIDE_LAYOUT = 4;
    private static final int NO_PERMISSION = 5;

    private final ImageView mImageView;
    private final ProgressBar mProgressBar;
    private final TextView mMessageView;
    private final TextView mPermissionButton;
    private OnClickListener mLayoutClickListener;
    private OnClickListener mPermissionsClickListener;
    private int mErrorState = NETWORK_LOADING;
    /**
     * Kept separately because showState rewrites the message on every switch to the no-data state.
     */
    private String mNoDataContent = "暂无数据";

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // A background from the layout attributes is kept; otherwise white is used, so the content
        // underneath does not show through.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        mImageView = new ImageView(context);
        content.addView(mImageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mProgressBar = new ProgressBar(context);
        content.addView(mProgressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mMessageView = new TextView(context);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageView.setTextColor(Color.parseColor("#999999"));
        mMessageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = (int) (12 * density);
        content.addView(mMessageView, messageParams);

        mPermissionButton = new TextView(context);
        mPermissionButton.setText("联系我们");
        mPermissionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mPermissionButton.setTextColor(Color.WHITE);
        mPermissionButton.setGravity(Gravity.CENTER);
        int buttonPadding = (int) (8 * density);
        mPermissionButton.setPadding(buttonPadding * 3, buttonPadding, buttonPadding * 3, buttonPadding);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(Color.parseColor("#34a263"));
        buttonBackground.setCornerRadius(4 * density);
        mPermissionButton.setBackground(buttonBackground);
        mPermissionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPermissionsClickListener != null) {
                    mPermissionsClickListener.onClick(v);
                }
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = (int) (16 * density);
        content.addView(mPermissionButton, buttonParams);

        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        // The overlay is clickable as a whole, so taps do not fall through to the views it covers.
        setOnClickListener(this);
        // Starts as loading, unless the layout file hides it.
        showState(NETWORK_LOADING);
        // A layout file that sets the view gone or invisible leaves the loading views prepared,
        // but the reported state is 4 until setErrorType is called.
        if (getVisibility() != View.VISIBLE) {
            mErrorState = HIDE_LAYOUT;
        }
    }

    /**
     * 切换到给定状态（1 网络错误，2 加载中，3 没有数据，5 没有权限）并显示出来。
     */
    public void setErrorType(int type) {
        // Visibility is set before the state, so any number shows the overlay. Unknown numbers and
        // 4 fall to the default branch: image, spinner and button stay hidden and the previous
        // message text remains.
        setVisibility(View.VISIBLE);
        showState(type);
    }

    private void showState(int type) {
        mErrorState = type;
        // Every state starts from a clean slate. The message view is the only child that is never
        // hidden.
        mImageView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mPermissionButton.setVisibility(View.GONE);
        switch (type) {
            case NETWORK_ERROR:
                mImageView.setImageResource(R.mipmap.empty_not_network);
                mImageView.setVisibility(View.VISIBLE);
                mMessageView.setText("网络加载失败，点击重新加载");
                break;
            case NETWORK_LOADING:
                mProgressBar.setVisibility(View.VISIBLE);
                mMessageView.setText("加载中…");
                break;
            // No-data shows text only. The text comes from mNoDataContent, so a setNoDataContent
            // call made earlier takes effect here.
            case NODATA:
                mMessageView.setText(mNoDataContent);
                break;
            case NO_PERMISSION:
                mMessageView.setText("您暂无权限查看该内容");
                mPermissionButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 切换状态，并用给定的文字代替该状态默认的提示。
     */
    public void setErrorType(int type, String message) {
        // The text is written after showState so it replaces the state's default. It lasts only
        // until the next switch rewrites it.
        setErrorType(type);
        mMessageView.setText(message);
    }

    /**
     * 切换状态，并显示给定的图片。
     */
    public void setErrorType(int type, int imageResource) {
        // The image is shown even for states that normally hide it, so loading with an image shows
        // both the image and the spinner.
        setErrorType(type);
        mImageView.setImageResource(imageResource);
        mImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 改写当前状态的提示文字。
     */
    public void setErrorMessage(String message) {
        // The state is left unchanged, so the next state switch replaces this text.
        mMessageView.setText(message);
    }

    /**
     * 之后"没有数据"状态显示的文字；正处于该状态时立即换上。
     */
    public void setNoDataContent(String noDataContent) {
        mNoDataContent = noDataContent;
        // Outside the no-data state only the field changes, and the text is picked up at the next
        // switch to that state.
        if (mErrorState == NODATA) {
            mMessageView.setText(noDataContent);
        }
    }

    public int getErrorState() {
        return mErrorState;
    }

    public void dismiss() {
        mErrorState = HIDE_LAYOUT;
        setVisibility(View.GONE);
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        mLayoutClickListener = listener;
    }

    public void setOnPremissionsClickListener(OnClickListener listener) {
        mPermissionsClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps while loading are ignored, so a retry cannot be started in the middle of a load.
        // Taps on the permission button are handled by that button's own listener and do not
        // arrive here.
        if (mErrorState != NETWORK_LOADING && mLayoutClickListener != null) {
            mLayoutClickListener.onClick(v);
        }
    }
}
