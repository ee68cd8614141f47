/*
 * Shows the home screen: a list of subscriptions loaded in the background, filtered by a search
 * box, and opened into article, issue, favorites or issue-list screens depending on each item's
 * nav_type. RenderUIAsync clears the list on the UI thread, populateList loads items and decodes
 * their images off it, and onPostExecute rebinds the adapter. The fields list and completeList are
 * shared between loading, the search watcher and the click handler: completeList holds every
 * loaded item and list holds the filtered subset the adapter shows. onResume starts a progress
 * thread that onPause stops, and the options menu is rebuilt from configuration each time it is
 * shown.
 */
package com.galmevel.hdmeeting;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.org.database.SettingHelper;
import com.org.utils.Configurations;
import com.org.utils.GlobalConfigConstants;
import com.org.utils.ImageDecoder;
import com.org.utils.LibActions;
import com.org.utils.LibAppSelector;
import com.org.utils.LibInfo;
import com.org.utils.LibLogs;
import com.org.utils.LogUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ActivityHomeMenu extends ListActivity implements ListernerScreenCallback
{
	private static final String LOG_CLASS = "ActivityHomeMenu";
    
	private View _vRootContainer;
	private EditText _vSearchEditText;
	private ProgressBar _vProgressCircle;
	private Context _mContext;
	private ListView _vSubscriptionListView;
	private AdapterArticle _mAdapter;
    private ArrayList<ImageView> _vBannerImageView;
    private ViewPager _vMenuPager;
    private LinearLayout _vPageIndexTextView;
    private ThreadContentProgress _tContentProgress;
	private LinearLayout _vProgressContainer;
	private ProgressBar _vProgressBar;
	private TextView _vProgressText;
    
 
    /**
     * Set from the launching intent's "UpdateMenu" extra; stays false when there are no extras or
     * the key is absent.
     */
    private boolean _eUpdateMenu;
    
    
    /**
     * Bound to the adapter, so click positions index into it; it is replaced wholesale after
     * loading and cleared and refilled by each search keystroke.
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    /**
     * Unfiltered source for the search filter; kept as a separate list object so clearing list
     * never empties it.
     */
    ArrayList<HashMap<String, Object>> completeList = new ArrayList<HashMap<String, Object>>();
    /**
     * Passed to every AdapterArticle built here.
     */
    private String menu_type = "row";
     

    
    // OnCreate
    // ------------------
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		final String LOG_FUNCTION = "onCreate";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
		// The layout must be set before getViews looks up views, and those views must exist before
		// updateUI, setListeners and the async task (whose onPreExecute binds the list view) use
		// them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		_mContext = this;
		
		getIntentExtras();
		getViews();
		updateUI();
		setListeners();

		new RenderUIAsync().execute();	
		
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);

    }
	
	private void getIntentExtras()
	{
		Bundle mExtras = getIntent().getExtras();

		if (mExtras != null)
		{
			_eUpdateMenu = mExtras.getBoolean("UpdateMenu", false);
		}
	}
	
	private void getViews()
	{
		_vRootContainer = findViewById(R.id.rootContainer);
		_vSearchEditText = (EditText) findViewById(R.id.EditText01);
		_vProgressCircle = (ProgressBar) findViewById(R.id.progressCircle);
		_vSubscriptionListView = getListView();
        
        _vMenuPager = (ViewPager)findViewById(R.id.menuPager);
        _vPageIndexTextView = (LinearLayout) findViewById(R.id.pageIndexTextView); 
        _vBannerImageView = new ArrayList<ImageView>();

        _vProgressContainer = (LinearLayout) findViewById(R.id.progressContainer);
        _vProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		_vProgressText = (TextView) findViewById(R.id.progressText);
		
	}
	
	private void updateUI()
	{
		// Everything is hidden first and only the search box (when configured) and the list are
		// shown again; the pager, page index and progress container stay hidden here.
		_vSearchEditText.setVisibility(View.GONE);
		_vProgressCircle.setVisibility(View.GONE);
		_vSubscriptionListView.setVisibility(View.GONE);
        
        _vMenuPager.setVisibility(View.GONE);
		_vPageIndexTextView.setVisibility(View.GONE);
        
		_vProgressContainer.setVisibility(View.GONE);
    
		if(Configurations.SEARCH_SUBSCRIPTION_ENABLED)
		{ 
			_vSearchEditText.setVisibility(View.VISIBLE);
		}

		_vSubscriptionListView.setVisibility(View.VISIBLE);
		
		GlobalConfigConstants config = GlobalConfigConstants.getInstance();
    
		if(DataCacher.getInstance().icon_view_background_image!=null)
		{
			// A cached background image takes priority over any configured color.
			_vRootContainer.setBackgroundDrawable(new BitmapDrawable(ImageDecoder.convertBinaryToImage(DataCacher.getInstance().icon_view_background_image)));
		}
		else
		{
			// -11 is passed as the default, so a returned -11 means no configured color and the
			// layout's own background is kept.
			int backgroundColor = config.getBackgroundColor(_mContext, -11);
	    	
            if (backgroundColor != -11)
            	_vRootContainer.setBackgroundColor(backgroundColor);
		}
	
	}
	
	
	private void setListeners()
	{
		_vSubscriptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
            {
            	final String LOG_FUNCTION = "setOnItemClickListener"; 
            	LogUtils.in(LOG_CLASS, LOG_FUNCTION);
            	
            	// position refers to the filtered list, which is the same list the current adapter
            	// displays, so the row and the item match.
            	HashMap<String, Object> selectedItem = list.get(position);
            	
            	String selectMag_ID = selectedItem.get("mag_id").toString();
            	
            	UIController uiControllerObj = UIController.getInstance();
         
            	LogUtils.d(LOG_CLASS, LOG_FUNCTION, "NAV_TYPE = ["+selectedItem.get("nav_type")+"]");
            	// if nav_type = "one_article", then launch the web url  
            	String nav_type = "";
            	
            	// A missing nav_type becomes the empty string, which falls through to the final
            	// branch and opens the issue list.
            	Object navTypeOb = selectedItem.get("nav_type");
            	
            	if(navTypeOb!=null)
            	{
            		nav_type = navTypeOb.toString();	
            	}
            	
            	// Only "favorite" is compared case-insensitively; "one_article" and "recent_issue"
            	// must match exactly.
            	if (nav_type.equals("one_article")){
            		
            		// this means launch the web html
            		
            		   String redirectURL = uiControllerObj.GetSubscriptionRedirectURL(_mContext,selectMag_ID);
                       
                       // just check if it is a banner item
                       if(selectedItem.containsKey("is_banner") && selectedItem.get("is_banner").equals("true") && (redirectURL.trim().length()==0 || redirectURL.trim().equals("#"))){
                       	
                       	// A banner whose redirect URL is blank or just "#" is not clickable:
                       	// nothing is started.
                       	LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Banner with No URL");
                       	
                       }else{

                    	   LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Redirect URL = ["+redirectURL+"]");
                    	   
                       	// The article ID is fetched with the same nav_type, so one_article items
                       	// open a single article in the web view instead of an issue.
                       	String articleID = uiControllerObj.GetRecentIssueArticleIDByNavType(_mContext,selectMag_ID,nav_type);

   					    Intent webIntent = new Intent(_mContext, ActivityWebContentArticle.class);
   					    
   					    webIntent.putExtra("Article_ID", articleID);  
   					    // The four optional display extras below are copied only when the item has
   					    // that key, so the target screen sees absent extras rather than null
   					    // strings.
   					    webIntent.putExtra("ParentDir", selectedItem.get("name").toString());
 					    // enable features
 						if( selectedItem.containsKey("enable_favorite"))
 							webIntent.putExtra("enable_favorite", selectedItem.get("enable_favorite").toString());
 						
 						if( selectedItem.containsKey("menu_type"))
 							webIntent.putExtra("menu_type", selectedItem.get("menu_type").toString());
						
 						if( selectedItem.containsKey("background"))
 							webIntent.putExtra("background", selectedItem.get("background").toString());
 						
 						if( selectedItem.containsKey("text_color"))
 							webIntent.putExtra("text_color", selectedItem.get("text_color").toString());
 						
 						
   					    // record the log
   					    uiControllerObj.LogRequest(LibInfo.getDeviceID(ActivityHomeMenu.this), articleID);
   					    // The request is logged with the device ID before the web screen is
   					    // started.
   					    startActivity(webIntent);
                       }
                       
            	}else if (nav_type.equals("recent_issue")){
            		
            			// Here the looked-up ID is treated as an issue and opened in the article
            			// list screen.
            			String issueID = uiControllerObj.GetRecentIssueArticleIDByNavType(_mContext,selectMag_ID,nav_type);

   					    Intent issueIntent = new Intent(_mContext, ActivityArticle.class);
   					    issueIntent.putExtra("Issue_ID", issueID);  
   					    issueIntent.putExtra("ParentDir", selectedItem.get("name").toString());
 					    // enable features
 						if( selectedItem.containsKey("enable_favorite"))
 							issueIntent.putExtra("enable_favorite", selectedItem.get("enable_favorite").toString());
 						
 						if( selectedItem.containsKey("menu_type"))
 							issueIntent.putExtra("menu_type", selectedItem.get("menu_type").toString());
 						
 						if( selectedItem.containsKey("background"))
 							issueIntent.putExtra("background", selectedItem.get("background").toString());
 						
 						if( selectedItem.containsKey("text_color"))
 							issueIntent.putExtra("text_color", selectedItem.get("text_color").toString());
 						
   					    startActivity(issueIntent);
                      
            	}else if(nav_type.toLowerCase().equals("favorite")){
            		
		 				// Record the favorite name to register
		 				SettingHelper.setFavoriteName(_mContext,selectedItem.get("name").toString());
		 				
		 				Intent issueIntent = new Intent(_mContext, ActivityArticle.class);
		 				issueIntent.putExtra("ParentDir", "Favorites");
		 				startActivity(issueIntent);  
                 	           		
            	}
            	else{    
					    // Default branch for any other nav_type: opens the magazine's issue list
					    // keyed by mag_id.
					    Intent i = new Intent(_mContext, ActivityIssues.class);
			
						i.putExtra("MAG_ID", selectMag_ID);  
						i.putExtra("ParentDir", selectedItem.get("name").toString());
						
						// enable features
						if( selectedItem.containsKey("enable_favorite"))
							i.putExtra("enable_favorite", selectedItem.get("enable_favorite").toString());
						
						if( selectedItem.containsKey("menu_type"))
							i.putExtra("menu_type", selectedItem.get("menu_type").toString());
						
						if( selectedItem.containsKey("background"))
							i.putExtra("background", selectedItem.get("background").toString());
						
						if( selectedItem.containsKey("text_color"))
							i.putExtra("text_color", selectedItem.get("text_color").toString());
						
						
						startActivity(i);

            	}
            	
            	LogUtils.out(LOG_CLASS, LOG_FUNCTION);
            }
        });
        
		_vSearchEditText.addTextChangedListener(new TextWatcher() 
		{
			// Only onTextChanged does work; the other two callbacks are required by the interface.
			public void  afterTextChanged(Editable s) 
			{
			}

			public void  beforeTextChanged(CharSequence s, int start,int count, int after) 
			{
			}

			public void  onTextChanged(CharSequence s, int start,int before, int count) 
			{
                final int textlength = _vSearchEditText.getText().length();
                System.out.println("----"+textlength+"---------"+_vSearchEditText.getText());
                HashMap<String,Object> item;
                // Filtering always starts from completeList, so deleting characters widens the
                // results again.
                list.clear();
                
                // filter the complete list by name and description
                for(Iterator<HashMap<String, Object>> itr=completeList.iterator();itr.hasNext();)
                {
                    item = itr.next();
                    System.out.println("--Part Name--"+item.get("name"));
                    // Case-insensitive substring match checked against name, then description,
                    // name_2 and description_2; the else-if chain adds an item at most once. With
                    // text "new", an item named "News Daily" is added by the first test. Empty
                    // text matches every name, restoring the full list.
                    if(item.get("name").toString().toLowerCase().contains(_vSearchEditText.getText().toString().toLowerCase()))
                    {
                            list.add(item);
                    }
                    else if(item.containsKey("description") && item.get("description").toString().toLowerCase().contains(_vSearchEditText.getText().toString().toLowerCase()))
                    {
                            list.add(item);
                    }
                    else if(item.containsKey("name_2") && item.get("name_2").toString().toLowerCase().contains(_vSearchEditText.getText().toString().toLowerCase()))
                    {
                            list.add(item);
                    }
                    else if(item.containsKey("description_2") && item.get("description_2").toString().toLowerCase().contains(_vSearchEditText.getText().toString().toLowerCase()))
                    {
                            list.add(item);
                    }
                }
                
                // A new adapter is built on every keystroke over the rebuilt list.
                _mAdapter = new AdapterArticle("Home",menu_type,list,_mContext,true);
				_vSubscriptionListView.setAdapter(_mAdapter);
			
		    }
		});
		
	}
	
	// Creating the Menu
	// ------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return makeAppMenu(menu);
	}
	 
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		
		// Called before each display of the menu, so the registration check is re-evaluated every
		// time.
		return makeAppMenu(menu);
	}
	
	@SuppressWarnings("deprecation")
	private boolean makeAppMenu(Menu menu)
	{
		// Clearing first keeps repeated inflation from duplicating items.
		menu.clear();
		 
        MenuInflater inflater = getMenuInflater();
        
        // Two flags pick one of four menu resources: registration versus plain, each with a debug
        // variant.
        if(GlobalConfigConstants.getInstance().isRegistrationUrl(_mContext))
        {
	        if(LibAppSelector.isAppForDebug())
	        	inflater.inflate(R.menu.menu_register_debug, menu);
	        else
	        	inflater.inflate(R.menu.menu_register, menu);
        }
        else
        {
	        if(LibAppSelector.isAppForDebug())
	        	inflater.inflate(R.menu.menu_debug, menu);
	        else
	        	inflater.inflate(R.menu.menu, menu);
        
        }
        
        return true;
	}
	 
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		
		switch (item.getItemId()) 
		{
		
	        case R.id.setting:
	        	LibActions.moveToSetting(LOG_CLASS, _mContext);
	            break;
		    
	        case R.id.qr:	    	
	        	LibActions.readQR(LOG_CLASS, _mContext);
		            break;
	        
	        case R.id.register:
	        	LibActions.moveToRegistration(LOG_CLASS, _mContext);
	            break;
	        
	        case R.id.sync:
	        	LibActions.syncNow(LOG_CLASS, _mContext);	
	            break;
	        
	        case R.id.syncall:
	        	LibActions.syncAll(LOG_CLASS, _mContext);	
	            break;
	            
	        case R.id.badge:
	        	LibActions.showBadge(LOG_CLASS, _mContext);	
	            break;
	         
	        case R.id.sendlog:
	        	LibActions.sendLog(LOG_CLASS, _mContext);	
	            break;
	            
	        case R.id.debug:
	        	LibActions.moveToDebug(LOG_CLASS, _mContext);
		            break;
		 }
	
		// Returns true for every item, including ids not matched above.
		return true;
	}
	

	private void updateMenu(boolean clearMenu)
	{
		// Called with true before loading so the old rows vanish, and with false afterwards to
		// rebind list, which populateList has replaced with a new object that the old adapter
		// would not see.
		if(clearMenu)
		{
			list.clear();
		}

		_mAdapter = new AdapterArticle("Home",menu_type,list,_mContext,true);
		_vSubscriptionListView.setAdapter(_mAdapter);
	}
	
	
	// Result of QR Code
	// -----------------------
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		// Only a scan with contents opens the web view, with the scanned contents passed as the
		// URL.
		if (scanResult != null && scanResult.getContents() != null) {
		    //we have a result
		    
			Intent webIntent = new Intent(ActivityHomeMenu.this, ActivityWebContentArticle.class);
			webIntent.putExtra("qr", true);
			webIntent.putExtra("qrurl", scanResult.getContents());
			// The fixed ParentDir label is used instead of an item name.
			webIntent.putExtra("ParentDir", "QR Result");
			startActivity(webIntent);
		}
	
	}
	
	 /**
	  * Runs on the background thread. Returns true only when at least one item was loaded, even if
	  * every item then failed conversion.
	  */
	 private Boolean populateList(){
		 
		 final String LOG_FUNCTION = "populateList";
		 LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		 
		 UIController uiController = UIController.getInstance();
		 
		 // get the subscription data
		 // ---------------------------------------------
		 // Loaded into its own list: the search box reads and clears list and completeList on the
		 // UI thread meanwhile.
		 ArrayList<HashMap<String, Object>> loaded = uiController.GetSubscriptionMapList(_mContext);
		   		
		 boolean flag = false;
		 
		 if(loaded!=null && loaded.size()>0)
		 {
			flag = true;
		 	final ArrayList<HashMap<String, Object>> tempList = new ArrayList<HashMap<String, Object>>();

		 	for(int i=0;i<loaded.size();i++)
		 	{
		 		try
		 		{
		 			HashMap<String,Object> selectedItem = loaded.get(i);
		 			// Each item's "image" value is replaced in place: byte data becomes a decoded
		 			// Bitmap, an empty or missing array becomes null, and the adapter then reads
		 			// the Bitmap form.
		 			byte[] barray = (byte[]) selectedItem.get("image");

		 			if(barray!=null && barray.length>0)
		 			{
		 		 		Bitmap converted = ImageDecoder.convertBinaryToImage(barray);
		 		 		selectedItem.put("image", converted);
		 				tempList.add(selectedItem);
		 			}
		 			else
		 			{
		 				selectedItem.put("image", null);
		 				tempList.add(selectedItem);
					}
		 		}
		 		catch(Exception exception)
		 		{
		 			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, exception);
		 		}
		 	}

		 	// A second list over the same item maps, so later list.clear() calls from the search
		 	// box leave the full set intact.
		 	final ArrayList<HashMap<String, Object>> loadedComplete = new ArrayList<HashMap<String, Object>>();
		 	HashMap<String, Object> item;
		 	for(Iterator<HashMap<String, Object>> itr=tempList.iterator();itr.hasNext();)
		 	{
		 		item = itr.next();
		 		loadedComplete.add(item);
		 	}

		 	// Handed over on the UI thread, before onPostExecute binds list.
		 	runOnUiThread(new Runnable() {
		 		public void run() {
		 			list = tempList;
		 			completeList = loadedComplete;
		 		}
		 	});
		}

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);

		return flag;
	 }

	/**
	 * onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker thread; the
	 * String parameters are not read.
	 */
	class RenderUIAsync extends AsyncTask<String,Integer,Boolean>
	{
		@Override
		protected void  onPreExecute()
		{
			final String LOG_FUNCTION = "RenderUIAsync.onPreExecute";
			LogUtils.in(LOG_CLASS, LOG_FUNCTION);
			
			super.onPreExecute();

			updateMenu(true);

			LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			final String LOG_FUNCTION = "RenderUIAsync.doInBackground";
			LibLogs.AsyncIn(LOG_CLASS, LOG_FUNCTION);

			Boolean flag = populateList();

			LibLogs.AsyncOut(LOG_CLASS, LOG_FUNCTION);

			return flag;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			final String LOG_FUNCTION = "RenderUIAsync.onPostExecute";
			LogUtils.in(LOG_CLASS, LOG_FUNCTION);

			updateMenu(false);

			LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		}
	}

	@Override
	public void onCallbackCompleted()
	{
		// Only logs entry and exit; no screen update follows a completed callback.
		final String LOG_FUNCTION = "onCallbackCompleted"; LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}

	@Override
	public void onCallbackPushNotification()
	{
		// Likewise only logs; push notifications change nothing on this screen.
		final String LOG_FUNCTION = "onCallbackPushNotification"; LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}

	@Override
    public void onBackPressed()
	{
		// super is not called, so back does not finish the activity directly; closing is left to
		// the alert.
		LibActions.alertToCloseApp(LOG_CLASS, _mContext);
    }


	//Life Cycle Actions
	//-----------------------------------------------------------------------
	protected void onPause()
	{
		super.onPause();
		// Relies on onResume having created the thread, which the lifecycle guarantees before any
		// onPause.
		_tContentProgress.stopThread();

	}
	protected void onResume()
	{
		super.onResume();

		// A fresh thread is created on each resume because the previous one was stopped in
		// onPause.
		_tContentProgress = new ThreadContentProgress(LOG_CLASS, this,
				_vProgressContainer, _vProgressBar, _vProgressText);
		_tContentProgress.start();

		// Registers this screen as current so code holding DataCacher can route callbacks to the
		// two methods above.
		DataCacher.getInstance().currentScreenForClass = ActivityHomeMenu.class;
		DataCacher.getInstance().currentScreenForCallback = this;

	}

	public void onStart()
	{
		super.onStart();
		// Paired with activityStop in onStop so analytics sessions stay balanced.
		EasyTracker.getInstance().activityStart(this);
	}

	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

}
