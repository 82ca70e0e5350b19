package com.zaltavo.dihe.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Contact with the service hotline (its voice menu) to ask for what the user has no permission
 * to see. With a supply code the user is first told the code to give, then the dialer opens with
 * the number; without one the dialer opens at once. The dialer only fills in the number.
 */
public class IVRContact {

    private static final String HOTLINE = "400-000-0000";

    private final Activity activity;

    public IVRContact(Activity activity) {
        this.activity = activity;
        dial();
    }

    public IVRContact(Activity activity, String supplyCode) {
        this.activity = activity;
        new AlertDialog.Builder(activity)
                .setTitle("联系客服")
                .setMessage("请拨打客服热线 " + HOTLINE + "，并告知地块编号：" + supplyCode)
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dial();
                    }
                })
                .show();
    }

    private void dial() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + HOTLINE));
        activity.startActivity(intent);
    }
}
