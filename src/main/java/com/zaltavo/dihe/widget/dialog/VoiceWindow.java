/*
 * Shows a speech-input dialog that records the user's voice with the NLS recognition client and
 * passes the recognized text to the caller's listener. The user picks a language from a spinner,
 * which sets the app key used for the next session. The speak, stop, again and close buttons
 * start, stop, restart or cancel recognition, and the ripple animation is started and stopped
 * along with them. One NlsRequest is built at construction and reused, while initVoice builds a
 * fresh NlsClient with the current app key before every start. Results arrive in
 * mRecognizeListener, which either returns the text and dismisses the dialog or switches to the
 * retry layout.
 */
package com.zaltavo.dihe.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.StageListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.vo.NlsClientVo;
import com.zaltavo.dihe.widget.RippleBackground;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Building an instance shows the dialog at once, so callers only need to construct it with a
 * result listener.
 */
public class VoiceWindow implements View.OnClickListener {

    private Activity activity;
    private AlertDialog dialog;
    private ImageView iv, ivClose;
    private TextView tv, tvAgain, tvSpeak, tvStop;
    private RippleBackground rippleBackground;

    private NlsClient mNlsClient;
    private NlsRequest mNlsRequest;

    private OnVoiceClickListener voiceClickListener;

    /**
     * languageList and languageKeyList are parallel lists: the spinner position indexes both, so
     * entry i of the names matches entry i of the keys.
     */
    private List<String> languageList = new ArrayList<>();
    private List<String> languageKeyList = new ArrayList<>();
    /**
     * This is the key sent when no spinner selection callback has run yet; onItemSelected replaces
     * it.
     */
    private String appkey = "nls-service";

    public VoiceWindow(Activity activity, OnVoiceClickListener voiceClickListener) {
        this.activity = activity;
        this.voiceClickListener = voiceClickListener;
        // Both arrays must have the same length and order. For example, picking the third name
        // stores the third entry of language_app_key, and a shorter key array would make
        // get(position) throw.
        languageList = Arrays.asList(activity.getResources().getStringArray(R.array.language_name));
        languageKeyList = Arrays.asList(activity.getResources().getStringArray(R.array.language_app_key));

        // The request is created once and shared by every client that initVoice builds, and
        // initVoice rewrites its app key before each session.
        mNlsRequest = initNlsRequest();

        View view = LayoutInflater.from(activity).inflate(R.layout.f_voice, null);
        rippleBackground = (RippleBackground) view.findViewById(R.id.content);
        Spinner spinner = (Spinner) view.findViewById(R.id.voice_sp_language);
        tvAgain = (TextView) view.findViewById(R.id.voice_tv_again);
        tvSpeak = (TextView) view.findViewById(R.id.voice_tv_speak);
        tvStop = (TextView) view.findViewById(R.id.voice_tv_stop);
        tv = (TextView) view.findViewById(R.id.voice_tv);
        iv = (ImageView) view.findViewById(R.id.voice_iv);
        ivClose = (ImageView) view.findViewById(R.id.voice_iv_close);

        tvAgain.setOnClickListener(this);
        tvSpeak.setOnClickListener(this);
        tvStop.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        spinner.setAdapter(new ArrayAdapter(activity, R.layout.f_simple_spinner_item, languageList));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                appkey = languageKeyList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.common_dialog);
        builder.setView(view);
        // Because the dialog is not cancelable, the back key does not close it; it closes through
        // the close icon or a successful result.
        builder.setCancelable(false);
        dialog = builder.create();

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_iv_close:
                dialog.dismiss();

                // The session is cancelled rather than stopped, so no result callback follows
                // after the dialog is gone.
                if (mNlsClient != null && mNlsClient.isStarted()) {
                    mNlsClient.cancel();
                    rippleBackground.stopRippleAnimation();
                }

                break;
            case R.id.voice_tv_speak:
                // On the first tap no client exists, so initVoice builds one; the new client is
                // not started yet, so the inner branch always runs.
                if (mNlsClient == null) {
                    initVoice();
                    if (!mNlsClient.isStarted()) {
                        MobclickAgent.onEvent(activity, "voice_speak");
                        // The request is authorized with the AppConfig credentials before each
                        // start.
                        mNlsRequest.authorize(AppConfig.NLSCLIENT_ID, AppConfig.NLSCLIENT_SECRET);
                        mNlsClient.start();
                        rippleBackground.startRippleAnimation();
                    }
                } else {
                    // On later taps a new client is built only when the previous session is idle,
                    // so a tap while recording does nothing.
                    if (!mNlsClient.isStarted()) {
                        MobclickAgent.onEvent(activity, "voice_speak");
                        initVoice();
                        mNlsRequest.authorize(AppConfig.NLSCLIENT_ID, AppConfig.NLSCLIENT_SECRET);
                        mNlsClient.start();
                        rippleBackground.startRippleAnimation();
                    }
                }

