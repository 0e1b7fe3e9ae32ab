/*
 * Loads the knowledge rows whose parent code equals a given code, as Knowledge objects. Like
 * ChapterDao, it keeps one shared instance and opens the database for each query and closes it
 * before returning.
 */
package com.obralio.chemistry.gzhx.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.obralio.chemistry.common.model.Knowledge;

import java.util.ArrayList;

public class KnowledgeDao {

	private static KnowledgeDao instance;
	private final MyDBhelper dbhelper;
	private SQLiteDatabase db;
	
	private KnowledgeDao(Context context){
		dbhelper = new MyDBhelper(context);
	}
	
	/**
	 * The first caller's context builds the helper; later arguments are ignored.
	 */
	public static KnowledgeDao getInstance(Context context){
		if(instance == null){
			instance = new KnowledgeDao(context);
		}
		return  instance;
	}
	
	/**
	 * Falls back to a read-only handle when the writable open throws.
	 */
	private void open() throws SQLiteException{
		try{
			db = dbhelper.getWritableDatabase();
		}catch(SQLiteException e){
			Log.v("database exception",e.getMessage());
			db = dbhelper.getReadableDatabase();
		}
	}
	
	private void close(){
		db.close();
	}
	
	public ArrayList<Knowledge> findAllByParentCode(String parentCode){
		open();
		Cursor c = db.query(DBConstants.TABLE_KNOWLEDGE, null, 
				DBConstants.KL_PCODE + "=?", new String[]{String.valueOf(parentCode)}, null, null, null );
        ArrayList<Knowledge> list = cursorToList(c);
        close();
		return list;
	}
	
	private ArrayList<Knowledge> cursorToList(Cursor c){
		ArrayList<Knowledge> list = new ArrayList<Knowledge>();
		// No matching rows gives an empty list; the cursor is closed either way.
		if(c.moveToFirst()){
			do{
				list.add(fromCursor(c));
			}while(c.moveToNext());
		}
		c.close();
		return list;
	}
	
	private Knowledge fromCursor(Cursor c){
		Knowledge knowledge = new Knowledge();
        knowledge.setId(c.getInt((c.getColumnIndex(DBConstants.ID))));
        knowledge.setParentCode(c.getString((c.getColumnIndex(DBConstants.KL_PCODE))));
        knowledge.setTitle(c.getString((c.getColumnIndex(DBConstants.KL_TITLE))));
        knowledge.setContent(c.getString((c.getColumnIndex(DBConstants.KL_CONTENT))));
        return knowledge;
	}
}
