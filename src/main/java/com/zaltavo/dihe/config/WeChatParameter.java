package com.zaltavo.dihe.config;

import android.app.Activity;
import android.os.Handler;

import com.zaltavo.dihe.base.SimpleBackPage;

/**
 * State of the WeChat payment in progress, kept for the payment result screen: who started it,
 * which order and amount, the page to show on success and the app id of the payment request.
 */
public class WeChatParameter {
    public static String appId = "YOUR_WECHAT_APP_ID";
    public static Handler handler;
    public static String from;
    public static String orderCode;
    public static String amount;
    public static SimpleBackPage page;
    public static Activity context;
}
