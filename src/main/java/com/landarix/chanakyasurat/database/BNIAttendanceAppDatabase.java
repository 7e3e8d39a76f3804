/*
 * Stores barcode scans per user mobile number in a local SQLite table and reads them back as JSON.
 * getInstance must run before any other method, because it opens the database through OpenHelper
 * and compiles the insert statement into static fields that the instance methods use. Rows are
 * written by insertBarcodeScanDetail and updateBarcodeStatusByBarcodeNumber, the existence checks
 * count matching rows, and GetAllScanBarCodes turns one user's rows into a JSON string.
 * getInstance, insert and update catch their exceptions and only print them.
 */
package com.landarix.chanakyasurat.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BNIAttendanceAppDatabase {
    private static BNIAttendanceAppDatabase bniAttendanceAppDatabase = new BNIAttendanceAppDatabase();

    final String TAG = "Database of:";


    /**
     * Assigned in getInstance before OpenHelper is built, because the helper's constructor reads
     * it as the database name.
     */
    public static String DATABASE_NAME;
    private static final int DATABASE_VERSION = 1;
    private static SQLiteDatabase sqLiteDatabase;
    private static OpenHelper openHelper;


    //  All Table Name
    private static final String TABLE_NAME_BARCODE_SCAN = "BarcodeScan";
    /**
     * Placeholders 1 to 5 follow this column order, and the bind indices in
     * insertBarcodeScanDetail depend on it.
     */
    private static final String insert_BARCODE_SCAN_Table = "insert into " + TABLE_NAME_BARCODE_SCAN + "(userMobileNumber,barcodeNumber,barcodeStatus,remainingDues,createdDate)" + "values(?,?,?,?,?)";
    private static SQLiteStatement insertBarcodeScanStatement;


    /**
     * Every call opens a new helper and recompiles the insert statement, replacing the static
     * ones, which are closed first. Errors are only printed, so later calls can hit null fields.
     */
    public static BNIAttendanceAppDatabase getInstance(Context context) {
        if (bniAttendanceAppDatabase == null) {
            bniAttendanceAppDatabase = new BNIAttendanceAppDatabase();
        }
        try {
            DATABASE_NAME = "ChanakyaSuratAppDatabase";
            if (openHelper != null) openHelper.close();
            openHelper = new OpenHelper(context);
            sqLiteDatabase = openHelper.getWritableDatabase();

            insertBarcodeScanStatement = sqLiteDatabase.compileStatement(insert_BARCODE_SCAN_Table);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bniAttendanceAppDatabase;
    }

    /**
     * Creates the table on first open. At version 1 onUpgrade only logs, so raising the version
     * leaves the schema as it is.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.e("in on create", "in on create");
            // id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert. remainingDues has no
            // declared type and keeps whatever type is bound. No method here writes updatedDate.
            db.execSQL("CREATE TABLE " + TABLE_NAME_BARCODE_SCAN
                    + " (id INTEGER PRIMARY KEY,"
                    + "userMobileNumber Text,"
                    + "barcodeNumber Text,"
                    + "barcodeStatus Text,"
                    + "remainingDues,"
                    + "createdDate Text,"
                    + "updatedDate Text)");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("oldVersion", oldVersion + "=");
            Log.w("newVersion", newVersion + "=");
        }
    }


    public void insertBarcodeScanDetail(String userMobileNumber, String barcodeNumber, String barcodeStatus, String remainingDues, String createdDate) {
        Log.e("insertInto BARCODE_SCAN_Table:", "in  insert");
        try {
            // bindString rejects null, so a null argument raises an exception, which is caught
            // below, and no row is inserted.
            insertBarcodeScanStatement.bindString(1, userMobileNumber);
            insertBarcodeScanStatement.bindString(2, barcodeNumber);
            insertBarcodeScanStatement.bindString(3, barcodeStatus);
            insertBarcodeScanStatement.bindString(4, remainingDues);
            insertBarcodeScanStatement.bindString(5, createdDate);
            insertBarcodeScanStatement.executeInsert();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateBarcodeStatusByBarcodeNumber(String barcodeStatus, String remainingDues, String userMobileNo, String barcodeNumber) {
        try {
            // Both the user and the barcode must match. If no row matches, nothing changes and no
            // error is raised.
            String sql = "UPDATE " + TABLE_NAME_BARCODE_SCAN +
                    " SET barcodeStatus=?," +
                    "remainingDues=? " +
                    " WHERE userMobileNumber= ?" + " AND barcodeNumber= ?";
            sqLiteDatabase.execSQL(sql, new Object[]{barcodeStatus, remainingDues, userMobileNo, barcodeNumber});
            Log.e(TAG, "updateBarcodeStatusByBarcodeNumber: " + sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Checks whether this user has any stored scan.
     */
    public Boolean isExistBarcodeScanList(String userMobileNumber) {
        String sql = "SELECT * FROM " + TABLE_NAME_BARCODE_SCAN + " WHERE userMobileNumber= ?";
        Cursor c = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(userMobileNumber)});
        int count = c.getCount();
        c.close();
        return count > 0;
    }
    public Boolean isExistBarcodeNumber(String barcodeNumber) {
        String sql = "SELECT * FROM " + TABLE_NAME_BARCODE_SCAN + " WHERE barcodeNumber= ?";
        // Unlike isExistBarcodeScanList, this matches the barcode for any user.
        Cursor c = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(barcodeNumber)});
        int count = c.getCount();
        c.close();
        return count > 0;
    }
    public String GetAllScanBarCodes(String userMobileNumber) {
        String sql = "SELECT * FROM " + TABLE_NAME_BARCODE_SCAN + " WHERE userMobileNumber= ?";
        Cursor c = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(userMobileNumber)});
        JSONArray array = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        // With no rows the loop is skipped and the barcodeList key is never added, so the result
        // is "{}".
        if (c.moveToFirst()) {
            do {
                try {
                    JSONObject barcodeObject = new JSONObject();
                    // Each null column becomes an empty string, so every object carries all five
                    // keys; userMobileNumber and updatedDate are left out.
                    if (c.getString(c.getColumnIndex("id")) == null) {
                        barcodeObject.put("id", "");
                    } else {
                        barcodeObject.put("id", c.getString(c.getColumnIndex("id")));
                    }
                    if (c.getString(c.getColumnIndex("barcodeNumber")) == null) {
                        barcodeObject.put("barcodeNumber", "");
                    } else {
                        barcodeObject.put("barcodeNumber", c.getString(c.getColumnIndex("barcodeNumber")));
                    }
                    if (c.getString(c.getColumnIndex("barcodeStatus")) == null) {
                        // The key is written as BarcodeStatus although the column is
                        // barcodeStatus; BarcodeAdapter reads a field of that capitalised name.
                        barcodeObject.put("BarcodeStatus", "");
                    } else {
                        barcodeObject.put("BarcodeStatus", c.getString(c.getColumnIndex("barcodeStatus")));
                    }
                    if (c.getString(c.getColumnIndex("remainingDues")) == null) {
                        barcodeObject.put("remainingDues", "");
                    } else {
                        barcodeObject.put("remainingDues", c.getString(c.getColumnIndex("remainingDues")));
                    }
                    if (c.getString(c.getColumnIndex("createdDate")) == null) {
                        barcodeObject.put("createdDate", "");
                    } else {
                        barcodeObject.put("createdDate", c.getString(c.getColumnIndex("createdDate")));
                    }
                    // A JSONException drops only this row's object, and the loop goes on with the
                    // next row.
                    array.put(barcodeObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (c.moveToNext());
            try {
                jsonObject.put("barcodeList", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        c.close();
        return jsonObject.toString();
    }
}
