/*
 * Carries one boolean, which setClose writes and isClose reads back.
 */
package com.zaltavo.dihe.event;

public class CloseOpenActivityEvent {
    private boolean isClose;

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }
}
