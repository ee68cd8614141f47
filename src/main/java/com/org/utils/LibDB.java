/*
 * Rebuilds the database file from numbered asset chunks, then asks Processor to update the
 * redirect URL.
 */
package com.org.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.org.restclient.Processor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LibDB {
	
    private static final String LOG_CLASS = "LibDB";
    
    public static void CopyDatabase(Context ctxt) throws IOException {
        
		String LOG_FUNCTION = "CopyDatabase";
        LogUtils.in(LOG_CLASS, LOG_FUNCTION);
        File dbFile = new File(Configurations.DATABASE_PATH + Configurations.DATABASE_NAME);
        // Counts root asset names containing DATABASE_NAME; the loop below needs these to be
        // exactly the chunks numbered from 1, since any other matching name raises the count and
        // asks for a chunk that does not exist.
        int numberOfChunk = LibFiles.countChunk(ctxt.getAssets(), "", Configurations.DATABASE_NAME );
        LogUtils.e(LOG_CLASS, LOG_FUNCTION, "numberOfChunk = " + numberOfChunk);

        // With no chunks, the existing file is left untouched and only the redirect update runs.
        if(numberOfChunk > 0)
        {
    		AssetManager am = ctxt.getAssets();
            // Deleting and recreating the file makes the copy start from empty, so the result is
            // the chunks alone and never appended to an old database.
            if (dbFile.exists())
            {
        	      LogUtils.i(LOG_CLASS, LOG_FUNCTION, dbFile.getPath()+ " (" + dbFile.length() + ") Exist --> Delete" );
                  dbFile.delete();
            }
            else
            {
        	      LogUtils.i(LOG_CLASS, LOG_FUNCTION, dbFile.getPath() + " Does Not Exist" );
            }
            new File(Configurations.DATABASE_PATH).mkdirs();
            LogUtils.i(LOG_CLASS, LOG_FUNCTION, Configurations.DATABASE_PATH + " database directory created" );
            dbFile.createNewFile();
      	    LogUtils.i(LOG_CLASS, LOG_FUNCTION, dbFile.getPath() + " database file created" );
            OutputStream os = new FileOutputStream(dbFile);
            byte[] b = new byte[1024];
            int r;
            
            // Chunks 1 to numberOfChunk are appended in order. For three chunks, GalmeVel1.mp3 to
            // GalmeVel3.mp3 are read in turn.
            for (int i = 1; i <= numberOfChunk; i ++)
            {
               String fn = Configurations.DATABASE_NAME + i + ".mp3";
		       InputStream is;
		       LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Start [" + i +"] : " + fn + " --> " + dbFile.getPath() + " (" + dbFile.length() + ")" );
			   is = am.open(fn);
		       // read returns -1 at a chunk's end, so each chunk is copied whole before the next
		       // is opened; an IOException here leaves this method.
		       while ((r = is.read(b)) != -1)
		          os.write(b, 0, r);
		       is.close();
        	   LogUtils.i(LOG_CLASS, LOG_FUNCTION, "End [" + i +"] : " + fn + " --> " + dbFile.getPath() + " (" + dbFile.length() + ")" );
            }
            os.flush();
            os.close();
        }

        // Runs after the output stream is flushed and closed, so the database file is complete
        // before this call.
        Processor processor = Processor.getInstance();
        processor.UpdateRedirectURL( ctxt);

        LogUtils.out(LOG_CLASS, LOG_FUNCTION);
    }
    
}
