/*
 * Defines the City table and creates it when Android first opens the database. Each row gets an
 * autoincrement integer id and five text columns: cityId, cityName, baiduCityCode, spellFull and
 * spellSimple.
 */
package com.c1.yqb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 城市列表cityDB类
 */
public class CityListOpenHelper extends SQLiteOpenHelper {

    /**
     * These column names must match the keys that CityListDB uses in saveCity and loadCities. A
     * mismatch makes getColumnIndex return -1 when the rows are read.
     */
    public static final String CREATE_CITY = "create table City ("
            + "id integer primary key autoincrement, "
            + "cityId text, "
            + "cityName text, "
            + "baiduCityCode text,"
            + "spellFull text,"
            + "spellSimple text)";

    public CityListOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Android calls this only when the database file does not exist yet.
        db.execSQL(CREATE_CITY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
