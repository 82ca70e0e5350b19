/*
 * Declares one callback that receives a boolean saying whether user data changed.
 */
package com.zaltavo.dihe.interf;

public interface ChangeUserDataListener {
    void onChangeListener(boolean isChange);
}
