/*
 * Creates the gzhx SQLite database on first open and fills it from JSON arrays bundled as raw
 * resources. onCreate builds the chapter, knowledge and practice tables in turn. Each init method
 * runs its CREATE TABLE and then passes one or more resources through the matching insert method.
 * onUpgrade drops all three tables and runs onCreate again, so a version change discards the
 * stored rows and reloads the bundled data. Each insert method reads a whole resource into one
 * string, parses it as a JSON array and inserts one row per element, copying only the keys
 * present.
 */
package com.obralio.chemistry.gzhx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obralio.chemistry.gzhx.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDBhelper extends SQLiteOpenHelper {

	/**
	 * Kept so the insert methods can open raw resources during onCreate, which runs at first
	 * database open rather than in the constructor.
	 */
	private Context context;
	
	public MyDBhelper(Context context) {
		// SQLiteOpenHelper calls onCreate when no database file exists yet, and onUpgrade when the
		// stored version is below DATABASE_VERSION.
		super(context, DBConstants.DATABASE_NAME, null, DBConstants.DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		initChapter(db);
		
		initKnowledge(db);
		
		initPractice(db);
		
	}

	private void initChapter(SQLiteDatabase db){
		 // ccode is UNIQUE, so a repeated code in the resource makes insert fail for that row;
		 // SQLiteDatabase.insert returns -1 instead of throwing, and loading goes on.
		 String CREATE_CHAPTER_TABLE = "CREATE TABLE " + DBConstants.TABLE_CHAPTER + "("
	                + DBConstants.ID +" INTEGER PRIMARY KEY AUTOINCREMENT," 
	                + DBConstants.CH_CODE + " TEXT UNIQUE,"
	                + DBConstants.CH_LEVEL + " INTEGER,"
	                + DBConstants.CH_CONTENT + " TEXT)";
	        db.execSQL(CREATE_CHAPTER_TABLE);
		 insertChapters(db,R.raw.chapters);
	}
	
	private void initKnowledge(SQLiteDatabase db){
		 String CREATE_KNOWLEDGE_TABLE = "CREATE TABLE " + DBConstants.TABLE_KNOWLEDGE + "("
	                + DBConstants.ID +" INTEGER PRIMARY KEY AUTOINCREMENT," 
	                + DBConstants.KL_PCODE + " TEXT ,"
	                + DBConstants.KL_TITLE + " TEXT,"
	                + DBConstants.KL_CONTENT + " TEXT)";
	        db.execSQL(CREATE_KNOWLEDGE_TABLE);
	        // Each resource is loaded in its own call, so a resource that fails to parse loses
	        // only its own rows.
	        insertKnowledge(db, R.raw.knowledge_1_1_1);
	        insertKnowledge(db, R.raw.knowledge_1_1_2);
	        insertKnowledge(db, R.raw.knowledge_1_2_1);
	        insertKnowledge(db, R.raw.knowledge_1_2_2);
	        insertKnowledge(db, R.raw.knowledge_1_2_3);
	        insertKnowledge(db, R.raw.knowledge_1_3_1);
	        insertKnowledge(db, R.raw.knowledge_1_3_2);
	        insertKnowledge(db, R.raw.knowledge_1_3_3);
	        insertKnowledge(db, R.raw.knowledge_1_4_1);
	        insertKnowledge(db, R.raw.knowledge_1_4_2);
	        insertKnowledge(db, R.raw.knowledge_1_4_3);
	        insertKnowledge(db, R.raw.knowledge_1_4_4);
	        insertKnowledge(db, R.raw.knowledge_2_1_1);
	        insertKnowledge(db, R.raw.knowledge_2_1_2);
	        insertKnowledge(db, R.raw.knowledge_2_1_3);
	        insertKnowledge(db, R.raw.knowledge_2_2_1);
	        insertKnowledge(db, R.raw.knowledge_2_2_2);
	        insertKnowledge(db, R.raw.knowledge_2_2_3);
	        insertKnowledge(db, R.raw.knowledge_2_3_1);
	        insertKnowledge(db, R.raw.knowledge_2_3_2);
	        insertKnowledge(db, R.raw.knowledge_2_3_3);
	        insertKnowledge(db, R.raw.knowledge_2_3_4);
	        insertKnowledge(db, R.raw.knowledge_2_4_1);
	        insertKnowledge(db, R.raw.knowledge_2_4_2);
	}
	
	private void initPractice(SQLiteDatabase db){
		 String CREATE_PRACTICE_TABLE = "CREATE TABLE " + DBConstants.TABLE_PRACTICE + "("
	                + DBConstants.ID +" INTEGER PRIMARY KEY AUTOINCREMENT," 
	                + DBConstants.PR_PCODE + " TEXT ,"
	                + DBConstants.PR_QUESTION + " TEXT,"
	                + DBConstants.PR_TYPE + " TEXT,"
	                + DBConstants.PR_OPTIONS + " TEXT,"
	                + DBConstants.PR_ANSWER + " TEXT,"
	                + DBConstants.PR_EXPLAIN + " TEXT)";
	        db.execSQL(CREATE_PRACTICE_TABLE);
	        
	    	// Each group's subsection files are loaded before the group's own file (practice_1_1_1
	    	// and practice_1_1_2, then practice_1_1), which sets the order in which AUTOINCREMENT
	    	// ids are assigned.
	    	insertPractice(db, R.raw.practice_1_1_1);
	    	insertPractice(db, R.raw.practice_1_1_2);
	        insertPractice(db, R.raw.practice_1_1);
	        insertPractice(db, R.raw.practice_1_2_1);
	        insertPractice(db, R.raw.practice_1_2_2);
	        insertPractice(db, R.raw.practice_1_2_3);
	        insertPractice(db, R.raw.practice_1_2);
	        insertPractice(db, R.raw.practice_1_3_1);
	        insertPractice(db, R.raw.practice_1_3_2);
	        insertPractice(db, R.raw.practice_1_3_3);
	        insertPractice(db, R.raw.practice_1_3);
	        insertPractice(db, R.raw.practice_1_4_1);
	        insertPractice(db, R.raw.practice_1_4_2);
	        insertPractice(db, R.raw.practice_1_4_3);
	        insertPractice(db, R.raw.practice_1_4_4);
	        insertPractice(db, R.raw.practice_1_4);
	        insertPractice(db, R.raw.practice_2_1_1);
	        insertPractice(db, R.raw.practice_2_1_2);
	        insertPractice(db, R.raw.practice_2_1_3);
	        insertPractice(db, R.raw.practice_2_1);
	        insertPractice(db, R.raw.practice_2_2_1);
	        insertPractice(db, R.raw.practice_2_2_2);
	        insertPractice(db, R.raw.practice_2_2_3);
	        insertPractice(db, R.raw.practice_2_2);
	        insertPractice(db, R.raw.practice_2_3_1);
	        insertPractice(db, R.raw.practice_2_3_2);
	        insertPractice(db, R.raw.practice_2_3_3);
	        insertPractice(db, R.raw.practice_2_3_4);
	        insertPractice(db, R.raw.practice_2_3);
	        insertPractice(db, R.raw.practice_2_4_1);
	        insertPractice(db, R.raw.practice_2_4_2);
	        insertPractice(db, R.raw.practice_2_4);
	}
	
	private void insertChapters(SQLiteDatabase db,int resourceId){
		
		StringBuilder sb = new StringBuilder();
        // InputStreamReader uses the default charset, which is UTF-8 on Android.
        BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resourceId)));
        String str = null;
        
        try { 
            // readLine drops line terminators and the lines are joined with nothing between them,
            // so line breaks inside JSON strings must be written as escapes; the trailing-break
            // trimming below acts on those decoded characters.
            while((str=br.readLine()) !=null){ 
                sb.append(str); 
            } 
            br.close();
        } catch (IOException e) { 
            e.printStackTrace(); 
        } 
        
        try {
			// An empty or malformed resource throws here and the catch skips all of it; an
			// exception partway through the loop stops the rest of the array but keeps rows
			// already inserted.
			JSONArray arr = new JSONArray(sb.toString());
			for(int i = 0; i < arr.length() ; i++){
				JSONObject obj = arr.getJSONObject(i);
				ContentValues cv = new ContentValues();
				// A missing key leaves that column out of cv, so it is stored as NULL.
				if(obj.has("code")){
					cv.put(DBConstants.CH_CODE, obj.getString("code"));
				}
				if(obj.has("level")){
					cv.put(DBConstants.CH_LEVEL, obj.getInt("level"));
				}
				if(obj.has("content")){
					// The pattern matches one or more newline characters at the very end:
					// "Acids\n\n" becomes "Acids", while a trailing "\r" or space stays.
					String content = obj.getString("content");
					// strip trailing line breaks
					cv.put(DBConstants.CH_CONTENT, content.replaceAll("(\\\n)+$", ""));
				}
				// A row whose code is already present is dropped here, because insert reports the
				// constraint failure by returning -1.
				db.insert(DBConstants.TABLE_CHAPTER, null, cv);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void insertKnowledge(SQLiteDatabase db,int resourceId){
		StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resourceId)));
        String str = null;
        
        try { 
            while((str=br.readLine()) !=null){ 
                sb.append(str); 
            } 
            br.close();
        } catch (IOException e) { 
            e.printStackTrace(); 
        } 
        
        try {
			JSONArray arr = new JSONArray(sb.toString());
			for(int i = 0; i < arr.length() ; i++){
				JSONObject obj = arr.getJSONObject(i);
				ContentValues cv = new ContentValues();
				if(obj.has("parentCode")){
					cv.put(DBConstants.KL_PCODE, obj.getString("parentCode"));
				}
				if(obj.has("title")){
					cv.put(DBConstants.KL_TITLE, obj.getString("title"));
				}
				if(obj.has("content")){
					String content = obj.getString("content");
					// Content gets the same trailing-newline trimming as chapter content; the
					// title is stored as read.
					cv.put(DBConstants.KL_CONTENT, content.replaceAll("(\\\n)+$",""));
				}
				db.insert(DBConstants.TABLE_KNOWLEDGE, null, cv);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void insertPractice(SQLiteDatabase db,int resourceId){
		StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resourceId)));
        String str = null;
        
        try { 
            while((str=br.readLine()) !=null){ 
                sb.append(str); 
            } 
            br.close();
        } catch (IOException e) { 
            e.printStackTrace(); 
        } 
        
        try {
			JSONArray arr = new JSONArray(sb.toString());
			for(int i = 0; i < arr.length() ; i++){
				JSONObject obj = arr.getJSONObject(i);
				ContentValues cv = new ContentValues();
				// Practice fields are copied as read, with no trimming; absent keys leave NULL
				// columns.
				if(obj.has("parentCode")){
					cv.put(DBConstants.PR_PCODE, obj.getString("parentCode"));
				}
				if(obj.has("question")){
					cv.put(DBConstants.PR_QUESTION, obj.getString("question"));
				}
				if(obj.has("type")){
					cv.put(DBConstants.PR_TYPE, obj.getString("type"));
				}
				if(obj.has("options")){
					cv.put(DBConstants.PR_OPTIONS, obj.getString("options"));
				}
				if(obj.has("answer")){
					cv.put(DBConstants.PR_ANSWER, obj.getString("answer"));
				}
				if(obj.has("explain")){
					cv.put(DBConstants.PR_EXPLAIN, obj.getString("explain"));
				}
				db.insert(DBConstants.TABLE_PRACTICE, null, cv);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Because onCreate refills the tables from the raw resources, edits to those resources reach
	 * an existing database only after DATABASE_VERSION is raised.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older tables if they exist, then create and fill them anew
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_CHAPTER );
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_KNOWLEDGE );
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_PRACTICE );
        onCreate(db);
	}

}
