/*
 * Downloads content from a bulk-content socket server and stores it on the device. The public
 * downloadBulkContent records the caller's sync-all request and hands off to its counted overload.
 * That overload builds a newline-separated query, opens a socket and sends the query, then reads a
 * stream of length-prefixed JSON chunks. Each chunk is routed by its method to a process method
 * that parses it and writes to the database or to files. Socket, query and session state live in
 * instance fields shared by the process and socket methods, so processConfig can swap the socket
 * mid-stream and the loop keeps reading from the new one. A failed stream starts a new attempt
 * with an incremented counter, up to STREAM_COUNTER_MAX.
 */
package com.org.socketclient;

import android.content.Context;

import com.galmevel.hdmeeting.UIController;
import com.org.database.ContentWriter;
import com.org.model.Config;
import com.org.model.DataFile;
import com.org.model.Issue;
import com.org.model.Issues;
import com.org.model.Subscription;
import com.org.utils.ActivityConstants;
import com.org.utils.Configurations;
import com.org.utils.Constants;
import com.org.utils.GlobalConfigConstants;
import com.org.utils.LibFlags;
import com.org.utils.LibInfo;
import com.org.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONObject;

/**
 * One shared instance whose fields hold the state of a single download session; both
 * downloadBulkContent overloads are synchronized on it.
 */
public class ContentDownloader
{ 
	private static final String LOG_CLASS = "ContentDownloader";
	
	private static ContentDownloader instance = null;
	
	// =========================================================================
	// Download Control variables
	// =========================================================================
	private Socket           socket               = null;
	/**
	 * Streams of the current socket; each socketOpenOrReset replaces them, so after a reconnect
	 * all reads come from the new server.
	 */
	private OutputStream     socketOutStream      = null;
	private InputStream      socketInStream       = null;
	/**
	 * Read from global config at the start of each attempt, and overwritten by processConfig when
	 * config names a different server.
	 */
	private String           socketServer         = null;
	private int              socketPort           = -1;
	/**
	 * Open time and byte counter of the current connection, reset on each open and used only for
	 * the statistics line socketClose logs; -1 means no connection has been opened yet.
	 */
	private long             connectTimeOpen      = -1;
	private long             connectTimeClose     = -1;
	private long             bytesReadThisConnection = -1;
	/**
	 * Sent right after each connect, so it must be rebuilt by makeBulkDownloadQuery whenever
	 * configSyncAll changes.
	 */
	private String           bulkDownloadQuery    = null;
	/**
	 * Sync-all flag as the caller asked for it; unlike configSyncAll it survives retries, and
	 * processSubscription clears it to "0" after the first subscription chunk.
	 */
	private String 			 requestSyncAll		  = null;
	
	private String           configProductId      = null;
	private String           configDeviceId       = null;
	/**
	 * Sync-all value placed in the next query; set to "0" right after each connect so that later
	 * retries and reconnects do not ask for everything again.
	 */
	private String           configSyncAll        = null;
	private String           configJson           = null;
	
	private Context          context              = null;
	
	/**
	 * Collaborators fetched once, when the singleton is constructed.
	 */
	private ContentWriter    writer               = ContentWriter.getInstance();
	private ContentParser    parser               = ContentParser.getInstance();
	private FileWriter       fileWriter           = FileWriter.getInstance();
	
	// =========================================================================
	// Singleton Accessor Method
	// =========================================================================
	public static ContentDownloader getInstance()
    {
        // Created lazily on the first call; later calls return the same object.
        if (instance == null)
        {
            instance = new ContentDownloader();
        }
        
        return instance;
    }
	
	// =========================================================================
 	// BULK DOWNLOAD CONTENT METHOD
 	// =========================================================================
	public synchronized boolean downloadBulkContent(
			Context context,
			String  product_id,
			String  device_id,
			String  sync_all )
	{
		// Kept apart from sync_all because the counted overload rewrites configSyncAll on every
		// attempt.
		requestSyncAll = sync_all;
		// Runs before the first attempt only; retries call the counted overload directly.
		ContentWriter.getInstance().fetchAllIssues(context);
		return downloadBulkContent(
				context,
				product_id,
				device_id,
				sync_all,
				ContentConstants.STREAM_COUNTER_START );
	}
	
