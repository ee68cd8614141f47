/*
 * Turns subscription, issue and article records from ContentWriter into lists of string-keyed maps
 * for list screens, forwards delete, print and logging calls to Processor, and adds calendar
 * events described by a URL. Every fetch method first stores the caller's Context in the static
 * referenceContext, which UpdateRedirectURLsAsync later reads, so that task needs one of those
 * calls to have run before it. Each fetch method catches any exception, logs it, and returns what
 * it had built by then: a partial or empty list, an empty map, an empty string or null. Request,
 * device-log and crash-report sends run on AsyncTask background threads, and calendar insertion
 * tries a direct provider insert before falling back to an insert intent.
 */
package com.galmevel.hdmeeting;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.widget.Toast;

import com.org.crash.CrashReporter;
import com.org.database.ContentWriter;
import com.org.model.ArticleFilePath;
import com.org.model.EventData;
import com.org.model.Issue;
import com.org.model.IssueElement;
import com.org.model.Issues;
import com.org.model.IssuesElement;
import com.org.model.Subscription;
import com.org.model.SubscriptionElement;
import com.org.restclient.Processor;
import com.org.utils.Configurations;
import com.org.utils.GlobalConfigConstants;
import com.org.utils.LibLogs;
import com.org.utils.LibURI;
import com.org.utils.LogUtils;

import java.io.File;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

public class UIController{	
	
	/**
	 * Created on the first getInstance call and then shared by every caller for the life of the
	 * process.
	 */
	private static UIController instance = null;
	/**
	 * Static and overwritten by each fetch method with the latest caller's Context;
	 * UpdateRedirectURLsAsync reads it because it takes no Context of its own.
	 */
	private static Context referenceContext = null;
	
	private final static String LOG_CLASS   = "UIController";
	Location currentLocation;
	
	private UIController(){}	
	
	public static UIController getInstance(){
		
		if(instance == null)
			instance =  new UIController();
		
		return instance;
	}
	
	/**
	 * Builds one map per subscription and routes it by layout. In menu layout every visible entry,
	 * banner or not, goes into the returned list. Otherwise banner entries go to DataCacher's
	 * shared BannerList and the rest are returned. Entries whose hidden value is "1" appear in
	 * neither list.
	 */
	public ArrayList<HashMap<String, Object>> GetSubscriptionMapList(Context context){
		
		final String LOG_FUNCTION = "GetSubscriptionMapList";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		referenceContext = context;
		Subscription subscriptionList = new Subscription();	
		
		
		ContentWriter writer = ContentWriter.getInstance();
		ArrayList<HashMap<String, Object>> magazines = new ArrayList<HashMap<String, Object>>();
		
		try{	
		
			
			subscriptionList = writer.fetchAllSubscriptions(referenceContext);
			boolean isMenuLayout = GlobalConfigConstants.getInstance().isMenuLayout(referenceContext);
			
			// BannerList is shared state and is cleared before refilling, so repeated calls
			// replace the banners rather than append duplicates.
			DataCacher.getInstance().BannerList.clear();
			
			for (Iterator<SubscriptionElement> magazineIterator = subscriptionList.getElement().iterator(); magazineIterator.hasNext();) {
			    
				HashMap<String, Object> mag = new HashMap<String, Object>();
			    SubscriptionElement subscriptionElement = magazineIterator.next();
			    
			    mag.put("mag_id", subscriptionElement.getMag_id());
			    // The flag is stored as the string "1" or "0", not as a Boolean, so readers must
			    // compare strings.
			    mag.put("enable_favorite", subscriptionElement.isEnable_favorite() ? "1" : "0");
			    mag.put("name", subscriptionElement.getName());
			    
			    if(subscriptionElement.getBackground() != null){
			    	mag.put("background", subscriptionElement.getBackground());	
			    }
			    if(subscriptionElement.getText_color() != null){
			    	mag.put("text_color", subscriptionElement.getText_color());
			    }
			    
			    
			    if(subscriptionElement.getDescription() != null){
			    	mag.put("description", subscriptionElement.getDescription());
			    }
			    if(subscriptionElement.getName_2() != null){
			    	mag.put("name_2", subscriptionElement.getName_2());
			    }
			    // A banner entry shows its banner as the image and overwrites the "name" set above
			    // with "", so its title is hidden. For example, an element with a banner and the
			    // name "Weekly" ends up with name "" and is_banner "true".
			    if(subscriptionElement.getBanner() != null){
			    	mag.put("image", subscriptionElement.getBanner());
			    	mag.put("banner", subscriptionElement.getBanner());
			    	mag.put("name", "");
			    	mag.put("is_banner", "true");
			    	
			    }else{
			    	mag.put("image", subscriptionElement.getIcon());
			    	mag.put("banner", null);
			    	mag.put("name", subscriptionElement.getName());
			    	 mag.put("is_banner", "false");
			    }
			    // Null style fields are replaced by "" on the element itself, so these four keys
			    // never map to null and the element is changed in place.
			    if(subscriptionElement.getNav_type() == null)subscriptionElement.setNav_type("");
			    mag.put("nav_type", subscriptionElement.getNav_type());
			    if(subscriptionElement.getMenu_type() == null)subscriptionElement.setMenu_type("");
			    mag.put("menu_type", subscriptionElement.getMenu_type());
			    if(subscriptionElement.getName_style() == null)subscriptionElement.setName_style("");
			    mag.put("name_style", subscriptionElement.getName_style());	    
			    if(subscriptionElement.getDescription_style() == null)subscriptionElement.setDescription_style("");		    
			    mag.put("description_style", subscriptionElement.getDescription_style());
			    
			    // The string comparison is written from the constant's side, so a null hidden
			    // value counts as visible instead of throwing.
			    if(!"1".equals(subscriptionElement.getHidden())){
			    	
			    	if(isMenuLayout){
			    		magazines.add(mag);
			    	}else if(mag.containsKey("is_banner") && mag.get("is_banner").equals("true")){			    	
			    		DataCacher.getInstance().BannerList.add(mag);
			    	}else{	    		
			    		magazines.add(mag);
			    	}
			    }
			}	
		}catch(Exception e){
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}finally{		
			LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		}		
		return magazines;
	}
	
