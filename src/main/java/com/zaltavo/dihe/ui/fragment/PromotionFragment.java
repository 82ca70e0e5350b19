/*
 * Shows the user's promotion page: it fetches an invite link once the views are bound and offers
 * copy, share and rules actions for it. `initWidget` posts a request to the invite-link API with
 * the stored login cookie. `callBack` parses the reply and fills the text, link and QR image, and
 * it also keeps the link in `url` for sharing. Taps on the bound views that have `click = true` go
 * to `onClick`. Analytics page timing is started in `onResume` and ended in `onPause`, and
 * activity results are passed on to the share SDK.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.InvitelinkModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.InvitelinkParser;
import com.zaltavo.dihe.ui.BrowserActivity;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.ShareUtil;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;

public class PromotionFragment extends SupportFragment {

    private static final String TAG = "PromotionFragment";

    // UI
    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout llytBack;

    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;

    @BindView(id = R.id.title_bar_tv_menu, click = true)
    private TextView tvRules;


    @BindView(id = R.id.promotion_content)
    private TextView tvContent;

    @BindView(id = R.id.promotion_url)
    private TextView tvUrl;

    @BindView(id = R.id.promotion_copy, click = true)
    private TextView tvCopy;

    @BindView(id = R.id.promotion_share, click = true)
    private TextView tvShare;

    @BindView(id = R.id.promotion_qrcode)
    private SimpleDraweeView ivQr;


    @BindView(id = R.id.promotion_shared, click = true)
    private TextView tvShared;


    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(10);

    private View parentView;

    /**
     * Stays empty until the invite-link reply has been parsed, so a share started before then
     * carries an empty link.
     */
    private String url = "";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        parentView = inflater.inflate(R.layout.f_promotion, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must use the same name as the `onPageEnd` call in `onPause` so that the two calls pair
        // up as one page visit.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so the share SDK can finish share flows opened from the share window.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText("我要推广");

        tvRules.setText("规则");


        HttpParams httpParams = new HttpParams();
        // The header value is "auth=" followed by the stored login cookie string, which is how the
        // request carries the user's session.
        httpParams.putHeaders("cookie", "auth=" + DbHelper.getLoginCookieStr(getActivity()));

        // The request runs once each time the widgets are set up; its reply is handled by
        // `callBack` below.
        kjHttpConnectionNew.initPost(httpParams, AppConfig.API_INVITELINK, callBack, true, false);
    }


    /**
     * When the parser returns null, the text, `url` and QR image all keep their current values.
     */
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<InvitelinkModel> invitelinkModelBaseParser = new InvitelinkParser();
            InvitelinkModel invitelinkModel = invitelinkModelBaseParser.parseJSON(t);

            if (null != invitelinkModel) {
                // The `"" +` concatenation turns a null field into the text "null" instead of
                // throwing.
                tvContent.setText("" + invitelinkModel.getContent());
                url = "" + invitelinkModel.getUrl();
                tvUrl.setText("" + invitelinkModel.getUrl());
                // The drawee view loads the QR image from the address returned in the model.
                ivQr.setImageURI(Uri.parse("" + invitelinkModel.getQRcode()));
            }

        }


    };


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Returns early when `ButtonUtil` reports a tap within the 500 ms window, so a burst of
        // taps doesn't open duplicate pages or share windows.
        if (ButtonUtil.isFastClick(500)) {
            return;
        }

        switch (v.getId()) {

            case R.id.title_bar_back:
                getActivity().finish();
                break;

            case R.id.promotion_copy:
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text shown in `tvUrl`, which holds the same link as `url` once the
                // reply has arrived.
                clipboard.setText(tvUrl.getText());
                ViewInject.toast("复制到剪贴板");
                break;

            case R.id.promotion_shared:
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.INVITATION);
                break;

            case R.id.promotion_share:
                // The share uses fixed title and description texts, the loaded `url` and a
                // packaged resource image.
                ShareUtil shareUtil = new ShareUtil(getActivity(), "农地投资，各项农业补贴 最快2年回收成本，赶紧参与吧！",
                        url,
                        "res://com.zaltavo.dihe/2130903238", "离自由自在的田园生活只差一个地合APP，赶紧来注册吧"
                        , 1);

                shareUtil.showShareWindow(v);
                break;

            case R.id.title_bar_tv_menu:
                Intent intentAbout = new Intent(getActivity(), BrowserActivity.class);
                intentAbout.putExtra("url", "http://app.example/user/agree");
                intentAbout.putExtra("name", "活动规则");
                startActivity(intentAbout);
                // Applies the slide transition to the browser screen that `startActivity` has just
                // opened.
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

}
