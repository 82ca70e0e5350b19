package com.zaltavo.dihe.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.Ui;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.ui.MainActivity;
import com.zaltavo.dihe.ui.fragment.FragmentTabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the account jobs: tap as a user (past the app's double-tap guard), follow started screens. */
final class Screens {

    private Screens() {
    }

    /** The kept login, or null. */
    static LoginInfoBean session() {
        return DbHelper.getLoginCookie(RuntimeEnvironment.getApplication());
    }

    /** Lets a second pass, so that the next tap passes the double-tap guard (ButtonUtil). */
    static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Taps the view as a user (past the double-tap guard) and lets the replies arrive. */
    static void tap(View view) {
        pause();
        view.performClick();
        Ui.settle(800);
    }

    static void type(View field, String text) {
        EditText edit = field instanceof EditText ? (EditText) field : (EditText) field.findViewById(R.id.dihe_edt_input);
        if (edit == null) {
            edit = field.findViewById(R.id.dihe_edt_wish_input);
        }
        edit.setText(text);
    }

    /** Starts MainActivity and opens the Me tab. */
    static ActivityController<MainActivity> meTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Ui.settle(300);
        FragmentTabHost tabHost = main.findViewById(R.id.main_tabhost);
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        Ui.settle(500);
        return controller;
    }

    /** Ui.login past the double-tap guard. */
    static void login(String phone, String password) {
        pause();
        Ui.login(phone, password);
    }

    static <T extends Activity> T launch(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls).setup().get();
        Ui.settle(300);
        return activity;
    }

    /** The intent the activity (or one of its pages) started last. */
    static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        lastStarted = intent;
        return intent;
    }

    private static Intent lastStarted;

    /** The controller of the screen next() built last, to pause and resume it. */
    static ActivityController<? extends Activity> lastController;

    /** Builds the screen the activity (or one of its pages) started last (a page host, the login screen ...). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = started(from);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            lastController = controller;
            T activity = controller.get();
            Ui.settle(800);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result the finished child set back to the parent that started it (the last started). */
    static void returnResult(Activity parent, Activity child) {
        ShadowActivity shadowChild = shadowOf(child);
        returnResult(parent, shadowChild.getResultCode(), shadowChild.getResultIntent());
    }

    /** Answers the screen the parent started last, as another app would. */
    static void returnResult(Activity parent, int resultCode, Intent data) {
        shadowOf(parent).receiveResult(lastStarted, resultCode, data);
        Ui.settle(1500);
    }
}
