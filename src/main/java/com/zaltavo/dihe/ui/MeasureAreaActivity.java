/*
 * Shows an area-measurement web page inside a WebView, with a title bar holding back and share
 * buttons. setRootView inflates the browser layout, initData makes the status and navigation bars
 * translucent, and initWidget configures the WebView and loads the page. The page address carries
 * a JSON object naming the user's region, taken from the first stored SupplySelectedBean or a
 * fixed default, plus the mode "measure". Links with http or https stay inside the WebView; any
 * other scheme is handed to an external app. onResume and onPause report page timing and sessions
 * to the analytics agent.
 */
package com.zaltavo.dihe.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.SupplySelectedBean;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.utils.ShareUtil;
import com.zaltavo.dihe.vo.LandUseLabelVo;
import com.zaltavo.dihe.widget.ProgressWebView;

import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class MeasureAreaActivity extends KJActivity {
    @BindView(id = R.id.web_title_bar_iv_back)
    private ImageView ibBack;
    @BindView(id = R.id.common_web_webview)
    private ProgressWebView webview;
    @BindView(id = R.id.web_title_bar_title)
    private TextView tvTitle;
    @BindView(id = R.id.web_title_bar_menu, click = true)
    private ImageView ivShare;
    @BindView(id = R.id.web_title_bar_back, click = true)
    private LinearLayout llytBack;
    private static final String TAG = "MeasureAreaActivity";
    /**
     * Measurement page address; the serialized LandUseLabelVo is appended directly after
     * "result=".
     */
    private String browseUrl = "http://landsite.example/static/mmap/measure.html?result=";

    @SuppressLint("SetJavaScriptEnabled")
    private void webViewConf() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE fetches the page fresh from the network on every load instead of serving a
        // cached copy.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setGeolocationEnabled(true);
        // Geolocation permission decisions need a writable folder, so an app-private "database"
        // directory is used.
        String dir = getApplicationContext().getDir("database", 0).getPath();
        webview.getSettings().setGeolocationDatabasePath(dir);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                    GeolocationPermissions.Callback callback) {
                // Grants location to every origin without asking the user; retain=false means the
                // grant is not remembered.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Loading into the same view keeps web navigation inside this screen rather
                    // than opening a browser.
                    view.loadUrl(url);
                } else {
                    // Other schemes, such as "tel:", go to whichever app handles them; if none
                    // exists, the link is silently ignored.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no app can handle this link
                    }
                }
                // Returning true marks every URL as handled here, so the WebView never loads it on
                // its own.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        //加载页面
        LandUseLabelVo landUseLabelVo = new LandUseLabelVo();
        // Uses only the first stored selection; a null or empty result falls back to the default
        // region below.
        List<SupplySelectedBean> supplySelectedBeanList = DbHelper.getKJdb(this).findAll(SupplySelectedBean.class);
        if (supplySelectedBeanList != null && supplySelectedBeanList.size() > 0) {
            landUseLabelVo.setAppregion(supplySelectedBeanList.get(0).getRegionName());
        } else {
            landUseLabelVo.setAppregion("广州");
        }
        landUseLabelVo.setMode("measure");
        // JSON.toJSON returns an object whose string form is the JSON text, so the query becomes
        // "result=" followed by that raw JSON, not URL-encoded.
        webview.loadUrl(browseUrl + JSON.toJSON(landUseLabelVo));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // browseUrl is initialised to a non-empty constant, so this check passes and the page is
        // always configured and loaded.
        if (!StringUtils.isEmpty(browseUrl)) {
            webViewConf();
        }
        tvTitle.setText("面积测量");
        // Appends a ";diheapp" marker to the default user agent, so served pages can tell they run
        // inside the app.
        webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString() + ";diheapp");
        webview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Consuming long presses suppresses the WebView's default text-selection and
                // context behaviour.
                return true;
            }
        });
    }

    @Override
    public void setRootView() {
        View view = LayoutInflater.from(this).inflate(R.layout.f_browser_web, null);
        // Pads the root view for system bars, which matters because initData makes those bars
        // translucent.
        view.setFitsSystemWindows(true);
        setContentView(view);
    }

    @Override
    public void initData() {
        super.initData();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.web_title_bar_menu:
                // Sharing happens only when browseUrl equals one of two fixed addresses, each with
                // its own share title; for any other address the menu tap does nothing.
                if ("http://landsite.example/html/agent/web/index.html".equals(browseUrl)) {
                    //分享页面
                    ShareUtil shareUtil = new ShareUtil(this, "地合网授权经纪人招募啦，圆你创富土地梦！", browseUrl, "", "我在地合网发现了一个很不错的地块，分享给你吧~");
                    shareUtil.showShareWindow(ivShare);
                } else if ("http://m.landsite.example/zhaomu?utm_source=landsite".equals(browseUrl)) {
                    ShareUtil shareUtil = new ShareUtil(this, "招募分站运营商，合作共赢！", browseUrl, "", "我在地合网发现了一个很不错的地块，分享给你吧~");
                    shareUtil.showShareWindow(ivShare);
                }
                break;

            case R.id.web_title_bar_back:
                finish();
                break;
        }
    }
}