	/**
	 * Returns "" when the writer throws; otherwise returns whatever fetchSubscriptionRedirectURL
	 * gives for mag_id.
	 */
	public String GetSubscriptionRedirectURL(Context context, String mag_id){
		final String LOG_FUNCTION = "GetSubscriptionRedirectURL";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		referenceContext = context;
		String redirectURL = "";
		
		ContentWriter writer = ContentWriter.getInstance();
		
		try{	
			redirectURL = writer.fetchSubscriptionRedirectURL(context, mag_id);			
		}catch(Exception e){
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}finally{		
			LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		}		
		return redirectURL;
	}
	
	/**
	 * Lists the issues of mag_id as maps using the same banner rules as subscriptions. Unlike
	 * GetSubscriptionMapList, it has no hidden filter and no banner routing, so every issue is
	 * returned.
	 */
	public ArrayList<HashMap<String, Object>> GetIssuesMapList(Context context, String product_id, String device_id, String mag_id){
		
		final String LOG_FUNCTION = "GetIssuesMapList";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		referenceContext = context;
		Issues issues = new Issues();
		
				
		ContentWriter writer = ContentWriter.getInstance();
		
		ArrayList<HashMap<String, Object>> issueList = new ArrayList<HashMap<String, Object>>();
		
		try{	
					
			issues = writer.fetchIssues(context, mag_id);
			
			
			for (Iterator<IssuesElement> issueIterator = issues.getElement().iterator(); issueIterator.hasNext();) {
			    
				HashMap<String, Object> issue = new HashMap<String, Object>();
				IssuesElement issuesElement = issueIterator.next();
			    
			    issue.put("issue_id", issuesElement.getIssue_id());
			    if(issuesElement.getDescription() != null)issue.put("description", issuesElement.getDescription());
			    if(issuesElement.getMenu_type() != null)issue.put("menu_type", issuesElement.getMenu_type());
			    if(issuesElement.getName_2() != null)issue.put("name_2", issuesElement.getName_2());
			    
			    // Banner issues get an empty name and use the banner as the image. Other issues
			    // keep their name and icon, and their banner key is present but null.
			    if(issuesElement.getBanner() != null){
			    	issue.put("name", "");
			    	issue.put("image", issuesElement.getBanner());
			    	issue.put("banner", issuesElement.getBanner());
			    	issue.put("is_banner", "true");
			    }
			    else{
			    	issue.put("name", issuesElement.getName());
			    	issue.put("image", issuesElement.getIcon());
			    	issue.put("banner", null);
			    	issue.put("is_banner", "false");
			    }
			    issueList.add(issue);
			    
			}
		}catch(Exception e){
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}finally{		
			LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		}		
		return issueList;
	}
	
