package com.evvivo.samples.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 商场店铺表 shop_addr:第一次打开时按 assets/shop_addr.txt(每行 名称、分类、楼层,以 Tab 分隔)建表。
 */
public class StepDBManager extends SQLiteOpenHelper {

	private final Context context;

	public StepDBManager(Context context) {
		super(context, "shop_addr.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table shop_addr (shopName text, shopType text, shopFloor text)");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("shop_addr.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split("\t");
				if (fields.length == 3) {
					ContentValues values = new ContentValues();
					values.put("shopName", fields[0]);
					values.put("shopType", fields[1]);
					values.put("shopFloor", fields[2]);
					db.insert("shop_addr", null, values);
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<AddrModel> queryByShopType(String shopType) {
		return query("shopType", shopType);
	}

	public List<AddrModel> queryByShopFloor(String shopFloor) {
		return query("shopFloor", shopFloor);
	}

	private List<AddrModel> query(String column, String value) {
		List<AddrModel> list = new ArrayList<AddrModel>();
		Cursor cursor = getReadableDatabase().query("shop_addr", null, column + " = ?",
				new String[]{value}, null, null, null);
		while (cursor.moveToNext()) {
			AddrModel model = new AddrModel();
			model.shopName = cursor.getString(0);
			model.shopType = cursor.getString(1);
			model.shopFloor = cursor.getString(2);
			list.add(model);
		}
		cursor.close();
		return list;
	}
}
