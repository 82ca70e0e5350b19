/*
 * Declares one no-argument refresh callback, the type that IndexListener's setter accepts.
 */
package com.zaltavo.dihe.interf;

public interface IndexRefresh {
    void refresh();
}
