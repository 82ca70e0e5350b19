package com.zaltavo.dihe.widget.fresco;

/**
 * Indicates that the implementor supports performance instrumentation.
 */
public interface Instrumented {

    /**
     * Links this instance to a tag and the listener that receives its performance events.
     */
    void initInstrumentation(
            String instrumentationTag,
            PerfListener perfListener
    );
}
