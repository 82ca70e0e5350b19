package com.zaltavo.dihe.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavo.dihe.Ui;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Helpers of the order tests. */
public final class OrderUi {

    private OrderUi() {
    }

    /** Taps the view a second after the last tap (the app's double-tap guard), then lets replies arrive. */
    static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        Ui.settle(800);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the first shown view under root whose text is the given one. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view with text " + text + " in " + Ui.texts(root));
        }
        tap(view);
    }

    /** A fresh row view of the order (any list on the screen that holds it), or null. */
    static View row(Activity activity, String orderCode) {
        for (android.widget.ListView list : lists(activity.getWindow().getDecorView())) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (Ui.texts(row).contains("订单编号：" + orderCode)) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Taps the order's row in the first list holding it (the list's item click). */
    public static void openRow(Activity activity, String orderCode) {
        for (android.widget.ListView list : lists(activity.getWindow().getDecorView())) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (Ui.texts(row).contains("订单编号：" + orderCode)) {
                    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
                    list.performItemClick(row, i + list.getHeaderViewsCount(), i);
                    Ui.settle(300);
                    return;
                }
            }
        }
        throw new AssertionError("no row of " + orderCode);
    }

    /** Types the digits into the payment password dialog on screen. */
    public static void enterPassword(String password) {
        View pad = null;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow().getDecorView().findViewWithTag("0") != null) {
                pad = dialog.getWindow().getDecorView();
            }
        }
        if (pad == null) {
            throw new AssertionError("no payment password dialog on screen");
        }
        for (String key : password.split("")) {
            pad.findViewWithTag(key).performClick();
        }
        Ui.settle(1500);
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>>
            CONTROLLERS = new java.util.HashMap<>();

    /** Starts the SimpleBackPage (or activity) that the activity started last. */
    static Activity next(Activity from) {
        return start(org.robolectric.Shadows.shadowOf(from).getNextStartedActivity());
    }

    /** Starts the SimpleBackPage (or activity) of the intent. */
    public static Activity start(android.content.Intent intent) {
        Class<? extends Activity> type = com.zaltavo.dihe.base.BaseSimpleActivity.class;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                org.robolectric.Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        Ui.settle(1500);
        return controller.get();
    }

    /** Taps the view that closes the page, and hands the page's result to the one that opened it. */
    static void back(Activity opener, Activity page, View close) {
        tap(close);
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(page);
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = CONTROLLERS.get(opener);
        if (controller != null) {
            controller.pause();
        }
        org.robolectric.Shadows.shadowOf(opener).receiveResult(page.getIntent(), shadow.getResultCode(),
                shadow.getResultIntent());
        if (controller != null) {
            controller.resume();
        }
        Ui.settle(1500);
    }

    /** The list views under root, in layout order. */
    public static java.util.List<android.widget.ListView> lists(View root) {
        java.util.List<android.widget.ListView> out = new java.util.ArrayList<>();
        collectLists(root, out);
        return out;
    }

    private static void collectLists(View view, java.util.List<android.widget.ListView> out) {
        if (view instanceof android.widget.ListView) {
            out.add((android.widget.ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first view of the type under root, or null. */
    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
