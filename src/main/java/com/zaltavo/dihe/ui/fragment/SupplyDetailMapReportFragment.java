/*
 * Shows a survey report as HTML in a WebView, with an empty layout for status messages. initData
 * reads the arguments and keeps the last menu-auth entry whose code equals the passed menuCode.
 * initWidget hides the status layout and then at once shows a coming-soon message. The
 * /api/supply/getContent request has a callback that wraps the returned content in a fixed HTML
 * head and tail and then calls webViewConf. webViewConf sets up the WebView, sets a token cookie
 * for the chosen entry's preview link, and loads the HTML string. The browseContent field carries
 * the page from the callback to webViewConf.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CloudLoginModel;
import com.zaltavo.dihe.model.ViewRectangleModel;
import com.zaltavo.dihe.utils.IVRContact;
import com.zaltavo.dihe.vo.MenuAuthDataListVo;
import com.zaltavo.dihe.vo.MenuAuthVo;
import com.zaltavo.dihe.vo.SupplyMapVrVo;
import com.zaltavo.dihe.widget.EmptyLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 调查报告
 */
public class SupplyDetailMapReportFragment extends SupportFragment {

    /**
     * This view receives the wrapped HTML string through loadDataWithBaseURL.
     */
    @BindView(id = R.id.supply_detail_map_report)
    private WebView webview;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    //    地图数据
    private ViewRectangleModel viewRectangleModel;
    /**
     * Its token is used both as the request token and as the cookie value.
     */
    private CloudLoginModel cloudLoginModel;
    private MenuAuthVo menuAuthVo;
    /**
     * This is the entry matching menuCode; it stays null when none matches, and webViewConf then
     * sets no cookie.
     */
    private MenuAuthDataListVo menuAuthDataListVo;
    // 传过来的地块编码
    private String supplyCode;
    // 传过来的MenuCode
    private String menuCode;

    //    详情接口
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(1);
    /**
     * It holds the raw response content and is then replaced by the full page, so it must be set
     * before webViewConf runs.
     */
    private String browseContent;
    /**
     * The head declares UTF-8, a device-width viewport and no telephone-number detection, and it
     * sets img width to 100% so pictures fit the screen width.
     */
    String browseHead = "<!DOCTYPE html>\n" +
            "<html><head><title>" +
            "地合网" + "</title>" +
            "<meta charset=\"UTF-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width, " +
            "initial-scale=1.0\">" +
            "<meta content=\"telephone=no\" name=\"format-detection\">" +
            "<style>img{width:100%;}</style>" +
            "</head><body>";
    /**
     * head + content + tail together form one complete HTML document.
     */
    String browseTail = "</body></html>";
    HttpCallBack callback = new HttpCallBack() {
        @Override
        public void onSuccess(String res) {
            super.onSuccess(res);
            // fastjson maps the response onto SupplyMapVrVo; a null result or null data shows the
            // message.
            SupplyMapVrVo supplyMapVrVo = JSON.parseObject(res, SupplyMapVrVo.class);
            if (supplyMapVrVo != null
                    && supplyMapVrVo.getData() != null) {
                browseContent = supplyMapVrVo.getData().getContent();
                // Empty content is handled the same way as a failed request.
                if (StringUtils.isEmpty(browseContent)) {
                    mEmptyLayout.setErrorType(3,
                            "正在制作中哦，敬请期待~");
                } else {
                    // For example, the content "<p>a</p>" becomes browseHead + "<p>a</p>" +
                    // "</body></html>".
                    browseContent = browseHead + browseContent + browseTail;
                    webViewConf();
                }
            } else {
                mEmptyLayout.setErrorType(3,
                        "正在制作中哦，敬请期待~");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // Every failure code shows the same in-production message.
            mEmptyLayout.setErrorType(3,
                    "正在制作中哦，敬请期待~");
        }
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.f_supply_detail_map_report, null);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments() is dereferenced directly, so the fragment must be created with a bundle.
        viewRectangleModel = (ViewRectangleModel) getArguments().getSerializable("viewRectangle");
        supplyCode = getArguments().getString("supplyCode");
        cloudLoginModel = (CloudLoginModel) getArguments().getSerializable("cloudLoginModel");
        menuCode = getArguments().getString("menuCode");
        menuAuthVo = (MenuAuthVo) getArguments().getSerializable("menuAuthVo");
        if (null != menuAuthVo && null != menuAuthVo.getData()) {
            for (int i = 0; i < menuAuthVo.getData().size(); i++) {
                // With an empty menuCode no entry is chosen. Matches are not stopped at the first
                // hit, so a later duplicate code replaces an earlier one.
                if (!StringUtils.isEmpty(menuCode)){
                    if (null != menuAuthVo.getData().get(i) && menuCode.equals
                            (menuAuthVo.getData().get(i).getMenuCode())) {
                        menuAuthDataListVo = menuAuthVo.getData().get(i);
                    }
                }
            }
        }
    }

