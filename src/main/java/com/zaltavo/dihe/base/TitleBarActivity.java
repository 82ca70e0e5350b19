/*
 * Base activity for screens with a title bar. It locks the window to portrait without the system
 * title, and provides empty hooks for the back button, the menu button and curtain pull or push,
 * which subclasses override. The title text is kept in mTitleStr, so it can be reapplied to
 * mTvTitle later through setTitleTextExist. The public view fields are never assigned here, so a
 * subclass must bind them before calling the title setters.
 */
package com.zaltavo.dihe.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.utils.StringUtils;

public abstract class TitleBarActivity extends KJActivity {
    public ImageView mImgBack, mImgMenu;
    public TextView mTvTitle;
    public RelativeLayout mRlTitleBar;
    /**
     * Default title used by setTitleTextExist until setTitleText or setmTitleStr replaces it.
     */
    private String mTitleStr = "主页";

    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    protected final Handler mMainLoopHandler = new Handler(
            Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 得到一个窗口无标题的特征
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //此方法用来设置activity绘画时使用的方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature must run before any content is set, so both window calls come ahead
        // of super.onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 重写此方法控制返回按钮的逻辑
     */
    protected void onBackClick() {

    }

    public void setmTitleStr(String mTitleStr) {
        this.mTitleStr = mTitleStr;
    }

    /**
     * 重写此方法控制右侧按钮的逻辑
     */
    protected void onMenuClick() {

    }

    /**
     * 重写此方法决定窗帘被拉起后执行的逻辑
     */
    public void onCurtainPull() {

    }

    /**
     * 重写此方法决定窗帘被放下后执行的逻辑
     */
    public void onCurtainPush() {

    }

    /**
     * 设置标题内容
     *
     * @param title title
     */
    public void setTitleText(String title) {
        // The text is stored before the view is updated, so setTitleTextExist can restore it
        // later. mTvTitle must already be bound, or the second call throws.
        setmTitleStr(title);
        mTvTitle.setText(title);
    }

    public void setTitleTextExist() {
        // An empty stored title is skipped, so the view keeps whatever text it already shows.
        if (StringUtils.isEmpty(mTitleStr))
            return;
        mTvTitle.setText(mTitleStr);
    }


}
