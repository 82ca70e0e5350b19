/*
 * Declares two callbacks, one for an incoming count and one for an outgoing count, each passed as
 * a String.
 */
package com.zaltavo.dihe.interf;

public interface StreamComeOutCount {
    void changeComeCount(String comeCount);

    void changeOutCount(String outCount);
}
