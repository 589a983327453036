/*
 * Keeps a small SQLite database, "recipeworld.db" at version 1, with one table that maps integer
 * ids to values. Upgrading drops the table and builds it again, so every stored pair is lost.
 */
package com.ralrabex.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
 
		public static final String DATABASE_NAME = "recipeworld.db";
		public static final String CONTACTS_TABLE_NAME = "installstatus";
public static final String CONTACTS_COLUMN_ID = "id";
public static final String CONTACTS_COLUMN_VAL = "val";
  public DBHelper(Context context)
	{
	        super(context, DATABASE_NAME , null, 1);
	   }
	
	 @Override
public void onCreate(SQLiteDatabase db)
	{
		// val has INTEGER affinity, so a numeric string passed by the insert methods, such as "1",
		// is stored as the integer 1.
		db.execSQL("create table installstatus " +
	             "(id integer primary key, val integer)");
	    }
	 @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion ,int newVersion)
	{
db.execSQL("DROP TABLE IF EXISTS installstatus");
onCreate(db);
}
	    
	    public boolean inserttodb(int id,String val){
		SQLiteDatabase db = this.getWritableDatabase();
	ContentValues contentValues = new ContentValues();
  contentValues.put("id", id);
contentValues.put("val", val);

// Returns false when SQLite rejects the row, for example when the id already exists as the primary
// key.
return db.insert(CONTACTS_TABLE_NAME, null, contentValues) != -1;

}
public boolean updatedb(int id,String val){
SQLiteDatabase db = this.getWritableDatabase();

// Deletes and then inserts, so a missing id gets added instead of ignored. The method returns true
// whatever the insert does.
db.delete(CONTACTS_TABLE_NAME, "id = ? ", new String[] { String.valueOf(id) });
 ContentValues contentValues = new ContentValues();
contentValues.put("id", id);
contentValues.put("val", val);

db.insert(CONTACTS_TABLE_NAME, null, contentValues);
 return true;
}


	    
	    public Cursor getData(int id)
	    {
		SQLiteDatabase db = this.getReadableDatabase();
          // The caller owns the returned cursor and must close it.
          Cursor res = db.rawQuery( "select * from installstatus where id=" + id + "", null );  
	        return res;
	     }


	    
	    public int numberOfRows()
	    {
	        SQLiteDatabase db = this.getReadableDatabase();
// Counts rows without loading them.
int numRows = (int) DatabaseUtils.queryNumEntries(db, CONTACTS_TABLE_NAME);
return numRows;
	    }

}