	/**
	 * Reads the favorites directly from DataCacher without touching ContentWriter, and has no
	 * exception handling of its own.
	 */
	public ArrayList<HashMap<String, Object>> GetFavoritesMapList(Context context){
		final String LOG_FUNCTION = "GetFavoritesMapList";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		referenceContext = context;
		ArrayList<HashMap<String, Object>> favorites = DataCacher.getInstance().GetFavoritesMapList();
			
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return favorites;
	}
	
	/**
	 * Lists the articles of issue_id and copies enableFavorite, background and text_color from the
	 * caller onto every article map. It also sets the global
	 * Configurations.SEARCH_ARTICLES_ENABLED from the issue's search type, and that flag stays set
	 * until the next call.
	 */
	public ArrayList<HashMap<String, Object>> GetArticlesMapList(Context context, String product_id, String device_id, String issue_id,String enableFavorite,String background,String text_color){
		
		final String LOG_FUNCTION = "GetArticlesMapList";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		referenceContext = context;
		Issue articles = new Issue();
				
		ContentWriter writer = ContentWriter.getInstance();
		ArrayList<HashMap<String, Object>> articleList = new ArrayList<HashMap<String, Object>>();
		
		try{				
			
			articles  = writer.fetchArticles(context, issue_id);
			if(articles!=null){
				// The flag is true only when search_type equals "search_list" ignoring case; a
				// null, empty or any other value gives false.
				if(articles.getSearch_type()!=null && !articles.getSearch_type().equalsIgnoreCase("") && articles.getSearch_type().equalsIgnoreCase("search_list")){//search type
					Configurations.SEARCH_ARTICLES_ENABLED=true;
					}
				else{Configurations.SEARCH_ARTICLES_ENABLED=false;}
			}else{
				Configurations.SEARCH_ARTICLES_ENABLED=false;
			}
			
		
			
			// If fetchArticles returned null, getElement throws here, and the exception handler
			// returns the empty list after the flag has been cleared.
			for (Iterator<IssueElement> issueIterator = articles.getElement().iterator(); issueIterator.hasNext();) {
			    
				HashMap<String, Object> article = new HashMap<String, Object>();
				IssueElement articleElement = issueIterator.next();
			
			    article.put("article_id", articleElement.getArticle_id());
			    // The "name" key holds the article's description, not a separate name field.
			    article.put("name", articleElement.getDescription());
			    if(articleElement.getMenu_type() != null)article.put("menu_type", articleElement.getMenu_type());
			    if(articleElement.getDescription_2() != null)article.put("description_2", articleElement.getDescription_2()); 
			    if(articleElement.getName_2() != null)article.put("name_2", articleElement.getName_2());
			    
			        if (articleElement.getBanner() != null) {
				    	article.put("image", articleElement.getBanner());
				    	article.put("banner", articleElement.getBanner());
				    	article.put("is_banner", "true");
				    }else{
				    	article.put("image", articleElement.getIcon());
				    	article.put("banner", null);
				    	article.put("is_banner", "false");
				    }
				
				// A null argument leaves its key absent rather than storing null, so readers
				// should check containsKey.
				if(enableFavorite!=null){article.put("enable_favorite", enableFavorite);}
			    if(background!=null){article.put("background", background);}
				if(text_color!=null){article.put("text_color", text_color);}
				
			    articleList.add(article);		 
			}
		}catch(Exception e){
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}finally{		
			LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		}		
		return articleList;
	}
	
