// Stand-in for the Baidu map SDK (not served; a device service): the map view; it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A FrameLayout that holds, in this order, the map surface (a plain coloured area: light for
 * the normal map, dark for satellite), the logo, the zoom controls and the scale bar, like the
 * SDK's view (the app takes the logo off with removeViewAt(1)). Views the app adds with
 * MapViewLayoutParams are placed at their point.
 */
public class MapView extends FrameLayout {
    private final View surface;
    private final View zoomControls;
    private final View scaleControl;
    private final BaiduMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surface = new View(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(label(context, "map"), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        zoomControls = label(context, "+  -");
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        scaleControl = label(context, "|____|");
        addView(scaleControl, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        map = new BaiduMap(this);
        showMapType(map.getMapType());
    }

    private static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextSize(10);
        label.setTextColor(Color.DKGRAY);
        return label;
    }

    /** One map per view. */
    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showScaleControl(boolean show) {
        scaleControl.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** After this the map tells its listeners nothing more. */
    public void onDestroy() {
        map.destroy();
    }

    void showMapType(int mapType) {
        surface.setBackgroundColor(mapType == BaiduMap.MAP_TYPE_SATELLITE
                ? Color.rgb(0x4a, 0x5a, 0x42) : Color.rgb(0xf2, 0xef, 0xe9));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE
                    || !(child.getLayoutParams() instanceof MapViewLayoutParams)) {
                continue;
            }
            MapViewLayoutParams params = (MapViewLayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int x = params.point.x;
            if ((params.alignX & MapViewLayoutParams.ALIGN_RIGHT) != 0) {
                x -= width;
            } else if ((params.alignX & MapViewLayoutParams.ALIGN_CENTER_HORIZONTAL) != 0) {
                x -= width / 2;
            }
            int y = params.point.y;
            if ((params.alignY & MapViewLayoutParams.ALIGN_BOTTOM) != 0) {
                y -= height;
            } else if ((params.alignY & MapViewLayoutParams.ALIGN_CENTER_VERTICAL) != 0) {
                y -= height / 2;
            }
            child.layout(x, y, x + width, y + height);
        }
    }
}
