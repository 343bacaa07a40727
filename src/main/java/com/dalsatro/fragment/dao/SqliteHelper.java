/*
 * Opens the app's SQLite database file at schema version 1. When the file is first created, it
 * builds tables for the user profile, devices, step totals, daily history records, sleep records
 * and stored logins. Other code opens the database through this helper and names tables through
 * its constants. updateColumn is a separate, explicit call that runs ALTER statements over several
 * of those tables.
 */
package com.dalsatro.fragment.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper {

	public static final String DB_USER = "u_user"; // user info
	public static final String TRAD_TABLE = "Trad_table";
	public static final String HISTORY_NAME = "history";
	public static final String STEPS_NAME = "Steps";
	public static final String DE_NAME = "my_device"; // device info
	public static final String HISTORY_RRCORD = "History_Record"; // history daily records
	public static final String SLEEP_RECORD = "Sleep_Record"; //sleep history
	public static final String DB_NAME = "myuser.db";

	public SqliteHelper(Context context) {
		// SQLiteOpenHelper compares this version, 1, with the version stored in the file to choose
		// between onCreate and onUpgrade. Null selects the default cursor factory.
		super(context, DB_NAME, null, 1);
	}

	// first time data sql
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The framework calls this only when the file has no stored version. "if not exists" makes
		// each statement do nothing if its table is already there. email is the primary key, so
		// there is one row per account.
		db.execSQL("create table if not exists " + DB_USER
				+ "(email varchar(50) primary key,username varchar(8),"
				+ "password varchar(20), birthday varchar(20),height varchat(20),heightunit integer,"
				+ "weight varchar(20),weightunit integer,gender varchar(10), device_uuid varchar(100), sessionid varchar(50), maingoal INTEGER)");

		db.execSQL("create table if not exists " + DE_NAME
				+ "(_id integer primary key,uname varchar(8),devicename varchar(20),isexist varchar(8))");

		db.execSQL("create table if not exists " + TRAD_TABLE
				+ "(Steps integer,Distance integer,calories_Burned integr,"
				+ "Active_Minutes integer,username varchar(8))");
		
		// The table name is written out literally here and matches HISTORY_RRCORD. steps, distance
		// and calories are stored as text, not numbers.
		db.execSQL("create table if not exists "
				+ "History_Record(id integer primary key autoincrement, date long,"
				+ "username varchar(20),wristletUUID varchar(20), steps varchar(20), time varchar(20),"
				+ "target varchar(20) ,distance varchar(20),calories varchar(20), hassync varchar(20), email varchar(50))");
		
		db.execSQL("create table if not exists " + SLEEP_RECORD 
				+ "(id integer primary key autoincrement, date long, time long, type integer, "
				+ "count integer, wristletUUID varchar(20), hassync integer)");

		// Login_id has no name constant, so queries on it must spell out the name.
		db.execSQL("create table if not exists Login_id"
				+ "(_id integer primary key autoincrement, uname varchar(50), upassword varchar(20), usessionid varchar(50))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 更改字段名和属性类型
	 * @param oldcolumn 原有字段名
	 * @param newcolumn 新字段名
	 * @param typecolumn 属性类型
	 */
	public void updateColumn(SQLiteDatabase db, String oldcolumn, String newcolumn, String typecolumn){
		// All five statements share one try block. The first that throws skips the rest, leaving
		// earlier tables altered and later ones untouched, and the error is only printed.
		try {
			db.execSQL("ALTER TABLE " + DE_NAME + " CHANGE " + oldcolumn + " "
					+ newcolumn + " " + typecolumn);
			db.execSQL("ALTER TABLE " + STEPS_NAME + " CHANGE " + oldcolumn + " "
					+ newcolumn + " " + typecolumn);
			db.execSQL("ALTER TABLE " + HISTORY_NAME + " CHANGE " + oldcolumn + " "
					+ newcolumn + " " + typecolumn);
			db.execSQL("ALTER TABLE " + TRAD_TABLE + " CHANGE " + oldcolumn + " "
					+ newcolumn + " " + typecolumn);
			db.execSQL("ALTER TABLE " + HISTORY_RRCORD + " CHANGE " + oldcolumn + " "
					+ newcolumn + " " + typecolumn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
