/*
 * Declares the app's custom permission name as a string constant.
 */
package com.zaltavo.dihe;

public final class Manifest {
    public static final class permission {
        public static final String RECEIVE_MSG="com.zaltavo.dihe.permission.RECEIVE_MSG";
    }
}
