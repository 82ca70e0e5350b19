package com.zaltavo.dihe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.kymjs.kjframe.http.HttpParams;

/**
 * Sizes in pixels, screen facts, the image-size parameters of list and detail requests, and the
 * title bar, texts and cards of the screens that build their views in code.
 */
public class UiUtils {

    /** Request parameter that carries the wanted image sizes unless the caller names another. */
    private static final String IMAGE_PARAMS_KEY = "image_params";

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Resources resources, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics());
    }

    /** Image height, as text, for an image width in the app's 3:2 image format. */
    public static String scaleH(int width) {
        return String.valueOf(width * 2 / 3);
    }

    /** Whether the screen has on-screen navigation keys (the real screen is larger than the app's). */
    public static boolean hasSoftKeys(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics shown = new DisplayMetrics();
        display.getMetrics(shown);
        return real.widthPixels - shown.widthPixels > 0 || real.heightPixels - shown.heightPixels > 0;
    }

    /** Height in pixels of the on-screen navigation keys (0 if there are none). */
    public static int getBottomStatusHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics shown = new DisplayMetrics();
        display.getMetrics(shown);
        return real.heightPixels - shown.heightPixels;
    }

    /**
     * Sets the list's height to that of all its rows and dividers plus extra pixels, so a list
     * inside a ScrollView shows every row.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int extra) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + extra;
        listView.setLayoutParams(params);
    }

    /** Adds one image size (type big|small, width, height) under "image_params". */
    public static HttpParams setImageParams(HttpParams params, String type, String width,
                                            String height) {
        return setImageParams(params, IMAGE_PARAMS_KEY, type, width, height);
    }

    /** Adds one image size under the given parameter name. */
    public static HttpParams setImageParams(HttpParams params, String key, String type,
                                            String width, String height) {
        params.put(key, "[" + imageSize(type, width, height) + "]");
        return params;
    }

    /** Adds one image size per type (e.g. banner, logo) under "image_params". */
    public static HttpParams setImageParams(HttpParams params, String[] types, String[] widths,
                                            String[] heights) {
        StringBuilder value = new StringBuilder("[");
        for (int i = 0; i < types.length; i++) {
            if (i > 0) {
                value.append(',');
            }
            value.append(imageSize(types[i], widths[i], heights[i]));
        }
        value.append(']');
        params.put(IMAGE_PARAMS_KEY, value.toString());
        return params;
    }

    /** {"type":"small","width":"360","height":"240"} */
    private static String imageSize(String type, String width, String height) {
        return "{\"type\":\"" + type + "\",\"width\":\"" + width + "\",\"height\":\"" + height + "\"}";
    }

    /**
     * A white title bar 48 dp high for a vertical LinearLayout: "‹ 返回" at the left (child 0,
     * handed to back) and the title in the middle (child 1).
     */
    public static RelativeLayout titleBar(Context context, String title, View.OnClickListener back) {
        RelativeLayout bar = new RelativeLayout(context);
        bar.setBackgroundColor(Color.WHITE);
        TextView tvBack = text(context, "‹ 返回", 16, "#333333");
        tvBack.setGravity(Gravity.CENTER_VERTICAL);
        tvBack.setPadding(dip2px(context, 16), 0, dip2px(context, 16), 0);
        tvBack.setOnClickListener(back);
        bar.addView(tvBack, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvTitle = text(context, title, 18, "#333333");
        tvTitle.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bar.addView(tvTitle, titleLp);
        bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dip2px(context, 48)));
        return bar;
    }

    /** A green action (such as 提交) at the right of a title bar. */
    public static TextView titleMenu(RelativeLayout bar, String text, View.OnClickListener listener) {
        Context context = bar.getContext();
        TextView tvMenu = text(context, text, 16, "#37AC68");
        tvMenu.setGravity(Gravity.CENTER);
        tvMenu.setPadding(dip2px(context, 16), 0, dip2px(context, 16), 0);
        tvMenu.setOnClickListener(listener);
        RelativeLayout.LayoutParams menuLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(tvMenu, menuLp);
        return tvMenu;
    }

    public static TextView text(Context context, String text, int size, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(size);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    /** A white card with 12 dp padding; add it with cardParams. */
    public static LinearLayout card(Context context, int orientation) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(orientation);
        card.setBackgroundColor(Color.WHITE);
        int pad = dip2px(context, 12);
        card.setPadding(pad, pad, pad, pad);
        return card;
    }

    /** Full width, 8 dp below the card before. */
    public static LinearLayout.LayoutParams cardParams(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dip2px(context, 8);
        return lp;
    }

    /** Keeps "length/max" of the text typed into input shown in counter. */
    public static void countLength(EditText input, final TextView counter, final int max) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                counter.setText(s.length() + "/" + max);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
