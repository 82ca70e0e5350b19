/*
 * HTTP callback base that keeps the parent failure handling and, when the error number is 406,
 * also shows a toast saying the account has signed in on another device.
 */
package com.zaltavo.dihe.callback;

import android.content.Context;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.ViewInject;

public abstract class YunTuHttpCallBack extends HttpCallBack {
    private Context context;

    public YunTuHttpCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        if (errorNo == 406) {
            ViewInject.toast("您的账号已在其他移动设备登录，为保证你正常使用地合云图，请重新登录。");
        }
    }
}
