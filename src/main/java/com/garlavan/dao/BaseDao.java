package com.garlavan.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 计步数据库(garlavan.db)的打开与关闭 **/
public abstract class BaseDao {
	protected Context mContext;
	protected SQLiteDatabase mDb;
	private DBHelper mHelper;
	private boolean mTransaction = false;

	protected BaseDao(Context context) {
		mContext = context;
		mHelper = new DBHelper(context);
	}

	public void startReadableDatabase() {
		mDb = mHelper.getReadableDatabase();
	}

	/** @param transaction 是否在一个事务中写入(closeDatabase 时提交) **/
	public void startWritableDatabase(boolean transaction) {
		mDb = mHelper.getWritableDatabase();
		mTransaction = transaction;
		if (transaction) {
			mDb.beginTransaction();
		}
	}

	public void closeDatabase() {
		if (mTransaction) {
			mDb.setTransactionSuccessful();
			mDb.endTransaction();
			mTransaction = false;
		}
		mDb.close();
	}

	private static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			super(context, "garlavan.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE calorie_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, frequency INTEGER, calorie REAL, distance REAL, create_time TEXT)");
			db.execSQL("CREATE TABLE sao_zong (_id INTEGER PRIMARY KEY AUTOINCREMENT, step INTEGER, create_time TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
