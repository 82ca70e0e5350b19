/*
 * Opens a pushed link or message. With a "url" extra the page loads in a WebView whose page title
 * replaces the title bar text. Without one, the WebView is hidden and the "content" extra is shown
 * as plain text. The title bar buttons share the page through ShareUtil or open the more window.
 * Leaving by the back button or the back key finishes the activity, after first starting
 * MainActivity when MainActivity.instance is null.
 */
package com.zaltavo.dihe.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.utils.ShareUtil;
import com.zaltavo.dihe.widget.ProgressWebView;
import com.zaltavo.dihe.widget.dialog.WebMoreWindow;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * @Description: 使用WebView显示处理跳转链接
 */
public class PushBrowserActivity extends KJActivity {
    private static final String TAG = "PushBrowserActivity";
    private String browseUrl;
    /**
     * Latest page title from onReceivedTitle. It stays null until a title arrives, and it always
     * stays null when no URL was loaded.
     */
    private String webTitle;
    /**
     * Text shown in tvWeb when no URL is given.
     */
    private String content;
    private String titleName;//标题


    @BindView(id = R.id.web_title_bar_iv_back)
    private ImageView ibBack;
    @BindView(click = true, id = R.id.web_title_bar_back)
    private LinearLayout llytBack;           // 返回键
    @BindView(click = true, id = R.id.web_title_bar_menu)
    private ImageView ivShare;               // 分享
    @BindView(click = true, id = R.id.web_title_bar_more)
    private ImageView ivMore;
    @BindView(id = R.id.common_web_webview)
    private ProgressWebView webview;           // 显示内容的WebView
    @BindView(id = R.id.web_title_bar_title)
    private TextView tvTitle;                   // 标题
    @BindView(id = R.id.tv_web)
    private TextView tvWeb;                  // 无链接时显示的文本


    @Override
    public void setRootView() {
        setContentView(R.layout.f_push_browser_web);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        // A missing bundle leaves all three fields null, so initWidget takes the no-URL branch and
        // the title falls back to the default.
        if (bundle != null) {
            browseUrl = bundle.getString("url");
            titleName = bundle.getString("name");
            content = bundle.getString("content");
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.web_title_bar_back:
                // MainActivity is started only when its static instance is null. In both cases
                // this activity then finishes.
                if (MainActivity.instance == null) {
                    Intent intent = new Intent(PushBrowserActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.web_title_bar_menu:

                // Known addresses get fixed share texts. Any other page uses its received title as
                // the description.
                if ("http://portal.example/html/agent/web/index.html".equals(browseUrl)) {
                    ShareUtil shareUtil = new ShareUtil(PushBrowserActivity.this,"地合网授权经纪人招募啦，圆你创富土地梦！", browseUrl, "", "我在地合网发现了一个很不错的地块，分享给你吧~");
                    shareUtil.showShareWindow(ivShare);
                } else if ("http://m.portal.example/zhaomu?utm_source=app".equals(browseUrl)) {
                    ShareUtil shareUtil = new ShareUtil(PushBrowserActivity.this,"招募分站运营商，合作共赢！", browseUrl, "", "我在地合网发现了一个很不错的地块，分享给你吧~");
                    shareUtil.showShareWindow(ivShare);
                } else {
                    // webTitle comes from onReceivedTitle. Before a title arrives, an empty
                    // description is used.
                    ShareUtil shareUtil = new ShareUtil(PushBrowserActivity.this,"", browseUrl, "", webTitle == null ? "" : webTitle);
                    shareUtil.showShareWindow(ivShare);
                }
                break;
            case R.id.web_title_bar_more:
                 new WebMoreWindow(this,ivMore);
                break;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();

        ivShare.setImageResource(R.mipmap.nav_icon_share);
        ivShare.setVisibility(View.VISIBLE);
        ivMore.setVisibility(View.VISIBLE);
        // The WebView is configured only when a URL is present. Otherwise it is hidden and the
        // text view shows content instead.
        if (!StringUtils.isEmpty(browseUrl)) {
            // 进行页面加载和相关设置
            webViewConf();
            tvWeb.setVisibility(View.GONE);
            // tvWeb is hidden in this branch, so the title set here is never visible.
            tvWeb.setText(titleName);
        } else {
            webview.setVisibility(View.GONE);
            tvWeb.setVisibility(View.VISIBLE);
            tvWeb.setText(content);
        }
        // The default title is stored only in the field, and tvTitle keeps its layout text until
        // onReceivedTitle replaces it.
        if (StringUtils.isEmpty(titleName)) {
            titleName = "地合";
        } else {
            // 加载指定标题
            tvTitle.setText(titleName);
        }
        // 进行特殊显示处理
        if ("支付".equals(titleName)) {
            // Here the payment title only swaps the back icon; the WebView still pauses and
            // resumes like any other page.
            ibBack.setImageResource(R.mipmap.ic_dihebao_del);
        }
        // 禁用长按
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consumes long presses so the WebView's own long-press handling does not run.
                return true;
            }
        });
    }

    /**
     * @Description: 浏览器设置
     */
    private void webViewConf() {
        // 启用javascript
        webview.getSettings().setJavaScriptEnabled(true);

        // UserAgent追加应用标识
        webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString() + ";diheapp");
        // 标题显示设置
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title received replaces the extras title in the title bar, and it also
                // becomes the share description.
                webTitle = title;
                tvTitle.setText(webTitle);
            }
        });
        // 覆写handler处理各种请求和通知等
        webview.setWebViewClient(new NewWebViewClient());
        // 加载URL指定页面
        webview.loadUrl(browseUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the page at once instead of stepping back through WebView history,
        // with the same MainActivity check as the back button. Returning true stops the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (MainActivity.instance == null) {
                Intent intent = new Intent(PushBrowserActivity.this, MainActivity.class);
                startActivity(intent);
            }
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @Description: 网页浏览新打开页面控制
     */
    class NewWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links load in this WebView. Returning true keeps the WebView from
            // loading them a second time.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            } else {
                // Other schemes go to the system as an implicit browsable VIEW intent. If no app
                // matches, the exception is swallowed and the page stays where it was.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 无可处理该链接的应用
                }
            }
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unlike the share activity, the WebView here is paused on every pause, whatever the
        // title.
        if (Build.VERSION.SDK_INT >= 11) {
            webview.onPause();
        }
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);      // 统计页面
        MobclickAgent.onResume(this);
        if (Build.VERSION.SDK_INT >= 11) {
            webview.onResume();
        }

    }
}
