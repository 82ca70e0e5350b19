/*
 * Shows one news article in a WebView under a bar with like and comment counts, a share button and
 * an add-comment popup. initData reads the article id, title and image from the arguments and
 * appends the id to the detail URL, so it has to run before initWidget, which loads that URL and
 * asks the server for the counts. Taps go through onClick: back, share, the comment list, a like
 * toggle, and the comment popup, which needs a login. The count and like callbacks both write the
 * shared fields commentnum, likenum and isZan and set the like icon, and a successful comment post
 * reloads the page.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.InformationCount;
import com.zaltavo.dihe.model.InformationLikeMode;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.InformationCountParser;
import com.zaltavo.dihe.parser.InformationLikeParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.ShareUtil;
import com.zaltavo.dihe.widget.ProgressWebView;

import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 资讯详情
 */
public class InformationDetailFragment extends SupportFragment {

    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    private static final String TAG = "InformationDetailFragment";
    @BindView(id = R.id.information_detail_title)
    private TextView tvTitle;
    @BindView(id = R.id.information_detail_wv)
    private ProgressWebView webview;
    @BindView(click = true, id = R.id.information_detail_back)
    private LinearLayout llytBack;
    @BindView(click = true, id = R.id.information_detail_addcomment)
    private TextView tvAddComment;
    @BindView(click = true, id = R.id.information_detail_share)
    private LinearLayout llytShare;
    @BindView(click = true, id = R.id.information_detail_iv_colect)
    private ImageView ivColect;
    @BindView(click = true, id = R.id.information_detail_tv_colect)
    private TextView tvColect;
    @BindView(click = true, id = R.id.information_detail_iv_comment)
    private ImageView ivComment;
    @BindView(click = true, id = R.id.information_detail_tv_comment)
    private TextView tvComment;
    private View parentView;
    private View shareView;
    private List<String> sharename;
    private PopupWindow sharepopupWindow;
    private String webTitle;
    private String id;
    /**
     * Base address plus the detail path; initData appends the article id once, so with no
     * arguments the URL is loaded without an id.
     */
    private String browseUrl = "http://news-site.example" + AppConfig.API_NEWSDETAIL;
    private String title;
    private String imgUrl;
    /**
     * commentnum, likenum and isZan mirror the server's answer and are overwritten by both the
     * count and the like callbacks; isZan true goes with the unpraisebtn icon.
     */
    private int commentnum = 0;
    private int likenum = 0;
    private boolean isZan = false;
    private int[] shareIcon = new int[]{R.mipmap.wechat, R.mipmap.friendzoom, R.mipmap.sina, R.mipmap.qq, R.mipmap.qqzoom};
    /**
     * The count, like and comment requests all share this one connection object.
     */
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(2);

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        parentView = inflater.inflate(R.layout.f_information_detail, null);
        // Lets the root view take the system window insets as padding.
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void initData() {
        super.initData();
        sharename = Arrays.asList(getActivity().getResources().getStringArray(R.array.share_name));
        if (getArguments() != null) {
            id = getArguments().getString("id");
            // The id is concatenated as is, e.g. id "42" gives the detail address ending in "42".
            browseUrl = browseUrl + id;

            title = getArguments().getString("title");
            imgUrl = getArguments().getString("img");
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        //使用资讯标题信息默认显示信息
        tvTitle.setText("" + title);
        // webViewConf has to come after initData because it loads browseUrl, and newsCount sends
        // the id read there.
        webViewConf();
        newsCount();
        //webview长按监听，使webview不能长按
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView never starts its own
                // long-press handling such as text selection.
                return true;
            }
        });
    }

    /**
     * 更新喜欢和评论信息
     */
    private void newsCount() {
        // user_id is added only when a login cookie exists, which lets the server fill the sure
        // flag for this user; anonymous requests still get the counts.
        HttpParams httpParams = new HttpParams();

        //请求参数
        httpParams.put("id", id);

        //获取cookie值
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            httpParams.put("user_id", loginInfoBean.getUserId());
        }

        kjHttpConnectionNew.initPost(httpParams, AppConfig.API_NEWS_COUNT, callBack, true, false);
    }

    /**
     * 更新喜欢和评论信息http回调方法
     */
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            BaseParser<InformationCount> informationCountBaseParser = new InformationCountParser();
            InformationCount informationCount = informationCountBaseParser.parseJSON(response);
            if (informationCount != null) {
                // The like count arrives as a String and is set directly; the int comment count is
                // turned into text with "" + because setText(int) would treat it as a string
                // resource id.
                tvColect.setText(informationCount.getLikenum());
                tvComment.setText("" + informationCount.getCommentnum());
                commentnum = informationCount.getCommentnum();
                // The like text is parsed back to int, e.g. "12" gives likenum 12, which the like
                // callback later replaces with like_count.
                likenum = Integer.parseInt(informationCount.getLikenum());
                // sure equal to 1 marks the article as already liked by this user, shown with the
                // unpraisebtn icon; any other value shows praisebtn.
                if (informationCount.getSure() == 1) {
                    isZan = true;
                    ivColect.setImageResource(R.mipmap.unpraisebtn);
                } else {
                    isZan = false;
                    ivColect.setImageResource(R.mipmap.praisebtn);
                }
            } else {
                // An unparsable response resets both counts to zero and shows the not-liked state.
                tvColect.setText("0");
                tvComment.setText("0");
                commentnum = 0;
                likenum = 0;
                ivColect.setImageResource(R.mipmap.praisebtn);
                isZan = false;
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // On failure the bar keeps whatever values it already had.
            super.onFailure(errorNo, strMsg);
        }
    };


    private void webViewConf() {
        //设置webview属性
        webview.getSettings().setJavaScriptEnabled(true);

        //设置WebChromeClient
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title is kept in webTitle whenever the WebView reports it.
                webTitle = title;
            }
        });

        //设置WebViewClient
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this same WebView instead of being handed to another app.
                view.loadUrl(url);// 使用当前WebView处理跳转
                return true;//true表示此事件在此处被处理，不需要再广播
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

            }
        });

        // Loaded only after both clients are set, so the first page load already reports its title
        // through them.
        webview.loadUrl(browseUrl);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the comment-list case fills this bundle.
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.information_detail_back:
                getActivity().finish();
                break;
            case R.id.information_detail_share:
                // The share window gets the article title, the detail URL, the image and a fixed
                // share message.
                ShareUtil shareUtil = new ShareUtil(getActivity(), title, browseUrl, imgUrl, "我在地合网看到一篇很不错的土地资讯，分享给你吧~");
                shareUtil.showShareWindow(v);
                break;
            case R.id.information_detail_addcomment:
                // Without a login the popup is not shown and the login screen opens instead.
                if (DbHelper.isLogin(getActivity())) {
                    showWindow(v);
                } else {
                    BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.information_detail_iv_comment:
            case R.id.information_detail_tv_comment:
                //跳转到所有评论
                bundle = new Bundle();
                bundle.putString("id", id);
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.INFORMATION_COMMENT, bundle);
                break;
            case R.id.information_detail_iv_colect:
            case R.id.information_detail_tv_colect:
                //点赞
                LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
                if (loginInfoBean != null) {
                    HttpParams httpParams = new HttpParams();
                    httpParams.putHeaders("cookie", "auth=" + loginInfoBean.getLoginCookieDecrypt());
                    httpParams.put("res_type", "news");
                    httpParams.put("res_id", id);
                    kjHttpConnectionNew.initPost(httpParams, AppConfig.API_NEWS_LIKE, likeCallback, true, false);
                } else {
                    //没有授权信息，跳转到登录页面
                    BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                }
                break;
        }
    }

    /**
     * 点赞和取消点赞http回调
     */
    HttpCallBack likeCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            BaseParser<InformationLikeMode> informationLikeModeBaseParser = new InformationLikeParser();
            InformationLikeMode informationLikeMode = informationLikeModeBaseParser.parseJSON(response);
            if (informationLikeMode != null) {
                // "up" means the article is now liked and "down" means it is not; for any other op
                // the icon stays as it was but the count below is still updated.
                if ("up".equals(informationLikeMode.getOp())) {
                    isZan = true;
                    ivColect.setImageResource(R.mipmap.unpraisebtn);
                } else if ("down".equals(informationLikeMode.getOp())) {
                    isZan = false;
                    ivColect.setImageResource(R.mipmap.praisebtn);
                }
                // like_count is an int, so "" + turns it into text rather than a resource id.
                tvColect.setText("" + informationLikeMode.getLike_count());
                likenum = informationLikeMode.getLike_count();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };

    /**
     * Built on the first showWindow call and reused on later calls, so the same field and button
     * views come back each time.
     */
    private View areaView;
    private PopupWindow popupWindow;

    /**
     * Builds or reuses the comment popup, wires its text field and send button, dims the activity,
     * shows the popup, and on dismiss restores the brightness and clears the text.
     */
    private void showWindow(View parent) {
        //资讯生成一个PopupWindow对象
        if (popupWindow == null) {
            //获取添加评论布局的视图
            areaView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.f_information_add_comment, null);
            // 创建PopupWindow实例，宽度为屏幕宽度减64，高度为屏幕高度的2/7
            popupWindow = new PopupWindow(areaView, AppContext.screenW - 64, AppContext.screenH * 2 / 7);
        }

        // Looked up again on each call from the reused areaView.
        final EditText editText = (EditText) areaView.findViewById(R.id.information_add_comment_et);

        final TextView textView = (TextView) areaView.findViewById(R.id.information_add_comment);
        //评论内容改变事件监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button's background follows whether the field holds any text, using the
                // pressed tab color when it does.
                if (!StringUtils.isEmpty(editText.getText().toString())) {
                    textView.setBackgroundResource(R.color.index_tab_pressbg);
                } else {
                    textView.setBackgroundResource(R.color.edit_input_hint_text);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //评论按钮点击事件监听
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击发送事件
                String comment = editText.getText().toString();
                HttpParams httpParams = new HttpParams();

                httpParams.put("res_id", id);
                httpParams.put("res_type", "news");
                httpParams.put("content", comment);
                httpParams.put("pid", "0");

                //获取cookie值
                LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
                if (loginInfoBean != null) {
                    httpParams.putHeaders("cookie", "auth=" + loginInfoBean.getLoginCookieDecrypt());
                    kjHttpConnectionNew.initPost(httpParams, AppConfig.API_NEWS_ADD_COMMENT, addCommentCallBack, true, false);
                }
                // Dismissing fires the dismiss listener, which restores the window alpha and
                // empties the field.
                popupWindow.dismiss();
            }
        });

        //设置PopupWindow的焦点
        popupWindow.setFocusable(true);
        // 设置popuwindow外部可点击
        popupWindow.setOutsideTouchable(true);
        // Dims the activity behind the popup; onDismiss sets it back to 1.
        backgroundAlpha(0.5f);


        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 获取windowManager的引用，用于获取屏幕相关数据，主要是宽高
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕的尺寸宽高（代表整个屏幕去除虚拟键的大小）
        int x = windowManager.getDefaultDisplay().getWidth(); //宽
        // Horizontal offset for the drop-down, e.g. 1080 - 1016 = 64 on a 1080-wide screen.
        int x1 = x - popupWindow.getWidth();
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, -150);
        // 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        //设置popuwindow显示的位置
        popupWindow.showAsDropDown(parent, x1, 0);


        // 设置popupWindow关闭监听，当PopupWindow消失的时候，恢复成正常逻辑
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                editText.setText("");
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the whole activity window: alpha runs from 0.0 to 1.0, and setAttributes at the
        // end is what applies the edited params.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // Only exactly 1 clears the dim flag; every other value, such as 0.5f, adds it.
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 评论http回调代码
     */
    HttpCallBack addCommentCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            //添加评论成功后刷新页面
            webview.reload();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // The popup has closed and emptied its field, so the user is told the comment was
            // not posted.
            if (getActivity() != null) {
                ViewInject.toast(getString(R.string.network_request_failed));
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so a share started from this page can
        // finish.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
