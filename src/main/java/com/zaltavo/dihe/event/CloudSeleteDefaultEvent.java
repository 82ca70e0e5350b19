/*
 * Holds one boolean, false until setRestoreDefaults is called, which receivers read through
 * isRestoreDefaults.
 */
package com.zaltavo.dihe.event;

public class CloudSeleteDefaultEvent {
    private boolean restoreDefaults;//是否恢复原始默认值

    public boolean isRestoreDefaults() {
        return restoreDefaults;
    }

    public void setRestoreDefaults(boolean restoreDefaults) {
        this.restoreDefaults = restoreDefaults;
    }
}
