package com.galmevel.hdmeeting;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.org.utils.Configurations;
import com.org.utils.GlobalConfigConstants;
import com.org.utils.ImageDecoder;
import com.org.utils.LibActions;
import com.org.utils.LibInfo;
import com.org.utils.LibLogs;
import com.org.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ActivityArticle extends ListActivity implements ListernerScreenCallback{
	
	private static final String LOG_CLASS = "ActivityArticle";
	
	private String _eDirectory;  // Get Articles For Directory "_eDirectory".
	private String _eIssueID; 	 // Get Articles For Issue ID "_eIssueID".
	private String _eEnableFavorite;
	private String _eMenuType;
	
	private boolean isFavorite;
	
	private Context _mContext;
	private AdapterArticle _mAdapter;
	
	 //Create containers for UI elements - START//
    
    private View _vRootContainer;
    
    private RelativeLayout _vActionBarPanel;    
    private ImageView _vHomeImageView;
    private TextView _vTitleTextView;
    private EditText _vSearchEditText;
    private TextView _vNoContentTextView;
     
    private ListView _vSubscriptionListView;
    
    //Create containers for UI elements - END//
    
    //Declare Activity Variables - START//
    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> completeList = new ArrayList<HashMap<String, Object>>();
    //Declare Activity Variables - END//
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
    	final String LOG_FUNCTION = "onCreate";
    	LogUtils.in(LOG_CLASS, LOG_FUNCTION);  
    	
        super.onCreate(savedInstanceState);        
        
        //1]. Set View For This Activity - START//  
        setContentView(R.layout.article_list);
        //1]. Set View For This Activity - END//
        
        //2]. Initialize Variables - START//
        _mContext = this; 
        // Extras must be read before updateUI, which shows _eDirectory as the title. getViews must
        // come before updateUI and setListeners, which use the views.
        getIntentExtras();
        getViews();
        updateUI();
        setListeners();
        //2]. Initialize Variables - END//
        
        //3]. Load Articles In This Category.
        if ("Favorites".equals(_eDirectory)) {
    		
    		isFavorite = true;
    		
    		// The Favorites directory is handed to ActivityFavorites, and this activity finishes
    		// without loading articles.
    		Intent fScreen = new  Intent(ActivityArticle.this, ActivityFavorites.class);  
    		startActivity(fScreen);
    		// Because of finish(), going back skips this screen.
    		finish();
    		
    	} else {    
    		//4]. AsyncThread (Populate List).
    		new RenderUIAsync().execute();
    	}    	
        
        //5]. Print Logs For Debugging Purposes ONLY!.
        LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Title = " + _vTitleTextView.getText().toString());

        LogUtils.out(LOG_CLASS, LOG_FUNCTION);
    }
    
    private void getIntentExtras(){  
		
		// Without extras every field stays null. The title is then empty and articles are loaded
		// with a null issue ID.
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {			
			//1]. ISSUE ID, Mag ID and Type.			
			_eIssueID 	= extras.getString("Issue_ID");			
			_eDirectory = extras.getString("ParentDir");
			
			_eEnableFavorite = extras.getString("enable_favorite");
			_eMenuType       = extras.getString("menu_type");
		}
	}
    
    private void getViews() {
    	
    	//Action Bar
    	_vRootContainer     = findViewById(R.id.rootContainer);
    	
        _vActionBarPanel = (RelativeLayout) findViewById(R.id.actionBarPanel);
        _vHomeImageView = (ImageView) findViewById(R.id.homeImageView);
        _vTitleTextView = (TextView) findViewById(R.id.titleTextView);           
        _vSearchEditText = (EditText)findViewById(R.id.EditText01);
         
        _vNoContentTextView =  (TextView)findViewById(R.id.noContentTextView); 
        // getListView() requires the article_list layout to contain the ListView that ListActivity
        // expects.
        _vSubscriptionListView = getListView();
    }
    
    private void updateUI() {
    	
    	//Action Bar Title.  
    	_vTitleTextView.setText(_eDirectory);
    	
    	// Enables/Disables Article Search View
    	
    	if(Configurations.SEARCH_ARTICLES_ENABLED){
    		_vSearchEditText.setVisibility(View.VISIBLE);
    	} else {
    		_vSearchEditText.setVisibility(View.GONE);
    	}
    	
    	//Local Object.
      	GlobalConfigConstants config = GlobalConfigConstants.getInstance();
      	
      	// A cached background image takes priority, and the configured background color is used
      	// only when no image is cached.
      	if(DataCacher.getInstance().icon_view_background_image != null)
      	{
      		// Set background image if is set ...
      		_vRootContainer.setBackgroundDrawable( new BitmapDrawable(ImageDecoder.convertBinaryToImage(DataCacher.getInstance().icon_view_background_image)) );
      		
      	}else{
      	 
	        //1]. Root Container (Background Color) - START//
	        int background = config.getBackgroundColor(_mContext, -11);
	      	
	        // -11 is passed in as the fallback and compared afterwards, so a color is applied only
	        // when it differs from that value.
	        if(background != -11){
	        	_vRootContainer.setBackgroundColor(background);	   
	      	}
	      	//1]. Root Container (Background Color) - END//
	      	
      	}
      	
        //2]. Top Bar (Background Color) - START//
        
      	int topbar = config.getTopBarColor(_mContext, -11);
      	
        if(topbar != -11){
          	
        	_vActionBarPanel.setBackgroundColor(topbar);
        }
      	//2]. Top Bar (Background Color) - END//
        
        //3]. Top Bar Text (FG Color) - START//
        
      	int topbarfont = config.getTopBarFontColor(_mContext, -11);
      	
        if(topbarfont != -11){
        	_vTitleTextView.setTextColor(topbarfont);
        }
      	//3]. Top Bar Text (FG Color) - END//
    }
    
    private void setListeners() {
    	
    	//1]. Home Button Listener - START//
    	
    	_vHomeImageView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
		        LibActions.moveToHome(LOG_CLASS, _mContext);
			}
		});
    	
    	_vHomeImageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					_vHomeImageView.setImageResource(R.drawable.icon_home_enabled);
	        	} else if (
	            		(event.getAction() == MotionEvent.ACTION_CANCEL) ||
	            		(event.getAction() == MotionEvent.ACTION_OUTSIDE) ||
	            		(event.getAction() == MotionEvent.ACTION_UP)) {
	            	
	            	_vHomeImageView.setImageResource(R.drawable.icon_home_original);
	            }
				
				// Returning false leaves the touch unconsumed, so the click listener above still
				// receives the tap.
				return false;
			}
		}); 	
    	
    	//1]. Home Button Listener - END//
    	_vSearchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int textlength = _vSearchEditText.getText().length();
			    System.out.println("----"+textlength+"---------"+_vSearchEditText.getText());
				// Clearing list leaves completeList intact, because populateList gives each its
				// own ArrayList. Both lists hold the same map objects.
				list.clear();
				Iterator<HashMap<String, Object>> itr = completeList.iterator();
				while(itr.hasNext()){
					HashMap<String,Object> item = itr.next();
					// This is a case-insensitive substring match. Empty search text matches every
					// item, because contains("") is always true. Every item must have a non-null
					// "name", or toString() throws.
					if(item.get("name").toString().toLowerCase().contains(_vSearchEditText.getText().toString().toLowerCase()))
			        {
			            list.add(item);	                    	
			        }else if(item.containsKey("description") && item.get("description").toString().toLowerCase().contains(_vSearchEditText.getText().toString().toLowerCase())) {
			               
			           list.add(item);	
			        }else if(item.containsKey("name_2") && item.get("name_2").toString().toLowerCase().contains(_vSearchEditText.getText().toString().toLowerCase())){
			        	list.add(item);	
			        }else if(item.containsKey("description_2") && item.get("description_2").toString().toLowerCase().contains(_vSearchEditText.getText().toString().toLowerCase())) {
			        	list.add(item);	
			        }
				}
				// A new adapter is built over the filtered list on every text change.
				_mAdapter = new AdapterArticle(_vTitleTextView.getText().toString(), _eMenuType, list, _mContext,false);
		        _vSubscriptionListView.setAdapter(_mAdapter);				
		        
		        // An empty filter result hides the list and shows the no-content text.
		        if (list.size() == 0) {
		        	_vSubscriptionListView.setVisibility(View.GONE);
		        	_vNoContentTextView.setVisibility(View.VISIBLE);
		        } else {
		        	_vSubscriptionListView.setVisibility(View.VISIBLE);
		        	_vNoContentTextView.setVisibility(View.GONE);
		        }
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	
    	final String LOG_FUNCTION = "onListItemClick";
    	
    	super.onListItemClick(l, v, position, id);    	
    	//Local Objects.
    	
        final UIController uiControllerObj = UIController.getInstance();
        // Position indexes the filtered list, which is the list the adapter currently shows, not
        // completeList.
        final HashMap<String, Object> item = list.get(position);
        
    	// Map keys are lowercase, so the lookup uses "article_id". Article is checked before issue
    	// and before magazine when an item has several IDs.
    	if (item.containsKey("Article_ID".toLowerCase())) {
        	
    		// Banner is selected ...
            if(item.containsKey("is_banner") && item.get("is_banner").toString().equals("true"))
            {
            	LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Banner Found!");
            	       
            	// The redirect URL is only logged here.
            	UIController uiController = UIController.getInstance();
                String URL = uiController.GetArticleRedirectURL(_mContext, item.get("Article_ID".toLowerCase()).toString());            	
            	LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Banner URL = [" + URL + "]");
            	
                if(URL != null && URL.trim().length() != 0 && URL.trim().equals("#")){
                }
            }       
        	
            Intent i = new Intent(_mContext, ActivityWebContentArticle.class);
            
            i.putExtra("Article_ID", item.get("Article_ID".toLowerCase()).toString());
            
            // An empty name replaces null so the toString() calls below do not throw. This writes
            // into the shared map.
            if(item.get("name") == null) {	           
               item.put("name", "");
            } 
         
            i.putExtra("ParentDir", item.get("name").toString());	      
            i.putExtra("enable_favorite", _eEnableFavorite);
            
            LogUtils.d(LOG_CLASS, LOG_FUNCTION, item.get("name").toString() +" => WebContentArticle => enable_favorite = ["+_eEnableFavorite+"]");
           
            if(item.containsKey("background"))
           		i.putExtra("background", item.get("background").toString());
           
            if(item.containsKey("menu_type")) {           	
            	i.putExtra("menu_type", item.get("menu_type").toString());
            }
            
            if(item.containsKey("text_color"))
           		i.putExtra("text_color", item.get("text_color").toString());
          
            // The request is logged with the device ID before the article screen starts.
            uiControllerObj.LogRequest(LibInfo.getDeviceID(getApplicationContext()), item.get("Article_ID".toLowerCase()).toString());
            
            startActivity(i);
            
    	} else if (item.containsKey("Issue_ID".toLowerCase())) {
    		
    		final String selectIssue_ID = item.get("Issue_ID".toLowerCase()).toString();    		
    		
            final Intent i = new Intent(_mContext, ActivityArticle.class);
            
            i.putExtra("Issue_ID", selectIssue_ID);
            // This branch has no null guard, so an issue item must carry a "name".
            i.putExtra("ParentDir", item.get("name").toString());
            i.putExtra("enable_favorite", _eEnableFavorite);
            
            LogUtils.d(LOG_CLASS, LOG_FUNCTION, item.get("name").toString() +" => Article => enable_favorite = ["+_eEnableFavorite+"]");
            
            if(item.containsKey("background"))
           		i.putExtra("background", item.get("background").toString());
            
            if(item.containsKey("text_color"))
           		i.putExtra("text_color", item.get("text_color").toString());
          
            startActivity(i);
            
    	} else if (item.containsKey("MAG_ID".toLowerCase())) {
    
    		final String selectMag_ID = item.get("MAG_ID".toLowerCase()).toString();    
    		
    		final Intent i = new Intent(_mContext, ActivityIssues.class);
    		
            i.putExtra("ParentDir", item.get("name").toString());
            i.putExtra("MAG_ID", selectMag_ID);
            i.putExtra("enable_favorite", _eEnableFavorite);  
            
            LogUtils.d(LOG_CLASS, LOG_FUNCTION, item.get("name").toString() +" => Issues => enable_favorite = ["+_eEnableFavorite+"]");
            
            if(item.containsKey("background"))
           		i.putExtra("background", item.get("background").toString());
            
            if(item.containsKey("text_color"))
           		i.putExtra("text_color", item.get("text_color").toString());
          
          
            startActivity(i);		
            
    	} else {
    		
    		final Intent intent = new Intent(_mContext, ActivityWebContentArticle.class);

            String selectedArticleID = item.get("article_id").toString();
            
            intent.putExtra("Article_ID", selectedArticleID);
            uiControllerObj.LogRequest(LibInfo.getDeviceID(getApplicationContext()), selectedArticleID);
            
            intent.putExtra("ParentDir", item.get("name").toString());
            intent.putExtra("enable_favorite", _eEnableFavorite);
            
            LogUtils.d(LOG_CLASS, LOG_FUNCTION, item.get("name").toString() +" => WebContentArticle2 => enable_favorite = ["+_eEnableFavorite+"]");
           
            if(item.containsKey("background"))
           		intent.putExtra("background", item.get("background").toString());
           
            if(item.containsKey("text_color"))
           		intent.putExtra("text_color", item.get("text_color").toString());
          
          
            startActivity(intent);
    	}
    }
    
    private boolean populateList() {
    	
        //Local Objects.
        
        final UIController uiController = UIController.getInstance();
        // Loaded into its own list: the search box reads and clears list and completeList on the
        // UI thread meanwhile.
        ArrayList<HashMap<String, Object>> loaded;
        
    	if (isFavorite) {
    		
    		// Get Favorite Articles of this device - START
    		loaded = uiController.GetFavoritesMapList(_mContext);
    		// Get Favorite Articles of this device - END
    	} else {    
    	
    		//Get Articles - START
       		loaded = uiController.GetArticlesMapList(_mContext, LibInfo.getProductID(), LibInfo.getDeviceID(getApplicationContext()), _eIssueID, _eEnableFavorite, null, null);
       		//Get Articles - END
    	}
    	
    	boolean flag = false;
    	
    	if ((loaded != null) && (loaded.size() > 0)) {    		
    		final ArrayList<HashMap<String, Object>> tempList= new ArrayList<HashMap<String, Object>>();
    		
    		    for (int i = 0; i < loaded.size(); i++)
    		    {
    		        // Any exception for an item, including a failed byte[] cast, only prints a
    		        // message. That item is left out of the result.
    		        try
    		        {
    		            HashMap<String, Object> item = loaded.get(i);

    		            byte[] barray = (byte[])item.get("image");

    		            //Add raw blob to map for caching //
    		            item.put("imageRaw", barray);

    		            // Items with a null or zero-length image are kept, with "image" set to
    		            // null, so the adapter must accept a missing bitmap.
    		            if (barray != null && barray.length > 0)
    		            {
    		                Bitmap converted = ImageDecoder.convertBinaryToImage(barray);
    		                item.put("image", converted);
    		                tempList.add(item);
    		            }
    		            else
    		            {
    		                // No image data for this item.
    		                item.put("image", null);
    		                tempList.add(item);
    		            }
    		
    		        }
    		        catch (Exception ex)
    		        {
    					System.out.println(ex.getLocalizedMessage());
    		        }
    		    }
                // This is a separate list over the same maps, so clearing list during search keeps
                // the full set. Writes to a map, such as the empty "name" in onListItemClick, show
                // up in both lists.
                final ArrayList<HashMap<String, Object>> loadedComplete = new ArrayList<HashMap<String, Object>>();
                Iterator<HashMap<String, Object>> itr = tempList.iterator();
                while(itr.hasNext()){
                	HashMap<String,Object> item = itr.next();
                	loadedComplete.add(item);
                }                
                // Handed over on the UI thread, before onPostExecute binds list.
                runOnUiThread(new Runnable() {
                	public void run() {
                		list = tempList;
                		completeList = loadedComplete;
                	}
                });
                // This is true whenever the controller returned at least one item, even if every
                // item was dropped. onPostExecute checks for emptiness on its own.
                flag = true;
    	}
    
    	return flag;
    }

	@Override
	public void onCallbackCompleted() {
	
    	final String LOG_FUNCTION = "onCallbackCompleted";
    	LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
    	LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}

	@Override
	public void onCallbackPushNotification() {
	
    	final String LOG_FUNCTION = "onCallbackPushNotification";
    	LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		
    	LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	@Override
	protected void onResume() {
		
	    super.onResume();
	    
        // This activity registers itself as the current screen so DataCacher can route callbacks
        // to it. Both callback methods only log.
        DataCacher.getInstance().currentScreenForClass = ActivityArticle.class; 
        DataCacher.getInstance().currentScreenForCallback = this;
	}
	
	//INSTRUCTIONS: To allow the app to communicate with the Google Analytics service and send data, each Activity we need to override both the onStart() and onStop() method  
	  /**
	   * Override onStart() and onStop() methods in each Activity that you wish to track.
	   */
	  @Override
	  public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance().activityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	}


	/**
	 * This is a non-static inner task, so it keeps a reference to the activity until it ends.
	 */
	class RenderUIAsync extends AsyncTask<Void, Void, Boolean> {
        protected Boolean doInBackground(Void... paramsVoid) {
        	final String LOG_FUNCTION = "RenderUIAsync.doInBackground";
        	LibLogs.AsyncIn(LOG_CLASS, LOG_FUNCTION);

        	// This runs on a worker thread; the list and completeList fields it loads are replaced
        	// on the UI thread, and views are touched only in onPostExecute.
        	Boolean flag = populateList();
        	
        	LibLogs.AsyncOut(LOG_CLASS, LOG_FUNCTION);
            return flag;
        }
        
        /**
         * The visibility below is recomputed after the load, whether or not the load succeeded.
         */
        protected void onPostExecute(Boolean flag) {
        	
            // When nothing was loaded, no adapter is set and the search field keeps the visibility
            // from updateUI.
            if (flag) {
            	
            	_mAdapter = new AdapterArticle(_vTitleTextView.getText().toString(), _eMenuType, list, _mContext,false);
            	_vSubscriptionListView.setAdapter(_mAdapter);
            	
            	// Enables/Disables Article Search View           	
            	if(Configurations.SEARCH_ARTICLES_ENABLED){
            		_vSearchEditText.setVisibility(View.VISIBLE);
            	} else {
            		_vSearchEditText.setVisibility(View.GONE);
            	}
            }
            
            // list keeps its former rows when the controller returned null or nothing.
            if (list == null || list.size() == 0) {
            	_vSubscriptionListView.setVisibility(View.GONE);
            	_vNoContentTextView.setVisibility(View.VISIBLE);
            } else {
            	_vSubscriptionListView.setVisibility(View.VISIBLE);
            	_vNoContentTextView.setVisibility(View.GONE);
            }
        }
	}

}
