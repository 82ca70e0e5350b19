/*
 * Lists the comments on one news item in a pull-to-refresh list and lets a logged-in user post a
 * new comment from a popup. The news id is read from the arguments in initData. It is sent as
 * res_id both when paging through comments, twelve per page, and when posting. The callBack field
 * clears or extends informationCommentListModels according to isPulling, while addCommentCallBack
 * only reports failures. The comment button opens showWindow after a login check, and showWindow
 * dims the activity window through backgroundAlpha until the popup is dismissed.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.InformationCommentAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.InformationCommentListModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.InformationCommentParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.vo.InformationCommentVo;
import com.zaltavo.dihe.widget.listview.FooterLoadingLayout;
import com.zaltavo.dihe.widget.listview.PullToRefreshBase;
import com.zaltavo.dihe.widget.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 资讯-评论列表页
 */
public class InformationCommentFragment extends SupportFragment {

    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(id = R.id.information_comment_lv)
    private PullToRefreshList mRefreshLayout;
    @BindView(id = R.id.information_comment, click = true)
    private LinearLayout tvComment;
    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout llytBack;

    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    private static final String TAG = "InformationCommentFragment";

    private ListView lv;

    private View parentView;

    /**
     * Content view of the comment popup, inflated once together with popupWindow and reused each
     * time the popup opens again.
     */
    private View areaView;

    private PopupWindow popupWindow;

    /**
     * Current text watcher on the popup's input, kept so that the next showWindow call can remove
     * it before adding a new one.
     */
    private TextWatcher commentWatcher;

    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(10);

    private List<InformationCommentListModel> informationCommentListModels = new ArrayList<>();

    private InformationCommentAdapter adapter;

    /**
     * News id from the arguments, used as res_id both for listing and for posting comments.
     */
    private String id;

    /**
     * True for the first load and for pull-down, so the next success replaces the list; pull-up
     * sets it false so results are appended.
     */
    private boolean isPulling = true;

