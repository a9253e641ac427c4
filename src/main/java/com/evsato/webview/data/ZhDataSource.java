package com.evsato.webview.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhDataSource {

    private SQLiteDatabase db;

    public ZhDataSource(Context context, boolean justCreated) {
        ZhDatabaseHelper dbHelper = new ZhDatabaseHelper(context);
        db = dbHelper.getDatabase();
    }

    /**
     * This method execute a SQL query
     *
     * @param sql SQL query
     * @return JSONArray contain all lines and columns of the sql query result
     * @example execute('select col1, col2 from table');
     */
    public JSONArray execute(String sql) {
        Cursor cursor = null;
        JSONArray result = new JSONArray();

        try {
            // The SQL string is run as given, with no bound arguments.
            cursor = db.rawQuery(sql, null);
            // On an empty result this leaves the cursor past the end, so the loop never runs and
            // an empty array is returned.
            cursor.moveToFirst();
            String[] columnNames = cursor.getColumnNames();

            while (!cursor.isAfterLast()) {
                JSONObject obj = new JSONObject();
                try {
                    for (int i = 0; i < columnNames.length; i++) {
                        // Every column is read as text, so numbers arrive as strings. A NULL
                        // column gives null, and org.json drops a key put with null, so that
                        // column is absent from the row object.
                        obj.put(columnNames[i], cursor.getString(i));
                    }
                } catch (JSONException e) {
                }
                result.put(obj);
                cursor.moveToNext();
            }

            // Make sure to close the cursor
            cursor.close();
        } catch (Exception e) {
            // Any failure, such as bad SQL, returns the rows gathered so far, possibly none,
            // instead of throwing to the caller.
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

}
