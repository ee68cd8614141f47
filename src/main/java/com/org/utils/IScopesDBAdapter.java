package com.org.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a database copied in from the app's assets instead of one built by onCreate. iScopeDB is
 * only set by openDataBase, so CreateTables, fetchTableData and executeQuery need that call first.
 */
public class IScopesDBAdapter extends SQLiteOpenHelper {

	// Static Class variable declaration start here
    private static final String LOG_CLASS = "IScopesDBAdapter";
    
	private SQLiteDatabase iScopeDB;
    private Context iScopeContext;

    public IScopesDBAdapter(final Context ctx) {
        // Version 1 with empty onCreate and onUpgrade means this helper never builds or migrates
        // the schema itself.
        super(ctx, Configurations.DATABASE_NAME, null, Configurations.DATABASE_VERSION);
        this.iScopeContext = ctx;
    }
    
	public void CreateTables(String createStatement) throws SQLException {
		try {
			iScopeDB.execSQL(createStatement);
		}

		catch (SQLException ex) {
			// Rethrown unchanged, so callers get the same SQLException that execSQL raised.
			throw ex;
		}
	}

	
	public Cursor fetchTableData(String query_table) {
		// Selection args are null, so any values must be written into the query text. The caller
		// must close the returned cursor.
		return this.iScopeDB.rawQuery(query_table, null);
	}	
	
	public void executeQuery(String query) {
		iScopeDB.execSQL(query);
	}	
	
	
	public void createDataBase() throws IOException {
		
		String LOG_FUNCTION = "createDataBase";
 
		boolean dbExist = checkDataBase();
 
		if (!dbExist) {
			// Closing and then opening a readable database makes the helper create the database
			// file and its directory. The copy then replaces that file.
			this.close();
			this.getReadableDatabase();
			try {
				LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Start Copy Database");
				copyDataBase();
				LogUtils.d(LOG_CLASS, LOG_FUNCTION, "End Copy Database");
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
	}
 
	/**
	 * Check if the database already exist to avoid re-copying the file each time
	 * you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		
		SQLiteDatabase checkDB = null;
 
		try {
			String myPath = Configurations.DATABASE_PATH + Configurations.DATABASE_NAME;
			// Any open failure, not only a missing file, counts as "no database" and causes a
			// fresh copy.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// database doesn't exist yet.
		}
 
		if (checkDB != null) {
			checkDB.close();
		}
		
		return checkDB != null;
	}
 
	private static void CopyDatabase(Context ctxt) throws IOException  {
		
		String LOG_FUNCTION = "CopyDatabase";
		
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		File dbFile = new File(Configurations.DATABASE_PATH + Configurations.DATABASE_NAME);
		AssetManager assets = ctxt.getAssets();
		// Numbered chunks such as GalmeVel1.mp3 do not contain "GalmeVel.mp3", so a count of 1 means
		// one root asset name holds that exact text.
		int numberOfChunk = countChunk(assets, "", "GalmeVel.mp3" );

		// a single unsplit asset is copied directly, otherwise the numbered chunks are joined
		if(numberOfChunk == 1){
		    LogUtils.e(LOG_CLASS, LOG_FUNCTION, "copy GalmeVel.mp3");
			InputStream myInput = assets.open("GalmeVel.mp3", AssetManager.ACCESS_STREAMING);
			String outFileName = Configurations.DATABASE_PATH + Configurations.DATABASE_NAME;
			File fileToDelete = new File(outFileName);
			if(fileToDelete.exists()){
				fileToDelete.delete();
			}
			OutputStream myOutput = new FileOutputStream(outFileName);
			byte[] buffer = new byte[1024];
			int length; 
			// Stops when read returns 0 or -1.
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
		    LogUtils.e(LOG_CLASS, LOG_FUNCTION, "finish copy GalmeVel.mp3");
		}
		else{
			// Recounted with the shorter prefix. Three chunks, GalmeVel1.mp3 to GalmeVel3.mp3, give
			// 3, and the loop below opens numbers 1 to 3.
			numberOfChunk = countChunk(assets, "", Configurations.DATABASE_NAME );
			LogUtils.e(LOG_CLASS, LOG_FUNCTION, "numberOfChunk = " + numberOfChunk);
	
			if(numberOfChunk > 0){
		    	AssetManager am = ctxt.getAssets();
	            if (dbFile.exists())
	            {
	        	      LogUtils.d(LOG_CLASS, LOG_FUNCTION, dbFile.getPath()+ " (" + dbFile.length() + ") Exist --> Delete" );
	                  dbFile.delete();
	            }
	            else
	            {
	        	      LogUtils.d(LOG_CLASS, LOG_FUNCTION, dbFile.getPath() + " Does Not Exist" );
	            }
	            // The directory must exist before createNewFile and the stream are used on the
	            // file.
	            new File(Configurations.DATABASE_PATH).mkdirs();
	            LogUtils.d(LOG_CLASS, LOG_FUNCTION, Configurations.DATABASE_PATH + " database directory created" );
	            dbFile.createNewFile();
          	    LogUtils.d(LOG_CLASS, LOG_FUNCTION, dbFile.getPath() + " database file created" );
	            OutputStream os = new FileOutputStream(dbFile);
	            byte[] b = new byte[1024];
	            int r;
	            
	            // Numbering is 1-based, and chunks are appended in ascending order. Joining them
	            // in any other order would corrupt the database file.
	            for (int i = 1; i <= numberOfChunk; i ++)
	            {
	               String fn = Configurations.DATABASE_NAME + i + ".mp3";
			       InputStream is;
			       LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Start [" + i +"] : " + fn + " --> " + dbFile.getPath() + " (" + dbFile.length() + ")" );
				   is = am.open(fn);
			       while ((r = is.read(b)) != -1)
			          os.write(b, 0, r);
			       is.close();
	        	   LogUtils.d(LOG_CLASS, LOG_FUNCTION, "End [" + i +"] : " + fn + " --> " + dbFile.getPath() + " (" + dbFile.length() + ")" );
	            }
	            os.flush();
	            os.close();
			}
		}

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
    }
 
	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring ByteStream.
	 * */
	public void copyDataBase() throws IOException {
 
		String LOG_FUNCTION = "copyDataBase";
		
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
 
		try
		{
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Start Copy Database" );
			CopyDatabase(iScopeContext);
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "End Copy Database" );
		}
		catch (IOException e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			throw e;
		}
	}
	
	public void openDataBase() throws SQLException {
        //Open the database
        String myPath = Configurations.DATABASE_PATH + Configurations.DATABASE_NAME;
        // Opened read-write, and the query methods of this class use this handle.
        iScopeDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}
 
	@Override
	public synchronized void close() {
 
		// Closes the handle from openDataBase, then the helper's own connection.
		if(iScopeDB != null){
			iScopeDB.close();
		}
 
		super.close();
 
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		//Intentional blank
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//Intentional blank
	}	
	
    /**
     * Counts names directly under path that contain pref anywhere, not only as a prefix. An empty
     * path lists the asset root. A null listing or an IOException returns 0.
     */
    static int countChunk(AssetManager mgr, String path, final String pref) {
    	
        String LOG_FUNCTION = "countChunk";
        
    	int c = 0;
        String[] ls;
		try {
			ls = mgr.list(path);
			if (ls == null)
				return c;
			for(int i=0; i<ls.length; i++){
				if (ls[i].contains(pref)) c++;
			}
		} catch (IOException e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
        return c;
    }
		
 
}
