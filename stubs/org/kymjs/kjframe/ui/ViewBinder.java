// Replacement for KJFrame (not served by any registry): fills @BindView fields of an activity or fragment by reflection.
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Used by KJActivity and SupportFragment. Walks the host's class and its superclasses down to
 * (not including) the framework base, so fields declared in app base classes are bound too.
 */
public final class ViewBinder {

    private ViewBinder() {
    }

    /** Binds against the activity's window (its content view must already be set). */
    public static void bind(Activity host, Class<?> stopClass) {
        bind(host, stopClass, host.getWindow().getDecorView());
    }

    /** Binds against the given view (a fragment's inflated root). */
    public static void bind(Object host, Class<?> stopClass, View root) {
        for (Class<?> clazz = host.getClass(); clazz != null && clazz != stopClass
                && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null) {
                    continue;
                }
                View view = root.findViewById(bindView.id());
                try {
                    field.setAccessible(true);
                    field.set(host, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot bind " + field, e);
                }
                if (bindView.click()) {
                    view.setOnClickListener((View.OnClickListener) host);
                }
            }
        }
    }
}