    /**
     * The bundle should carry "viewRectangle", "supplyCode", "cloudLoginModel", "menuCode" and
     * "menuAuthVo".
     */
    public static SupplyDetailMapReportFragment newInstance(Bundle args) {
        SupplyDetailMapReportFragment fragment = new SupplyDetailMapReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        mEmptyLayout.dismiss();
        //无权限时点击联系
        mEmptyLayout.setOnPremissionsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IVRContact(getActivity(),
                        supplyCode);
            }
        });
        // The message "即将上线，敬请期待！" (coming online soon) is set right after dismiss, whatever the
        // authorization is, so the layout starts out visible.
        mEmptyLayout.setErrorType(3, "即将上线，敬请期待！");
    }

    /**
     * webview设置并加载数据
     */
    private void webViewConf() {
        // JavaScript and DOM storage are turned on for scripts inside the loaded report HTML.
        webview.getSettings().setJavaScriptEnabled(true);
        //启用DOM storage API
        webview.getSettings().setDomStorageEnabled(true);
        // Returning true after loadUrl keeps clicked links inside this WebView rather than handing
        // them to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Text with no declared charset is decoded as UTF-8.
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // 开启Application H5 Caches 功能
        webview.getSettings().setAppCacheEnabled(true);
        // LOAD_DEFAULT uses cached resources when they are still valid and the network otherwise.
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // The page shows the fetched content; the token cookie is set for the preview link of the
        // entry chosen in initData, when there is one.
        if (null != menuAuthDataListVo) {
            // Concatenating with "" turns a null preview link into the text "null".
            String url = "" + menuAuthDataListVo.getPreviewLink();
            // The token cookie is set before the content is loaded so requests already carry it.
            synCookies(getActivity(), url, cloudLoginModel.getToken());
        }
        // With a null base URL, relative links in the content have nothing to resolve against.
        webview.loadDataWithBaseURL(null, browseContent, "text/html", "utf-8", null);
    }

    /**
     * 格式化字符串
     */
    private String fmtString(String value) {
        // The value is URL-encoded as UTF-8, so "a b" becomes "a+b"; if the encoding exception
        // were thrown, the result would stay "".
        String str = "";
        try {
            str = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException ex) {
        }
        return str;
    }

    /**
     * 获取详情
     */
    private void getDetail() {
        // The body carries apiVersion v300, the supply code and type 1, with the token passed
        // separately.
        Map<String, Object> map = new HashMap<>();
        map.put("apiVersion", "v300");
        map.put("supplyCode", supplyCode);
        map.put("type", 1);
        HttpParams httpParams = kjHttpConnectionNew.initJMapParams
                (map, cloudLoginModel.getToken());
        kjHttpConnectionNew.initPostJMap(httpParams, "/api/supply/getContent", callback, true, false);
    }


    /**
     * CookieSyncManager.createInstance must come before getInstance().sync(). Session cookies are
     * removed before the token is set, so only persistent cookies remain alongside "token=<token>"
     * for the url, and sync then flushes the store.
     */
    public static void synCookies(Context context, String url, String token) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, "token=" + token);
        CookieSyncManager.getInstance().sync();
    }
}