                break;
            case R.id.voice_tv_again:
                // Again only acts once a client exists and is idle. It starts a new session and
                // restores the listening layout: prompt text, green icon, speak and stop shown,
                // again hidden, which is the reverse of the failure layout.
                if (mNlsClient != null && !mNlsClient.isStarted()) {
                    MobclickAgent.onEvent(activity, "voice_speak_again");
                    initVoice();
                    mNlsRequest.authorize(AppConfig.NLSCLIENT_ID, AppConfig.NLSCLIENT_SECRET);
                    mNlsClient.start();
                    rippleBackground.startRippleAnimation();

                    tv.setText("请说出您想输入的内容");
                    iv.setImageResource(R.mipmap.pop_audio_green);
                    tvAgain.setVisibility(View.GONE);
                    tvSpeak.setVisibility(View.VISIBLE);
                    tvStop.setVisibility(View.VISIBLE);

                }

                break;
            case R.id.voice_tv_stop:
                // Stop only acts on a running session and ends its recording.
                if (mNlsClient != null && mNlsClient.isStarted()) {
                    mNlsClient.stop();
                    rippleBackground.stopRippleAnimation();
                }
                break;
        }
    }

    public interface OnVoiceClickListener {
        void onRecognizingResult(String result);
    }

    /**
     * Each call replaces mNlsClient with a new instance bound to the shared request and both
     * listeners, so a language change takes effect at the next start. Auto stop is turned off, so
     * recording continues until stop is pressed or the maximum record time is reached.
     */
    private void initVoice() {
        mNlsRequest.setApp_key(appkey);
        mNlsRequest.setAsr_sc("opu");
        NlsClient.openLog(true);
        NlsClient.configure(activity);
        mNlsClient = NlsClient.newInstance(activity, mRecognizeListener, mStageListener,
                mNlsRequest);
        mNlsClient.setMaxRecordTime(60000);
        mNlsClient.setMaxStallTime(1000);
        mNlsClient.setMinRecordTime(500);
        mNlsClient.setRecordAutoStop(false);
        mNlsClient.setMinVoiceValueInterval(200);
    }

    private NlsRequest initNlsRequest() {
        NlsRequestProto proto = new NlsRequestProto(activity);
        NlsRequest request = new NlsRequest(proto);
        return request;
    }

    /**
     * Only statuses 0, 1, 2 and 4 change the UI; any other status leaves the dialog as it is.
     */
    private NlsListener mRecognizeListener = new NlsListener() {

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public void onRecognizingResult(int status, RecognizedResult result) {
            switch (status) {
                case 0:// 识别结束并识别成功
                    // The asr_out JSON is parsed into NlsClientVo. A non-null object hands
                    // getResult to the caller and closes the dialog, while a null parse shows the
                    // same failure layout as an empty result.
                    NlsClientVo vo = JSON.parseObject(result.asr_out, NlsClientVo.class);
                    if (vo != null) {
                        voiceClickListener.onRecognizingResult(vo.getResult());
                        dialog.dismiss();
                    } else {
                        rippleBackground.stopRippleAnimation();
                        tv.setText("检测不到语音输入");
                        iv.setImageResource(R.mipmap.pop_audio_red);
                        tvAgain.setVisibility(View.VISIBLE);
                        tvSpeak.setVisibility(View.GONE);
                        tvStop.setVisibility(View.GONE);
                    }

                    break;
                case 1:// 识别结束，内容为空。
                    // In the failure layout the ripple stops, the icon turns red, again is shown
                    // and speak and stop are hidden until again is pressed.
                    rippleBackground.stopRippleAnimation();
                    tv.setText("检测不到语音输入");
                    iv.setImageResource(R.mipmap.pop_audio_red);

                    tvAgain.setVisibility(View.VISIBLE);
                    tvSpeak.setVisibility(View.GONE);
                    tvStop.setVisibility(View.GONE);

                    break;
                case 2:// 识别过程中内容改变。仅在EnableIntermediateResult=true时，有效
                    // This branch shows the failure layout but does not stop the ripple animation.
                    tv.setText("检测不到语音输入");
                    iv.setImageResource(R.mipmap.pop_audio_red);

                    tvAgain.setVisibility(View.VISIBLE);
                    tvSpeak.setVisibility(View.GONE);
                    tvStop.setVisibility(View.GONE);

                    break;
                case 4:// 识别错误
                    rippleBackground.stopRippleAnimation();
                    tv.setText("检测不到语音输入");
                    iv.setImageResource(R.mipmap.pop_audio_red);

                    tvAgain.setVisibility(View.VISIBLE);
                    tvSpeak.setVisibility(View.GONE);
                    tvStop.setVisibility(View.GONE);

                    break;
            }
        }
    };

    /**
     * Each stage callback only defers to the base class. The ripple animation is driven from
     * onClick and the recognition result callback instead.
     */
    private StageListener mStageListener = new StageListener() {

        @Override
        public void onStartRecognizing(NlsClient recognizer) {
            super.onStartRecognizing(recognizer);
        }

        @Override
        public void onStopRecognizing(NlsClient recognizer) {
            super.onStopRecognizing(recognizer);
        }

        @Override
        public void onStartRecording(NlsClient recognizer) {
            super.onStartRecording(recognizer);
        }

        @Override
        public void onStopRecording(NlsClient recognizer) {
            super.onStopRecording(recognizer);
        }

        @Override
        public void onVoiceVolume(int volume) {
            super.onVoiceVolume(volume);
        }
    };

}
