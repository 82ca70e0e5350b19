// Replacement for KJFrame (not served by any registry): field annotation that binds a view by id, optionally routing its clicks to the host.
package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a KJActivity or SupportFragment to be filled with findViewById(id) right after
 * the content view is made. With click = true the view's clicks go to the host's onClick(View).
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    int id();

    boolean click() default false;
}