    /**
     * Handles every comment list response; a null parse keeps the rows and leaves pull-up enabled,
     * so the same page can be requested again.
     */
    HttpCallBack callBack = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);

            BaseParser<InformationCommentVo> informationCommentVoBaseParser = new InformationCommentParser();
            InformationCommentVo informationCommentVo = informationCommentVoBaseParser.parseJSON(t);
            if (informationCommentVo != null) {
                //下拉刷新获取数据时，之前词条数据清空
                if (isPulling) {
                    informationCommentListModels.clear();
                }
                //为词条评论列表复制
                informationCommentListModels.addAll(informationCommentVo.getList());
                //构建adapter
                if (adapter == null) {
                    adapter = new InformationCommentAdapter(lv, informationCommentListModels, R.layout.f_information_comment_item);
                    lv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                //监听列表变化，重新设置上拉加载样式
                if (informationCommentVo.getList().size() < 12) {
                    mRefreshLayout.setHasMoreData(false);
                    //设置不可上拉加载
                    mRefreshLayout.setPullLoadEnabled(false);
                } else {
                    mRefreshLayout.setHasMoreData(true);
                    mRefreshLayout.setPullLoadEnabled(true);
                }
            } else {
                mRefreshLayout.setHasMoreData(true);
                //设置可上拉加载
                mRefreshLayout.setPullLoadEnabled(true);
            }
        }

        // A list failure changes nothing on screen; the rows stay, and onFinish still closes both
        // refresh indicators.
        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);

        }

        @Override
        public void onFinish() {
            super.onFinish();
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
        }
    };

    /**
     * Callback for posting a comment; a success only runs the base handler.
     */
    HttpCallBack addCommentCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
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
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        parentView = inflater.inflate(R.layout.f_information_comment, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText("评论");
        // Must run before the adapter lines below, because it assigns lv from the refresh layout.
        listViewPreference();
        // Requests the first page; isPulling starts true, so the response replaces the list.
        commentList(1);
        adapter = new InformationCommentAdapter(lv, informationCommentListModels, R.layout.f_information_comment_item);
        lv.setAdapter(adapter);
    }

    /**
     * 获取评论列表
     *
     * @param page 页数
     */
    private void commentList(final int page) {
        HttpParams httpParams = new HttpParams();
        // The page number is sent as a string; together with pageSize 12, it selects which slice
        // of the comments the server returns.
        httpParams.put("page", "" + page);
        httpParams.put("pageSize", "12");
        httpParams.put("res_type", "news");
        httpParams.put("res_id", id);
        kjHttpConnectionNew.initPost(httpParams, AppConfig.API_NEWS_COMMENT_LIST, callBack, true, false);
    }

    @Override
    protected void initData() {
        super.initData();
        id = getArguments().getString("id");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.information_comment:
                // 判断是否登录
                if (DbHelper.isLogin(getActivity())) {
                    // Logged-in users get the input popup at the tapped button; everyone else is
                    // sent to the login screen, and nothing is posted.
                    showWindow(v);
                } else {
                    BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.title_bar_back:
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private void listViewPreference() {
        lv = mRefreshLayout.getRefreshView();
        lv.setDivider(new ColorDrawable(getResources().getColor(R.color.driver_line)));
        lv.setDividerHeight(2);
        lv.setOverscrollFooter(null);
        lv.setOverscrollHeader(null);
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) lv
                .getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        lv.setLayoutParams(lyp);
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 上拉加载控件
        mRefreshLayout.setPullLoadEnabled(true);

        // 上拉加载文字
        ((FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout()).setNoMoreDataText(getString(R.string.load_succeed));

        //设置条目点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // 下拉刷新、上拉加载接口
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPulling = true;
                commentList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPulling = false;
                // Next page from the rows held; for example, 36 comments gives 36 / 12 + 1 = 4.
                commentList((informationCommentListModels.size() / 12) + 1);
            }
        });
    }

    /**
     * 弹出评论输入框
     *
     * @param parent 触发弹窗的视图
     */
    private void showWindow(View parent) {
        // The popup and its view are built once and then reused. Width is the screen width minus
        // 64 and height is two sevenths of the screen height; for example, a height of 1920 gives
        // 3840 / 7 = 548.
        if (popupWindow == null) {

            LayoutInflater layoutInflater = (LayoutInflater)
                    getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            areaView = layoutInflater.inflate(R.layout.f_information_add_comment, null);
            int width = AppContext.screenW - 64;
            int height = AppContext.screenH * 2 / 7;
            popupWindow = new PopupWindow(areaView, width, height);
        }

        final EditText editText = (EditText) areaView.findViewById(R.id.information_add_comment_et);
        final TextView textView = (TextView) areaView.findViewById(R.id.information_add_comment);

        // 评论发表按钮根据输入框的内容改变样式
        editText.removeTextChangedListener(commentWatcher);
        // The old watcher was removed just above, so the field holds only this one, which is bound
        // to the current editText and textView.
        commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The send button background switches between two colors depending on whether the
                // field holds text.
                if (!StringUtils.isEmpty(editText.getText().toString())) {
                    textView.setBackgroundResource(R.color.index_tab_pressbg);
                } else {
                    textView.setBackgroundResource(R.color.edit_input_hint_text);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editText.addTextChangedListener(commentWatcher);
        // setOnClickListener replaces any listener from an earlier opening, so one send click
        // posts once.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发表的评论内容
                String comment = editText.getText().toString();
                // Empty input returns without posting and leaves the popup open.
                if (StringUtils.isEmpty(comment)) {
                    return;
                }
                HttpParams httpParams = new HttpParams();
                httpParams.put("res_id", id);
                httpParams.put("res_type", "news");
                httpParams.put("content", comment);
                httpParams.put("pid", "0");
                LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
                // The request is sent only when a stored login cookie exists, and that cookie is
                // passed as the auth header; the popup closes in either case.
                if (loginInfoBean != null) {
                    httpParams.putHeaders("cookie", "auth=" + loginInfoBean.getLoginCookieDecrypt());
                    kjHttpConnectionNew.initPost(httpParams, AppConfig.API_NEWS_ADD_COMMENT, addCommentCallBack, true, false);
                }

                popupWindow.dismiss();
            }
        });

        // Focusable lets the input receive the keyboard; outside touch together with the
        // background drawable lets a tap outside close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Dims the activity behind the popup; the dismiss listener below restores full opacity.
        backgroundAlpha(0.5f);
        // 点击外部使弹窗消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager)
                getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() - popupWindow.getWidth();  //屏幕宽度减去弹窗宽度
        int margin = -150;
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, margin);
        popupWindow.showAsDropDown(parent, width, 0);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores the window and empties the input, so the popup opens blank the next
                // time.
                backgroundAlpha(1f);
                editText.setText("");
            }
        });

    }

    /**
     * Sets the activity window's alpha and adds the dim-behind flag for any value other than
     * exactly 1; a value of 1 clears the flag instead.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1f) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 取消半透明效果
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 设置半透明效果
        }
        getActivity().getWindow().setAttributes(lp);
    }
}
