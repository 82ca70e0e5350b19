/*
 * Shows a web page inside the title-bar screen of a SimpleBackActivity. initData reads the page
 * address and title from the host activity's bundle data under "url" and "name", and falls back to
 * a fixed address and title when either is empty. webViewConf then loads browseUrl, and
 * setActionBarRes shows titleName, so both read fields that initData is expected to have filled
 * first. The back button can reopen MainActivity before it closes the host with a slide animation.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.SimpleBackActivity;
import com.zaltavo.dihe.base.TitleBarFragment;
import com.zaltavo.dihe.ui.MainActivity;
import com.zaltavo.dihe.widget.ProgressWebView;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class BrowserFragment extends TitleBarFragment {

    private SimpleBackActivity aty;

    @BindView(id = R.id.common_web_webview)
    private ProgressWebView webview;

    private String browseUrl;
    private String titleName;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The cast requires the host activity to be a SimpleBackActivity; any other host throws
        // ClassCastException here.
        aty = (SimpleBackActivity) getActivity();
        View parentView = inflater.inflate(R.layout.f_browser_web, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    protected void initData() {
        super.initData();
        browseUrl = aty.getBundleData().getString("url");
        titleName = aty.getBundleData().getString("name");

        // Both values are replaced together, so a bundle with a "url" but no "name" still opens
        // the fallback page, not the supplied address.
        if ((StringUtils.isEmpty(browseUrl)
                || StringUtils.isEmpty(titleName))){
            browseUrl="http://m.landportal.example/";
            titleName="地合网";
        }

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        webViewConf();
    }

    private void webViewConf() {

        /**
         * webview 设置
         */
        webview.getSettings().setJavaScriptEnabled(true);
        // Every link the page follows is loaded in this same WebView, and returning true tells
        // WebView the load is handled here, so navigation stays inside the fragment.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(
                    WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
        webview.loadUrl(browseUrl);

    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        actionBarRes.title = titleName;
        actionBarRes.menuImageId = R.drawable.btn_browser_share;
        actionBarRes.backImageId = R.mipmap.ic_browser_titlebar_back;
    }

    @Override
    public void onMenuClick() {
    }

    @Override
    public void onBackClick() {
        super.onBackClick();

        // A missing "returnM" key reads as false, so MainActivity is started only when the caller
        // asked for it.
        Boolean returnM=aty.getBundleData().getBoolean("returnM",false);
        if ( returnM == true){
            Intent intent=new Intent(aty,MainActivity.class);
            // With SINGLE_TOP, a MainActivity already at the top of the task is reused instead of
            // stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            aty.startActivity(intent);
        }
        //从右往左退出
        outsideAty.finish();
        // Called right after finish so this pair of animations replaces the default exit
        // transition.
        outsideAty.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

}