	/**
	 * Runs one attempt numbered itr_count (0 for the first) and, if the stream fails, recurses
	 * with itr_count+1, so with a maximum of 5 there are at most six attempts. Returns true only
	 * when the finish tag was read with no terminate signal. A terminate returns false, and after
	 * a failure it returns whatever the retry returns. Recursing inside synchronized works because
	 * Java monitors are reentrant.
	 */
	public synchronized boolean downloadBulkContent(
			Context context,
			String  product_id,
			String  device_id,
			String  sync_all,
			final int itr_count )
	{
		String LOG_FUNCTION = "downloadBulkContent [" + itr_count + "]";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		// Stays true unless the loop leaves through a terminate signal or the finish tag; an
		// exception skips both breaks, which is how a dropped connection is told apart below.
		boolean CONTENT_DOWNLOADING = true;
		
		// retrieve global server information
		socketServer = GlobalConfigConstants.getInstance().getAppServer( context, "app-server.example");
		socketPort = Configurations.STREAM_SERVER_PORT_BULK_DOWNLOAD;
		
		// store session information
		this.context         = context;
		configProductId      = product_id;
		configDeviceId       = device_id;
		configSyncAll        = sync_all;
		configJson           = "1";
		
		// reset total article count to zero
		Constants.TOTAL_ARTICLES = 0;
		
		// Any exception here, such as a read timeout, unparsable size digits or malformed JSON,
		// ends this attempt with CONTENT_DOWNLOADING still true.
		try
		{
			// make query that requests server to send us content
			makeBulkDownloadQuery();
			
			// open connection and request server to send us bulk content
			socketOpenOrReset();
			
			// configSyncAll needs to be reset to disable to overwrite everything
			configSyncAll = "0";
			
			// skip response name
			socketRead(ContentConstants.JSON_SAMPLE_HEADER.length());
			
			// Start Main Download Loop
			int jsonDataCounter = 0;
			// Each pass reads one 23-byte segment: normally a size tag such as
			// "},{'size':'0000000512',", followed by that many bytes of chunk body without its
			// outer braces.
			while(CONTENT_DOWNLOADING)
			{
				// check for terminate signal
				if ( LibFlags.isSyncTerminate )
				{
					LogUtils.i(LOG_CLASS, LOG_FUNCTION, "TERMINATE SIGNAL FOUND");
					CONTENT_DOWNLOADING = false;
					break;
				}
				
				// retrieve data counter
				++jsonDataCounter;
				
				// skip object size, and look for finish flag
				String jsonReadSize = socketRead(ContentConstants.JSON_SAMPLE_SIZE.length());
				
				// examine skipped segment
				String jsonReadFinish = jsonReadSize.substring(0, ContentConstants.JSON_SAMPLE_FINISH.length());
				// Only the first four bytes are compared, because the end-of-stream marker "}]}}"
				// is shorter than the size tag read in its place.
				if (jsonReadFinish.equals(ContentConstants.JSON_SAMPLE_FINISH))
				{
					LogUtils.i(LOG_CLASS, LOG_FUNCTION, "FINISH TAG FOUND");
					CONTENT_DOWNLOADING = false;
					// The database is also marked ready here, so a stream that carries no data
					// file still sets the flag.
					LibFlags.isDatabaseReady = true;
					break;
				}
				
				// skipped segment must be size tag, extract chunk size
				int jsonSize = getSize(jsonReadSize);
				
				// read json object
				String jsonReadData = socketRead(jsonSize);
				
				// reconstruct json string
				jsonReadData = "{" + jsonReadData + "}";
				
				// retrieve json data object
				JSONObject jsonData = new JSONObject(jsonReadData).getJSONObject("data");
				
				// retrieve method type
				String jsonMethod;
				// A chunk with no method but with a datafile key is treated as a file; anything
				// else gets NO_DATA, which matches no branch below and is skipped.
				if ( jsonData.has("method") )
					jsonMethod = jsonData.getString("method");
				else if ( jsonData.has("datafile") )
					jsonMethod = ContentConstants.JSON_METHOD_FILE;
				else
					jsonMethod = ContentConstants.JSON_METHOD_NULL;
				
				LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Method [" + jsonDataCounter + "]= " + jsonMethod);
				
				// invoke the proper method for processing json object
				if ( jsonMethod.equals(ContentConstants.JSON_METHOD_CONFIG) )
				{
					// May close this socket and open another, after which the loop keeps reading
					// from the new stream.
					processConfig(jsonData);
				}
				else if ( jsonMethod.equals(ContentConstants.JSON_METHOD_SUBSCRIPTIONS) )
				{
					processSubscription(jsonData);
				}
				else if ( jsonMethod.equals(ContentConstants.JSON_METHOD_ISSUES) )
				{
					processIssues(jsonData);
				}
				else if ( jsonMethod.equals(ContentConstants.JSON_METHOD_ISSUE) )
				{
					processIssue(jsonData);
				}
				else if ( jsonMethod.equals(ContentConstants.JSON_METHOD_FILE) )
				{
					processFile(jsonData);
				}
			}
			
			// download finished, close socket
			socketClose();
		}
		catch ( Exception e )
		{
			// Closing here means the next attempt starts without the old socket; a failure while
			// closing is ignored so the retry logic below still runs.
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			try {
				socketClose();
			} catch (Exception e2) {
				// do nothing
			} 
		}
		
		// check retry conditions
		boolean RETRY_CONNECTION = false;
		if ( !CONTENT_DOWNLOADING )
		{
			if ( LibFlags.isSyncTerminate )
			{
				LogUtils.e(LOG_CLASS, LOG_FUNCTION, "Download Terminated" );
				RETRY_CONNECTION = false;
			}
			else
			{
				LogUtils.e(LOG_CLASS, LOG_FUNCTION, "Download Finished" );
				RETRY_CONNECTION = true;
			}
		}
		else
		{
			// The retry passes configSyncAll, which is already "0" if the failed attempt got as
			// far as connecting, and still holds the caller's value if opening the socket itself
			// failed.
			int itr_count_next = itr_count + 1;
			// With STREAM_COUNTER_MAX at 5, a failure on attempt 5 gives 6 > 5, and the chain
			// stops with false.
			if ( itr_count_next <= ContentConstants.STREAM_COUNTER_MAX )
			{
				LogUtils.e(LOG_CLASS, LOG_FUNCTION, "Connection Dropped, Retrying [" + itr_count_next + "]..." );
				RETRY_CONNECTION = downloadBulkContent(
						this.context,
						configProductId,
						configDeviceId,
						configSyncAll,
						itr_count_next);
			}
			else
			{
				LogUtils.e(LOG_CLASS, LOG_FUNCTION, "Connection Retry Max Limit Reached" );
				RETRY_CONNECTION = false;
			}
		}
		
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return RETRY_CONNECTION;
	}
	
	
	// =========================================================================
 	// PROCESS RETRIEVED CONFIG
 	// =========================================================================
	private void processConfig(
			JSONObject jsonData )
			throws IOException
	{
		// read config information
		Config  globalConfig  = parser.parseConfig(jsonData);
		
		// store configuration information
		GlobalConfigConstants.getInstance().setConfig(context, globalConfig);
		
		// close and reopen socket if server changed from config
		String newSocketServer = globalConfig.getAppServer();
		// Reconnects only when config names a non-empty server that differs from the current one,
		// ignoring case; otherwise the stream goes on unchanged.
		if ( newSocketServer != null &&
				 newSocketServer.length() > 0 &&
				!newSocketServer.equalsIgnoreCase(socketServer))
		{
			socketServer = newSocketServer;
			// Restores the caller's sync-all request for the new server, unless
			// processSubscription has already cleared it to "0".
			configSyncAll = requestSyncAll;
			makeBulkDownloadQuery();
			// Closes the old socket first, then sends the rebuilt query to the new server.
			socketOpenOrReset();
			
			// note, sync All needs to be reset, as old server has this query
			// marked as sync all, which will force all data to be copied again
			configSyncAll = "0";
		
			// skip response name
			socketRead(ContentConstants.JSON_SAMPLE_HEADER.length());
		}
	}
	
