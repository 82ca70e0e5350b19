package com.zaltavo.dihe.widget.fresco;

/**
 * Receives the performance events of an Instrumented view (see Instrumented#initInstrumentation).
 * No view reports events to it yet, so it declares none.
 */
public class PerfListener {
}
