package com.evsato.webview.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database helper is used to access the database(SQLite by default) of the system.
 */
public class ZhDatabaseHelper extends SQLiteOpenHelper {

    /**
     * This file name is resolved inside the app's own databases directory.
     */
    private static final String DATABASE_NAME = "ZhDatabase.sqlite";
    private static final String DATABASE_HELPER = "DATABASE_HELPER";

    /**
     * The version passed to super is 1. Raising it makes SQLiteOpenHelper call onUpgrade on the
     * next open.
     */
    public ZhDatabaseHelper(Context context) {
        //The number in the super method is the version of the database
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * This runs only when the database file does not exist yet. It creates no tables here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //You can set here a script to create the database if it does not exists
    }

    /**
     * get the wriable database
     *
     * @return the database to execute a query
     */
    public SQLiteDatabase getDatabase() {
        // The first call opens or creates the file, and it is the call that can trigger onCreate
        // or onUpgrade.
        return this.getWritableDatabase();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Identify the difference between two versions in onUpgrade to upgrade
    }

    public static String getDatabaseHelper() {
        return DATABASE_HELPER;
    }

}