	/**
	 * Builds a single article map using the same keys and banner rules as GetArticlesMapList, but
	 * without the caller's favorite and color values. If fetchArticle returns null, the first
	 * getter throws and the empty map is returned.
	 */
	public HashMap<String, Object> GetArticleMap(Context context, String product_id, String device_id, String article_id){
		
		final String LOG_FUNCTION = "GetArticleMap";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		referenceContext = context;
						
		ContentWriter writer = ContentWriter.getInstance();
		HashMap<String, Object> article = new HashMap<String, Object>();			
		
		try{					
					
			IssueElement articleElement = writer.fetchArticle(context, article_id);
			    
		    article.put("article_id", articleElement.getArticle_id());
		    article.put("name", articleElement.getDescription());
		    if(articleElement.getMenu_type() != null)article.put("menu_type", articleElement.getMenu_type());
		    if(articleElement.getDescription_2() != null)article.put("description_2", articleElement.getDescription_2());    
		    if(articleElement.getName_2() != null)article.put("name_2", articleElement.getName_2());
		    if(articleElement.getBanner() != null){
		    	article.put("image", articleElement.getBanner());
		    	article.put("banner", articleElement.getBanner());
		    	article.put("is_banner", "true");
		    }else{
		    	article.put("image", articleElement.getIcon());
		    	article.put("banner", null);
		    	article.put("is_banner", "false");
		    }						 	
			  
		
		}catch(Exception e){
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}finally{		
			LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		}		
		return article;
	}
	
	/**
	 * nav_type must not be null, because equals is called on it outside any try. "recent_issue"
	 * returns an issue id, "one_article" returns an article id, and any other value returns null.
	 */
	public String GetRecentIssueArticleIDByNavType(Context context, String mag_id, String nav_type){
		
		if(nav_type.equals("recent_issue")) return GetRecentIssueID(context, mag_id);
		else if(nav_type.equals("one_article")) return GetRecentIssueArticleID(context, mag_id);
		else return null;
	}
	
	/**
	 * Returns the id of the first element fetchReccentIssue gives, or "" when the list is empty or
	 * the fetch throws.
	 */
	public String GetRecentIssueID(Context context, String mag_id){
		final String LOG_FUNCTION = "GetRecentIssueID";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		referenceContext = context;
		Issues issues = new Issues();
		String recentIssueID = "";
				
		ContentWriter writer = ContentWriter.getInstance();
		
		
		try{	
					
			issues = writer.fetchReccentIssue(context, mag_id);	
			
			// The loop always breaks after its first pass, so only the first element is ever read.
			for (Iterator<IssuesElement> issueIterator = issues.getElement().iterator(); issueIterator.hasNext();) {			    
				IssuesElement issuesElement = issueIterator.next();
				recentIssueID = issuesElement.getIssue_id();				
				break;
			}
		}catch(Exception e){
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}finally{		
			LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		}		
		return recentIssueID;
	}
	
	/**
	 * Chains two lookups: it gets the recent issue id, then the first article of that issue. If no
	 * recent issue is found, "" is passed on as the issue id, and the result is still "" when that
	 * issue has no articles.
	 */
	public String GetRecentIssueArticleID(Context context, String mag_id){
		
		final String LOG_FUNCTION = "GetRecentIssueArticleID";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		String issue_id = GetRecentIssueID(context, mag_id);
		
		referenceContext = context;
		Issue articles = new Issue();
		String recentIssueArticleID = "";
				
		ContentWriter writer = ContentWriter.getInstance();
		
		
		try{	
		
			
			articles  = writer.fetchArticles(context, issue_id);
			
			for (Iterator<IssueElement> issueIterator = articles.getElement().iterator(); issueIterator.hasNext();) {
			    
				IssueElement articleElement = issueIterator.next();
			    recentIssueArticleID = articleElement.getArticle_id();				
			    break;
			}
		}catch(Exception e){
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}finally{		
			LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		}		
		return recentIssueArticleID;
	}
	
	/**
	 * Returns the redirect URL of the first matching article. The result is null when there are no
	 * matches, when the first element is null, or when its URL is null or empty.
	 */
	public String GetArticleRedirectURL(Context context, String article_id){
		
		final String LOG_FUNCTION = "GetArticleRedirectURL";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		referenceContext = context;
		Issue articles = new Issue();
		String articleRedirectURL = null;
				
		ContentWriter writer = ContentWriter.getInstance();
		
		
		try{	
		
			articles  = writer.fetchArticleByArticleID(context, article_id);
			
			// Without this size check an empty result would still leave the value null, but the
			// check keeps the null case explicit.
			if(articles!=null && articles.getElement().size()>0){
				
				for (Iterator<IssueElement> issueIterator = articles.getElement().iterator(); issueIterator.hasNext();) {
				    
					IssueElement articleElement = issueIterator.next();
					
					if(articleElement != null && articleElement.getRedirect_url() != null && !articleElement.getRedirect_url().equals(""))
							articleRedirectURL = articleElement.getRedirect_url();					
				    // This break runs whether or not a URL was found, so later elements are never
				    // examined.
				    break;
				}				
			}else{
				articleRedirectURL = null;
			}
			
		}catch(Exception e){
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}finally{		
			LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		}		
		return articleRedirectURL;
	}
	
