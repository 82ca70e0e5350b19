/*
 * Shows a gift-offer dialog as soon as it is constructed and lets the user claim a package with
 * one tap. Confirm builds a signed request from the first stored CloudLoginModel row. On the
 * success code it replaces the stored login and auth rows with the returned data, dismisses itself
 * and opens DialogComboFinish with the same type. The type field sets the behaviour: -1 hides the
 * title and close icon, and closing leaves the activity alone; any other value blocks outside taps
 * and finishes the host activity on dismissal unless confirm was tapped first. The isCombo flag is
 * shared between the confirm handler and the dismiss listener.
 */
package com.zaltavo.dihe.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CloudLoginDataModel;
import com.zaltavo.dihe.model.CloudLoginInfoModel;
import com.zaltavo.dihe.model.CloudLoginModel;
import com.zaltavo.dihe.model.DiHeCloudModel;
import com.zaltavo.dihe.utils.JMd5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class DialogCombo {
    private Activity context;
    private KJDB kjdb;
    private String title;
    private String confirmTxt;
    private String content;
    /**
     * -1 means no type was passed: the title and close icon are hidden and dismissal never
     * finishes the activity. Any other value, such as LOGIN or REGISTER, turns those behaviours
     * on.
     */
    private int type = -1;
    /**
     * Stays true until confirm is tapped; the dismiss listener reads it to decide whether to
     * finish the host activity.
     */
    private boolean isCombo = true;
    public final static int LOGIN = 1;
    public final static int REGISTER = 2;

    public DialogCombo(Activity context) {
        this.context = context;
        kjdb = DbHelper.getKJdb(context);
        init();
    }

    public DialogCombo(Activity context, String title, String content, String confirmTxt) {
        this.context = context;
        this.title = title;
        this.confirmTxt = confirmTxt;
        this.content = content;
        kjdb = DbHelper.getKJdb(context);
        init();
    }


    /**
     * Fields are set before init() because init reads them and shows the dialog at once, and the
     * confirm handler needs kjdb.
     */
    public DialogCombo(Activity context, String title, String content, String confirmTxt, int type) {
        this.context = context;
        this.title = title;
        this.confirmTxt = confirmTxt;
        this.content = content;
        kjdb = DbHelper.getKJdb(context);
        this.type = type;
        init();
    }

    private void init() {
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.view_combo, null);
        TextView tvTitle = (TextView) viewRoot.findViewById(R.id.view_combo_tv_title);
        TextView tvContent = (TextView) viewRoot.findViewById(R.id.view_combo_tv_content);
        TextView tvConfirm = (TextView) viewRoot.findViewById(R.id.view_combo_tv_confirm);
        ImageView imageView = (ImageView) viewRoot.findViewById(R.id.view_combo_ic_colse);
        ImageView imgGift = (ImageView) viewRoot.findViewById(R.id.view_combo_ic_gift);
        imgGift.setImageResource(R.mipmap.ic_combo_gift_close);

        if (!StringUtils.isEmpty(title)) {
            tvTitle.setText(title);

        }
        // Untyped dialogs drop the title and the close icon, so they close by a successful claim
        // or by the dialog's default cancel paths.
        if (type == -1) {
            tvTitle.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!StringUtils.isEmpty(confirmTxt)) {
            tvConfirm.setText(confirmTxt);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.common_dialog);
        builder.setView(viewRoot);
        final AlertDialog dialog = builder.create();
        // Typed dialogs ignore outside taps, so a stray tap cannot close them and finish the
        // activity; the back key is not blocked here.
        if (type != -1) {
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is started first and the flag cleared after, so any later dismissal
                // no longer finishes the activity, even when no login row exists and nothing was
                // sent.
                claimedCombo(dialog);
                isCombo = false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Example: with type 1, if the user taps the close icon before confirming, isCombo
                // is true and the activity finishes; after confirm it stays open for
                // DialogComboFinish.
                if (type != -1) {
                    if (isCombo) {
                        context.finish();
                    }
                }
            }
        });
    }


    /**
     * 领取套餐套餐
     *
     * @param dialog
     */
    private void claimedCombo(final AlertDialog dialog) {
        KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(2);
        Map<String, Object> paramsMap = new HashMap<>();
        // An empty where-clause returns all rows and only the first is used; with no rows the
        // method sends nothing and the dialog stays open.
        List<CloudLoginModel> all = kjdb.findAllByWhere(CloudLoginModel.class, "");
        if (all.size() > 0) {
            CloudLoginModel model = all.get(0);
            paramsMap.put("apiVersion", "v300");
            paramsMap.put("userId", model.getUserId());
            // The sign is the JMd5Util.MD5 result of the text userId=<id>&key=<token>; for user 42
            // with token abc, the hashed text is userId=42&key=abc.
            paramsMap.put("sign", JMd5Util.MD5("userId=" + model.getUserId() + "&key=" + model.getToken(), false));
            HttpParams httpParams = kjHttpConnectionNew.initJMapParams(paramsMap, model.getToken());
            kjHttpConnectionNew.initPostJMap(httpParams, AppConfig.J_MAP_FREE_PACKAGE, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    DiHeCloudModel diHeCloudModel = JSON.parseObject(t, DiHeCloudModel.class);
                    // Any other code, or a null parse result, leaves the dialog open and shows no
                    // message.
                    if (diHeCloudModel != null && "40001".equals(diHeCloudModel.getCode())) {
                        //领取成功
                        CloudLoginDataModel data = diHeCloudModel.getData();
                        CloudLoginModel cloudLoginBean = new CloudLoginModel();
                        cloudLoginBean.setToken(data.getToken());
                        cloudLoginBean.setType(data.getType());
                        cloudLoginBean.setUserId(data.getUserId());
                        cloudLoginBean.setId(data.getId());
                        // Delete-then-save keeps a single login row, so the next read of
                        // all.get(0) returns the new token and user id.
                        kjdb.deleteByWhere(CloudLoginModel.class, "");
                        kjdb.save(cloudLoginBean);
                        CloudLoginInfoModel userAuthInfo = data.getUserAuthInfo();
                        kjdb.deleteByWhere(CloudLoginInfoModel.class, "");
                        kjdb.save(userAuthInfo);
                        dialog.dismiss();
                        // Passing the same type lets the finish dialog decide whether to close the
                        // activity.
                        new DialogComboFinish(context, type);
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // Failure only runs the base handler; the dialog stays open and can be
                    // confirmed again.
                    super.onFailure(errorNo, strMsg);
                }
            }, true, false);
        }
    }
}
