/*
 * Holds one boolean flag as a serializable bean; setView reads false until setSetView is called.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class SetViewModel implements Serializable {
    private boolean setView;

    public boolean isSetView() {
        return this.setView;
    }

    public void setSetView(boolean setView) {
        this.setView = setView;
    }
}
