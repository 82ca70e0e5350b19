// Stand-in for the Baidu map SDK (not served; a device service): the picture of a marker.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Stays the same Bitmap after recycle(), so callers that recycle a descriptor shared by
     * several markers once per marker (CloudHostActivity) meet no null.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        bitmap.recycle();
    }
}
