package com.garlavan.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garlavan.model.CalorieInfo;

import java.util.ArrayList;
import java.util.List;

/** 单日计步信息表 calorie_info **/
public class CalorieDao extends BaseDao {
	private static final String TABLE = "calorie_info";

	public CalorieDao(Context context) {
		super(context);
	}

	/** @param selection 条件, 值用 ? 占位 **/
	public List<CalorieInfo> queryList(String selection, String[] selectionArgs) {
		List<CalorieInfo> list = new ArrayList<CalorieInfo>();
		Cursor c = mDb.query(TABLE, null, selection, selectionArgs, null, null, "_id");
		while (c.moveToNext()) {
			CalorieInfo info = new CalorieInfo(mContext, null);
			info.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
			info.setFrequency(c.getInt(c.getColumnIndexOrThrow("frequency")));
			info.setCalorie(c.getDouble(c.getColumnIndexOrThrow("calorie")));
			info.setDistance(c.getDouble(c.getColumnIndexOrThrow("distance")));
			info.setCreateTime(c.getString(c.getColumnIndexOrThrow("create_time")));
			list.add(info);
		}
		c.close();
		return list;
	}

	public void insert(CalorieInfo info) {
		mDb.insert(TABLE, null, toValues(info));
	}

	public void delete(String whereClause, String[] whereArgs) {
		mDb.delete(TABLE, whereClause, whereArgs);
	}

	/** 按 _id 批量更新 **/
	public void updateList(List<CalorieInfo> list) {
		for (CalorieInfo info : list) {
			mDb.update(TABLE, toValues(info), "_id = ?", new String[] { String.valueOf(info.getId()) });
		}
	}

	private ContentValues toValues(CalorieInfo info) {
		ContentValues values = new ContentValues();
		values.put("frequency", info.getFrequency());
		values.put("calorie", info.getCalorie());
		values.put("distance", info.getDistance());
		values.put("create_time", info.getCreateTime());
		return values;
	}
}
