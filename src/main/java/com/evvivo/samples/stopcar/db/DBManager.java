/*
 * Copies a bundled SQLite database into the app's databases directory, loads the beacon rows of
 * each parking position, and estimates a location from a scan of up to five beacons.
 * queryByPositionId must run first, because it fills group_list and conditon, which
 * queryNearPosition reads to keep the positions sharing a Minor with the scan. queryNearDis scores
 * each kept position by RSSI distance, filter_near sorts them, get_near_point picks up to three
 * nearest, and reckon blends their coordinates by inverse distance. The intermediate results live
 * in fields, so one instance holds the last scan's state between calls.
 */
package com.evvivo.samples.stopcar.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evvivo.samples.db.iBeacon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：车位数据库管理器
 */

public class DBManager {
    /**
     * Only used to open the bundled asset during the first copy.
     */
    private Context mContext;

    /**
     * Serves both as the asset name and as the file name under the databases directory.
     */
    private String DB_NAME = "beaconRecord_aq.db";
    /**
     * Filled by queryByPositionId with one entry per distinct PositionName; queryNearPosition
     * iterates it, so it stays empty until that call.
     */
    private List<BeaconModel> group_list = new ArrayList<BeaconModel>();
    /**
     * Maps each PositionName to all its parkingAQ rows; entries accumulate across
     * queryByPositionId calls and are not removed here.
     */
    private Map<String,List<BeaconModel>> conditon = new HashMap<String,List<BeaconModel>>();
    /**
     * Positions matched by the latest scan; rebuilt on each queryNearPosition call and null before
     * the first.
     */
    private Map<String,List<BeaconModel>> near_condition = null;
    /**
     * RSSI distance for each matched position of the latest scan, keyed like near_condition.
     */
    private Map<String,Double> near_dis  = null;
    /**
     * Result of the latest filter_near call; reckon reads its distances after get_near_point has
     * set it.
     */
    private List<Object> list_object  = new ArrayList<Object>();
    public DBManager(Context context) {
        this.mContext = context;
    }
    /**
     * The asset is copied only when the file is missing, so an existing file is opened as it is.
     * If the copy throws, the trace is printed, the partial file is removed and an empty
     * in-memory database is returned, so the copy is tried again on the next call.
     */
    public SQLiteDatabase initDBManager(String packName){
        SQLiteDatabase db = null;
        String DATABASE_FILENAME = DB_NAME;
        // Path under the app's private databases directory, built from the package name passed in
        // rather than from the Context.
        String DATABASE_PATH = "/data/data/"+packName+"/databases";
        String databaseFilename = DATABASE_PATH+"/"+DATABASE_FILENAME;
        // 首次使用时从 assets 拷贝数据库
        if (!(new File(databaseFilename)).exists()) {
            try{
                // The databases directory may not exist on a fresh install, and FileOutputStream
                // fails without it.
                new File(DATABASE_PATH).mkdirs();
                FileOutputStream os = new FileOutputStream(databaseFilename);
                InputStream is = mContext.getAssets().open(DB_NAME);
                byte[] buffer = new byte[1024];
                int count = 0;
                // read returns -1 at end of stream; only count bytes are written because the last
                // chunk is usually shorter than 1024.
                while ((count = is.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }
                is.close();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
                new File(databaseFilename).delete();
                return SQLiteDatabase.create(null);
            }
        }

        // The file exists at this point, either because it was already present or because it was
        // just copied.
        db = SQLiteDatabase.openOrCreateDatabase(databaseFilename,null);
        return db;
    }
    /**
     * Returns one model per distinct PositionName; SQLite fills the other columns from one row of
     * each group, so Major, Minor and RSSI belong to a single member of it. Any exception prints a
     * trace and returns the rows parsed so far.
     */
    public List<BeaconModel> queryByGroup(SQLiteDatabase sqliteDB){
        List<BeaconModel> listModel = new ArrayList<BeaconModel>();
        BeaconModel beaconModel;
        try {
            String sql = "select * from parkingAQ group by PositionName";
            Cursor cursor = sqliteDB.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                beaconModel = new BeaconModel();
                // PositionID and Name both come from PositionName, so they are always equal.
                beaconModel.PositionID = cursor.getString(cursor.getColumnIndex("PositionName"));
                beaconModel.Name   = cursor.getString(cursor.getColumnIndex("PositionName"));
                // Major, Minor and RSSI are read as text and parsed, so a null or non-numeric cell
                // throws and ends the loop.
                beaconModel.Major      = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Major")));
                beaconModel.Minor     = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Minor")));
                beaconModel.RSSI       = Float.parseFloat(cursor.getString(cursor.getColumnIndex("RSSI")));
                beaconModel.X       = cursor.getInt(cursor.getColumnIndex("X"));
                beaconModel.Y = cursor.getInt(cursor.getColumnIndex("Y"));
                listModel.add(beaconModel);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listModel;
    }
    /**
     * Returns every parkingAQ row of one position, each pairing a beacon Minor with the RSSI
     * stored for it and the position's X/Y; the name is bound as a parameter, and an unknown name
     * yields an empty list.
     */
    public List<BeaconModel> query(SQLiteDatabase sqliteDB,String PositionName ){
        List<BeaconModel> listModel = new ArrayList<BeaconModel>();
        BeaconModel beaconModel;
        try {
            String sql = "select * from parkingAQ where PositionName = ?";
            Cursor cursor = sqliteDB.rawQuery(sql, new String[]{PositionName});
            while (cursor.moveToNext()) {
                beaconModel = new BeaconModel();
                beaconModel.PositionID = cursor.getString(cursor.getColumnIndex("PositionName"));
                beaconModel.Name      = cursor.getString(cursor.getColumnIndex("PositionName"));
                beaconModel.Major      = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Major")));
                beaconModel.Minor     = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Minor")));
                beaconModel.RSSI       = Float.parseFloat(cursor.getString(cursor.getColumnIndex("RSSI")));
                beaconModel.X       = cursor.getInt(cursor.getColumnIndex("X"));
                beaconModel.Y = cursor.getInt(cursor.getColumnIndex("Y"));
                listModel.add(beaconModel);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listModel;
    }
    /**
     * One ParkModel is filled in place for every matching row, so it ends with the last row's
     * values; it is returned when at least one row matched, otherwise null.
     */
    public ParkModel queryParkInfo(SQLiteDatabase sqliteDB,String PositionName ){
        List<ParkModel> listModel = new ArrayList<ParkModel>();
        ParkModel beaconModel;
        try {
            String sql = "select * from ParkingSpace where PositionName = ?";
            Cursor cursor = sqliteDB.rawQuery(sql, new String[]{PositionName});
            beaconModel = new ParkModel();
            while (cursor.moveToNext()) {
                beaconModel.Name      = cursor.getString(cursor.getColumnIndex("PositionName"));
                beaconModel.X       = cursor.getInt(cursor.getColumnIndex("X"));
                beaconModel.Y = cursor.getInt(cursor.getColumnIndex("Y"));
                listModel.add(beaconModel);
            }
            // With no matching rows this logs the default 0//0 of the untouched object.
            Log.e("dbmanger",beaconModel.X+"//"+beaconModel.Y);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listModel!=null&&listModel.size()>0?listModel.get(0):null;
    }
    /**
     * Must run before queryNearPosition and the methods built on it, since it loads group_list and
     * conditon; it returns the conditon field itself.
     */
    public Map<String,List<BeaconModel>> queryByPositionId(SQLiteDatabase sqliteDB){
        List<BeaconModel> list_condition;
        group_list = queryByGroup(sqliteDB);
        for(int i=0;i<group_list.size();i++){
            String name = group_list.get(i).Name;
            list_condition = query(sqliteDB,name);
            conditon.put(name,list_condition);
        }
        return conditon;
    }
    /**
     * 周边车位对象
     */
    public void queryNearPosition(List<iBeacon> list_beacon){
        near_condition = new HashMap<String,List<BeaconModel>>();
        near_dis =  new HashMap<String,Double>();
        // A position is kept when any of its rows has a Minor equal to any scanned beacon's minor;
        // only scans of one to five beacons are compared, so an empty list or six or more beacons
        // keeps nothing.
        for(int i=0;i<group_list.size();i++){
            String name = group_list.get(i).Name; //车位名字
            List<BeaconModel> list_body_model = conditon.get(name);
            int flag = 0; // 判断车位是否符合接近条件
            for(int j = 0;j<list_body_model.size();j++){
                if(list_beacon.size() == 1){
                    if(list_body_model.get(j).Minor == list_beacon.get(0).minor){
                        flag = 1;//符合
                    }
                }
                if(list_beacon.size() == 2){
                    if(list_body_model.get(j).Minor == list_beacon.get(0).minor
                            ||list_body_model.get(j).Minor == list_beacon.get(1).minor){
                        flag = 1;//符合
                    }
                }
                if(list_beacon.size() == 3){
                    if(list_body_model.get(j).Minor == list_beacon.get(0).minor
                            ||list_body_model.get(j).Minor == list_beacon.get(1).minor
                            ||list_body_model.get(j).Minor == list_beacon.get(2).minor){
                        flag = 1;//符合
                    }
                }
                if(list_beacon.size() == 4){
                    if(list_body_model.get(j).Minor == list_beacon.get(0).minor
                            ||list_body_model.get(j).Minor == list_beacon.get(1).minor
                            ||list_body_model.get(j).Minor == list_beacon.get(2).minor
                            ||list_body_model.get(j).Minor == list_beacon.get(3).minor){
                        flag = 1;//符合
                    }
                }
                if(list_beacon.size() == 5){
                    if(list_body_model.get(j).Minor == list_beacon.get(0).minor
                            ||list_body_model.get(j).Minor == list_beacon.get(1).minor
                            ||list_body_model.get(j).Minor == list_beacon.get(2).minor
                            ||list_body_model.get(j).Minor == list_beacon.get(3).minor
                            ||list_body_model.get(j).Minor == list_beacon.get(4).minor){
                        flag = 1;//符合
                    }
                }
            }
            if(flag == 1){
                // The full row list is kept, not only the matching rows, because queryNearDis
                // looks up every scanned minor in it.
                near_condition.put(name,list_body_model);
            }
        }
        Log.e("near_condition",""+near_condition.size());
    }

    /**
     * 周边车位对象的距离系数
     */
    public Map<String,Double>  queryNearDis(List<iBeacon> list_beacon){
        // Refreshes near_condition for this scan first, so the scores below cover only positions
        // matched by list_beacon.
        queryNearPosition(list_beacon);
        // 处理基站Minor缺失问题，先判断，再计算
        Log.e("list_result1",""+near_condition.size());
        for(String key:near_condition.keySet()){
            List<BeaconModel> list = near_condition.get(key);
            // Maps a Minor, as text, to the index of a row of this position with that Minor; for
            // duplicate Minors the later row wins.
            Map<String,String> temp_con = new HashMap<String,String>();
            temp_con.clear();
            Log.e("listsize",""+list.size());
            // Only the first five scanned beacons are checked, the same limit queryNearPosition
            // applies.
            for (int j =0 ;j<list.size();j++){
                if(list_beacon.size()>0&&list.get(j).Minor == list_beacon.get(0).minor){
                    temp_con.put(list.get(j).Minor+"",j+"");
                }
                if(list_beacon.size()>1&&list.get(j).Minor == list_beacon.get(1).minor){
                    temp_con.put(list.get(j).Minor+"",j+"");
                }
                if(list_beacon.size()>2&&list.get(j).Minor == list_beacon.get(2).minor){
                    temp_con.put(list.get(j).Minor+"",j+"");
                }
                if(list_beacon.size()>3&&list.get(j).Minor == list_beacon.get(3).minor){
                    temp_con.put(list.get(j).Minor+"",j+"");
                }
                if(list_beacon.size()>4&&list.get(j).Minor == list_beacon.get(4).minor){
                    temp_con.put(list.get(j).Minor+"",j+"");
                }
            }
            double end_result = 0;
            // Euclidean distance in RSSI space over all scanned beacons; a beacon this position
            // has no row for is compared against -100. Example: scanned -60 and -70, stored -62
            // for the first and none for the second, gives sqrt(4 + 900), about 30.07.
            for(int i = 0;i<list_beacon.size();i ++){
                iBeacon model_temp = list_beacon.get(i);
                double m_rssi = model_temp.rssi;
                String end_minor_str = (temp_con.get(model_temp.minor+""));
                double o_rssi = -100;
                if(end_minor_str != null){

                    BeaconModel model = list.get(Integer.parseInt(end_minor_str));
                    o_rssi = model.RSSI;
                }
                end_result+=(m_rssi-o_rssi)*(m_rssi-o_rssi);
            }
            // Smaller values mean the stored RSSI values lie closer to the scan.
            near_dis.put(key, Math.sqrt(end_result));

        }
        return near_dis;

    }

    /**
     * 按距离系数升序排序，先放最近车位的距离系数，再放对应的车位名字
     */
    public List<Object>  filter_near(List<iBeacon> list_beacon){
        List<Object> list_result = new ArrayList<Object>();
        Map<String,Double>  con = queryNearDis(list_beacon);
        List<Map.Entry<String,Double>> list = new ArrayList<Map.Entry<String,Double>>(con.entrySet());
        // Ascending by distance, so index 0 is the best match.
        Collections.sort(list,new Comparator<Map.Entry<String, Double>>() {
            @Override
            public int compare(Map.Entry<String, Double> o1,
                               Map.Entry<String, Double> o2) {
                return  new Double(o1.getValue()).compareTo(new Double(o2.getValue()));
            }
        });
        // The result holds k distances followed by the k matching names, where k is the smallest
        // of three, the matched positions and the scanned beacons; with three each it is [d0, d1,
        // d2, name0, name1, name2], and with no matched position it is empty.
        if(list!=null && list.size()>0){
            if(list_beacon.size()>0){
                list_result.add(list.get(0).getValue());
            }
            if(list_beacon.size()>1 && list.size()>1){
                list_result.add(list.get(1).getValue());
            }
            if(list_beacon.size()>2 && list.size()>2){
                list_result.add(list.get(2).getValue());
            }
            if(list_beacon.size()>0){
                list_result.add(list.get(0).getKey());
            }
            if(list_beacon.size()>1 && list.size()>1){
                list_result.add(list.get(1).getKey());
            }
            if(list_beacon.size()>2 && list.size()>2){
                list_result.add(list.get(2).getKey());
            }
        }
        return list_result;
    }
    public List<BeaconModel> get_near_point(List<iBeacon> list_beacon){
        // Stored in the field so reckon can read the distances that belong to the returned points.
        list_object = new ArrayList<Object>();
        list_object = filter_near(list_beacon);
        List<BeaconModel> list_model = new ArrayList<BeaconModel>();
        // The result size is 2k, so more than five means three names at indexes 3 to 5, four means
        // two names at 2 and 3, and two means one name at 1; each position contributes only its
        // first row's coordinates.
        if(list_object.size()>0){
            if(list_object.size()>5){
                list_model.clear();
                list_model.add(near_condition.get(list_object.get(3).toString()).get(0));
                list_model.add(near_condition.get(list_object.get(4).toString()).get(0));
                list_model.add(near_condition.get(list_object.get(5).toString()).get(0));
            }else if(list_object.size()>3){
                list_model.clear();
                list_model.add(near_condition.get(list_object.get(2).toString()).get(0));
                list_model.add(near_condition.get(list_object.get(3).toString()).get(0));
            }else if(list_object.size()>1){
                list_model.clear();
                list_model.add(near_condition.get(list_object.get(1).toString()).get(0));
            }
        }
        return list_model;
    }
    /**
     * 0 位置x
     * 1 位置y
     */
    public double[] reckon(List<iBeacon> list_beacon){
        double[] result = new double[2];
        // Also sets list_object, whose first entries are the distances of these points in the same
        // order.
        List<BeaconModel> list = get_near_point(list_beacon);

        // 三点定位
        double x_end ;
        double y_end;
        // Distances are square roots sorted ascending, so a nonzero first distance means none of
        // the three divisors is zero.
        if(list.size() == 3 && Double.parseDouble(list_object.get(0).toString()) != 0) {
            double x_end_1 = list.get(0).X/Double.parseDouble(list_object.get(0).toString())
                    +list.get(1).X/Double.parseDouble(list_object.get(1).toString())
                    +list.get(2).X/Double.parseDouble(list_object.get(2).toString());
            double x_end_2 = 1/Double.parseDouble(list_object.get(0).toString())
                    +1/Double.parseDouble(list_object.get(1).toString())
                    +1/Double.parseDouble(list_object.get(2).toString());
            // Inverse-distance weighted mean, so nearer positions weigh more. Example: X of 0, 10
            // and 20 at distances 1, 2 and 4 gives (0 + 5 + 5) / (1 + 0.5 + 0.25), about 5.71.
            x_end = x_end_1/x_end_2 ;
            double y_end_1 = list.get(0).Y/Double.parseDouble(list_object.get(0).toString())
                    +list.get(1).Y/Double.parseDouble(list_object.get(1).toString())
                    +list.get(2).Y/Double.parseDouble(list_object.get(2).toString());
            double y_end_2 = 1/Double.parseDouble(list_object.get(0).toString())
                    +1/Double.parseDouble(list_object.get(1).toString())
                    +1/Double.parseDouble(list_object.get(2).toString());
            y_end = y_end_1/y_end_2 ;
            result[0] = x_end;
            result[1] = y_end;
        }else if(list.size() > 0){
            result[0] = list.get(0).X;
            result[1] = list.get(0).Y;
        }
        return result;
    }
}
