/*
 * Gives the user a page for writing a land introduction of up to 1000 characters, by typing or by
 * speech. The text can start from a value passed to newInstance, and on submit it goes back
 * through an onSelectStringDataListener before the fragment pops itself off the back stack. The
 * microphone icon first checks the audio permission, then opens a non-cancelable dialog that
 * drives an NlsClient through start, stop, cancel and retry. Recognized text comes back through
 * mRecognizeListener and is appended to the field via OnVoiceClickListener. A stored preference
 * makes the voice hint show only until it has been hidden once.
 */
package com.zaltavo.dihe.ui.releasepot;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zaltavo.dihe.interf.onSelectStringDataListener;
import com.zaltavo.dihe.utils.PermissionsCheckerUtil;
import com.zaltavo.dihe.utils.PermissionsUtil;
import com.zaltavo.dihe.utils.TDevice;
import com.zaltavo.dihe.vo.NlsClientVo;
import com.zaltavo.dihe.widget.MainTitleView;
import com.zaltavo.dihe.widget.RippleBackground;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 地块介绍-输入框
 */
public class LandIntroducedFragment extends Fragment implements View.OnClickListener, MainTitleView.onBackOnclickListener {
    /**
     * Serves as the analytics page name and as the PreferenceHelper name under which
     * voice_navigation is stored, so renaming it resets that stored flag.
     */
    private static final String TAG = "LandIntroducedFragment";
    private MainTitleView mTitle;
    private EditText mEtLandIntroduced;
    private TextView mTvInputNumber;
    private onSelectStringDataListener mListener;
    private LinearLayout llytClear;
    private ImageView ivVoice;
    private TextView tvNavigation;
    /**
     * Holds the starting text until onResume applies it, after which it is null.
     */
    private String inputIntroduced;

    /**
     * Refers to the most recent voice dialog, which is dismissed by the close icon or by a
     * successful recognition.
     */
    private AlertDialog dialog;

    private ImageView iv;
    private TextView tvAgain;
    private TextView tvSpeak;
    private RippleBackground rippleBackground;
    private TextView tvStop;
    private ImageView ivClose;
    private TextView tv;
    private Activity activity;
    /**
     * Is rebuilt by initVoice before every start, so it always refers to the latest recognition
     * session or is null before the first one.
     */
    private NlsClient mNlsClient;
    private NlsRequest mNlsRequest;

    private PermissionsUtil mPermissionsChecker; // 权限检测器

