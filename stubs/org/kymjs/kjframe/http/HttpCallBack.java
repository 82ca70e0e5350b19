// Replacement for KJFrame (not served by any registry): request callback; KJHttp calls onSuccess or onFailure, then onFinish, on the main thread.
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {

    public HttpCallBack() {
    }

    /** The response body (for KJBitmap.saveImage: the path of the saved file). */
    public void onSuccess(String t) {
    }

    /** errorNo is the HTTP status of a failed request, or -1 when no response came (I/O error). */
    public void onFailure(int errorNo, String strMsg) {
    }

    /** Called once after onSuccess or onFailure. */
    public void onFinish() {
    }
}
