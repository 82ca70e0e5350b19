/*
 * Wraps an inflated search bar layout, a text field plus delete, voice, scan, cancel and two back
 * controls, and turns their events into callbacks on small listener interfaces held in nullable
 * fields. The constructor inflates the layout, looks up each child and sends every click to
 * onClick, which dispatches by view id to whichever listener has been set; unset listeners are
 * skipped silently. A text watcher swaps the delete and voice buttons as the field fills or
 * empties, and reports each change to the input listener. Pressing Enter hides the keyboard and
 * parses the query, so callers can tell a land-number query from free text.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.utdid2.android.utils.StringUtils;
import com.zaltavo.dihe.R;

import java.util.regex.Pattern;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * 自定义搜索输入框
 */
public class DiheSearchView extends FrameLayout implements View.OnClickListener {

    /**
     * Root returned by inflating with attachToRoot true, which is this view itself, so
     * view.findViewById and plain findViewById search the same tree.
     */
    private final View view;
    /**
     * 清空输入框
     */
    private ImageButton ibtDel;
    /**
     * 扫描地块编码
     */
    private ImageButton ibtScan;
    /**
     * Used only to hide the soft keyboard when Enter submits a search.
     */
    private InputMethodManager imm;
    /**
     * 输入框
     */
    private EditText editText;
    /**
     * 取消
     */
    private ImageView tvCancel;
    /**
     * 语音
     */
    private final ImageButton ibVoice;
    private LinearLayout llytBack;
    private LinearLayout llytResultBack;
    private OnCancelClickListener clickListener;
    private OnBackClickListener backClickListener;
    private OnVoiceClickListener voiceClickListener;


    public DiheSearchView(Context context) {
        this(context, null);
    }

    public DiheSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiheSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = LayoutInflater.from(context).inflate(R.layout.aty_search_include, this, true);

        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText = (EditText) view.findViewById(R.id.search_edt_input);
        ibtDel = (ImageButton) view.findViewById(R.id.search_imb_del);
        ibtScan = (ImageButton) view.findViewById(R.id.search_imb_scan);
        tvCancel = (ImageView) findViewById(R.id.search_tv_cancel);
        ibVoice = (ImageButton) findViewById(R.id.search_imb_voice);
        llytBack = (LinearLayout) findViewById(R.id.search_title_bar_back);
        llytResultBack = (LinearLayout) findViewById(R.id.search_result_back);

