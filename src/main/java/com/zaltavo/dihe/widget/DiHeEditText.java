/*
 * Builds an input row from a label, an EditText, a clear icon, a password-visibility toggle and a
 * countdown text, and handles clicks on the last three in one onClick. A TextWatcher shows the
 * label and clear icon only while the text is non-empty, and it reports each change to an optional
 * IonInputChangedListener. The countdown is a Runnable posted on timerHandler that counts timerTmp
 * down from 60 once a second. It stops while the view is detached and resumes when the view is
 * attached again. isShowPwd carries the visibility state from setShowPwdSee to the toggle click.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;

import org.kymjs.kjframe.ui.ViewInject;

/*
 * 自定义有提示的输入框
 *
 */
public class DiHeEditText extends LinearLayout implements View.OnClickListener {

    /**
     * Set through setCountTimerClickListener and called when the countdown text is tapped; it may
     * stay null.
     */
    private IonCountTimerClickListener clickListener;

    private View inflate;
    private TextView tvInputHint;
    private ImageView ivAccountDel;
    private EditText etInput;
    private TextView tvTimerCount;
    private ImageView ivTrans;
    /**
     * Optional receiver of every text change; null means changes are only reflected in icon and
     * label visibility.
     */
    private IonInputChangedListener inputListener;
    private Context context;

    public DiHeEditText(Context context) {
        this(context, null);
        this.context = context;
    }

