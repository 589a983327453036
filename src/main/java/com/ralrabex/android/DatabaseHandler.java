/*
 * Manages the "recipebase" database, which has three tables. recipe holds full recipes keyed by an
 * integer id. shoppinglist holds one row per ingredient, with an automatic sid and the recipe's id
 * and name stored as text. offlinestore maps a url to a stored response and has no key. Each
 * method opens the database through the helper and runs one statement. The readers build Contact
 * objects by column position, so the column order in each query must match the getString indexes.
 * onUpgrade runs onCreate again, so a version bump adds missing tables and keeps existing rows.
 */
package com.ralrabex.android;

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
    private static final int DATABASE_VERSION = 2;
 
    // Database Name
    private static final String DATABASE_NAME = "recipebase";
 
    // Contacts table name
    private static final String TABLE_CONTACTS = "recipe";
    /**
     * Its sid column is INTEGER PRIMARY KEY, so SQLite assigns a new value when an insert leaves
     * it out, as addIng does.
     */
    private static final String TABLE_CONTACTS2 = "shoppinglist";
    /**
     * Has no key, so the same url can be stored more than once.
     */
    private static final String TABLE_CONTACTS3 = "offlinestore";
 
    // Contacts Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_IMG = "imageurl";
    private static final String KEY_DUR = "duration";
    private static final String KEY_ING = "ingrediants";
    private static final String KEY_DIR = "directions";
    private static final String KEY_SER = "servings";
    private static final String KEY_CAL = "calory";
    private static final String KEY_NUT = "nutfacts";
    /**
     * KEY_NAME2 and KEY_ID2 use the same strings as KEY_NAME and KEY_ID, but in shoppinglist the
     * id column is TEXT.
     */
    private static final String KEY_NAME2 = "name";
    private static final String KEY_ID2 = "id";
    private static final String KEY_SID2 = "sid";
    private static final String KEY_ING2 = "ingrediant";
    private static final String KEY_URL3 = "url";
    private static final String KEY_RESPONSE3 = "response";

 
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this again without failing on tables that already
        // exist.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_IMG + " TEXT," + KEY_DUR + " TEXT," + KEY_ING + " TEXT," + KEY_DIR + " TEXT," + KEY_SER + " TEXT," + KEY_CAL + " TEXT," + KEY_NUT + " TEXT" + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);
        String CREATE_CONTACTS_TABLE2 = "CREATE TABLE IF NOT EXISTS " + TABLE_CONTACTS2 + "("
                + KEY_SID2 + " INTEGER PRIMARY KEY," + KEY_ID2 + " TEXT,"
                + KEY_NAME2 + " TEXT," + KEY_ING2 + " TEXT" + ")";
        db.execSQL(CREATE_CONTACTS_TABLE2);
String CREATE_CONTACTS_TABLE3 = "CREATE TABLE IF NOT EXISTS " + TABLE_CONTACTS3 + "("
                + KEY_URL3 + " TEXT,"
                + KEY_RESPONSE3 + " TEXT" + ")";
        db.execSQL(CREATE_CONTACTS_TABLE3);
    }
 
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Create any missing tables
        onCreate(db);
    }
 
    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */
 
    // Adding new contact
    void addContact(Contact contact) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        // The id is given explicitly; inserting an id that already exists fails, and db.insert's
        // -1 result is ignored here.
        values.put(KEY_ID, contact.getID());
        values.put(KEY_NAME, contact.getName());
        values.put(KEY_IMG, contact.getImageurl());
        values.put(KEY_DUR, contact.getDuration());
        values.put(KEY_ING, contact.getIngrediants());
        values.put(KEY_DIR, contact.getDirections());
        values.put(KEY_SER, contact.getServings());
        values.put(KEY_CAL, contact.getCalory());
        values.put(KEY_NUT, contact.getNutfacts());
 
        // Inserting Row
        db.insert(TABLE_CONTACTS, null, values);
        db.close(); // Closing database connection
    }
 
    // Getting single contact
    Contact getContact(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
 
        // Looks up the single row whose id equals the argument.
        Cursor cursor = db.query(TABLE_CONTACTS, new String[] { KEY_ID,
                KEY_NAME, KEY_IMG, KEY_DUR, KEY_ING, KEY_DIR, KEY_SER, KEY_CAL, KEY_NUT }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
 
        // Reads the first row. If no recipe has this id, the cursor is empty and getString throws.
        Contact contact = new Contact(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8));
        cursor.close();
        // return contact
        return contact;
    }
    
    // Getting All Contacts
    public List<Contact> getAllContacts() {
        List<Contact> contactList = new ArrayList<Contact>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Contact contact = new Contact();
                // SELECT * returns the columns in CREATE order, so indexes 0–8 follow id, name,
                // imageurl and so on down to nutfacts.
                contact.setID(Integer.parseInt(cursor.getString(0)));
                contact.setName(cursor.getString(1));
                contact.setImageurl(cursor.getString(2));
                contact.setDuration(cursor.getString(3));
                contact.setIngrediants(cursor.getString(4));
                contact.setDirections(cursor.getString(5));
                contact.setServings(cursor.getString(6));
                contact.setCalory(cursor.getString(7));
                contact.setNutfacts(cursor.getString(8));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
 
        // return contact list
        return contactList;
    }
 
    // Updating single contact
    public int updateContact(Contact contact) {
        // The id is left out of the values and used only in the WHERE clause. The result is the
        // number of rows changed, which is 0 when the id is absent.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getName());
        values.put(KEY_IMG, contact.getImageurl());
        values.put(KEY_DUR, contact.getDuration());
        values.put(KEY_ING, contact.getIngrediants());
        values.put(KEY_DIR, contact.getDirections());
        values.put(KEY_SER, contact.getServings());
        values.put(KEY_CAL, contact.getCalory());
        values.put(KEY_NUT, contact.getNutfacts());
 
        // updating row
        return db.update(TABLE_CONTACTS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(contact.getID()) });
    }
 
    // Deleting single contact
    public void deleteContact(Contact contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CONTACTS, KEY_ID + " = ?",
                new String[] { String.valueOf(contact.getID()) });
        db.close();
    }
 
 
    // Getting contacts Count
    public int getContactsCount() {
        // Counts by fetching every row and reading the cursor size.
        String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
 
        // return count
        return count;
    }
