/*
 * Builds a wish-note editor from an EditText, a voice button, a clear button and a one-time guide
 * banner. On first use the banner hides itself three seconds after construction. The timer thread
 * posts a message to the handler, which hides the banner on the handler's thread and saves a
 * preference flag so later instances hide it at once. Voice clicks go to an optional
 * OnVoiceListener; setEditText and setAppendEditText move the cursor to the end of non-empty text.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.utdid2.android.utils.StringUtils;
import com.zaltavo.dihe.R;

import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 心愿文字输入
 *
 */
public class DiheNoteEditText extends LinearLayout implements View.OnClickListener {

    private View view;
    private TextView tvNavigation;
    private EditText editText;
    private TextView tvNote;
    private TextView tvNumber;
    private ImageView ivVoice;
    private LinearLayout llytClear;
    private Context context;

    public DiheNoteEditText(Context context) {
        this(context, null);
    }

    public DiheNoteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiheNoteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.f_wish_edit_note, this, true);

        tvNote = (TextView) view.findViewById(R.id.wish_tv_note);
        tvNumber = (TextView) view.findViewById(R.id.wish_text_number);
        editText = (EditText) view.findViewById(R.id.wish_edit_note);
        editText = (EditText) view.findViewById(R.id.wish_edit_note);
        ivVoice = (ImageView) view.findViewById(R.id.iv_input_wish);
        llytClear = (LinearLayout) view.findViewById(R.id.llyt_wish_clear);
        tvNavigation = (TextView) view.findViewById(R.id.tv_wish_navigation);

        // Reads whether the guide was already dismissed, defaulting to false so a fresh install
        // shows it.
        boolean isNavigation = PreferenceHelper.readBoolean(context, "DiheNoteEditText", "voice_navigation", false);
        if (!isNavigation) {
            // The Timer runs its task on a background thread, so the task only posts a message
            // instead of touching the view.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The handler field is set by the field initializers before this constructor
                    // body runs, so it is ready when the task fires three seconds later.
                    handler.sendEmptyMessage(12);
                    // Cancelling the Timer inside its only task ends the Timer thread after a
                    // single run.
                    timer.cancel();
                }
            }, 3000);
        } else {
            tvNavigation.setVisibility(GONE);
        }

        ivVoice.setOnClickListener(this);
        llytClear.setOnClickListener(this);
        setTextWatch();
    }

    private void setTextWatch() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    public void setEditText(String text) {
        editText.setText(text);
        if (!StringUtils.isEmpty(text)) {
            Editable edText = editText.getText();
            Selection.setSelection(edText, edText.length());
        }
    }

    /**
     * Appends at the current end; for non-empty text the cursor then jumps to the end of the whole
     * text, not just the appended part.
     */
    public void setAppendEditText(String text) {
        editText.append(text);
        if (!StringUtils.isEmpty(text)) {
            Editable edText = editText.getText();
            Selection.setSelection(edText, edText.length());
        }
    }

    public void setEditText(int text) {
        editText.setText(text);
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    /**
     * 3秒后隐藏提示语栏
     */
    private Handler handler = new Handler() {
        // Any message hides the banner; the message code sent by the timer is not checked.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tvNavigation.setVisibility(GONE);
            // Storing true makes later constructions take the else branch and hide the banner
            // without a timer.
            PreferenceHelper.write(context, "DiheNoteEditText", "voice_navigation", true);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_input_wish:
                if (voiceListener != null) {
                    voiceListener.voice();
                }
                break;
            case R.id.llyt_wish_clear:
                // Clearing sets an empty string.
                editText.setText("");
                break;
        }
    }

    /**
     * Null until setOnVoiceListener is called; until then the voice button does nothing.
     */
    private OnVoiceListener voiceListener;

    public void setOnVoiceListener(OnVoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    public interface OnVoiceListener {
        void voice();
    }

}
