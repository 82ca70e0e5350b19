/*
 * Lets the user post a follow-up comment on an order. initData reads the "orderCode" and
 * "imageUrl" arguments and creates the HTTP helper. initWidget uses both, so it depends on
 * initData having run first: it shows the image, keeps a live character count and fetches the
 * order's existing comment so the first comment is shown. The text watcher stores the typed text
 * in the comment field, and the submit path reads it from there. A successful post shows a dialog,
 * and closing that dialog hands RESULT_OK back to the host activity and finishes it.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommentDetailParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.vo.CommentDetailVo;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.widget.photoSelect.Bimp;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class AppendCommentFragment extends SupportFragment{

    private static final String TAG = "AppendCommentFragment";
    private View parentView;
    private KJHttpConnectionNew kjHttpConnectionNew;
    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;
    @BindView(click = true, id = R.id.title_bar_tv_menu)
    private TextView tvCommit;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(id = R.id.append_comment_iv_image)
    private SimpleDraweeView ivImage;
    @BindView(id = R.id.append_comment_et_comment)
    private EditText etComment;
    @BindView(id = R.id.append_comment_tv_comment)
    private TextView tvComment;
    @BindView(id = R.id.append_comment_tv_comment_num)
    private TextView tvCommentNum;
    @BindView(id = R.id.append_comment_tv)
    private TextView tv;
    /**
     * Starts empty and is replaced from the arguments in initData; it keys both the detail request
     * and the follow-up post.
     */
    private String orderCode = "";
    /**
     * Latest text of etComment, written by the text watcher. It stays null until the first edit,
     * which the isEmpty check in onClick treats as empty.
     */
    private String comment;
    private String imageUrl = "";//图片链接


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        parentView = inflater.inflate(R.layout.f_append_commnet, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The Umeng page-end call pairs with onPageStart in onResume; both must use the same TAG
        // to form one page visit.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText("发表追评");
        tvCommit.setText("提交追评");
        tvCommit.setVisibility(View.VISIBLE);
        // Concatenating "" turns a null "imageUrl" argument into the text "null" before Uri.parse,
        // so parse never receives null.
        ivImage.setImageURI(Uri.parse(imageUrl + ""));
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field instead of the changed span. A 37-character entry, for
                // example, shows "37/100".
                comment = etComment.getText().toString();
                tvCommentNum.setText(comment.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Fetches the order's comment details. Only a non-null parse result fills tvComment, so a
        // failed or unparsable response leaves it unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", orderCode);
        HttpParams params = kjHttpConnectionNew.initJParams(AppConfig.J_COMMENT_DETAIL, map);
        kjHttpConnectionNew.initPostJ(params, AppConfig.J_COMMENT_DETAIL, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<CommentDetailVo> commentDetailVoBaseParser = new CommentDetailParser();
                CommentDetailVo commentDetailVo = commentDetailVoBaseParser.parseJSON(t);
                if (commentDetailVo != null) {
                    tvComment.setText(commentDetailVo.getFirstComment());
                }
            }
        }, true, false);

    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments() must be non-null. A missing key yields null for that field.
        orderCode = getArguments().getString("orderCode");
        imageUrl = getArguments().getString("imageUrl");
        kjHttpConnectionNew = new KJHttpConnectionNew(10);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            case R.id.title_bar_tv_menu:
                // Blocks submitting while comment is still null or has been cleared to empty, and
                // shows a toast instead.
                if (StringUtils.isEmpty(comment)) {
                    ViewInject.toast("请输入追加评价内容");
                    return;
                }
                sendAppendMomment();
                break;
        }
    }

    /**
     * Posts orderCode, the comment text and the logged-in user's id as commenterId. With no stored
     * login cookie, nothing is sent and no message appears.
     */
    private void sendAppendMomment() {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            Map<String, String> drawBackParamsMap = new HashMap<>();
            drawBackParamsMap.put("orderCode", orderCode);
            drawBackParamsMap.put("appendComment", comment);
            drawBackParamsMap.put("commenterId", loginInfoBean.getUserId());
            HttpParams applyDrawBackParams = kjHttpConnectionNew.initJParams(AppConfig.J_APPEND_COMMENT, drawBackParamsMap);
            kjHttpConnectionNew.initPostJ(applyDrawBackParams, AppConfig.J_APPEND_COMMENT, callBack, true, false);
        }
    }

    /**
     * Shared by sendAppendMomment. A non-null parse opens the success dialog, while a null parse
     * and onFailure both end here without any user message.
     */
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> commonVoBaseParser = new CommonParser();
            CommonVo commonVo = commonVoBaseParser.parseJSON(t);
            if (commonVo != null) {
                showDialog("追加评价成功");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };

    /**
     * Builds the dialog from a custom layout; title fills the message text, and only the close
     * icon runs the result-and-finish steps.
     */
    private void showDialog(String title) {
        //自定义布局中的控件

        View view = getActivity().getLayoutInflater().inflate(
                R.layout.f_add_comment_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view)
                .setInverseBackgroundForced(true);
        final AlertDialog dialog = builder.create();
        ImageView btnCancel = (ImageView) view
                .findViewById(R.id.addcomment_iv_cancel);
        TextView tvMsg = (TextView) view.findViewById(R.id.addcomment_tv_type);
        tvMsg.setText(title);
        //设置监听
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //关闭对话框
                Bundle bundle = new Bundle();
                bundle.putString("addcomment", "success");
                getActivity().setResult(Activity.RESULT_OK,
                        new Intent().putExtras(bundle));
                // Resets the static Bimp lists and counter so the next screen that uses them
                // starts empty.
                Bimp.drr.clear();
                Bimp.bmp.clear();
                Bimp.max = 0;
                getActivity().finish();
                dialog.cancel();
            }
        });
        //显示对话框
        dialog.show();
    }

}