	// =========================================================================
 	// PROCESS RETRIEVED SUBSCRIPTIONS
 	// =========================================================================
	private void processSubscription(
			JSONObject jsonData )
	{
		
		// read subscription information
		Subscription globalSubscription = parser.parseSubscription(jsonData);
		
		// check if sync All is set, if so, delete all offline meta data
		if ( requestSyncAll.equals("1") )
		{
			// Cleared before the size check, so only the first subscription chunk of a session can
			// trigger the delete, even across retries.
			requestSyncAll = "0";
			
			// Old offline data is removed only when the new subscription lists at least one
			// element, so an empty list leaves it in place.
			if (globalSubscription.getElement().size()>0)
			{
				UIController uiController = UIController.getInstance();				
				uiController.DeleteMagazinesMetaData(context);
			}
		}
	
		
		
		// store subscription information
		writer.insertSubscription(context, globalSubscription);
	}
	
	// =========================================================================
 	// PROCESS RETRIEVED ISSUES
 	// =========================================================================
	private void processIssues(
			JSONObject jsonData )
	{
		// read issues information
		Issues globalIssues = parser.parseIssues(jsonData);
		
		// store issues information
		writer.insertIssue(context, globalIssues, globalIssues.getMag_id() );
	}
	
	// =========================================================================
 	// PROCESS RETRIEVED ISSUE (Article)
 	// =========================================================================
	private void processIssue(
			JSONObject jsonData )
	{
		// read issue information
		Issue globalIssue = parser.parseIssue(jsonData, configDeviceId);
		
		// store issue information
		writer.insertArticles(context, globalIssue, globalIssue.getIssue_id());
	}
	
