/*
 * Builds a labelled wish-form field from a name label, an EditText and an optional arrow icon. A
 * TextWatcher shows the name label only while the field has text and forwards each change to an
 * optional listener. The setters set the text, hint, label, input type and length limit of the
 * inner views. The focus override passes focusability to the EditText, so the field can be made
 * read-only, for example when the arrow marks it as a picker.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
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

/**
 * 心愿信息--EditText
 *
 */
public class DiHeWishEditText extends LinearLayout {

    private View inflate;
    private TextView tvInputName;
    private EditText etWishInput;
    private ImageView ivArrow;
    private IonInputChangedListener inputListener;

    public DiHeWishEditText(Context context) {
        this(context, null);
    }

    public DiHeWishEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiHeWishEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true places the row inside this layout; the constructor then
        // finds the three inner views in it.
        inflate = LayoutInflater.from(context).inflate(R.layout.dihe_wish_edit_layout, this, true);

        tvInputName = (TextView) inflate.findViewById(R.id.dihe_tv_wish_input_name);
        etWishInput = (EditText) inflate.findViewById(R.id.dihe_edt_wish_input);
        ivArrow = (ImageView) inflate.findViewById(R.id.dihe_iv_wish_arrow);
        setTextWatch();
    }

    private void setTextWatch() {
        etWishInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides the name label and reports (false, 0); typing one character
                // shows the label again and reports (true, 1).
                if (s.length() > 0) {
                    tvInputName.setVisibility(View.VISIBLE);
                    if (inputListener != null) {
                        inputListener.onInputTextLong(true, s.length());
                    }
                } else {
                    tvInputName.setVisibility(View.GONE);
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
     * Forwards to setFocusable and setFocusableInTouchMode on the inner EditText instead of the
     * super call, so this layout's own focus state is not changed.
     */
    @Override
    public void setFocusableInTouchMode(boolean isTouchMode) {
        etWishInput.setFocusable(isTouchMode);
        etWishInput.setFocusableInTouchMode(isTouchMode);
    }

    /**
     * Passing false does nothing, so whatever input type was already set stays in place.
     */
    public void setEditTextInputNumber(boolean isNumber) {
        if (isNumber) {
            etWishInput.setInputType(0x2002);//可带小数的数字
        }
    }

    public void setEditTextInputPhone(boolean isNumber) {
        if (isNumber) {
            etWishInput.setInputType(0x3);//电话号码
        }
    }

    public void setEditText(String text) {
        etWishInput.setText(text);
        // The cursor moves to the end only for non-empty text; the int overload below sets a
        // string resource without moving the cursor.
        if (!StringUtils.isEmpty(text)) {
            Editable edText = etWishInput.getText();
            Selection.setSelection(edText, edText.length());
        }
    }

    public void setEditText(int text) {
        etWishInput.setText(text);
    }

    public void setTextName(String text) {
        tvInputName.setText(text);
    }

    public void setTextName(int text) {
        tvInputName.setText(text);
    }

    /**
     * 设置editText hint
     */
    public void setEditHintText(String text) {
        etWishInput.setHint(text);
    }

    public void setEditHintText(int text) {
        etWishInput.setHint(text);
    }

    /**
     * Shows or removes the arrow icon; GONE means the icon takes up no layout space.
     */
    public void setIvArrowShow(boolean isArrowShow) {
        if (isArrowShow) {
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.GONE);
        }
    }

    /**
     * 获取EditText的数据
     */
    public String getEditTestData() {
        return etWishInput.getText().toString();
    }

    /**
     * Input的内容改变时的监听
     */
    public void setInputChangedListener(IonInputChangedListener listener) {
        inputListener = listener;
    }

    /**
     * Called after each text change with whether the field has text and its current length.
     */
    public interface IonInputChangedListener {
        public void onInputTextLong(boolean isInputText, int length);
    }

    /**
     * Replaces all existing filters on the EditText with a single length limit.
     */
    public void setEditTextMaxLength(int length) {
        etWishInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

}
