/*
 * Reads rows of the chapter table into Chapter objects through a MyDBhelper. A single shared
 * instance is kept. Each public query opens the database, runs one query, maps the cursor through
 * cursorToList or fromCursor, and closes the database before returning, so the db field is valid
 * only inside one call. The prefix queries treat codes as dotted paths and match descendants with
 * a LIKE pattern.
 */
package com.obralio.chemistry.gzhx.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.obralio.chemistry.common.model.Chapter;

import java.util.ArrayList;

public class ChapterDao {
	private static ChapterDao instance;
	private final MyDBhelper dbhelper;
	private SQLiteDatabase db;
	
	private ChapterDao(Context context){
		dbhelper = new MyDBhelper(context);
	}
	
	/**
	 * The context from the first call is the one the helper keeps; later calls return the same
	 * object and ignore their argument.
	 */
	public static ChapterDao getInstance(Context context){
		if(instance == null){
			instance = new ChapterDao(context);
		}
		return instance;
	}
	
	/**
	 * Falls back to a read-only handle when a writable one cannot be opened; every query here only
	 * reads.
	 */
	private void open() throws SQLiteException{
		try{
			db = dbhelper.getWritableDatabase();
		}catch(SQLiteException e){
			Log.v("exception caught",e.getMessage());
			db = dbhelper.getReadableDatabase();
		}
	}
	
	private void close(){
		db.close();
	}
	
	public ArrayList<Chapter> findByLevel(int level){
		open();
		Cursor c = db.query(DBConstants.TABLE_CHAPTER, null,
				DBConstants.CH_LEVEL + "=?", new String[]{String.valueOf(level)}, null, null, null);
		ArrayList<Chapter> list = cursorToList(c);
		close();
		return list;
	}
	
	/**
	 * Returns null when no row has that code; the code column is UNIQUE, so at most one row
	 * matches.
	 */
	public Chapter getByCode(String code){
		Chapter chapter = null;
		open();
		Cursor c = db.query(DBConstants.TABLE_CHAPTER, null,
				DBConstants.CH_CODE + "=?", new String[] { code }, null, null, null);
		if(c.moveToFirst()){
			chapter = fromCursor(c);
		}
		c.close();
		close();
		return chapter;
	}
	
	public ArrayList<Chapter> findChapterByTextBook(String textBookCode){
		open();
		// Example: textbook code "1" gives the pattern "1.%", which matches "1.2" and "1.2.3" but
		// not "10.1"; the level = 2 condition then keeps only "1.2".
		String parentCode = textBookCode +".";
		Cursor c = db.query(DBConstants.TABLE_CHAPTER, null,
				 DBConstants.CH_LEVEL + "=? and " + DBConstants.CH_CODE + " like ?",
				 new String[]{ String.valueOf(2), parentCode + "%"}, null, null, null);
		ArrayList<Chapter> list = cursorToList(c);
		close();
		return list;
	}
	
	/**
	 * Returns rows at level 1 or 2, so textbooks and level-2 chapters come back together.
	 */
	public ArrayList<Chapter> findTopLevel() {
		open();
		Cursor c = db.query(DBConstants.TABLE_CHAPTER, null,
				DBConstants.CH_LEVEL + "<=?",
				new String[]{ String.valueOf(2)}, null, null, null);
		ArrayList<Chapter> list = cursorToList(c);
		close();
		return list;
	}
	
	public ArrayList<Chapter> findTextBooks(){
		open();
		Cursor c = db.query(DBConstants.TABLE_CHAPTER, null,
				 DBConstants.CH_LEVEL + "=?",
				 new String[]{ String.valueOf(1)}, null, null, null);
		ArrayList<Chapter> list = cursorToList(c);
		close();
		return list;
	}
	
	public ArrayList<Chapter> findAllByParentCode(String parentCode){
		open();
		String s = parentCode+".";
		// Uses the same dotted-prefix match as findChapterByTextBook but over all levels, with the
		// table and column names written out in raw SQL.
		String sql ="select * from chapter where ccode like ?";
		Cursor c = db.rawQuery(sql,new String[]{ s + "%"});
		ArrayList<Chapter>  list = cursorToList(c);
		close();
		return list;
	}
	
	private ArrayList<Chapter> cursorToList(Cursor c){
		ArrayList<Chapter> list = new ArrayList<Chapter>();
		// An empty cursor yields an empty list; the cursor is closed either way.
		if(c.moveToFirst()){
			do{
				list.add(fromCursor(c));
			}while(c.moveToNext());
		}
		c.close();
		return list;
	}
	
	private Chapter fromCursor(Cursor c){
		Chapter chapter = new Chapter();
        chapter.setId(c.getInt((c.getColumnIndex(DBConstants.ID))));
        chapter.setCode(c.getString((c.getColumnIndex(DBConstants.CH_CODE))));
        chapter.setLevel(c.getInt((c.getColumnIndex(DBConstants.CH_LEVEL))));
        chapter.setContent(c.getString((c.getColumnIndex(DBConstants.CH_CONTENT))));
        return chapter;
	}
}
