/*
 * Reads practice rows for one parent code from SQLite and turns each row into a Practice. One
 * shared instance keeps the helper. findAllByParentCode opens the database, runs the query and
 * hands the cursor to cursorToList, which calls fromCursor for each row and closes the cursor; the
 * database is then closed again. The db field is therefore only usable between open and close
 * inside that one call.
 */
package com.obralio.chemistry.gzhx.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.obralio.chemistry.common.model.Practice;

import java.util.ArrayList;

public class PracticeDao {
	private static PracticeDao instance;
	private final MyDBhelper dbhelper;
	private SQLiteDatabase db;

	private PracticeDao(Context context) {// 私有构造函数
		dbhelper = new MyDBhelper(context);
	}

	/**
	 * The first caller's context builds the helper; contexts passed on later calls are ignored.
	 */
	public static PracticeDao getInstance(Context context) {
		if (instance == null) {
			instance = new PracticeDao(context);
		}
		return instance;
	}

	/**
	 * If a writable handle can't be had, the exception is logged and a read-only handle is used
	 * instead; the query here only reads, so that is enough.
	 */
	private void open() throws SQLiteException {
		try {
			db = dbhelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			Log.v("database exception", ex.getMessage());
			db = dbhelper.getReadableDatabase();
		}
	}

	private void close() {
		db.close();
	}

	public ArrayList<Practice> findAllByParentCode(String parentCode) {
        open();
        Cursor c = db.query(DBConstants.TABLE_PRACTICE, null, DBConstants.PR_PCODE + "=?",
                new String[] {String.valueOf(parentCode)}, null, null, null);
        ArrayList<Practice> list = cursorToList(c);
        close();
        return list;
    }

	/**
	 * An empty result gives an empty list, and the cursor is closed after reading, so callers
	 * receive a list that no longer depends on the cursor.
	 */
	private ArrayList<Practice> cursorToList(Cursor c) {
		ArrayList<Practice> list = new ArrayList<Practice>();
		if (c.moveToFirst()) {
			do {
				list.add(fromCursor(c));
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}

    private Practice fromCursor(Cursor c) {
        Practice practice = new Practice();
        practice.setId(c.getInt(c.getColumnIndex(DBConstants.ID)));
        practice.setParentCode(c.getString(c.getColumnIndex(DBConstants.PR_PCODE)));
        practice.setAnswer(c.getString(c.getColumnIndex(DBConstants.PR_ANSWER)));
        practice.setExplain(c.getString(c.getColumnIndex(DBConstants.PR_EXPLAIN)));
        practice.setOptions(c.getString(c.getColumnIndex(DBConstants.PR_OPTIONS)));
        practice.setQuestion(c.getString(c.getColumnIndex(DBConstants.PR_QUESTION)));
        practice.setType(c.getString(c.getColumnIndex(DBConstants.PR_TYPE)));
        return practice;
    }
}