    public DiHeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public DiHeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes this layout the parent of the row, so the
        // returned view is this layout and the lookups below search it.
        inflate = LayoutInflater.from(context).inflate(R.layout.dihe_edit_layout, this, true);
        tvInputHint = (TextView) inflate.findViewById(R.id.dihe_tv_input_hint);
        ivAccountDel = (ImageView) inflate.findViewById(R.id.dihe_iv_account_del);
        etInput = (EditText) inflate.findViewById(R.id.dihe_edt_input);
        ivTrans = (ImageView) inflate.findViewById(R.id.dihe_iv_trans);
        tvTimerCount = (TextView) inflate.findViewById(R.id.register_pwd_tv_time);
        tvTimerCount.setOnClickListener(this);
        ivAccountDel.setOnClickListener(this);
        ivTrans.setOnClickListener(this);
        // Both setup calls run after the lookups above, because the watcher dereferences the label
        // and clear icon.
        setTextWatch();
        onFocusChangeListener();
        this.context = context;
    }

    /**
     * True means the next toggle click will mask the text; false means the click will reveal it.
     */
    private boolean isShowPwd = false;

    /**
     * 设置是否显示密码
     */
    public void setShowPwdSee(boolean showPwd) {
        // Passing true applies the password mask with the "see" icon; passing false reveals the
        // text with the "unsee" icon.
        if (showPwd) {
            etInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivTrans.setImageResource(R.mipmap.ic_login_see);
        } else {
            etInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivTrans.setImageResource(R.mipmap.ic_login_unsee);
        }
        // Stores the opposite of the argument, so after setShowPwdSee(true) the field is false and
        // the first toggle click reveals the text.
        this.isShowPwd = !showPwd;
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the current text.
        Editable etext = etInput.getText();
        //工具类提供的一个方法
        Selection.setSelection(etext, etext.length());
    }

    private void onFocusChangeListener() {
    }

    private void setTextWatch() {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any length above zero counts as input: typing one character shows the label and
                // clear icon and reports (true, 1), and clearing reports (false, 0).
                if (s.length() > 0) {
                    ivAccountDel.setVisibility(View.VISIBLE);
                    tvInputHint.setVisibility(View.VISIBLE);
                    if (inputListener != null) {
                        inputListener.onInputTextLong(true, s.length());
                    }
                } else {
                    ivAccountDel.setVisibility(View.GONE);
                    tvInputHint.setVisibility(View.GONE);
                    if (inputListener != null) {
                        inputListener.onInputTextLong(false, s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 设置可以输入的最大字数
     */
    public void setEditTextMaxLength(int length) {
        // Replaces any filters already on the EditText with this single length limit.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * 设置EditText左边的文字
     */
    public void setTextNmae(String text) {
        tvInputHint.setText(text);
    }

    public void setTextNmae(int text) {
        tvInputHint.setText(text);
    }

    /**
     * 设置editText hint
     */
    public void setEditHintText(String text) {
        etInput.setHint(text);
    }

    public void setEditHintText(int text) {
        etInput.setHint(text);
    }

    /**
     * 设置注册页面时间监听显示
     */
    public void setRegisterTextTimeShow(boolean isShowView) {
        if (isShowView) {
            tvTimerCount.setVisibility(View.VISIBLE);
        } else {
            tvTimerCount.setVisibility(View.GONE);
        }
    }

    /**
     * Seconds left in the countdown; 60 means idle, and onAttachedToWindow uses that value to tell
     * whether a countdown was interrupted.
     */
    private int timerTmp = 60;

    /**
     * Passing true creates the Runnable once and reuses it after that; removing pending posts
     * first keeps a repeated start from running two countdowns at once.
     */
    public void setTextCountdown(boolean isStartCountTimer) {
        if (isStartCountTimer) {
            if (countTimer == null) {
                countTimer = new CountTimer();
            }
            timerHandler.removeCallbacks(countTimer);
            timerHandler.post(countTimer);
        } else {
            // Passing false only shows a toast and the retry text; it does not cancel a countdown
            // that is already posted.
            ViewInject.toast("距离上一次获取验证码的时间太近，请稍候获取！");
            tvTimerCount.setText("重新获取");
        }
    }

    public void setEditPwd(boolean flag) {
        if (flag) {
            // Sets a text-password input type and shows the toggle; passing false only hides the
            // toggle and leaves the input type unchanged.
            etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivTrans.setVisibility(View.VISIBLE);
        } else {
            ivTrans.setVisibility(View.GONE);
        }
    }

    private CountTimer countTimer;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only a countdown that was interrupted mid-way; the next tick comes one second
        // later and continues from the stored timerTmp.
        if (countTimer != null && timerTmp != 60) {
            timerHandler.removeCallbacks(countTimer);
            timerHandler.postDelayed(countTimer, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping pending ticks on detach keeps the Runnable from updating a view that is off
        // screen, while timerTmp keeps its value for the resume.
        if (countTimer != null) {
            timerHandler.removeCallbacks(countTimer);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Created while the field initializers run, which is before the constructor body, so it is
     * ready when setTextCountdown first posts to it.
     */
    final android.os.Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 获取EditText的数据
     */
    public String getEditTestData() {
        return etInput.getText().toString();
    }

    /**
     * 设置重新获取checkCode点击监听
     *
     * @param listener
     */
    public void setCountTimerClickListener(IonCountTimerClickListener listener) {
        clickListener = listener;
    }

    /**
     * Implemented by the host to request a verification code when the countdown text is tapped.
     */
    public interface IonCountTimerClickListener {
        public void onRequestVerificatCode();
    }

    /**
     * Input的内容改变时的监听
     *
     * @param listener
     */
    public void setInputChangedListener(IonInputChangedListener listener) {
        inputListener = listener;
    }

    /**
     * Receives whether the field has text and its current length after each change.
     */
    public interface IonInputChangedListener {
        public void onInputTextLong(boolean isInputText, int length);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dihe_iv_account_del:
                // Clearing the text makes the TextWatcher hide this icon and the label and report
                // (false, 0).
                etInput.setText("");
                break;
            case R.id.dihe_iv_trans:
                // Reads isShowPwd before flipping it, so each click alternates between masked and
                // visible text.
                if (isShowPwd) {
                    etInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivTrans.setImageResource(R.mipmap.ic_login_see);
                } else {
                    etInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivTrans.setImageResource(R.mipmap.ic_login_unsee);
                }
                isShowPwd = !isShowPwd;
                Editable etext = etInput.getText();
                //工具类提供的一个方法
                Selection.setSelection(etext, etext.length());
                break;
            case R.id.register_pwd_tv_time:
                // The host callback runs on every tap; the countdown text is only disabled while a
                // countdown is ticking.
                if (clickListener != null) {
                    clickListener.onRequestVerificatCode();
                }
                if (timerTmp==0){

                }
                // Logs an analytics event named after the countdown view, using the context stored
                // by the constructor.
                MobclickAgent.onEvent(context,"tvTimerCount");
                break;
        }
    }

    /**
     * Each run decrements timerTmp and reposts itself after 1000 ms until the count reaches zero.
     */
    class CountTimer implements Runnable {


        @Override
        public void run() {
            // Trace from 60: the first run shows "59s", later runs step down to "1s", and the run
            // after that reaches 0 and restores the retry text.
            timerTmp--;
            if (timerTmp == 0) {
                tvTimerCount.setEnabled(true);
                tvTimerCount.setText("重新获取");
                tvTimerCount.setTextSize(16);
                // Resetting to 60 marks the timer as idle, so a later re-attach does not resume
                // it.
                timerTmp = 60;
            } else {
                tvTimerCount.setEnabled(false);
                tvTimerCount.setTextSize(18);
                tvTimerCount.setText(timerTmp + "s");
                // Reposts the shared countTimer field, so setTextCountdown and
                // onDetachedFromWindow can still cancel it through removeCallbacks.
                timerHandler.postDelayed(countTimer, 1000);
            }
        }
    }

}