	// =========================================================================
 	// PROCESS RETRIEVED FILE
 	// =========================================================================
	private void processFile(
			JSONObject jsonData )
	{
		String LOG_FUNCTION = "processFile";
		
		// database is ready once DATA_FILE is retrieved
		LibFlags.isDatabaseReady = true;
		
		// retrieve file object information
		DataFile globalFile = parser.parseFile(jsonData);
		
		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "File : " + globalFile.getPath());
		
		fileWriter.writeArticleFile(context, writer, globalFile);
	}
	
	// =========================================================================
 	// BUILD THE BULK CONTENT REQUEST QUERY
 	// =========================================================================
	private void makeBulkDownloadQuery()
	{
		String LOG_FUNCTION = "makeBulkDownloadQuery";
		LogUtils.in( LOG_CLASS, LOG_FUNCTION );
		
		// print debug log
		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "method = " + "get_bulk_content");
		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "client_type = " + "android");
		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "device_id = " + configDeviceId);
		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "product_id = " + configProductId);
		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "sync_all = " + configSyncAll);
		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "json = " + configJson);
		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "app_version = " + LibInfo.getAppVersion(context));
		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "issue_ids = " + ActivityConstants.CONFIG_ISSUES);
		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "issue_publish_times = " + ActivityConstants.CONFIG_PUBLISH_TIMES);
		
		// build query
		StringBuffer sb = new StringBuffer();
		// Writes one "key = value" line per field; socketOpenOrReset appends another newline, so
		// the request ends with an empty line. context must already be set, because the app
		// version is read from it.
		sb.append("method = " + "get_bulk_content" + "\n");
		sb.append("client_type = " + "android" + "\n");
		sb.append("device_id = " + configDeviceId + "\n");
		sb.append("product_id = " + configProductId + "\n");
		sb.append("sync_all = " + configSyncAll + "\n");
		sb.append("json = " + configJson + "\n");
		sb.append("app_version = " + LibInfo.getAppVersion(context) + "\n");
		sb.append("issue_ids = " + ActivityConstants.CONFIG_ISSUES + "\n");
		sb.append("issue_publish_times = " + ActivityConstants.CONFIG_PUBLISH_TIMES + "\n");
		// Only stored here; socketOpenOrReset sends whatever this field holds, so a change to
		// configSyncAll reaches the server only after a rebuild.
		bulkDownloadQuery = sb.toString();
		
		LogUtils.out( LOG_CLASS, LOG_FUNCTION );
	}

	// =========================================================================
 	// SOCKET OPEN METHOD
 	// =========================================================================
	private void socketOpenOrReset() throws IllegalArgumentException, IOException
	{
		String LOG_FUNCTION = "socketOpenOrReset";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		// start clean socket
		socketClose();
		
		// connect to proper server
		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "socket_url:socket_port = " + socketServer + ":" + socketPort);
		// Any earlier socket was closed just above, so at most one connection is held; connect
		// failures propagate as IOException to the caller's catch.
		socket = new Socket(socketServer, socketPort);
		// Applies to every later read on this socket, including the header and size-tag reads.
		socket.setSoTimeout(ContentConstants.SOCKET_READ_TIMEOUT_MS);
		connectTimeOpen = System.currentTimeMillis();
		// Reset here so the logged byte count covers this connection only.
		bytesReadThisConnection = 0;
		socketOutStream = socket.getOutputStream();
		socketInStream = socket.getInputStream();
		// Sending the query is part of opening, so the header that callers skip next is the reply
		// to this query.
		socketWrite(bulkDownloadQuery + "\n");
		
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	// =========================================================================
 	// SOCKET CLOSE METHOD
 	// =========================================================================
	private void socketClose() throws IllegalArgumentException, IOException
	{
		String LOG_FUNCTION = "socketClose";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		// A null socket makes this a no-op, and the field is nulled after closing, so repeated
		// calls are harmless.
		if ( socket != null )
		{
			// close socket
			socket.close();
			socket = null;
			
			// record statistics
			connectTimeClose = System.currentTimeMillis();
			long connectTime = 0;
			// Clamps to zero if the clock moved backwards; the value is only logged.
			if ( connectTimeClose > connectTimeOpen )
			{
				connectTime = connectTimeClose - connectTimeOpen;
			}
			
			LogUtils.i(LOG_CLASS, LOG_FUNCTION,
					"Connection Status " + 
					"[ " + 
					"connectTime=" + connectTime + 
					" : " + 
					"bytesRead=" + ( bytesReadThisConnection>0?bytesReadThisConnection:0 ) +
					" ]"
			);
		}
		
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	// =========================================================================
 	// SOCKET WRITE METHOD
 	// =========================================================================
	private void socketWrite(
			String data )
			throws IOException
	{
		// String.getBytes uses the platform default charset.
		socketOutStream.write(data.getBytes());
		socketOutStream.flush();
	}
	
	// =========================================================================
 	// SOCKET READ METHOD
 	// =========================================================================
	private String socketRead(int readBytes) throws IOException
	{
		String LOG_FUNCTION = "socketRead";
		
		// A negative size, for example from a tag holding "-000000001", which parseInt turns into
		// -1, fails the attempt as an IOException instead of being read.
		if ( readBytes < 0 )
			throw new IOException("Invalid read size: " + readBytes);
		
		final int chunkMax    = 8192;
		// Buffers are capped at 8192 bytes, so a large size tag does not allocate its whole length
		// up front. A size of zero gives empty buffers, skips the loop and returns an empty
		// string.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(readBytes, chunkMax));
		byte[] chunk          = new byte[Math.min(readBytes, chunkMax)];
		// Adds the requested count, not the count actually received.
		bytesReadThisConnection += readBytes;
		
		// START TRADITIONAL READ METHOD
		
		int bytesRead         =  0;
		// read may return fewer bytes than asked for, so the loop repeats until the full count has
		// arrived.
		while ( readBytes > 0 )
		{
			// Blocks until at least one byte arrives, the stream ends (-1) or the socket timeout
			// throws; at end of stream the loop stops and a shorter string is returned.
			bytesRead = socketInStream.read(chunk, 0, Math.min(readBytes, chunk.length));
			
			// check for rare condition
			if ( bytesRead == -1 )
				break;
			
			// store received bytes and adjust remaining bytes
			buffer.write(chunk, 0, bytesRead);
			readBytes = readBytes - bytesRead;
		}
		
		// END TRADITIONAL READ METHOD
		
		// convert buffer to string
		String readData = new String(buffer.toByteArray());
		
		// debug print only first few and last few characters
		final int readDataPrintMax = 46;
		final int readDataPrintTail = 5;
		String readDataPrint;
		// For the log only: text longer than 46 characters keeps its first 41 and last 5, so a
		// 100-character read logs 41 characters, "...", 5 characters and " (100)".
		if ( readData.length() <= readDataPrintMax )
		{
			readDataPrint = readData;
		}
		else
		{
			readDataPrint = 
					readData.substring(0, readDataPrintMax-readDataPrintTail)
							+ "..." +
					readData.substring(readData.length()-readDataPrintTail);
		}
		readDataPrint += " (" + readData.length() + ")";
		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Read Data = " + readDataPrint);
		
		return readData;
	}
	
	// =========================================================================
 	// EXTRACT THE DIGITS OF THE SIZE TAG
 	// =========================================================================
	private int getSize( String sizeData )
	{
		// Takes the ten characters between "},{'size':'" and the closing quote, indices 11 to 21,
		// so "},{'size':'0000000512'," yields 512. Non-digits throw NumberFormatException, which
		// fails the attempt.
		String sizeString = sizeData.substring( "},{'size':'".length(),
												 "},{'size':'1234567890".length());
		int size = Integer.parseInt(sizeString);
		
		return size;
	}
}
