package com.zaltavo.dihe.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavo.dihe.utils.UiUtils;

/**
 * 关于-官方微信：names the WeChat official account and copies its name for searching in WeChat.
 */
public class AboutWechatActivity extends Activity implements View.OnClickListener {

    private static final String ACCOUNT = "禾田";

    private View tvBack;
    private TextView tvCopy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F5F5F5"));

        RelativeLayout titleBar = UiUtils.titleBar(this, "官方微信", this);
        tvBack = titleBar.getChildAt(0);
        root.addView(titleBar);

        TextView tvAccount = new TextView(this);
        tvAccount.setText("微信公众号：" + ACCOUNT);
        tvAccount.setTextSize(18);
        tvAccount.setTextColor(Color.parseColor("#333333"));
        tvAccount.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams accountLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        accountLp.setMargins(0, dp(48), 0, dp(12));
        root.addView(tvAccount, accountLp);

        TextView tvHint = new TextView(this);
        tvHint.setText("打开微信，搜索公众号“" + ACCOUNT + "”并关注，获取最新土地资讯");
        tvHint.setTextSize(14);
        tvHint.setTextColor(Color.parseColor("#999999"));
        tvHint.setGravity(Gravity.CENTER);
        tvHint.setPadding(dp(24), 0, dp(24), 0);
        root.addView(tvHint);

        tvCopy = new TextView(this);
        tvCopy.setText("复制公众号");
        tvCopy.setTextSize(16);
        tvCopy.setTextColor(Color.WHITE);
        tvCopy.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#37AC68"));
        bg.setCornerRadius(dp(4));
        tvCopy.setBackground(bg);
        tvCopy.setOnClickListener(this);
        LinearLayout.LayoutParams copyLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
        copyLp.setMargins(dp(32), dp(32), dp(32), 0);
        root.addView(tvCopy, copyLp);

        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == tvBack) {
            finish();
        } else if (v == tvCopy) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("wechat", ACCOUNT));
            Toast.makeText(this, "已复制公众号名称", Toast.LENGTH_SHORT).show();
        }
    }

    private int dp(float value) {
        return UiUtils.dip2px(this, value);
    }
}