	/**
	 * Unlike the other fetch methods, this one does not update referenceContext. If the writer
	 * throws, it returns the freshly created ArticleFilePath; otherwise it returns whatever the
	 * writer returned.
	 */
	public ArticleFilePath fetchArticlePath(Context context, String article_id) {
		String LOG_FUNCTION = "fetchArticlePath";
		LogUtils.in(LOG_CLASS,LOG_FUNCTION);
		
		ContentWriter writer = ContentWriter.getInstance();
		
		ArticleFilePath articlePath = new ArticleFilePath();
		try{
			articlePath = writer.fetchArticlePath(context, article_id);
		}catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
		
		LogUtils.out(LOG_CLASS,LOG_FUNCTION);
		return articlePath;
	}
	
	/**
	 * Returns false when Processor throws; otherwise returns Processor's own status.
	 */
	public boolean DeleteMagazinesMetaData(Context context){
		
		final String LOG_FUNCTION = "DeleteMagazinesMetaData";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		referenceContext = context;
		boolean status = false;
		Processor processor = Processor.getInstance();
		
		try{	
		
			status = processor.DeleteMagazinesMetaData(context);
		}catch(Exception e){
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}finally{		
			LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		}		
		
		return status;		
	}
	
	public void PrintDBContent(Context context){
		
		final String LOG_FUNCTION = "PrintDBContent";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		Processor processor = Processor.getInstance();
		try{	
		
			processor.PrintDBContent(context);
		}catch(Exception e){
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}finally{		
			LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		}		
	}
	
	/**
	 * Fire-and-forget: the request log is sent on a background thread, and its result is ignored
	 * by onPostExecute.
	 */
	public void LogRequest(String device_id, String article_id){
		
		new LogRequestAsync().execute(device_id, article_id);		
	}
	
	public void DeviceLog(String product_id, String device_id, String device_log){
		
		new DeviceLogAsync().execute(product_id, device_id, device_log);		
	}
	
	/**
	 * The report file path goes to the background task, which reads the file there, so the caller
	 * does no disk or network work.
	 */
	public void SendCrashReport(String product_id, String device_id, String report_file){		
		new SendCrashReportAsync().execute(product_id, device_id, report_file);		
	}
	
	/**
	 * Reads a crash report file and sends its text through Processor.DeviceLog. The file is
	 * deleted only when the send reports success; on failure it stays on disk and only a log line
	 * is written.
	 */
	class SendCrashReportAsync extends AsyncTask<String, Void, Boolean> {
		
    	      	
    	@Override
		protected Boolean doInBackground(String... params) {
    		
    		final String LOG_FUNCTION = "SendCrashReportAsync.doInBackground";
    		LibLogs.AsyncIn(LOG_CLASS, LOG_FUNCTION);

    		Processor processor = Processor.getInstance();
    		
    		// The parameters are positional and must come in the order used by SendCrashReport:
    		// product_id, device_id, report_file.
    		String product_id = params[0];
    		String device_id = params[1];    		
    		String report_file = params[2];
    		String report_log = CrashReporter.getFileContent(report_file);
    		
    		boolean report_status = processor.DeviceLog(product_id, device_id, report_log);
    		if(report_status){    			
    			File report = new File(report_file);
    			report.delete();
    			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Crash Report Send Success [" + report_file +"]");
    		}else{
    			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Crash Report Send Failed [" + report_file +"]");
    		}
			
			LibLogs.AsyncOut(LOG_CLASS, LOG_FUNCTION);
			              			
			return report_status;
		}
    	
    	@Override
		protected void onPostExecute(Boolean result) {
    		if(result){
    			//Do nothing
    		}
		}
	}
	