void addIng(Contact contact) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        // sid is left out so SQLite numbers the row.
        values.put(KEY_ID2, contact.getID2());
        values.put(KEY_NAME2, contact.getName2());
        values.put(KEY_ING2, contact.getIng2());
 
        // Inserting Row
        db.insert(TABLE_CONTACTS2, null, values);
        db.close(); // Closing database connection
    }
 
public List<Contact> getAllrecipes() {
        List<Contact> contactList = new ArrayList<Contact>();
        // Select All Query
        String selectQuery = "SELECT DISTINCT " + KEY_ID2 + "," + KEY_NAME2 + " FROM " + TABLE_CONTACTS2 + " ORDER BY " + KEY_SID2 + " DESC";
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Contact contact = new Contact();
                contact.setID2(cursor.getString(0));
                contact.setName2(cursor.getString(1));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
 
        // return contact list
        return contactList;
    }
 public List<Contact> getAllIngs(String id) {
        List<Contact> contactList = new ArrayList<Contact>();
        // Select All Query
        String selectQuery = "SELECT " + KEY_SID2 + "," + KEY_ING2 + " FROM " + TABLE_CONTACTS2 + " WHERE " + KEY_ID2 + " = ?";
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Contact contact = new Contact();
                // sid is an integer column; getString returns it as text, so it is parsed back to
                // an int.
                contact.setSID2(Integer.parseInt(cursor.getString(0)));
                contact.setIng2(cursor.getString(1));
              
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
 
        // return contact list
        return contactList;
    }
    String getIng(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
 
        // Finds the ingredient by its row number sid, not by recipe id. An empty result makes
        // getString throw.
        Cursor cursor = db.query(TABLE_CONTACTS2, new String[] { KEY_ING2 }, KEY_SID2 + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
 
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }
 
  /**
   * Removes every ingredient row that belongs to one recipe id.
   */
  public void deleteIngs(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CONTACTS2, KEY_ID2 + " = ?",
                new String[] { id });
        db.close();
    }
public void deleteIng(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // This overload matches sid. A numeric string such as "12" is compared with sid as a
        // number because of the column's INTEGER affinity.
        db.delete(TABLE_CONTACTS2, KEY_SID2 + " = ?",
                new String[] { id });
        db.close();
    }
public void deleteIng(String id, String ingrediant) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches the recipe id and the exact ingredient text, so any duplicate rows for that pair
        // are all removed.
        db.delete(TABLE_CONTACTS2, KEY_ID2 + " = ? AND " + KEY_ING2 + " = ?",
                new String[] { id, ingrediant });
        db.close();
    }
  // Getting ingCounts
    public int getIngCount(String id,String ingrediant) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The count of rows for this pair; the adapter treats any value above zero as "on the
        // list".
        String countQuery = "SELECT  * FROM " + TABLE_CONTACTS2 + " WHERE " + KEY_ID2 + " = ? AND " + KEY_ING2 + " = ?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{id, ingrediant});
        int count = cursor.getCount();
cursor.close(); 
 
        // return count
        return count;
    }
public int getrecipeCount(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The text id is compared with the integer primary key through SQLite's numeric affinity,
        // giving 0 or 1.
        String countQuery = "SELECT  * FROM " + TABLE_CONTACTS + " WHERE " + KEY_ID + " = ?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{id});
        int count = cursor.getCount();
cursor.close(); 
 
        // return count
        return count;
    }
void addoffline(Contact contact) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_URL3, contact.getURL3());
        // Inserts even when the url is already stored, which adds another row for it.
        values.put(KEY_RESPONSE3, contact.getRESPONSE3());
 
        // Inserting Row
        db.insert(TABLE_CONTACTS3, null, values);
        db.close(); // Closing database connection
    }
    String getResponse(String url) {
        SQLiteDatabase db = this.getReadableDatabase();
 
        // If the url has several rows, only the first one returned is read; if it has none,
        // getString throws. getResponseCount can tell which case applies.
        Cursor cursor = db.query(TABLE_CONTACTS3, new String[] { KEY_RESPONSE3 }, KEY_URL3 + "=?",
                new String[] { url }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
 
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }


 
  public void deleteResponse(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes all rows for the url, including any duplicates.
        db.delete(TABLE_CONTACTS3, KEY_URL3 + " = ?",
                new String[] { url });
        db.close();
    }

public int getResponseCount(String url) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The number of stored rows for this url; more than 1 means addoffline ran again for the
        // same url.
        String countQuery = "SELECT  * FROM " + TABLE_CONTACTS3 + " WHERE " + KEY_URL3 + " = ?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{url});
        int count = cursor.getCount();
cursor.close(); 
 
        // return count
        return count;
    }


}
