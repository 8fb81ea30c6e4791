package com.jaldavel.zeussdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaldavel.zeussdk.bean.MCUserAccountBean;

import java.util.ArrayList;

/**
 * The accounts saved on the device, in SQLite: one table of (account, password), oldest first.
 */
public class MCDBAdapter {
    public static final String DB_NAME = "mc_accounts.db";
    public static final String TABLE = "accounts";
    private static final int DB_VERSION = 1;

    private final DBOpenHelper helper;
    private SQLiteDatabase db;

    public MCDBAdapter(Context context) {
        helper = new DBOpenHelper(context);
    }

    private static class DBOpenHelper extends SQLiteOpenHelper {
        DBOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT NOT NULL, password TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /** Every saved account, in the order they were saved. */
    public ArrayList<MCUserAccountBean> getAllData() {
        ArrayList<MCUserAccountBean> list = new ArrayList<MCUserAccountBean>();
        Cursor cursor = db.query(TABLE, new String[]{"account", "password"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                list.add(toBean(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The saved account with this name, or null when there is none. */
    public MCUserAccountBean getOneData(String account) {
        Cursor cursor = db.query(TABLE, new String[]{"account", "password"}, "account = ?",
                new String[]{account}, null, null, "_id DESC", "1");
        try {
            return cursor.moveToFirst() ? toBean(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public void deleteByAccount(String account) {
        db.delete(TABLE, "account = ?", new String[]{account});
    }

    private static MCUserAccountBean toBean(Cursor cursor) {
        MCUserAccountBean bean = new MCUserAccountBean();
        bean.account = cursor.getString(0);
        bean.password = cursor.getString(1);
        return bean;
    }
}
