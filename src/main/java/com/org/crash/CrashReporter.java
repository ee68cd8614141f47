/*
 * Turns uncaught exceptions into saved text crash reports and hands each one, by file path, to
 * UIController for sending. Once constructed, the singleton installs itself as the default
 * handler, and init supplies the Context and files directory that the later steps need. On a
 * crash, the report is built, written as a ".stacktrace" file, and every such file in the
 * directory is sent. The exception is then passed to the handler that was registered before this
 * one.
 */
package com.org.crash;

import android.content.Context;

import com.galmevel.hdmeeting.UIController;
import com.org.utils.LibDebug;
import com.org.utils.LibInfo;
import com.org.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;

public class CrashReporter implements Thread.UncaughtExceptionHandler{

	private final String FILE_EXTENSION = ".stacktrace";
	private static final String LOG_CLASS = "CrashReporter"; 
		
	/**
	 * Holds whatever default handler was installed before this one, so that crash handling can be
	 * passed on to it after the report is saved.
	 */
	private Thread.UncaughtExceptionHandler _mPreviousHandler;
	private Context _mContext;
	/**
	 * Set by init to the app's files directory, which is the same directory where openFileOutput
	 * writes. Because of that, getCrashReportList finds the saved reports here.
	 */
	private String _mFilePath;
	
	private static CrashReporter instance = null;
	
	/**
	 * The first call constructs the reporter, and the constructor also installs it as the
	 * process-wide default handler. Later calls return the same object.
	 */
	public static CrashReporter getInstance(){
		if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
	}
	
	/**
	 * Reads the current default handler before replacing it. Reversing these two steps would store
	 * this object as its own previous handler.
	 */
	public CrashReporter(){
		setPreviousHandler(Thread.getDefaultUncaughtExceptionHandler());
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	/**
	 * The context and path must be set before sending, because listing uses _mFilePath and sending
	 * uses _mContext. This call also sends reports left over from earlier crashes.
	 */
	public static void init(Context context){
		String LOG_FUNCTION = "init";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		CrashReporter reporter = CrashReporter.getInstance();
		reporter.setContext(context);
		reporter.setFilePath(context.getFilesDir().getAbsolutePath());
		
		reporter.sendAvailableCrashReports();      
		
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
    }
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String LOG_FUNCTION = "uncaughtException";
		
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
	       
        LogUtils.d(LOG_CLASS,LOG_FUNCTION, "Crash Detected");
        
        // The order here is build, save, then send. The newly written file is therefore among the
        // reports sent next.
        String crashLog = getCrashLog(ex);
        saveCrashReportFile(crashLog);	        
        this.sendAvailableCrashReports();
        
        LogUtils.d(LOG_CLASS,LOG_FUNCTION, "Executing Default Uncaught Exception Handler");
        // Delegating keeps the previously installed crash handling in effect.
        _mPreviousHandler.uncaughtException(thread, ex);
        
        LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
			
	
	private String getCrashLog( Throwable e ){
		
		String separator = System.getProperty("line.separator");
		
		//Current Time
		String time = getCurrentTime();
		
		//Application Info
		String appinfo = LibDebug.getAppInfo(_mContext, separator);
		
		//StackTrace
		String stacktrace = getStackTrace(e);
		// printStackTrace already includes the "Caused by" chain, and this adds each cause's full
		// trace again. For example, an exception with cause c1, whose cause is c2, yields
		// trace(c1), separator, trace(c2), separator. It yields an empty string when there is no
		// cause.
		String stackcause = getStackCause(e, separator);
		
		//LogCat from device
		String logcat = LibDebug.readLog(_mContext);
		
		// The report has six sections in a fixed order: header, time, app info, stack trace,
		// causes, logcat. Each section is followed by a blank line.
		StringBuffer sb = new StringBuffer();
		sb.append("****  Start of Crash Report ****" + separator + separator );
		
		sb.append("Crash Report Collection Time : " + time + separator + separator);

		sb.append("AppInfo : "+  separator + appinfo + separator + separator);
		sb.append("StackTrace : " + separator + stacktrace + separator + separator );
		sb.append("StackCause : " + separator + stackcause + separator + separator );
		sb.append("LogCat : " + separator + logcat + separator + separator );
		sb.append("****  End of Crash Report ****" + separator );
		
		return sb.toString();
	}
	
	private String getCurrentTime(){
		Date date = new Date();
		return date.toString();
	}
	
	private String getStackTrace( Throwable e ){
		
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		// Closing flushes the PrintWriter into the StringWriter before its text is read.
		printWriter.close();
		return writer.toString();	
	}
	
	private String getStackCause( Throwable e, String separator ){
		
		StringBuffer sb = new StringBuffer();
		
		Throwable cause = e.getCause();
        while(cause != null) {
           sb.append( getStackTrace( cause  ));
           sb.append( separator );
           
           cause = cause.getCause();
        }
		
        return sb.toString();	
	}
	
	
	private void saveCrashReportFile(final String crashLog) {	
		String LOG_FUNCTION = "saveCrashReportFile";
		try {
		
            Date now = new Date();
            long nowTime = now.getTime();		
            
            // The name uses the epoch time in milliseconds. A time of 12345 gives
            // "crash-report-12345.stacktrace", which matches the filter in getCrashReportList.
            final String fileName = "crash-report-" + nowTime + FILE_EXTENSION ;
                               
            //CREATE ERROR FILE
            try (FileOutputStream fos = _mContext.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            	// getBytes encodes with the platform default charset.
            	fos.write(crashLog.getBytes());	
            }
          
        } catch (IOException ioe) {
            // A write failure is only logged, so the crash path still goes on to sending and
            // delegation.
            LogUtils.ex(LOG_CLASS, LOG_FUNCTION, ioe);
        }
    } 
	
	/**
     * @return names of the saved crash report files 
     */     
    private String[] getCrashReportList() {       
        
		File dir = new File( _mFilePath + "/" );
        // The mkdir result is ignored because the directory usually exists already.
        dir.mkdir();
        
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(FILE_EXTENSION); 
            }
        };
        
