// Replacement for KJFrame (not served by any registry): FragmentActivity base that sets the root view, binds @BindView fields, then runs initData and initWidget.
package org.kymjs.kjframe;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.kymjs.kjframe.ui.ViewBinder;
import org.kymjs.kjframe.ui.ViewInject;

public abstract class KJActivity extends FragmentActivity implements View.OnClickListener {

    /** This activity; set before setRootView so subclasses can use it during their own setup. */
    public Activity aty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        aty = this;
        ViewInject.setAppContext(this);
        super.onCreate(savedInstanceState);
        setRootView();
        ViewBinder.bind(this, KJActivity.class);
        initData();
        initWidget();
    }

    /** Sets the content view. */
    public abstract void setRootView();

    /** Runs after the @BindView fields are set and before initWidget. */
    public void initData() {
    }

    public void initWidget() {
    }

    /** Receives the clicks of views bound with click = true (through onClick). */
    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }
}
