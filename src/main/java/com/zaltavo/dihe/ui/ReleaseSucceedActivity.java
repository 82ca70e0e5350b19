/*
 * Shows the screen that follows a successful release. initData stores the "id" extra, which the
 * supply button later forwards to the supply detail page. initWidget sets the title and builds a
 * message whose last six characters are a blue link that can be tapped. onClick handles the three
 * views bound with click = true: the release button opens the land-use chooser, the supply button
 * opens the detail page, and the back view closes the screen.
 */
package com.zaltavo.dihe.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.ui.releasepot.ChooseLandUseActivity;
import com.zaltavo.dihe.widget.dialog.ReleaseSucceedIntroduceDialog;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class ReleaseSucceedActivity extends KJActivity {
    /**
     * Holds the "id" intent extra; initData replaces it, and getStringExtra returns null if the
     * extra is absent.
     */
    private String id = "";

    @BindView(id = R.id.release_succeed)
    private TextView tv;

    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;

    @BindView(id = R.id.release_succeed_release, click = true)
    private TextView tvRelease;
    @BindView(id = R.id.release_succeed_supply, click = true)
    private TextView tvSupply;

    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout llytBack;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_release_succeed);
    }

    @Override
    public void initData() {
        super.initData();
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText("发布成功");
        SpannableString spannableString = new SpannableString("地合网额外提供以下增值服务，让您的地块秒变网红小鲜肉！点击了解更多");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan((Color.parseColor("#2cb1d1")));
        // The span runs from length-6 to length, so it covers the trailing prompt 点击了解更多;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        spannableString.setSpan(new MyClickableSpan(this), spannableString.length() - 6, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass touches to
        // MyClickableSpan.onClick.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // A zero (fully transparent) highlight stops the link from flashing a background colour
        // when pressed.
        tv.setHighlightColor(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.release_succeed_release:
                ChooseLandUseActivity.newInstance(this);
                break;
            case R.id.release_succeed_supply:
                Bundle bundle = new Bundle();
                // Concatenation makes the id a String; a null id is sent as the text "null".
                bundle.putString("id",id+"");
                bundle.putInt("type",5);
                BaseSimpleActivity.postShowWith(this, SimpleBackPage.SUPPLY_DETAIL,bundle);
                break;
            case R.id.title_bar_back:
                finish();
                break;
        }
    }



    /**
     * Link span for the trailing prompt: a tap constructs a ReleaseSucceedIntroduceDialog for the
     * stored activity, and updateDrawState styles the link.
     */
    class MyClickableSpan extends ClickableSpan {

        private Activity context;

        public MyClickableSpan(Activity context){
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            ReleaseSucceedIntroduceDialog introduceDialog = new ReleaseSucceedIntroduceDialog(context);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Replaces the default link colour set by super.updateDrawState and removes its
            // underline, so the link reads as coloured text.
            ds.setColor(Color.parseColor("#2cb1d1"));
            ds.setUnderlineText(false);
        }
    }




}
