/*
 * Stores company records in a local SQLite table named company, with one row per id and six text
 * fields, and maps rows to and from Compania objects. The SQLiteOpenHelper base creates the table
 * through onCreate on first open. It calls onUpgrade when DATABASE_VERSION rises, and onUpgrade
 * drops and recreates the table, so stored companies are lost on a version change. addCompany
 * looks the id up with getCompany and then either inserts or hands off to updateCompany, so
 * callers can use it as an upsert. The other methods read, count or delete rows by id.
 */
package com.pelmetec.classu.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmetec.classu.Model.Compania;

import java.util.ArrayList;
import java.util.List;

public class DBHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "class";

    // Companies table name
    private static final String TABLE_COMPANY= "company";

    // Companies Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_WS_URL = "ws_url";
    private static final String KEY_IMG_URL = "img_url";
    private static final String KEY_MSG = "msg";
    private static final String KEY_NOMBRE = "nombre";
    private static final String KEY_BNK = "bnk";
    private static final String KEY_UNC = "unc";

    /**
     * Opening is lazy: the database file and table are created only when a get...Database call
     * first runs.
     */
    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the positions 0 to 6 that getCompany and getAllCompanies
        // read by index. getAllCompanies uses SELECT *, so reordering or inserting a column shifts
        // every field it fills. Because id is TEXT PRIMARY KEY, a second insert with the same id
        // is rejected instead of adding a duplicate.
        String CREATE_COMPANY_TABLE = "CREATE TABLE " + TABLE_COMPANY + "("
                + KEY_ID + " TEXT PRIMARY KEY,"
                + KEY_WS_URL + " TEXT,"
                + KEY_IMG_URL + " TEXT,"
                + KEY_MSG + " TEXT,"
                + KEY_NOMBRE + " TEXT,"
                + KEY_BNK + " TEXT,"
                + KEY_UNC + " TEXT" + ")";
        db.execSQL(CREATE_COMPANY_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change, such as 1 to 2, discards all rows before the table is rebuilt.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMPANY);
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new company, or updating it if it already exists
    public void addCompany(Compania compania) {

        // An existing row with this id routes to updateCompany, which rewrites the six data
        // columns; only a missing id inserts.
        if(getCompany(compania.getId()) == null) {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(KEY_ID, compania.getId());
            values.put(KEY_WS_URL, compania.getWs_url());
            values.put(KEY_IMG_URL, compania.getImg_url());
            values.put(KEY_MSG, compania.getMsg());
            values.put(KEY_NOMBRE, compania.getNombre());
            values.put(KEY_BNK, compania.getBnk());
            values.put(KEY_UNC, compania.getUnc());

            //Inserting row
            db.insert(TABLE_COMPANY, null, values);

            // The insert path closes the connection here, while the update path leaves it open; a
            // later get...Database call reopens it.
            if (db.isOpen()) {
                db.close(); // Closing database connection
                close();
            }
        }else{
            updateCompany(compania);
        }
    }

    // Getting single Company
    public Compania getCompany(String id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // String.valueOf returns a String unchanged, but a null id becomes the text null and then
        // matches only a row stored under that text.
        Cursor cursor = db.query(TABLE_COMPANY, new String[]{KEY_ID, KEY_WS_URL, KEY_IMG_URL, KEY_MSG, KEY_NOMBRE, KEY_BNK, KEY_UNC}, KEY_ID + " = ?", new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null){
            cursor.moveToFirst();
            Compania compania = null;
            // moveToFirst on an empty result lands on no row, so this count check keeps getString
            // from being called. No match returns null, which addCompany relies on to choose
            // between insert and update.
            if(cursor.getCount() > 0)
                compania = new Compania(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
            cursor.close();
            return compania;
        }
        return null;
    }

    // Getting All Companies
    public List<Compania> getAllCompanies() {
        List<Compania> companiaList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_COMPANY;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Compania compania = new Compania();
                compania.setId(cursor.getString(0));
                compania.setWs_url(cursor.getString(1));
                compania.setImg_url(cursor.getString(2));
                compania.setMsg(cursor.getString(3));
                compania.setNombre(cursor.getString(4));
                compania.setBnk(cursor.getString(5));
                compania.setUnc(cursor.getString(6));
                // Adding company to list
                companiaList.add(compania);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        // return company list
        return companiaList;
    }

    // Getting companies Count
    public int getTotalCompanies() {
        // Counts by loading every row and reading the cursor's row count, so the cost grows with
        // the table; an empty table gives 0.
        String countQuery = "SELECT * FROM " + TABLE_COMPANY;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = 0;
        if (cursor != null) {
            count =cursor.getCount();
        }
        cursor.close();
        return count;
    }

    // Updating single company
    public int updateCompany(Compania compania) {
        // id is left out of the values and used only in the WHERE clause, so the key never
        // changes. The return is the number of rows updated, which is 0 when no row has this id.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_WS_URL, compania.getWs_url());
        values.put(KEY_IMG_URL, compania.getImg_url());
        values.put(KEY_MSG, compania.getMsg());
        values.put(KEY_NOMBRE, compania.getNombre());
        values.put(KEY_BNK, compania.getBnk());
        values.put(KEY_UNC, compania.getUnc());

        // updating row
        return db.update(TABLE_COMPANY, values, KEY_ID + " = ?",
                new String[] { String.valueOf(compania.getId()) });
    }

    // Deleting single company
    public void deleteCompany(Compania compania) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes the row whose id equals the company's id; a missing id deletes nothing and
        // raises no error.
        db.delete(TABLE_COMPANY, KEY_ID + " = ?",
                new String[]{String.valueOf(compania.getId())});
    }

    /**
     * Performs the same delete from a bare id, for callers that have no Compania object.
     */
    public void deleteCompany(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_COMPANY, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
    }
}
