package com.zaltavo.dihe.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The activity that shows a SimpleBackPage, and the ways to open one. A page whose class is an
 * activity of its own (LOGIN) is started directly, with the Bundle as its extras.
 */
public class BaseSimpleActivity extends SimpleBackActivity {

    public static void postShowWith(Context context, SimpleBackPage page) {
        postShowWith(context, page, null);
    }

    public static void postShowWith(Context context, SimpleBackPage page, Bundle data) {
        context.startActivity(getPageIntent(context, page, data));
    }

    /**
     * As postShowWith, with intent flags (e.g. Intent.FLAG_ACTIVITY_SINGLE_TOP).
     */
    public static void postShowWith(Context context, SimpleBackPage page, int flags, Bundle data) {
        Intent intent = getPageIntent(context, page, data);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    /**
     * Opens the page for a result, which comes back to the fragment's onActivityResult.
     */
    public static void postShowForResult(Fragment fragment, int requestCode, SimpleBackPage page) {
        postShowForResult(fragment, requestCode, page, null);
    }

    public static void postShowForResult(Fragment fragment, int requestCode, SimpleBackPage page,
                                         Bundle data) {
        fragment.startActivityForResult(getPageIntent(fragment.getActivity(), page, data), requestCode);
    }

    /**
     * Opens the page for a result, which comes back to the activity's onActivityResult.
     */
    public static void postShowForResult(Activity activity, int requestCode, SimpleBackPage page) {
        postShowForResult(activity, requestCode, page, null);
    }

    public static void postShowForResult(Activity activity, int requestCode, SimpleBackPage page,
                                         Bundle data) {
        activity.startActivityForResult(getPageIntent(activity, page, data), requestCode);
    }

    public static void openActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    private static Intent getPageIntent(Context context, SimpleBackPage page, Bundle data) {
        if (Activity.class.isAssignableFrom(page.getClazz())) {
            Intent intent = new Intent(context, page.getClazz());
            if (data != null) {
                intent.putExtras(data);
            }
            return intent;
        }
        Intent intent = new Intent(context, BaseSimpleActivity.class);
        intent.putExtra(CONTENT_KEY, page.getValue());
        intent.putExtra(DATA_KEY, data);
        return intent;
    }
}
