/*
 * Gives read-only access to a prebuilt SQLite database shipped in assets. openDatabase copies the
 * asset file into the app's databases folder the first time it runs, then opens it read-only into
 * the public database field, which closeDatabase closes. The SQLiteOpenHelper callbacks are empty,
 * so no schema is created or migrated in code and the content comes entirely from the asset.
 */
package com.evravel.movieapp.commutility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("SdCardPath")
public class LyricsDatabaseHelper extends SQLiteOpenHelper{

	/**
	 * Must stay consistent with where getReadableDatabase places the file, because the copy writes
	 * to this path directly; the constructor takes it from the context.
	 */
	private static String databasePath = "/data/data/"+AppUtils.appPackageName+"/databases/";
	public static String databaseName = "newUserPref";
	public static String movieTable = "lyrics_movie";
	public static String songsTable = "lyrics_songs";
	public static String galleryTable = "lyrics_gallery";
	public static String galleryPicturesTable = "lyrics_gallery_pictures";
	public static String videoSourceTable = "video_source";

	public SQLiteDatabase database=null;

	private final Context context;

	public LyricsDatabaseHelper(Context context) {

		// Version 49 is passed to the helper, but with onUpgrade empty and the copy done only when
		// no file exists, a version change does not replace a file copied earlier.
		super(context, databaseName,null, 49);
		this.context = context;
		databasePath = context.getDatabasePath(databaseName).getParent() + "/";
	}

	public void createDatabase() throws IOException
	{
		boolean databaseExist = databaseExists();

		if (!databaseExist)
		{
			// getReadableDatabase runs first so the helper creates the databases folder and a file
			// there, which copyDatabase then overwrites with the asset bytes. An IOException from
			// the copy is turned into an Error.
			this.getReadableDatabase();
			try {
				copyDatabase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}

		}
	}

	private boolean databaseExists() {
	    SQLiteDatabase checkDB = null;

		try {
			String myPath = databasePath +databaseName;
	    	// A missing file, or one that cannot be opened as a database, throws SQLiteException.
	    	// The exception is swallowed, so the method reports false.
	    	checkDB = SQLiteDatabase.openDatabase(myPath, null,SQLiteDatabase.OPEN_READONLY);
		}
		catch(SQLiteException e){

		}

		if(checkDB != null) {
			checkDB.close();
    	}

		return checkDB != null ? true : false;
	}

	private void copyDatabase() throws IOException {

		InputStream myInput = context.getAssets().open(databaseName);		// Open your local db as the input stream
		String outFileName = databasePath +databaseName;
		OutputStream myOutput = new FileOutputStream(outFileName);			// Open the empty db as the output stream
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1 KB chunks until read stops returning positive counts at the end of the
		// stream.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
	}


	public void openDatabase() throws SQLException {
		try {
			System.out.println("goning to call");
			createDatabase();
			System.out.println("function called");
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("number2");
		String myPath = databasePath +databaseName;
	    try {
			// If opening fails the exception is only printed, so database stays null or keeps its
			// earlier value, and callers must check it.
			database = SQLiteDatabase.openDatabase(myPath , null,SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	public void closeDatabase() {
	    if(database != null && database.isOpen()) {
	        database.close();
        }
	}

}
