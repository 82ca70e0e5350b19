// Replacement for KJFrame (not served by any registry): where and how KJDB opens its SQLite database.
package org.kymjs.kjframe.database;

import android.content.Context;

import org.kymjs.kjframe.KJDB;

/** The getters are read by KJDB. */
public class DaoConfig {

    private Context context;
    private String dbName;
    private int dbVersion = 1;
    private KJDB.DbUpdateListener dbUpdateListener;
    private String targetDirectory;

    public DaoConfig() {
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public KJDB.DbUpdateListener getDbUpdateListener() {
        return dbUpdateListener;
    }

    public void setDbUpdateListener(KJDB.DbUpdateListener dbUpdateListener) {
        this.dbUpdateListener = dbUpdateListener;
    }

    public String getTargetDirectory() {
        return targetDirectory;
    }

    /** The folder that holds the database file; without it the app's database folder is used. */
    public void setTargetDirectory(String targetDirectory) {
        this.targetDirectory = targetDirectory;
    }
}