        // The result holds bare file names, not paths, which is why callers prepend _mFilePath.
        return dir.list(filter); 
    } 
    
	private boolean isCrashReportAvailable(){
		
	   String[] files = getCrashReportList();
       return files.length > 0;		
		
	}		
	private void sendAvailableCrashReports(){
		
		String LOG_FUNCTION = "sendAvailableCrashReports";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		try {
			
			if ( isCrashReportAvailable() ){
				
		        // The directory is listed a second time here, after the availability check listed
		        // it once.
		        String[] files = getCrashReportList();
	            LogUtils.d(LOG_CLASS,LOG_FUNCTION, "Crash Reports Found [" + files.length + "], Sending...");
	            
	            for (String file : files) {
	                
	                String reportPath =  _mFilePath + "/" + file;
	                LogUtils.d(LOG_CLASS,LOG_FUNCTION, "Crash Report Sending [" + reportPath + "]");
	                
	                // Each report goes out by path together with the product and device IDs. The
	                // file itself is left in place here.
	                UIController.getInstance().SendCrashReport(LibInfo.getProductID(),LibInfo.getDeviceID(_mContext), reportPath);
	               
	            }
			}	else {				 
				LogUtils.d(LOG_CLASS,LOG_FUNCTION, "Crash Report Not Found");					 					 
			}
		    			    
		} catch (Exception e) {

 			// Any exception, unchecked ones included, is logged and swallowed, so a send failure
 			// inside uncaughtException does not stop delegation.
 			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
		
		 LogUtils.out(LOG_CLASS,LOG_FUNCTION);
		
	}
	
	/**
	 * Returns a "File Name: <path>" header, then a blank line, then each line ending in "\n". A
	 * file holding "a" and "b" gives "File Name: p\n\na\nb\n". If reading fails, the text read so
	 * far is returned.
	 */
	public static String  getFileContent(final String filePath){
		
		String LOG_FUNCTION = "getFileContent";
		
		StringBuffer sb = new StringBuffer("File Name: " +  filePath + "\n\n");
		
		try (BufferedReader input =  new BufferedReader(new FileReader(filePath))) {
				String line = null;
				
				while (( line = input.readLine()) != null ){
					
					sb.append(line + "\n");
				}
		} catch (Exception e) {			
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
		
		return sb.toString();
	}

	public Thread.UncaughtExceptionHandler getPreviousHandler() {
		return _mPreviousHandler;
	}

	public void setPreviousHandler(Thread.UncaughtExceptionHandler previousHandler) {
		this._mPreviousHandler = previousHandler;
	}

	public Context getContext() {
		return _mContext;
	}

	public void setContext(Context context) {
		this._mContext = context;
	}

	public String getFilePath() {
		return _mFilePath;
	}

	public void setFilePath(String filePath) {
		this._mFilePath = filePath;
	}

}
