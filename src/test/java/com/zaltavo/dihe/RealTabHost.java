package com.zaltavo.dihe;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabSpec shadows add the tab indicators to the TabHost itself instead of its
 * TabWidget, which the main screen reads them from; this empty shadows (robolectric.properties) lets
 * the real TabHost run, as on a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Lets the real TabSpec keep its indicator. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