    // 所需的全部权限
    static final String[] PERMISSION = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };

    private PermissionsCheckerUtil permissionsCheckerUtil;

    /**
     * Is bound to the thread that constructs the fragment and runs each message there, which lets
     * the Timer thread below change views. It ignores msg.what, so any message hides the hint and
     * sets the stored flag.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tvNavigation.setVisibility(View.GONE);
            PreferenceHelper.write(tvNavigation.getContext(), TAG,
                    "voice_navigation", true);
        }
    };

    /**
     * @param strIntroduced：传入地块简介
     */
    public static Fragment newInstance(String strIntroduced, onSelectStringDataListener mListener) {
        // The listener lives only in a field, not in the arguments. An instance the system
        // recreates takes its activity in onCreate.
        Fragment fragment = new LandIntroducedFragment();
        ((LandIntroducedFragment) fragment).mListener = mListener;
        // The "Introduced" key must match the one read in onCreate.
        Bundle bundle = new Bundle();
        bundle.putString("Introduced", strIntroduced);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            inputIntroduced = bundle.getString("Introduced");
        }
        // A listener passed to newInstance takes precedence over the hosting activity.
        if (mListener == null && getActivity() instanceof onSelectStringDataListener) {
            mListener = (onSelectStringDataListener) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_land_introduced, container, false);
        // Registering a listener makes the root clickable, so taps on empty space are consumed
        // here rather than reaching views underneath. Its id matches no case in onClick, so they
        // do nothing.
        view.setOnClickListener(this);
        initView(view);

        // The flag is false until the handler has run once; from then on every new view hides the
        // hint immediately.
        boolean isNavigation = PreferenceHelper.readBoolean(getActivity(),
                TAG, "voice_navigation", false);
        if (isNavigation){
            tvNavigation.setVisibility(View.GONE);
        }else {
            // The task runs on the Timer's own thread after 3000 ms, so it only posts to the
            // handler and then cancels the Timer to end that thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(12);
                    timer.cancel();
                }
            }, 3000);
        }


        // Both checkers are created here, so onClick and onRequestPermissionsResult rely on
        // onCreateView having run first.
        mPermissionsChecker = new PermissionsUtil(getActivity().getApplication());
        permissionsCheckerUtil = new PermissionsCheckerUtil(getActivity(), mPermissionsChecker, PERMISSION);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // The text passed in is applied once, so a later resume keeps what the user has typed.
        if (!StringUtils.isEmpty(inputIntroduced)) {
            mEtLandIntroduced.setText(inputIntroduced);
            inputIntroduced = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void initView(View view) {
        mTitle = (MainTitleView) view.findViewById(R.id.land_information_title);
        mEtLandIntroduced = (EditText) view.findViewById(R.id.et_input_land_introduced);
        mTvInputNumber = (TextView) view.findViewById(R.id.tv_input_number);
        tvNavigation = (TextView) view.findViewById(R.id.tv_voice_navigation);
        ivVoice = (ImageView) view.findViewById(R.id.iv_input_voice);
        llytClear = (LinearLayout) view.findViewById(R.id.llyt_input_clear);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        view.findViewById(R.id.llyt_input_clear).setOnClickListener(this);
        view.findViewById(R.id.iv_input_voice).setOnClickListener(this);

        mTitle.setOnBackClickListener(this);
        // Shows a fixed string until the first text change, after which the watcher writes a
        // count.
        mTvInputNumber.setText(getString(R.string.land_detail_textwatch));
        mEtLandIntroduced.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_input_voice:
                // When lacksPermissions reports true, the user is sent to the permission flow and
                // the dialog does not open. They must tap the icon again once access is granted.
                if (mPermissionsChecker.lacksPermissions(PERMISSION)) {
                    permissionsCheckerUtil.startPermissionsActivity();
                } else {
                    // The callback appends instead of replacing, so repeated recognitions build up
                    // text after whatever is already in the field.
                    voiceWindow(getActivity(), new OnVoiceClickListener() {
                        @Override
                        public void onRecognizingResult(String asr_out) {
                            //拼写中文
                            mEtLandIntroduced.append(asr_out);
                        }
                    });
                }
                break;
            case R.id.llyt_input_clear:
                mEtLandIntroduced.setText("");
                break;
            case R.id.btn_submit:
                onSubmitData();
                break;
            // The dialog ids below come from the layout inflated in voiceWindow, which registers
            // this fragment as their click listener.
            case R.id.voice_iv_close:
                MobclickAgent.onEvent(getActivity(), "voice_speak_close");
                // The dialog is dismissed first, and a running session is then cancelled so no
                // result arrives for a closed dialog.
                dialog.dismiss();
                if (mNlsClient != null) {
                    if (mNlsClient.isStarted()) {
                        mNlsClient.cancel();
                        rippleBackground.stopRippleAnimation();
                    }
                }
                break;
            case R.id.voice_tv_speak:
                //开始识别
                MobclickAgent.onEvent(getActivity(), "voice_speak");
                // Both branches do the same when no session is running: build a client with the
                // currently selected app key, authorize the request, start, and animate. A tap
                // while a session is running does nothing.
                if (mNlsClient == null) {
                    initVoice();
                    if (!mNlsClient.isStarted()) {
                        MobclickAgent.onEvent(getActivity(), "voice_speak");
                        mNlsRequest.authorize(AppConfig.NLSCLIENT_ID, AppConfig.NLSCLIENT_SECRET);
                        mNlsClient.start();
                        rippleBackground.startRippleAnimation();
                    }
                } else {
                    if (!mNlsClient.isStarted()) {
                        MobclickAgent.onEvent(getActivity(), "voice_speak");
                        // initVoice is called again even though a client exists, so a language
                        // picked since the last start takes effect.
                        initVoice();
                        mNlsRequest.authorize(AppConfig.NLSCLIENT_ID, AppConfig.NLSCLIENT_SECRET);
                        mNlsClient.start();
                        rippleBackground.startRippleAnimation();
                    }
                }

                break;
            // Works only after a first session exists and has ended. It restarts with a new client
            // and resets the dialog from the failure look back to the listening look.
            case R.id.voice_tv_again:
                if (mNlsClient != null) {
                    if (!mNlsClient.isStarted()) {
                        MobclickAgent.onEvent(getActivity(), "voice_speak_again");
                        initVoice();
                        mNlsRequest.authorize(AppConfig.NLSCLIENT_ID, AppConfig.NLSCLIENT_SECRET);
                        mNlsClient.start();
                        rippleBackground.startRippleAnimation();
                        // Restores the prompt and green icon that the failure branches of
                        // mRecognizeListener replace with red.
                        tv.setText("请说出您想输入的内容");
                        iv.setImageResource(R.mipmap.pop_audio_green);
                        tvAgain.setVisibility(View.GONE);
                        tvSpeak.setVisibility(View.VISIBLE);
                        tvStop.setVisibility(View.VISIBLE);
                    }
                }

                break;
            // stop keeps the client, unlike the cancel on close, so the session can still finish
            // and report a result through mRecognizeListener.
            case R.id.voice_tv_stop:
                if (mNlsClient != null) {
                    if (mNlsClient.isStarted()) {
                        mNlsClient.stop();
                        rippleBackground.stopRippleAnimation();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empty text only raises a toast. Non-empty text is handed to the listener, the page is
     * popped, and the keyboard is hidden, and without a listener the tap has no effect.
     */
    private void onSubmitData() {
        String strLandIntroduced = mEtLandIntroduced.getText().toString();
        if (StringUtils.isEmpty(strLandIntroduced)) {
            ViewInject.toast(getString(R.string.land_detail_empty_hint));
        } else {
            if (mListener != null) {
                mListener.onSelectStrinData(strLandIntroduced);
                // The listener is called before popping, so the receiver gets the text while this
                // fragment is still on the back stack.
                getFragmentManager().popBackStack();

                TDevice.hideSoftKeyboard(mTitle);
            }
        }

    }

    @Override
    public void onBackClick() {
        // The keyboard is hidden before popping, while mTitle is still attached to a window.
        TDevice.hideSoftKeyboard(mTitle);
        getFragmentManager().popBackStack();
    }

    /**
     * 监听输入的消息数量
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts characters after every change, so 25 characters show "25/1000"; setting empty
            // text through the clear button shows "0/1000".
            mTvInputNumber.setText(s.length() + "/1000");

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    //语音输入
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both callbacks are empty, so granting access does not open the voice dialog by itself.
        permissionsCheckerUtil.permissionsResult(requestCode, permissions, grantResults, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, new PermissionsCheckerUtil.PermissionsGranted() {
            @Override
            public void allPermissionsGranted() {
            }
        });
    }

    /**
     * Starts as a fixed default and is replaced by the spinner's selection. initVoice reads it
     * each time it builds a client.
     */
    private String appkey = "nls-service";
    private List<String> languageList = new ArrayList<>();
    private List<String> languageKeyList = new ArrayList<>();

    public void voiceWindow(Activity mActivity, OnVoiceClickListener onVoiceClickListener) {

        this.activity = mActivity;
        this.voiceClickListener = onVoiceClickListener;

        // The two arrays are parallel: the spinner index selects the app key at the same position,
        // so both must have equal length and order.
        languageList = Arrays.asList(mActivity.getResources().getStringArray(R.array.language_name));
        languageKeyList = Arrays.asList(mActivity.getResources().getStringArray(R.array.language_app_key));
        // Built after activity is assigned, because initNlsRequest passes that field to
        // NlsRequestProto.
        mNlsRequest = initNlsRequest();

        View view = LayoutInflater.from(mActivity).inflate(R.layout.f_voice, null);
        rippleBackground = (RippleBackground) view.findViewById(R.id.content);
        Spinner sp = (Spinner) view.findViewById(R.id.voice_sp_language);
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
        // Setting the adapter leads the spinner to report its initial selection, which sets appkey
        // to the key at position 0 before any tap on speak.
        sp.setAdapter(new ArrayAdapter<>(mActivity, R.layout.f_simple_spinner_item, languageList));
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // 切换识别语言对应的 app key
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the next initVoice uses this key; a session already running keeps its own.
                appkey = languageKeyList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.common_dialog);
        builder.setView(view);
        // Not cancelable, so the back key cannot close it; only the close icon or a successful
        // result dismisses it.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    //处理输入结果的接口
    public interface OnVoiceClickListener {
        void onRecognizingResult(String asr_out);
    }

    /**
     * Set in voiceWindow and called from mRecognizeListener when a result parses; it must be set
     * before recognition starts.
     */
    private OnVoiceClickListener voiceClickListener;

    /**
     * Each call creates a new client, so the app key and limits always apply to the session about
     * to start. The request is configured first because NlsClient.newInstance receives it.
     */
    private void initVoice() {
        mNlsRequest.setApp_key(appkey);
        mNlsRequest.setAsr_sc("opu");
        NlsClient.openLog(true); // 打开sdk的log
        NlsClient.configure(activity); // 添加上下文
        mNlsClient = NlsClient.newInstance(activity, mRecognizeListener, mStageListener, mNlsRequest);
        // Times are in milliseconds: recording is capped at 60 s, 1 s is the allowed stall, and
        // 0.5 s is the minimum.
        mNlsClient.setMaxRecordTime(60000); //设置最长录音时间为60s
        mNlsClient.setMaxStallTime(1000); //设置允许最大滞顿时间为1s
        mNlsClient.setMinRecordTime(500); //设置最短录音时间为0.5s
        mNlsClient.setRecordAutoStop(false); //设置是否启动录音自动停止功能
        mNlsClient.setMinVoiceValueInterval(200);
    }

    /**
     * Delegating hashCode to super leaves identity hashing unchanged.
     */
    private NlsListener mRecognizeListener = new NlsListener() {

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public void onRecognizingResult(int status, RecognizedResult result) {
            // Status 0 carries a result, while 1, 2 and 4 switch the dialog to the failure look.
            // Status 2 leaves the ripple running, and any other status leaves the dialog as it is.
            switch (status) {
                case 0:
                    NlsClientVo clientVo = JSON.parseObject(result.asr_out, NlsClientVo.class);
                    if (clientVo != null) {
                        // The text from NlsClientVo.getResult is passed to the callback, which
                        // appends it to the input field, and the dialog then closes. A parse that
                        // yields null falls to the else branch instead.
                        voiceClickListener.onRecognizingResult(clientVo.getResult());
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
                case 1: {
                    rippleBackground.stopRippleAnimation();
                    tv.setText("检测不到语音输入");
                    iv.setImageResource(R.mipmap.pop_audio_red);
                    tvAgain.setVisibility(View.VISIBLE);
                    tvSpeak.setVisibility(View.GONE);
                    tvStop.setVisibility(View.GONE);
                    break;
                }
                // Unlike cases 1 and 4, this case changes the views without stopping the ripple
                // animation.
                case 2: {
                    tv.setText("检测不到语音输入");
                    iv.setImageResource(R.mipmap.pop_audio_red);
                    tvAgain.setVisibility(View.VISIBLE);
                    tvSpeak.setVisibility(View.GONE);
                    tvStop.setVisibility(View.GONE);
                    break;
                }
                case 4: {
                    rippleBackground.stopRippleAnimation();
                    tv.setText("检测不到语音输入");
                    iv.setImageResource(R.mipmap.pop_audio_red);
                    tvAgain.setVisibility(View.VISIBLE);
                    tvSpeak.setVisibility(View.GONE);
                    tvStop.setVisibility(View.GONE);
                    break;
                }
                default:
                    break;
            }

        }

    };

    /**
     * Uses the activity field, so it must run after voiceWindow has assigned it.
     */
    private NlsRequest initNlsRequest() {
        NlsRequestProto nlsRequestProto = new NlsRequestProto(activity);
        NlsRequest request = new NlsRequest(nlsRequestProto);
        return request;
    }

    /**
     * Every override only calls super, so stage events behave exactly as in the base
     * StageListener.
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
