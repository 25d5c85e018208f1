/*
 * Gives the app read access to a prebuilt SQLite word dictionary shipped as an asset.
 * createDataBase must run first. It resolves the databases directory into DB_PATH and, when no
 * readable database file exists there, copies the asset over an empty file. Each select method
 * then reopens a read-only handle into myDataBase, queries the words table sorted by word, and
 * formats the rows as strings. insert and deleteAll go through the helper's own writable database
 * instead, and close releases both handles.
 */
package com.drarenex.hangincheater;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHelperNew extends SQLiteOpenHelper{

	/**
	 * Both the copy target and the read-only opens build their path from this, so it must be the
	 * databases directory of this package; createDataBase sets it from the context.
	 */
	private static String DB_PATH = "/data/data/com.drarenex.hangincheater/databases/";

    /**
     * Read-only connection shared by the select methods; it stays null until openDataBase first
     * runs.
     */
    private SQLiteDatabase myDataBase = null; 

    private final Context myContext;
 

	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_NAME = "words";

	private static final String DATABASE_NAME = "HC.db";

	/**
	 * Compiled once into insertStmt and reused; insert binds the four placeholders by position.
	 */
	private static final String INSERT = "insert into " + TABLE_NAME + "(id, word, pos, def) values (?, ?, ?, ?)";
	
	private Context context;
	
	private SQLiteStatement insertStmt;
	
	public DataBaseHelperNew(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.myContext = context;
	}
	
    /**
     * Creates an empty database on the system and overwrites it with the database from the assets.
     * */
    public void createDataBase() throws IOException{
    	// Resolved from the context on each call, so the check and the copy both use the real
    	// databases directory rather than the hard-coded default.
    	DB_PATH = myContext.getDatabasePath(DATABASE_NAME).getParent() + "/";
    	boolean dbExist = checkDataBase();
    	if(dbExist){
    		//do nothing - database already exist
    	}else{
        	//By calling this method an empty database will be created into the default system path
        	//of your application so we are able to overwrite that database with our database.
        	this.getReadableDatabase();
        	this.close();
        	try {
    			copyDataBase();
    		} catch (IOException e) {
        		// A copy failure surfaces as an unchecked Error, so callers that catch IOException
        		// do not see it.
        		throw new Error("Error copying database");
        	}
    	}
    }
    
    
    /**
     * Treats the database as present when a read-only open succeeds. If the file is missing or
     * unreadable, the SQLiteException leaves checkDB null, the method returns false, and the
     * caller makes a fresh copy.
     */
    private boolean checkDataBase(){
    	SQLiteDatabase checkDB = null;
    	try{
    		String myPath = DB_PATH + DATABASE_NAME;
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    	}catch(SQLiteException e){
    		//database does't exist yet.
    	}
    	if(checkDB != null){
    		checkDB.close();
    	}
    	return checkDB != null ? true : false;
    }
    
    
    /**
     * Streams the asset over the file at DB_PATH in 1024-byte chunks, replacing the empty database
     * that getReadableDatabase created there.
     */
    private void copyDataBase() throws IOException{
    	InputStream myInput = myContext.getAssets().open(DATABASE_NAME);
    	String outFileName = DB_PATH + DATABASE_NAME;
    	OutputStream myOutput = new FileOutputStream(outFileName);
    	byte[] buffer = new byte[1024];
    	int length;
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
 
    	//Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    }
 
    /**
     * Read-only handle stored in myDataBase, replacing and closing the one an earlier call opened.
     * The select methods query through it and close() releases it.
     */
    public void openDataBase() throws SQLException{
    	//Open the database
        String myPath = DB_PATH + DATABASE_NAME;
    	if(myDataBase != null)
    		myDataBase.close();
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }
 
    @Override
	public synchronized void close() {
    	    if(myDataBase != null)
    		    myDataBase.close();
    	    super.close();
	}
        
	
	/**
	 * Left empty because the schema and rows arrive by copying the asset, not by creating tables
	 * here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) { }

	/**
	 * Empty, so raising DATABASE_VERSION on its own changes no data in the copied database.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

	/**
	 * Compiles INSERT against the writable database the first time it is called and reuses that
	 * statement afterwards. Every value, the id included, is bound as text, and the method returns
	 * the new row id from executeInsert. A null id throws at toString before anything is bound.
	 */
	public long insert(Long id, String word, String pos, String def) 
	{
		if (this.insertStmt == null)
			this.insertStmt = this.getWritableDatabase().compileStatement(INSERT);
		this.insertStmt.bindString(1, id.toString());
		this.insertStmt.bindString(2, word);
		this.insertStmt.bindString(3, pos);
		this.insertStmt.bindString(4, def);
		return this.insertStmt.executeInsert();
	}
	
	public void deleteAll() 
	{
		// A null where clause removes every row of words.
		this.getWritableDatabase().delete(TABLE_NAME, null, null);
	}
	
	/**
	 * Reopens the read-only handle and returns every word sorted by word, upper-cased. With posdef
	 * true, a row of cat, n, a feline becomes CAT (n) : a feline.
	 */
	public List<String> selectAll(Boolean posdef) 
	{ 
		this.openDataBase();
		
	    List<String> list = new ArrayList<String>();
	    Cursor cursor = myDataBase.query(TABLE_NAME, new String[] { "word", "pos", "def" }, //columns
	    								   null, //where
	    								   null, //whereArgs - no need if containing '?' in the "where" parameter
	    								   null, //groupBy
	    								   null, //having
	    								   "word"); //orderBy
	    if (cursor.moveToFirst()) 
	    {
	        do 
	        {
	        	if (posdef == true)
	        		list.add(cursor.getString(0).toUpperCase() + " (" + cursor.getString(1) + ") : " + cursor.getString(2));
	        	else
	        		list.add(cursor.getString(0).toUpperCase());
	        } while (cursor.moveToNext());
	    }
	    
	    if (cursor != null && !cursor.isClosed()) 
	    {
	        cursor.close();
	    }
	    return list;
	}
	
	/**
	 * Matches with SQL LIKE against a bound argument, so _ stands for any one character and % for
	 * any run of characters. SQLite's LIKE compares ASCII letters case-insensitively; for example,
	 * c_t finds cat and cot. On an SQLException the error is logged and the rows gathered so far,
	 * possibly none, are returned.
	 */
	public List<String> selectOne(String srchstr, Boolean posdef) 
	{
	    List<String> list = new ArrayList<String>();
	    try
	    {
	    	this.openDataBase();
	    	
			Cursor cursor = myDataBase.query(TABLE_NAME, new String[] { "word", "pos", "def" }, 
					"word LIKE ?", 
					new String[] { srchstr.toString() }, null, null, "word");
			

	    	if (cursor.moveToFirst()) 
	    	{
	    	    do 
	    	    {
	    	    	if (posdef == true)
	    	    	{
	    	    		list.add(cursor.getString(0).toUpperCase() + " (" + cursor.getString(1) + ") : " + cursor.getString(2));
	    	    	}
	    	    	else
	    	    	{
	    	    		list.add(cursor.getString(0).toUpperCase());
	    	    	}
	    	    } while (cursor.moveToNext());
	    	}
	    	if (cursor != null && !cursor.isClosed()) 
	    	{
	    	    cursor.close();
	    	}
	    } 
	    catch (SQLException e) 
	    {
	        Log.e("tag", e.getMessage());
	    }
	    return list;
	}
	
	/**
	 * Only rows whose upper-cased word equals a listed item match, so the list entries must be
	 * upper case, for example 'CAT','DOG'.
	 */
	public List<String> selectMany(String srchstr, Boolean posdef) 
	{
	    List<String> list = new ArrayList<String>();
	    try
	    {
	    	this.openDataBase();
	    	
	    	// srchstr is a comma-separated list of quoted words for the IN clause
			Cursor cursor = myDataBase.query(TABLE_NAME, new String[] { "word", "pos", "def" }, 
					"upper(word) IN (" + srchstr.toString() + ")", 
					null, null, null, "word");
			

	    	if (cursor.moveToFirst()) 
	    	{
	    	    do 
	    	    {
	    	    	if (posdef == true)
	    	    	{
	    	    		list.add(cursor.getString(0).toUpperCase() + " (" + cursor.getString(1) + ") : " + cursor.getString(2));
	    	    	}
	    	    	else
	    	    	{
	    	    		list.add(cursor.getString(0).toUpperCase());
	    	    	}
	    	    } while (cursor.moveToNext());
	    	}
	    	if (cursor != null && !cursor.isClosed()) 
	    	{
	    	    cursor.close();
	    	}
	    } 
	    catch (SQLException e) 
	    {
	        Log.e("tag", e.getMessage());
	    }
	    return list;
	}
	
	/**
	 * Exact equality with a bound argument. Unlike the other selects, the word keeps its stored
	 * case, and pos and def are always included.
	 */
	public List<String> selectOneExact(String srchstr) 
	{
	    List<String> list = new ArrayList<String>();
	    try
	    {
	    	this.openDataBase();
	    	
			Cursor cursor = myDataBase.query(TABLE_NAME, new String[] { "word", "pos", "def" }, 
					"word = ?", 
					new String[] { srchstr.toString() }, null, null, "word");
			

	    	if (cursor.moveToFirst()) 
	    	{
	    	    do 
	    	    {
	    	    	list.add(cursor.getString(0) + " (" + cursor.getString(1) + ") : " + cursor.getString(2));
	    	    } while (cursor.moveToNext());
	    	}
	    	if (cursor != null && !cursor.isClosed()) 
	    	{
	    	    cursor.close();
	    	}
	    } 
	    catch (SQLException e) 
	    {
	        Log.e("tag", e.getMessage());
	    }
	    return list;
	}
	
}
