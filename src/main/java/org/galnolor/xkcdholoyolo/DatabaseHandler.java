/*
 * Keeps comics in one SQLite table, "comics", with an id primary key plus name, number, url,
 * img_url and alt columns. Each add, lookup, list, update, delete and count method opens the
 * database through the helper itself. Rows are read back by column index, so the read methods
 * depend on the column order set in onCreate.
 */
package org.galnolor.xkcdholoyolo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 3;
	
	// Database Name
	private static final String DATABASE_NAME = "comic_db";

	// Comics table name
	private static final String TABLE_COMICS = "comics";
	
	// Comics Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_URL = "url";
	private static final String KEY_NUMBER = "number";
	private static final String KEY_IMG_URL = "img_url";
	private static final String KEY_ALT = "alt";

	/**
	 * On first open, a stored version lower than 3 makes the helper call onUpgrade, which drops
	 * the table and recreates it empty, losing all rows.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		 // Column order is id, name, number, url, img_url, alt, which fixes the read indexes: 2 is
		 // number and 3 is url.
		 String CREATE_COMICS_TABLE = "CREATE TABLE " + TABLE_COMICS + "("
	                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
	                + KEY_NUMBER + " INTEGER," + KEY_URL + " TEXT,"
	                + KEY_IMG_URL + " TEXT," + KEY_ALT + " TEXT" +  ")";
	        db.execSQL(CREATE_COMICS_TABLE);
		
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMICS);

		// Create tables again
		onCreate(db);
	}
	
	
	  // Adding new comic
    void addComic(Comic comic) {
        // No id is written, so SQLite assigns the INTEGER PRIMARY KEY. Nothing here rejects a
        // repeated number, so GenerateArchive calls getComicByNumber first.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, comic.getName());
        values.put(KEY_NUMBER, comic.getNumber());
        values.put(KEY_URL, comic.getUrl());
        values.put(KEY_IMG_URL, comic.getImgUrl());
        values.put(KEY_ALT, comic.getAlt());
 
        // Inserting Row
        db.insert(TABLE_COMICS, null, values);
        db.close(); // Closing database connection
    }
	
    
    // Getting single comic by id
    Comic getComic(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
 
        // The projection lists columns in table order, so index 2 is number and index 3 is url in
        // the reads below.
        Cursor cursor = db.query(TABLE_COMICS, new String[] { KEY_ID,
                KEY_NAME, KEY_NUMBER, KEY_URL, KEY_IMG_URL, KEY_ALT}, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        
        Comic comic;
        
        // An id with no row gives null. The id column is read as text and parsed back to an int.
        if (cursor.getCount() > 0){
    
        comic = new Comic(Integer.parseInt(cursor.getString(0)),
        		cursor.getString(1), cursor.getString(3), cursor.getInt(2),
        		cursor.getString(4), cursor.getString(5));
        
        }else {
        	comic = null;
        }
        cursor.close();
        // return comic
        return comic;
    }
    
    // Getting comic by number
    Comic getComicByNumber(int number) {
        SQLiteDatabase db = this.getReadableDatabase();
 
        // The schema does not make number unique, so when several rows share a number, the first
        // row the cursor returns is used.
        Cursor cursor = db.query(TABLE_COMICS, new String[] { KEY_ID,
                KEY_NAME, KEY_NUMBER, KEY_URL, KEY_IMG_URL, KEY_ALT}, KEY_NUMBER + "=?",
                new String[] { String.valueOf(number) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        
        Comic comic;
        
        if (cursor.getCount() > 0){
        	cursor.moveToFirst();
        comic = new Comic(Integer.parseInt(cursor.getString(0)),
        		cursor.getString(1), cursor.getString(3), cursor.getInt(2),
        		cursor.getString(4), cursor.getString(5));
        
        }else {
        	// A null result tells GenerateArchive that this number is not stored yet.
        	comic = null;
        }
        cursor.close();
        // return comic
        return comic;
    }
    
    
    // Getting All Comics
    public List<Comic> getAllComics() {
        // The list is empty, not null, when the table has no rows.
        List<Comic> comicList = new ArrayList<Comic>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_COMICS + " ORDER BY number DESC";
 
        SQLiteDatabase db = this.getWritableDatabase();
        // ORDER BY number DESC puts the highest comic first, so 1500 comes before 3.
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Comic comic = new Comic();
                comic.setID(Integer.parseInt(cursor.getString(0)));
                comic.setName(cursor.getString(1));
                comic.setUrl(cursor.getString(3));
                comic.setNumber(cursor.getInt(2));
                comic.setImgUrl(cursor.getString(4));
                comic.setAlt(cursor.getString(5));
                // Adding comic to list
                comicList.add(comic);
            } while (cursor.moveToNext());
        }
        cursor.close();
 
        // return comic list
        return comicList;
    }
    
    // Updating single comic
    public int updateComic(Comic comic) {
        // Number is not written, so only name, url, img_url and alt change on the row whose id
        // matches. The result is the count of rows changed, which is 0 when no row has that id.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, comic.getName());
        values.put(KEY_URL, comic.getUrl());
        values.put(KEY_IMG_URL, comic.getImgUrl());
        values.put(KEY_ALT, comic.getAlt());
 
        // updating row
        return db.update(TABLE_COMICS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(comic.getID()) });
    }
 
    // Deleting single comic
    public void deleteComic(Comic comic) {
        // Matches by id only. A Comic built with the five-argument constructor keeps the default
        // id 0.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_COMICS, KEY_ID + " = ?",
                new String[] { String.valueOf(comic.getID()) });
        db.close();
    }
    
 
    // Getting comic Count
    public int getComicsCount() {
        // The count is the row count of a cursor over every row. ArchiveAcivity shows stored
        // comics when it is above 0 and downloads the archive otherwise.
        String countQuery = "SELECT * FROM " + TABLE_COMICS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }


}