    /**
     * Sends a device log with the positional parameters product_id, device_id and device_log, in
     * the order execute received them from DeviceLog.
     */
    class DeviceLogAsync extends AsyncTask<String, Void, Boolean> {

    	@Override
		protected Boolean doInBackground(String... params) {
    		
    		final String LOG_FUNCTION = "DeviceLogAsync.doInBackground";
    		LibLogs.AsyncIn(LOG_CLASS, LOG_FUNCTION);

    		Processor processor = Processor.getInstance();
    		
    		Boolean result = processor.DeviceLog(params[0], params[1], params[2]);  		
			
			LibLogs.AsyncOut(LOG_CLASS, LOG_FUNCTION);
			              			
			return result;
		}
    	
    	@Override
		protected void onPostExecute(Boolean result) {
    		if(result){
    			//Do nothing
    		}
		}
	}
    
    /**
     * Sends a request log with the positional parameters device_id and article_id, in the order
     * LogRequest passes them.
     */
    class LogRequestAsync extends AsyncTask<String, Void, Boolean> {

    	@Override
		protected Boolean doInBackground(String... params) {
    		
    		final String LOG_FUNCTION = "LogRequestAsync.doInBackground";
    		LibLogs.AsyncIn(LOG_CLASS, LOG_FUNCTION);

    		Processor processor = Processor.getInstance();
    		
    		Boolean result = processor.LogRequest(params[0], params[1]);  		
			
			LibLogs.AsyncOut(LOG_CLASS, LOG_FUNCTION);
			              			
			return result;
		}
    	
    	@Override
		protected void onPostExecute(Boolean result) {
    		if(result){
    			//Do nothing
    		}
		}
	}   
	
    /**
     * Refreshes redirect URLs using the static referenceContext rather than a parameter, so it
     * depends on an earlier fetch method having stored a Context.
     */
    class UpdateRedirectURLsAsync extends AsyncTask<String, Void, Boolean> {

    	@Override
		protected Boolean doInBackground(String... params) {
    		
    		final String LOG_FUNCTION = "UpdateRedirectURLsAsync.doInBackground";
    		LibLogs.AsyncIn(LOG_CLASS, LOG_FUNCTION);

    		Processor processor = Processor.getInstance();    		    		
    		Boolean result = processor.UpdateRedirectURL(referenceContext);			
			
			LibLogs.AsyncOut(LOG_CLASS, LOG_FUNCTION);			              			
			return result;
		}
    	
    	@Override
		protected void onPostExecute(Boolean result) {
    		if(result){
    			//Do nothing
    		}
		}
	} 
    
