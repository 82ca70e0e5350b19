package com.zaltavo.dihe.widget.dialog;

import android.app.ProgressDialog;

/**
 * 对话框控制类
 */
public interface DialogControl {
    /**
     * 显示等待的对话框
     */
    ProgressDialog showWaitDialog();

    /**
     * dialog text resid
     *
     * @param resid
     * @return
     */
    ProgressDialog showWaitDialog(int resid);

    /**
     * dialog text string
     *
     * @param text
     * @return
     */
    ProgressDialog showWaitDialog(String text);

    /**
     * hide waiting
     */
    void hideWaitDialog();

}
