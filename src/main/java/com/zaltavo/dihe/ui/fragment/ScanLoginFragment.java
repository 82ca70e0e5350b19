/*
 * Confirms a login that was started by scanning a QR code, using the scantime and sign passed in
 * the fragment arguments. Pressing login posts both values back, with the stored auth cookie, to
 * the scan-login API, and a reply that parses to non-null closes the screen. A CountTimer runnable
 * posted to timerHandler re-checks the age of the scan every second. Once the scan is too old, it
 * shows the timeout state and disables the login button. The timer starts in initWidget and its
 * pending run is removed in onDestroyView.
 */
package com.zaltavo.dihe.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.vo.CommonVo;

import java.util.Date;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class ScanLoginFragment extends SupportFragment {
    private static final String TAG = ScanLoginFragment.class.getSimpleName();
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(0);

    @BindView(click = true, id = R.id.scan_login_back)
    private TextView tvBack;
    @BindView(id = R.id.scan_login_tab)
    private TextView tvTab;
    @BindView(id = R.id.scan_login_info)
    private TextView tvInfo;
    @BindView(click = true, id = R.id.scan_login)
    private TextView tvLogin;
    @BindView(click = true, id = R.id.scan_login_cancel)
    private TextView tvCancel;
    /**
     * scantime and sign come unchanged from the arguments and are sent back unchanged; time is
     * scantime parsed as a number of seconds.
     */
    private String scantime, sign;
    private long time;
    private View parentView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        parentView = inflater.inflate(R.layout.f_scan_login, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending tick so that CountTimer no longer updates views of a destroyed layout.
        timerHandler.removeCallbacks(countTimer);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.scan_login_back:
                getActivity().finish();
                break;
            case R.id.scan_login:
                HttpParams params = new HttpParams();
                params.put("scantime", scantime);
                params.put("sign", sign);
                // The request is sent as the logged-in user by attaching the saved login cookie as
                // "auth=<cookie>".
                params.putHeaders("cookie", "auth=" + DbHelper.getLoginCookieStr(getActivity()));
                kjHttpConnectionNew.initPost(params, AppConfig.API_SCANLOGIN, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        BaseParser<CommonVo> commonVoBaseParser = new CommonParser();
                        CommonVo commonVo = commonVoBaseParser.parseJSON(t);
                        // Only a non-null parse closes the screen; any other reply leaves it open
                        // and unchanged.
                        if (commonVo != null) {
                            getActivity().finish();
                        }
                    }
                }, true, false);
                break;
            case R.id.scan_login_cancel:
                getActivity().finish();
                break;
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The first check runs at once, and each later check schedules the next one.
        countTimer = new CountTimer();
        timerHandler.post(countTimer);
    }

    @Override
    protected void initData() {
        super.initData();
        scantime = getArguments().getString("scantime");
        sign = getArguments().getString("sign");
        // scantime must be a decimal number of seconds, because CountTimer subtracts it from the
        // current time in seconds.
        time = Long.parseLong(scantime);
    }

    private CountTimer countTimer;
    /**
     * Used only to post and delay CountTimer; no messages are sent to it, and handleMessage adds
     * nothing.
     */
    final Handler timerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };

    // Checks once a second whether the scanned login has expired (300 s)
    class CountTimer implements Runnable {
        public void run() {
            // Example: with time = 1000, a check at second 1299 gives 299 and schedules another
            // tick, while one at second 1300 gives 300 and shows the timeout.
            Long newtime = new Date().getTime() / 1000;
            if (newtime - time >= 300) {
                tvTab.setVisibility(View.GONE);
                tvInfo.setText("登录超时，请重新扫描");
                tvInfo.setTextColor(Color.parseColor("#E41D1D"));
                tvLogin.setTextColor(Color.parseColor("#999999"));
                tvLogin.setBackgroundResource(R.drawable.bg_scan_login_timeout_shape);
                tvLogin.setEnabled(false);
                tvCancel.setVisibility(View.INVISIBLE);
            } else {
                // Only the still-valid branch reschedules, so once the timeout is shown the ticks
                // stop on their own.
                timerHandler.postDelayed(countTimer, 1000);
            }
        }
    }


}
