// Replacement for KJFrame (not served by any registry): toast helpers, with or without a Context argument.
package org.kymjs.kjframe.ui;

import android.content.Context;
import android.widget.Toast;

public final class ViewInject {

    /** Application context for toast(String); recorded by KJActivity and SupportFragment. */
    private static Context appContext;

    private ViewInject() {
    }

    /** Records the application context that toast(String) uses. Called by the framework bases. */
    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void toast(String msg) {
        toast(appContext, msg);
    }

    public static void toast(Context cxt, String msg) {
        Toast.makeText(cxt, msg, Toast.LENGTH_SHORT).show();
    }
}
