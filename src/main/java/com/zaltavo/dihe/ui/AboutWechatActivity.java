/*
 * Shows the account name in the label and the hint, both built from one constant, and on a tap
 * puts that name on the system clipboard as plain text and confirms with a toast. The back bar
 * closes the screen. Only the two views bound with click set reach onClick.
 */
package com.zaltavo.dihe.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavo.dihe.R;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 关于-官方微信：names the WeChat official account and copies its name for searching in WeChat.
 */
public class AboutWechatActivity extends KJActivity {

    /**
     * This single constant feeds the label, the hint and the copied text, so changing it here
     * keeps all three in step.
     */
    private static final String ACCOUNT = "禾田";

    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(id = R.id.about_wechat_tv_account)
    private TextView tvAccount;
    @BindView(id = R.id.about_wechat_tv_hint)
    private TextView tvHint;
    @BindView(id = R.id.about_wechat_tv_copy, click = true)
    private TextView tvCopy;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_about_wechat);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText("官方微信");
        tvAccount.setText("微信公众号：" + ACCOUNT);
        tvHint.setText("打开微信，搜索公众号“" + ACCOUNT + "”并关注，获取最新土地资讯");
    }

    @Override
    public void onClick(View v) {
        // Identity checks against the bound views decide the action; any other view is ignored.
        if (v == llytBack) {
            finish();
        } else if (v == tvCopy) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label "wechat" only describes the clip, so pasting yields just the account
            // name.
            clipboard.setPrimaryClip(ClipData.newPlainText("wechat", ACCOUNT));
            Toast.makeText(this, "已复制公众号名称", Toast.LENGTH_SHORT).show();
        }
    }
}