    /**
     * Converts the event URL into EventData through LibURI. A null result returns false without
     * touching the calendar; otherwise the result of readCal is returned.
     */
    public boolean insertEvent(Context context,String eventURL){
    	final String LOG_FUNCTION = "insertEvent";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		EventData eventData = LibURI.convertEventContent(eventURL);		
		boolean flag = false;
		
		if(eventData != null){
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Event Data Found");
			flag=readCal(context,eventData);
			
		}else{
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Event Data Not Found");
		}	
		
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);	
		return flag;
    }
    
    /**
     * Tries to insert the event directly into the first selected calendar. Any exception on that
     * path, such as no selected calendar, a date that cannot be parsed or a provider error,
     * switches to the intent fallback. Only a direct insert that completes returns true; the
     * fallback always leaves the flag false, even when the calendar app opens.
     */
    private boolean readCal(Context context,EventData eventData){
    	
    	final String LOG_FUNCTION = "readCal";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		boolean flag = false;
		try{
			// Only calendars whose selected column is 1 are returned, with the _id column at index
			// 0 and the name column at index 1.
			Cursor managedCursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
					new String[]{ "_id", "name" }, "selected=1", null, null);
			 managedCursor.moveToFirst();
			 String[] calNames = new String[managedCursor.getCount()];
			 int[] calIds = new int[managedCursor.getCount()];
			 // Copies every row into parallel arrays. For example, two selected calendars with ids
			 // 3 and 7 give calIds {3, 7}, and the event goes to calendar 3. With no rows the
			 // arrays have length 0, so calIds[0] throws and the fallback runs.
			 for (int i = 0; i < calNames.length; i++) {
			    calIds[i] = managedCursor.getInt(0);
			    calNames[i] = managedCursor.getString(1);
			    managedCursor.moveToNext();
			    
			 }
			 LogUtils.i(LOG_CLASS, LOG_FUNCTION, "CalID = " +calIds[0]);
			 ContentValues contentEvent=new ContentValues();
			 contentEvent.put(CalendarContract.Events.CALENDAR_ID, calIds[0] );
			 // Decoded apart from eventData, which the fallback below decodes on its own.
			 String eventDes = URLDecoder.decode(eventData.getEventDes());
			 contentEvent.put(CalendarContract.Events.TITLE, eventDes);
			 contentEvent.put(CalendarContract.Events.DESCRIPTION, eventDes);
			 if(eventData.getLocation()!=null)contentEvent.put(CalendarContract.Events.EVENT_LOCATION, eventData.getLocation());
			 Calendar cal=Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			 SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm zzz");
			 // "%20" is turned back into a space and " GMT" is appended, so a value in the form
			 // yyyy-MM-dd%20HH:mm parses as that wall-clock time in GMT, in the format's own zone
			 // pattern.
			 Date startDate = formatter.parse(eventData.getStartDate().replace("%20", " ").concat(" GMT"));
			 cal.setTime(startDate);
			 contentEvent.put(CalendarContract.Events.DTSTART,cal.getTimeInMillis());
			 Date endDate = formatter.parse(eventData.getEndDate().replace("%20", " ").concat(" GMT"));
			 Calendar calEnd=Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			 calEnd.setTime(endDate);
			 contentEvent.put(CalendarContract.Events.DTEND,calEnd.getTimeInMillis());
			 // The times above are read as GMT, and the provider refuses an event without its zone.
			 contentEvent.put(CalendarContract.Events.EVENT_TIMEZONE, "GMT");
			 // No reminder is attached to the inserted event.
			 contentEvent.put(CalendarContract.Events.HAS_ALARM, 0);
			 // The Uri returned by insert is not checked, so reaching the next lines means only
			 // that no exception was thrown.
			 context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI,contentEvent);
			 managedCursor.close();
			 flag = true;
			 // The toast is shown only after the flag is set, so the user sees it only on the
			 // direct insert path.
			 Toast.makeText(context,"Item Added to Calendar",Toast.LENGTH_LONG).show();
		}catch (Exception e) {
			 LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			 
			// Fall back to letting the calendar app insert the event
			try{
				// The intent opens an insert screen prefilled with the title, description,
				// location, times and busy availability, and lets the user confirm the event
				// there.
				Intent intent = new Intent(Intent.ACTION_INSERT);
				intent.setType("vnd.android.cursor.item/event");
				 // The decoded description is written back into eventData, so both the title and
				 // the description extras below use the decoded text.
				 eventData.setEventDes(URLDecoder.decode(eventData.getEventDes()));
				 intent.putExtra(Events.TITLE, eventData.getEventDes());
				 if(eventData.getLocation()!=null)intent.putExtra(Events.EVENT_LOCATION, eventData.getLocation());  
				 intent.putExtra(Events.DESCRIPTION,eventData.getEventDes());
				 Calendar cal=Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				 SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm zzz");
				 // If the start date fails to parse, the event starts at the current time, and
				 // that parse failure is not logged.
				 Date startDate=new Date();
				 try{
					 startDate = formatter.parse(eventData.getStartDate().replace("%20", " ").concat(" GMT"));
				 }catch (ParseException e2) {
					
				}
				 cal.setTime(startDate);
				 // If the end date fails to parse, it also falls back to the current time, but
				 // unlike the start date this failure is logged.
				 Date endDate=new Date();
				 try{
					 endDate = formatter.parse(eventData.getEndDate().replace("%20", " ").concat(" GMT"));
				 }catch (ParseException pe) {
					 LogUtils.ex(LOG_CLASS, LOG_FUNCTION, pe);
				}
				 Calendar calEnd=Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				 calEnd.setTime(endDate);
				 intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, cal.getTimeInMillis());
				 intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,calEnd.getTimeInMillis());
				 intent.putExtra(Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
				 // The flag is never set to true on this path, so insertEvent reports false even
				 // after the calendar app has been opened.
				 context.startActivity(intent);
			}catch (Exception ex) {
				LogUtils.ex(LOG_CLASS, LOG_FUNCTION, ex);
				flag = false;
			}
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return flag;
    }
}
