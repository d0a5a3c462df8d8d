package com.garlavan.dao;

import android.content.ContentValues;
import android.content.Context;

import com.garlavan.model.SaoZongInfo;

import java.util.List;

/** 步数记录表 sao_zong **/
public class SaoZongDao extends BaseDao {

	public SaoZongDao(Context context) {
		super(context);
	}

	public void insertList(List<SaoZongInfo> list) {
		for (SaoZongInfo s : list) {
			ContentValues values = new ContentValues();
			values.put("step", s.getStep());
			values.put("create_time", s.getCreateTime());
			mDb.insert("sao_zong", null, values);
		}
	}
}
