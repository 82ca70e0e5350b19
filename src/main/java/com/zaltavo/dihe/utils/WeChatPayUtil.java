/*
 * Starts a WeChat in-app payment as soon as it is constructed, using order parameters that arrive
 * already signed in a ParamWXSDKMapModel. The constructor sets the shared WeChatParameter.appId,
 * registers the app with the WeChat API and checks that the WeChat client is installed. If the
 * client is missing, it only shows a toast. Otherwise it calls genPayReq and then sendPayReq. That
 * order matters: sendPayReq sends the req that genPayReq has just filled.
 */
package com.zaltavo.dihe.utils;

import android.app.Activity;

import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltavo.dihe.config.WeChatParameter;
import com.zaltavo.dihe.model.ParamWXSDKMapModel;

import org.kymjs.kjframe.ui.ViewInject;

public class WeChatPayUtil {
    /**
     * Model supplied by the caller. The constructor may write a default package value into it, so
     * the caller's object is changed too.
     */
    private ParamWXSDKMapModel paramWXSDKMap;
    PayReq req;
    final IWXAPI msgApi;

    StringBuffer sb;

    public WeChatPayUtil(Activity activity,ParamWXSDKMapModel _paramWXSDKMap) {
        WeChatParameter.appId = _paramWXSDKMap.getAppid();
        paramWXSDKMap = _paramWXSDKMap;
        req = new PayReq();
        sb = new StringBuffer();
        // The default has to be written before genPayReq runs, because genPayReq copies
        // getPackageX() into req.packageValue.
        if(StringUtils.isEmpty(_paramWXSDKMap.getPackageX())) {
            _paramWXSDKMap.setPackageX("Sign=WXPay");
        }
        msgApi = WXAPIFactory.createWXAPI(activity, null);
        // 将该app注册到微信
        msgApi.registerApp(_paramWXSDKMap.getAppid());
        // If this is false, req stays empty and nothing is sent. The user only sees the "please
        // install the WeChat client" toast.
        boolean isPaySupported = msgApi.isWXAppInstalled();
        if (!isPaySupported) {
            ViewInject.toast("请安装微信客户端");
        }else {
            genPayReq();
            sendPayReq();
        }
    }

    private void genPayReq() {

        // Every field is copied as it stands, including sign. Nothing is signed or checked here,
        // so the server-side values have to match one another.
        req.appId = paramWXSDKMap.getAppid();
        req.packageValue = paramWXSDKMap.getPackageX();
        req.nonceStr = paramWXSDKMap.getNoncestr();
        req.partnerId = paramWXSDKMap.getPartnerid();
        req.prepayId = paramWXSDKMap.getPrepayid();
        req.timeStamp = paramWXSDKMap.getTimestamp();
        req.sign =paramWXSDKMap.getSign();

        sb.append("sign\n" + req.sign + "\n\n");
    }

    private void sendPayReq() {
        // Registers the same app id again just before sending, after the registration done in the
        // constructor.
        msgApi.registerApp(paramWXSDKMap.getAppid());
        msgApi.sendReq(req);
    }
}