        tvCancel.setOnClickListener(this);
        ibVoice.setOnClickListener(this);
        ibtScan.setOnClickListener(this);
        ibtDel.setOnClickListener(this);
        llytBack.setOnClickListener(this);
        llytResultBack.setOnClickListener(this);
        setTextWatch();
    }

    /**
     * 输入框监听不断绘制图标
     */
    private void setTextWatch() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty field shows delete and hides voice; clearing it, for example with
                // the delete button, fires this again with length 0 and brings voice back. The
                // listener gets whether any text exists, its length and the current text.
                if (s.length() > 0) {
                    if (inputlistener != null) {
                        inputlistener.onEditTextChanged(true, s.length(), getEditTextData());
                    }
                    ibtDel.setVisibility(View.VISIBLE);
                    ibVoice.setVisibility(View.GONE);
                    ibtScan.setVisibility(View.GONE);
                } else {
                    if (inputlistener != null) {
                        inputlistener.onEditTextChanged(false, s.length(), getEditTextData());
                    }
                    ibtDel.setVisibility(View.GONE);
                    ibVoice.setVisibility(View.VISIBLE);
                    ibtScan.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The title-bar back view and the result back view both call the same back listener, so a
        // caller cannot tell which one was tapped.
        switch (v.getId()) {
            // 取消
            case R.id.search_tv_cancel:
                if (clickListener != null) {
                    clickListener.onCancelClick();
                }
                break;
            case R.id.search_title_bar_back:
                if (backClickListener != null) {
                    backClickListener.onBackClick();
                }
                break;
            // 删除
            case R.id.search_imb_del:
                // Clearing the text runs the watcher, which hides delete and shows voice again.
                setClearEditText();
                break;
            // 语音
            case R.id.search_imb_voice:
                if (voiceClickListener != null) {
                    voiceClickListener.onVoiceClick();
                }
                break;
            // 扫描
            case R.id.search_imb_scan:
                if (scanClickListener != null){
                    scanClickListener.onScancliClick();
                }
                break;
            case R.id.search_result_back:
                if (backClickListener != null) {
                    backClickListener.onBackClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The field holds a single editor-action listener, so each call replaces the one set before.
     */
    public void setOnEditorActionListener(final OnEditorActionListener editorActionListener) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, final int actionId, KeyEvent event) {
                // A null event falls through to return false, which leaves the action to the
                // framework's default handling.
                if (event != null) {
                    // Key code 66 is KeyEvent.KEYCODE_ENTER; checking ACTION_DOWN keeps one press
                    // from being handled twice, once on down and again on up.
                    if (event.getKeyCode() == 66 && event.getAction() == KeyEvent.ACTION_DOWN) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏软键盘
                        // An empty query shows a prompt and returns false, so the keyboard is
                        // hidden but no callback fires.
                        if(StringUtils.isEmpty(editText.getText().toString())){
                            ViewInject.toast("请输入关键词语或地块编号");
                        }else{
                            String searchTestStr = editText.getText().toString();
                            // The whole text must match S or s followed by one or more digits. For
                            // "S1024" isLandNum is true and supplyId is "1024"; for "S10a" or
                            // "1024" it is false and supplyId stays null. searchText always
                            // carries the raw input, prefix included.
                            boolean isLandNum = Pattern.matches("[Ss][0-9]+", searchTestStr);
                            String supplyId = null;
                            if (isLandNum){
                                supplyId = searchTestStr.substring(1, searchTestStr.length());
                            }
                            if (editorActionListener!=null){
                                editorActionListener.onEditorActionListener(isLandNum, supplyId, searchTestStr);
                            }
                            // Returning true marks the Enter press as consumed whether or not a
                            // listener is set.
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    public void setClearEditText() {
        editText.setText("");
    }

    /**
     * 设置文字
     */
    public void setText(CharSequence text) {
        // Runs the text watcher just as typing does, so delete and voice visibility and the input
        // listener are updated too.
        editText.setText(text);
        // Collapsing the selection to the text length puts the cursor after the last character, so
        // further typing appends.
        Selection.setSelection(editText.getText(), editText.getText().length());
    }

    /**
     * 获取输入框中的文字
     */
    public String getEditTextData() {
        return editText.getText().toString();
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        clickListener = listener;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        backClickListener = listener;
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnEditTextChangedListener {
        void onEditTextChanged(boolean isCanNext, int leng, String str);
    }

    /**
     * Called on every text change, including setText and clearing, not only on user typing.
     */
    private OnEditTextChangedListener inputlistener;

    public void setOnEditTextChangedListener(OnEditTextChangedListener listener) {
        inputlistener = listener;
    }

    public interface OnEditorActionListener {
        void onEditorActionListener(boolean isLandNum, String supplyId, String searchText);
    }

    public interface OnVoiceClickListener{
        void onVoiceClick();
    }

    public interface OnScanClickListener{
        void onScancliClick();
    }


    private OnScanClickListener scanClickListener;
    public void setOnScanClickListener(OnScanClickListener scanClickListener){
        this.scanClickListener = scanClickListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Forwards only to the text field; the buttons keep their own enabled state and their
        // click handling.
        editText.setEnabled(enabled);
    }

    /**
     * Sets delete and voice visibility directly and leaves the scan button untouched; the next
     * text change overrides this through the watcher.
     */
    public void setCanClear(boolean boo){
        if (boo){
            ibtDel.setVisibility(View.VISIBLE);
            ibVoice.setVisibility(View.GONE);
        }else{
            ibtDel.setVisibility(View.GONE);
            ibVoice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the result back view, the second way to reach the back listener.
     */
    public void setSearchResult(boolean boo){
        if (boo){
            llytResultBack.setVisibility(View.VISIBLE);
        }else{
            llytResultBack.setVisibility(View.GONE);
        }
    }

    public void setOnVoiceClickListener(OnVoiceClickListener voiceClickListener){
        this.voiceClickListener = voiceClickListener;
    }
}
