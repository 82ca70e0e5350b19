/*
 * Collects and posts a first review of an order. The order code and buyer id come from the
 * arguments in initData, and initWidget fills the header from the rest. The text counter comes
 * from AddComplaintFragment.countLength. Tapping commit runs sendComment, which checks the text,
 * builds a parameter map and posts it through KJHttpConnectionNew, with the commit button disabled
 * until the call finishes. A parsed reply opens a result dialog that finishes the activity with a
 * result. An unparsed reply or a network failure only shows a toast, so the user can try again.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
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

    /**
     * Page name for the MobclickAgent calls in onResume and onPause.
     */
    private static final String TAG = "AddCommentFragment";
    /** 发表首次评价 */
    private static final String ADD_FIRST_COMMENT = "/api/comment/addFirstComment.do";

    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;
    @BindView(click = true, id = R.id.title_bar_tv_menu)
    private TextView tvCommit;
    @BindView(id = R.id.add_comment_iv_image)
    private SimpleDraweeView ivImage;
    @BindView(id = R.id.add_comment_tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.add_comment_tv_service)
    private TextView tvService;
    @BindView(id = R.id.add_comment_rb_satisfaction)
    private RatingBar rbSatisfaction;
    @BindView(id = R.id.add_comment_rb_time)
    private RatingBar rbTime;
    @BindView(id = R.id.add_comment_rb_match)
    private RatingBar rbMatch;
    @BindView(id = R.id.add_comment_rb_attitude)
    private RatingBar rbAttitude;
    @BindView(id = R.id.add_comment_et_comment)
    private EditText etComment;
    @BindView(id = R.id.add_comment_tv_comment_num)
    private TextView tvCommentNum;

    private KJHttpConnectionNew kjHttpConnectionNew;
    private String orderCode;
    private String buyerId;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.f_add_comment, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the tracked page time covers only the time the
        // fragment is resumed.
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
        Bundle bundle = getArguments();
        // The concatenation turns a missing "imageUrl" into the text "null", so Uri.parse always
        // receives a string.
        ivImage.setImageURI(Uri.parse(bundle.getString("imageUrl") + ""));
        tvTitle.setText(bundle.getString("landTitle"));
        tvService.setText(bundle.getString("serviceName"));
        // Shows "length/100" under the text after each edit. The 100 only labels the counter,
        // because countLength does not cut the text.
        AddComplaintFragment.countLength(etComment, tvCommentNum, 100);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == llytBack) {
            // Leaves without setting a result here, so the caller gets no RESULT_OK from this
            // path.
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
        // The text is trimmed first, so input made only of whitespace counts as empty and no
        // request is made.
        String comment = etComment.getText().toString().trim();
        if (StringUtils.isEmpty(comment)) {
            ViewInject.toast("请输入评价内容");
            return;
        }
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderCode", "" + orderCode);
        // The conditional decides only the id. With a stored login its user id is sent; without
        // one, buyerId is sent, turned into a string by the concatenation.
        paramsMap.put("commenterId", loginInfoBean != null ? loginInfoBean.getUserId() : "" + buyerId);
        paramsMap.put("firstComment", comment);
        // Each rating goes through level, so every level sent is a whole number of at least 1.
        paramsMap.put("satisfactionLevel", "" + level(rbSatisfaction));
        paramsMap.put("timeLevel", "" + level(rbTime));
        paramsMap.put("matchLevel", "" + level(rbMatch));
        paramsMap.put("attitudeLevel", "" + level(rbAttitude));
        HttpParams params = KJHttpConnectionNew.initJParams(ADD_FIRST_COMMENT, paramsMap);
        // Disabled while the request runs so repeated taps cannot post the same review twice;
        // onFinish turns it back on.
        tvCommit.setEnabled(false);
        kjHttpConnectionNew.initPostJ(params, ADD_FIRST_COMMENT, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<FristCommentModel> parser = new FristCommentParser();
                FristCommentModel model = parser.parseJSON(t);
                // Success is judged only by the parser returning a model; none of its fields are
                // checked.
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
        // getRating is rounded half up, then raised to at least 1. For example, 3.5 becomes 4, 0.4
        // rounds to 0 and becomes 1, and an untouched bar keeps its preset 5.
        return Math.max(1, Math.round(ratingBar.getRating()));
    }

    /**
     * Result dialog; closing it returns RESULT_OK with "addcomment"="success".
     */
    private void showDialog(String title) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.f_add_comment_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        // Back presses and outside touches do not close the dialog, so the close image is the only
        // way out, and it always sets the result first.
        dialog.setCancelable(false);
        ImageView btnCancel = (ImageView) view.findViewById(R.id.addcomment_iv_cancel);
        TextView tvMsg = (TextView) view.findViewById(R.id.addcomment_tv_type);
        tvMsg.setText(title);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("addcomment", "success");
                // The result is set before finish so the calling activity receives RESULT_OK along
                // with the extra.
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.show();
    }
}
