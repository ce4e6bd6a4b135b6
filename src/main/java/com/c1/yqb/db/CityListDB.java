/*
 * Stores city records in a local SQLite database and reads them back as GetCityList.ResultEntity
 * objects. A single shared instance opens the database through CityListOpenHelper, and the "City"
 * table it defines is what saveCity writes to and loadCities reads from. Each saved city becomes
 * one row with five text columns. loadCities rebuilds one entity per row, in the order the query
 * returns them.
 */
package com.c1.yqb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.c1.yqb.bean.GetCityList;
import com.app.yqb.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表cityDb
 */
public class CityListDB {
    /**
     * 数据库名
     */
    public static final String DB_NAME = "city_list";

    /**
     * 数据库版本
     */
    public static final int VERSION = 1;

    /**
     * Lazily created by getInstance and then reused for the life of the process, so every caller
     * shares one open database handle.
     */
    private static CityListDB cityListDB;

    private SQLiteDatabase db;

    private CityListOpenHelper dbHelper;

    /**
     * 将构造方法私有化
     */
    private CityListDB(Context context) {
        // Only the Context given on the first getInstance call is used; contexts passed on later
        // calls are ignored.
        dbHelper = new CityListOpenHelper(context, DB_NAME, null, VERSION);
        // Opening for write here runs the helper's onCreate on first use, so the City table exists
        // before saveCity or loadCities touch it.
        db = dbHelper.getWritableDatabase();
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * 创建建表
     */
    public void onCreateTable() {
        // Runs the CREATE TABLE statement directly on the open database. It has no IF NOT EXISTS
        // clause, so SQLite rejects it when the City table is already there; call it only after
        // that table has been dropped.
        dbHelper.onCreate(db);
    }

    /**
     * 获取CityListDB的实例。
     */
    public synchronized static CityListDB getInstance(Context context) {
        // The synchronized modifier keeps two threads from both seeing null and building two
        // instances with separate database handles.
        if (cityListDB == null) {
            cityListDB = new CityListDB(context);
        }
        return cityListDB;
    }

    /**
     * 将city信息存储到数据库。
     */
    public void saveCity(GetCityList.ResultEntity city) {
        // A null city is skipped without any error.
        if (city != null) {
            ContentValues values = new ContentValues();
            values.put("cityId", city.getCityId());
            values.put("cityName", city.getCityName());
            values.put("baiduCityCode", city.getBaiduCityCode());
            values.put("spellFull", city.getSpellFull());
            values.put("spellSimple", city.getSpellSimple());
            // Nothing in the schema makes cityId unique, so saving the same city twice stores two
            // rows. The row id or -1 that insert returns is discarded, so a failed insert goes
            // unnoticed.
            db.insert("City", null, values);
        }
    }

    /**
     * 从数据库读取信息。
     */
    public List<GetCityList.ResultEntity> loadCities() {
        List<GetCityList.ResultEntity> list = new ArrayList<GetCityList.ResultEntity>();
        // All null arguments read every column of every row, with no filter and no ordering.
        Cursor cursor = db.query("City", null, null, null, null, null, null);
        // An empty table makes moveToFirst return false, so the method returns an empty list
        // rather than null.
        if (cursor.moveToFirst()) {
            do {
                GetCityList.ResultEntity city = new GetCityList.ResultEntity();
                city.setCityId(cursor.getString(cursor.getColumnIndex("cityId")));
                city.setCityName(cursor.getString(cursor.getColumnIndex("cityName")));
                city.setBaiduCityCode(cursor.getString(cursor.getColumnIndex("baiduCityCode")));
                city.setSpellFull(cursor.getString(cursor.getColumnIndex("spellFull")));
                city.setSpellSimple(cursor.getString(cursor.getColumnIndex("spellSimple")));
                list.add(city);
            } while (cursor.moveToNext());
            Logger.e("CityListDB取数据");
        }
        // The cursor is closed whether or not any rows were read.
        cursor.close();
        Logger.e("CityListDB取数据2");
        return list;
    }
}
