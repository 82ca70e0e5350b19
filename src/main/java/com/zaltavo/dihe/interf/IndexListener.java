/*
 * Declares one setter that passes an IndexRefresh instance to the implementer.
 */
package com.zaltavo.dihe.interf;

public interface IndexListener {
    void setIndexRefresh(IndexRefresh onIndexRefresh);
}
