package com.zaltavo.dihe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.kymjs.kjframe.http.HttpParams;

/**
 * Sizes in pixels, screen facts and the image-size parameters of list and detail requests.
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
}
