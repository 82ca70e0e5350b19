package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK (billing): no payment is ever made here. pay() always answers
 * that the user did not pay (resultStatus 6001), in the result format the app's PayResult reads.
 */
public class PayTask {

    private static final String RESULT_UNPAID = "resultStatus={6001};memo={用户取消};result={}";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return RESULT_UNPAID;
    }
}
