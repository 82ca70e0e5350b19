/*
 * Activity that takes all of its behaviour from the Umeng WXCallbackActivity and adds nothing of
 * its own.
 */
package com.zaltavo.dihe.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
