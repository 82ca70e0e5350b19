/*
 * Compound input row that inflates its own layout into itself and binds five children: a name
 * label, an edit field, a required marker, a unit label and an arrow icon. The public setters each
 * forward to one child, changing its text, hint, input type, length limit, focus or visibility. A
 * text watcher installed once in the constructor reports every edit to an optional listener as a
 * has-text flag plus the current length. The listener may be set at any time, because it is read
 * on each change.
 */
package com.zaltavo.dihe.widget.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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

public class WidgetEditText extends LinearLayout {

    private TextView tvInputName;
    private EditText etWishInput;
    private TextView tvInputMust;
    private TextView tvInputUint;
    private ImageView ivArrow;

    private IonInputChangedListener inputListener;
    /**
     * Root returned by inflate with attachToRoot true, which is this layout itself, so the lookups
     * below search this view's children.
     */
    private final View inflate;

    public WidgetEditText(Context context) {
        // Each constructor chains down to the three-argument one, so every path inflates the
        // layout and installs the watcher.
        this(context,null);
    }

    public WidgetEditText(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WidgetEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate = LayoutInflater.from(context).inflate(R.layout.widget_edit, this, true);
        tvInputName = (TextView) inflate.findViewById(R.id.dihe_tv_wish_name);
        etWishInput = (EditText) inflate.findViewById(R.id.dihe_et_wish);
        tvInputMust = (TextView) inflate.findViewById(R.id.dihe_tv_wish_must);
        tvInputUint = (TextView) inflate.findViewById(R.id.dihe_tv_wish_uint);
        ivArrow = (ImageView) inflate.findViewById(R.id.dihe_iv_wish);

        // The watcher must be attached after the edit field has been looked up.
        setTextWatch();
    }

    private void setTextWatch() {
        etWishInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text reports true, for example typing "ab" gives (true, 2) and
                // clearing the field gives (false, 0); the null checks keep edits silent until a
                // listener is set.
                if (s.length() > 0) {
                    if (inputListener != null) {
                        inputListener.onInputTextLong(true,s.length());
                    }
                } else {
                    if (inputListener != null) {
                        inputListener.onInputTextLong(false,s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void setFocusableInTouchMode(boolean isTouchMode) {
        etWishInput.setFocusable(isTouchMode);
        etWishInput.setFocusableInTouchMode(isTouchMode);
    }

    public void setEditTextInputNumber(boolean isNumber){
        // Passing false leaves the current input type in place and does not restore a previous
        // one.
        if (isNumber)
            etWishInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public void setEditTextInputPhone(boolean isNumber){
        if (isNumber)
            etWishInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void setEditText(String text) {
        etWishInput.setText(text);
        // Moves the cursor to the end so further typing appends; this is skipped when StringUtils
        // reports the text empty.
        if (!StringUtils.isEmpty(text)){
            Editable text1 = etWishInput.getText();
            Selection.setSelection(text1,text1.length());
        }
    }

    public void setEditText(int text) {
        // The int is a string resource id, not a number to display; the cursor is not moved here.
        etWishInput.setText(text);
    }

    public void setTextName(String text) {
        tvInputName.setText(text);
    }

    public void setTextName(int text) {
        tvInputName.setText(text);
    }

    public void setEditHintText(String text ) {
        etWishInput.setHint(text);
    }

    public void setEditHintText(int text ) {
        etWishInput.setHint(text);
    }

    public void setIvArrowShow(boolean isArrowShow){
        if (isArrowShow){
            ivArrow.setVisibility(VISIBLE);
        }else {
            ivArrow.setVisibility(GONE);
        }
    }

    /**
     * Reads the live field content each time as a String.
     */
    public String getEditTestData(){
        return etWishInput.getText().toString();
    }

    public void setInputChangedListener(IonInputChangedListener listener){
        // Passing null stops the callbacks, given the null checks in the watcher.
        this.inputListener = listener;
    }

    public void setEditTextMaxLength(int length){
        // Replaces every filter previously set on the field with this single length limit.
        etWishInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setEditTextIsMust(boolean isMust){
        // GONE, not INVISIBLE, so the hidden marker takes no space in the row.
        if (isMust){
            tvInputMust.setVisibility(VISIBLE);
        }else {
            tvInputMust.setVisibility(GONE);
        }
    }

    public void setEditTextUint(boolean isVisibile){
        if (isVisibile){
            tvInputUint.setVisibility(VISIBLE);
        }else {
            tvInputUint.setVisibility(GONE);
        }
    }

    public void setTextUint(String text) {
        tvInputUint.setText(text);
    }

    public void setTextUint(int text) {
        tvInputUint.setText(text);
    }

    public interface IonInputChangedListener{
        /**
         * hasText is true exactly when length is greater than zero.
         */
        void onInputTextLong(boolean hasText, int length);
    }
}
