// Stand-in for the Baidu map SDK (not served; a device service): places a view of the app on a MapView.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * In absoluteMode the view is placed so that the given point (in pixels of the MapView) lies
 * at its aligned edge: align(ALIGN_LEFT, ALIGN_BOTTOM) with point (0, mapHeight) puts it at the
 * bottom-left corner of the map.
 */
public final class MapViewLayoutParams extends FrameLayout.LayoutParams {
    static final int ALIGN_LEFT = 1;
    static final int ALIGN_RIGHT = 2;
    static final int ALIGN_CENTER_HORIZONTAL = 4;
    static final int ALIGN_TOP = 8;
    static final int ALIGN_BOTTOM = 16;
    static final int ALIGN_CENTER_VERTICAL = 32;

    final ELayoutMode layoutMode;
    final Point point;
    final int alignX;
    final int alignY;

    private MapViewLayoutParams(int width, int height, ELayoutMode layoutMode, Point point,
                                int alignX, int alignY) {
        super(width, height);
        this.layoutMode = layoutMode;
        this.point = point;
        this.alignX = alignX;
        this.alignY = alignY;
    }

    public enum ELayoutMode {
        /** Placed at a pixel point of the MapView. */
        absoluteMode
    }

    public static final class Builder {
        private ELayoutMode layoutMode = ELayoutMode.absoluteMode;
        private int width;
        private int height;
        private Point point = new Point(0, 0);
        private int alignX = ALIGN_CENTER_HORIZONTAL;
        private int alignY = ALIGN_BOTTOM;

        public Builder layoutMode(ELayoutMode layoutMode) {
            this.layoutMode = layoutMode;
            return this;
        }

        /** 0 (a size read before the first layout) means the view's own width. */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        /** 0 (a size read before the first layout) means the view's own height. */
        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder point(Point point) {
            this.point = point;
            return this;
        }

        public Builder align(int alignX, int alignY) {
            this.alignX = alignX;
            this.alignY = alignY;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(
                    width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT,
                    layoutMode, point, alignX, alignY);
        }
    }
}
