/*
 * Builds and shows the alert inside the constructor and keeps no reference to it, so its two
 * buttons are the way to close it.
 */
package com.zaltavo.dihe.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.ui.LoginActivity;

/**
 * 被动下线提示：云图登录凭证失效（服务端返回406）时弹出，构造即显示。
 * "重新登录" clears the stored logins and opens the login screen; "取消" only closes.
 */
public class DialogLogoutPassive {

    public DialogLogoutPassive(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("下线通知");
        builder.setMessage("您的账号已在其他移动设备登录，为保证你正常使用地合云图，请重新登录。");
        // Back and taps outside do not close it, so the user has to pick one of the two buttons.
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the stored logins first, then closes the dialog and opens the login
                // screen from the same context it was built with.
                DbHelper.loginOut(context);
                dialog.dismiss();
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
        builder.create().show();
    }
}
