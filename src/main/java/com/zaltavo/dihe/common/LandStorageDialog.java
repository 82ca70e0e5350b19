/*
 * Decides where a land supply release starts, based on a saved ReleaseSupplyBean draft read
 * through DbHelper. With no draft, or a draft at page code 0, it opens the land-use chooser and
 * clears the photo selection caches. Otherwise it asks the user whether to discard the draft and
 * restart or to resume at the page the draft recorded. endType chooses whether the host activity
 * finishes after navigation; context is used only for the draft lookup, while activity drives the
 * dialogs, analytics and navigation.
 */
package com.zaltavo.dihe.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.ui.releasepot.ChooseLandUseActivity;
import com.zaltavo.dihe.ui.releasepot.ChooseUseLabelActivity;
import com.zaltavo.dihe.ui.releasepot.CommonContactActivity;
import com.zaltavo.dihe.ui.releasepot.FillInformationActivity;
import com.zaltavo.dihe.ui.releasepot.LandParcelInformationActivity;
import com.zaltavo.dihe.upBean.ReleaseSupplyBean;
import com.zaltavo.dihe.widget.photoSelect.Bimp;
import com.zaltavo.dihe.widget.photoSelect.BimpLand;
import com.zaltavo.dihe.widget.photoSelect.FileLandUtils;
import com.zaltavo.dihe.widget.photoSelect.FileUtils;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 土地发布-继续编辑弹窗
 */

public class LandStorageDialog {
    /**
     * These are the endType values; the listeners and onReleaseClear compare endType with the
     * literal 0, so CLOSE_ACTIVTY must stay 0.
     */
    public static final int CLOSE_ACTIVTY = 0;
    public static final int OPEN_ACTIVTY = 1;
    /**
     * Page codes are matched against the draft's getPageCode(); a code outside 0 to 4 falls
     * through both switches and opens nothing.
     */
    private final int USER_LABEL_CODE = 1; //发布用途
    private final int BASIC_INFOR_CODE = 2; //基本信息
    private final int LAND_DETAIL_CODE = 3; //详细资料
    private final int COMMON_CONTACT_CODE = 4; //通用联系人

    private final Activity activity;
    private int endType;
    private Context context;

    /**
     * Uses the activity as context and sets OPEN_ACTIVTY, so the host activity stays open.
     */
    public LandStorageDialog(Activity activity) {
        this.activity = activity;
        this.endType = OPEN_ACTIVTY;
        this.context = activity;
    }

    public LandStorageDialog(Activity activity, int endType) {
        this.activity = activity;
        this.endType = endType;
        this.context = activity;
    }

    public LandStorageDialog(Activity activity, int endType, Context context) {
        this.activity = activity;
        this.endType = endType;
        this.context = context;
    }

    public LandStorageDialog(Activity activity, Context context) {
        this.activity = activity;
        this.endType = OPEN_ACTIVTY;
        this.context = context;
    }

    /**
     * 土地供应按钮跳转
     */
    public void onReleasePlot() {
        ReleaseSupplyBean mReleasePlotBean = DbHelper.takemReleasePlotBean(context);
        // A missing draft and a draft at page 0 are both treated as no draft, so the chooser opens
        // without a prompt.
        if (null == mReleasePlotBean || mReleasePlotBean.getPageCode() == 0) {
            MobclickAgent.onEvent(activity, "release_supply");
            ChooseLandUseActivity.newInstance(activity);
            if (endType == CLOSE_ACTIVTY) {
                activity.finish();
            }
            // Clears the shared photo state only on this fresh-start path; the path below for a
            // draft with no tags skips it.
            onReleaseClear();
        } else {
            switch (mReleasePlotBean.getPageCode()) {
                case USER_LABEL_CODE:
                    // A draft stopped at the label page with no recommended tags restarts at the
                    // chooser without a prompt, and the draft is neither deleted nor cleared.
                    if (StringUtils.isEmpty(mReleasePlotBean.getRecommendedTags())) {
                        MobclickAgent.onEvent(activity, "release_supply");
                        ChooseLandUseActivity.newInstance(activity);
                        if (endType == CLOSE_ACTIVTY) {
                            activity.finish();
                        }
                    } else {
                        showDialog(USER_LABEL_CODE, mReleasePlotBean);
                    }
                    break;
                case BASIC_INFOR_CODE:
                    showDialog(BASIC_INFOR_CODE, mReleasePlotBean);
                    break;
                case LAND_DETAIL_CODE:
                    showDialog(LAND_DETAIL_CODE, mReleasePlotBean);
                    break;
                case COMMON_CONTACT_CODE:
                    showDialog(COMMON_CONTACT_CODE, mReleasePlotBean);
                    break;
            }
        }
    }

    /**
     * Offers two choices for an existing draft: the negative button discards it and restarts, and
     * the positive button resumes at the page for codeType.
     */
    private void showDialog(final int codeType, final ReleaseSupplyBean mReleasePlotBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog dialog = builder.create();
        dialog.setTitle("           ");
        dialog.setMessage(activity.getString(R.string.dialog_land_content));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.dialog_again_edit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(activity, "release_supply");
                        // The draft is deleted before restarting so that the next onReleasePlot
                        // call finds no draft and skips this prompt.
                        DbHelper.delectReleasePlotBean(activity, mReleasePlotBean);
                        ChooseLandUseActivity.newInstance(activity);
                        onReleaseClear();
                        if (endType == 0) {
                            activity.finish();
                        }
                    }
                });

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.dialog_continue_edit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(activity, "release_supply");
                        // Each code opens its page with the saved draft; the label page also
                        // receives the draft's recommended tags.
                        switch (codeType) {
                            case USER_LABEL_CODE:
                                ChooseUseLabelActivity.newInstance(activity, mReleasePlotBean,
                                        mReleasePlotBean.getRecommendedTags());
                                break;
                            case BASIC_INFOR_CODE:
                                FillInformationActivity.newInstance(activity, mReleasePlotBean);
                                break;
                            case LAND_DETAIL_CODE:
                                LandParcelInformationActivity.newInstance(activity, mReleasePlotBean);
                                break;
                            case COMMON_CONTACT_CODE:
                                CommonContactActivity.newInstanceLand(activity, mReleasePlotBean);
                                break;
                        }
                        if (endType == 0) {
                            activity.finish();
                        }
                    }
                });
        dialog.show();
        // The button is fetched after show(), since AlertDialog builds its buttons only once it is
        // shown and getButton returns null before that.
        Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNegative.setTextColor(activity.getResources().getColor(R.color.color_black_ff999999));
    }

    /**
     * Resets the static Bimp and BimpLand selections and deletes their directories through
     * FileUtils and FileLandUtils; because this state is static, the reset affects every screen
     * that reads it.
     */
    private void onReleaseClear() {
        Bimp.drr.clear();
        Bimp.max = 0;
        Bimp.bmp.clear();
        FileUtils.deleteDir();

        BimpLand.drr.clear();
        BimpLand.max = 0;
        BimpLand.bmp.clear();
        FileLandUtils.deleteDir();

        if (endType == 0) {
            activity.finish();
        }
    }
}
