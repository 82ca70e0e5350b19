package com.zaltavo.dihe.ui.fragment.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.FristCommentModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.FristCommentParser;
import com.zaltavo.dihe.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 发表评价：first review of a served order. Arguments "orderCode", "buyerId", "landTitle",
 * "serviceName", "imageUrl". Four star ratings (1-5, five preset) and the text (up to 100
 * characters) go to the trade centre; on success the result dialog closes the page with
 * RESULT_OK.
 */
public class AddCommentFragment extends SupportFragment {

    private static final String TAG = "AddCommentFragment";
    /** 发表首次评价 */
    private static final String ADD_FIRST_COMMENT = "/api/comment/addFirstComment.do";

    private View llytBack;
    private TextView tvCommit;
    private RatingBar rbSatisfaction;
    private RatingBar rbTime;
    private RatingBar rbMatch;
    private RatingBar rbAttitude;
    private EditText etComment;
    private TextView tvCommentNum;

    private KJHttpConnectionNew kjHttpConnectionNew;
    private String orderCode;
    private String buyerId;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F5F5F5"));
        root.setFitsSystemWindows(true);

        RelativeLayout titleBar = UiUtils.titleBar(context, "发表评价", this);
        llytBack = titleBar.getChildAt(0);
        tvCommit = UiUtils.titleMenu(titleBar, "提交", this);
        root.addView(titleBar);

        ScrollView scrollView = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 订单
        LinearLayout orderCard = UiUtils.card(context, LinearLayout.HORIZONTAL);
        SimpleDraweeView ivImage = new SimpleDraweeView(context);
        ivImage.setImageURI(Uri.parse(getArguments().getString("imageUrl") + ""));
        orderCard.addView(ivImage, new LinearLayout.LayoutParams(dp(80), dp(60)));
        LinearLayout orderText = new LinearLayout(context);
        orderText.setOrientation(LinearLayout.VERTICAL);
        orderText.setPadding(dp(12), 0, 0, 0);
        orderText.addView(UiUtils.text(context, getArguments().getString("landTitle"), 15, "#333333"));
        orderText.addView(UiUtils.text(context, getArguments().getString("serviceName"), 13, "#999999"));
        orderCard.addView(orderText);
        content.addView(orderCard, UiUtils.cardParams(context));

        // 评分
        LinearLayout rateCard = UiUtils.card(context, LinearLayout.VERTICAL);
        rbSatisfaction = ratingRow(context, rateCard, "满意度");
        rbTime = ratingRow(context, rateCard, "服务及时");
        rbMatch = ratingRow(context, rateCard, "描述相符");
        rbAttitude = ratingRow(context, rateCard, "服务态度");
        content.addView(rateCard, UiUtils.cardParams(context));

        // 评价内容
        LinearLayout commentCard = UiUtils.card(context, LinearLayout.VERTICAL);
        etComment = new EditText(context);
        etComment.setBackground(null);
        etComment.setGravity(Gravity.TOP | Gravity.LEFT);
        etComment.setHint("说说您对本次服务的评价吧");
        etComment.setTextSize(14);
        etComment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        commentCard.addView(etComment, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(120)));
        tvCommentNum = UiUtils.text(context, "0/100", 12, "#999999");
        LinearLayout.LayoutParams numLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        numLp.gravity = Gravity.RIGHT;
        commentCard.addView(tvCommentNum, numLp);
        content.addView(commentCard, UiUtils.cardParams(context));
        return root;
    }

    private RatingBar ratingRow(Context context, LinearLayout parent, String label) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(UiUtils.text(context, label, 14, "#333333"), new LinearLayout.LayoutParams(dp(80),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setRating(5);
        ratingBar.setIsIndicator(false);
        row.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.addView(row);
        return ratingBar;
    }

    private int dp(float value) {
        return UiUtils.dip2px(getActivity(), value);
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
        Bundle bundle = getArguments();
        orderCode = bundle.getString("orderCode");
        buyerId = bundle.getString("buyerId");
        kjHttpConnectionNew = new KJHttpConnectionNew(10);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        UiUtils.countLength(etComment, tvCommentNum, 100);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == llytBack) {
            getActivity().finish();
        } else if (v == tvCommit) {
            sendComment();
        }
    }

    /**
     * Every rating is at least one star. The commenter is the logged-in user, else the order's
     * buyer.
     */
    private void sendComment() {
        String comment = etComment.getText().toString().trim();
        if (StringUtils.isEmpty(comment)) {
            ViewInject.toast("请输入评价内容");
            return;
        }
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderCode", "" + orderCode);
        paramsMap.put("commenterId", loginInfoBean != null ? loginInfoBean.getUserId() : "" + buyerId);
        paramsMap.put("firstComment", comment);
        paramsMap.put("satisfactionLevel", "" + level(rbSatisfaction));
        paramsMap.put("timeLevel", "" + level(rbTime));
        paramsMap.put("matchLevel", "" + level(rbMatch));
        paramsMap.put("attitudeLevel", "" + level(rbAttitude));
        HttpParams params = KJHttpConnectionNew.initJParams(ADD_FIRST_COMMENT, paramsMap);
        tvCommit.setEnabled(false);
        kjHttpConnectionNew.initPostJ(params, ADD_FIRST_COMMENT, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<FristCommentModel> parser = new FristCommentParser();
                FristCommentModel model = parser.parseJSON(t);
                if (model != null) {
                    showDialog("评价成功");
                } else {
                    ViewInject.toast("评价失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(getString(R.string.network_request_failed));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                tvCommit.setEnabled(true);
            }
        }, true, false);
    }

    private int level(RatingBar ratingBar) {
        return Math.max(1, Math.round(ratingBar.getRating()));
    }

    /**
     * Result dialog; closing it returns RESULT_OK with "addcomment"="success".
     */
    private void showDialog(String title) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.f_add_comment_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        dialog.setCancelable(false);
        ImageView btnCancel = (ImageView) view.findViewById(R.id.addcomment_iv_cancel);
        TextView tvMsg = (TextView) view.findViewById(R.id.addcomment_tv_type);
        tvMsg.setText(title);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("addcomment", "success");
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.show();
    }
}
