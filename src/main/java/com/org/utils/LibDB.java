package com.org.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.org.restclient.Processor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Rebuilds the database file by joining numbered asset chunks, then updates the redirect URL.
 */
public class LibDB {
	
    private static final String LOG_CLASS = "LibDB";
    
    public static void CopyDatabase(Context ctxt) throws IOException {
        
		String LOG_FUNCTION = "CopyDatabase";
        LogUtils.in(LOG_CLASS, LOG_FUNCTION);
        File DBFile = new File("/data/data/com.galmevel.hdmeeting/databases/GalmeVel");
        // The count must equal the number of numbered chunks. Any other root asset whose name
        // contains the prefix raises it, and opening that chunk number then throws.
        int numberOfChunk = LibFiles.countChunk(ctxt.getAssets(), "", "GalmeVel" );
        LogUtils.e(LOG_CLASS, LOG_FUNCTION, "numberOfChunk = " + numberOfChunk);

        // With zero chunks the existing file is left as it is. The redirect update below still
        // runs.
        if(numberOfChunk > 0)
        {
    		AssetManager am = ctxt.getAssets();
            if (DBFile.exists())
            {
        	      LogUtils.i(LOG_CLASS, LOG_FUNCTION, DBFile.getPath()+ " (" + DBFile.length() + ") Exist --> Delete" );
                  DBFile.delete();
            }
            else
            {
        	      LogUtils.i(LOG_CLASS, LOG_FUNCTION, DBFile.getPath() + " Does Not Exist" );
            }
            new File("/data/data/com.galmevel.hdmeeting/databases/").mkdirs();
            LogUtils.i(LOG_CLASS, LOG_FUNCTION, "/data/data/com.galmevel.hdmeeting/databases/ database directory created" );
            DBFile.createNewFile();
      	    LogUtils.i(LOG_CLASS, LOG_FUNCTION, DBFile.getPath() + " database file created" );
            OutputStream os = new FileOutputStream(DBFile);
            byte[] b = new byte[1024];
            int r;
            
            // Chunks 1 to numberOfChunk are appended in order. For three chunks, GalmeVel1.mp3 to
            // GalmeVel3.mp3 are read in turn.
            for (int i = 1; i <= numberOfChunk; i ++)
            {
               String fn = String.format("GalmeVel%d.mp3", i);
		       InputStream is;
		       LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Start [" + i +"] : " + fn + " --> " + DBFile.getPath() + " (" + DBFile.length() + ")" );
			   is = am.open(fn);
		       while ((r = is.read(b)) != -1)
		          os.write(b, 0, r);
		       is.close();
        	   LogUtils.i(LOG_CLASS, LOG_FUNCTION, "End [" + i +"] : " + fn + " --> " + DBFile.getPath() + " (" + DBFile.length() + ")" );
            }
            os.flush();
            os.close();
        }

        // Runs whether or not a copy took place.
        Processor processor = Processor.getInstance();
        processor.UpdateRedirectURL( ctxt);

        LogUtils.out(LOG_CLASS, LOG_FUNCTION);
    }
    
}
