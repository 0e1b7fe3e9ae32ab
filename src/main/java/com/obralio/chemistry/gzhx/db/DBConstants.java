/*
 * Holds the database name, its version, the three table names and their column names, which
 * MyDBhelper uses to create the tables and the DAOs use to query them. Raising DATABASE_VERSION
 * makes MyDBhelper.onUpgrade drop and rebuild every table from the raw resources.
 */
package com.obralio.chemistry.gzhx.db;

public class DBConstants {

	public static final String DATABASE_NAME = "gzhx";
	public static final int DATABASE_VERSION = 1;
	/**
	 * "_id" is the key column in all three tables.
	 */
	public static final String ID = "_id";
	
	public static final String TABLE_CHAPTER = "chapter";
	public static final String TABLE_KNOWLEDGE = "knowledge";
	public static final String TABLE_PRACTICE = "practice";
	
	//chapter table
	public static final String CH_CODE = "ccode";
	public static final String CH_LEVEL = "clevel";
	public static final String CH_CONTENT = "ccontent";
	
	//knowledge table
	public static final String KL_PCODE = "pcode";
	public static final String KL_TITLE = "title";
	public static final String KL_CONTENT = "content";
	
	//practice table
	public static final String PR_PCODE = "pcode";
	public static final String PR_QUESTION = "question";
	public static final String PR_TYPE = "ptype";
	public static final String PR_OPTIONS = "options";
	public static final String PR_ANSWER = "answer";
	public static final String PR_EXPLAIN = "explain";
}
