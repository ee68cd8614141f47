/*
 * Shows a searchable list of issues for one magazine and opens the chosen issue in
 * ActivityArticle. onCreate reads the intent extras, styles the action bar and background, wires
 * the home button and search box, then starts RenderUIAsync. Its background populateList loads and
 * decodes the issue maps and hands them to the UI thread, where onPostExecute binds them. Two
 * lists are kept: completeList holds every loaded issue and list holds the rows currently shown,
 * so the search watcher can rebuild list from completeList on each keystroke. Item clicks index
 * into list, so a click resolves to the row the current adapter displays.
 */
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

public class ActivityIssues extends ListActivity implements ListernerScreenCallback{

	private static final String LOG_CLASS = "ActivityIssues";
	
	private View 				_vRootContainer;
	private RelativeLayout 		_vActionBarPanel;
	private ImageView 			_vHomeImageView;
	private TextView 			_vTitleTextView;
	private EditText 			_vSearchEditText;
	private ListView 			_vSubscriptionListView;
	private TextView			_vNoContentTextView;
	
	private Context 			_mContext;
	private AdapterArticle 		_mAdapter;
	
    /**
     * Rows currently bound to the adapter; populateList replaces this list, each search rebuilds
     * it, and onListItemClick reads it by position.
     */
    ArrayList< HashMap<String , Object>> list = new ArrayList< HashMap<String , Object> >();
    /**
     * Every loaded issue, never filtered; it must stay a list separate from list because the
     * search clears list before refilling it from this one.
     */
    ArrayList< HashMap<String , Object>> completeList = new ArrayList< HashMap<String , Object> >();
    
    private String _eMagID;
    private String _eDirectory;
    private String _eEnableFavorite;
    private String _eMenuType;
    
    // Dummy object needed for calling the adapter
    private String menu_type = "row";
    private boolean   isFavorite;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		final String LOG_FUNCTION = "onCreate";
		LogUtils.in(LOG_CLASS,LOG_FUNCTION);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.article_list);
		_mContext = this;
		
		// Extras are read first because updateUI uses the ParentDir extra as the title, and views
		// must be looked up before updateUI and setListeners touch them.
		getIntentExtras();
		getViews();
		updateUI();
		setListeners();
		
		// Loading runs off the UI thread; until onPostExecute runs, list is empty and no adapter
		// is bound.
		new RenderUIAsync().execute();
		
		LogUtils.d(LOG_CLASS,LOG_FUNCTION, "Title = " + _vTitleTextView.getText().toString());
		
		LogUtils.out(LOG_CLASS,LOG_FUNCTION);
	}
	
	// This will receive the Magazine ID
	private void getIntentExtras(){
		// Without extras all four fields stay null, so the title shows nothing and null values are
		// forwarded to ActivityArticle.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			_eMagID = extras.getString("MAG_ID");
			_eDirectory = extras.getString("ParentDir");
			_eEnableFavorite = extras.getString("enable_favorite");
			_eMenuType = extras.getString("menu_type");
		}
	}

	private void getViews(){
		_vRootContainer = findViewById(R.id.rootContainer);
		_vActionBarPanel = (RelativeLayout)findViewById(R.id.actionBarPanel);
		_vHomeImageView = (ImageView) findViewById(R.id.homeImageView);
		_vTitleTextView = (TextView) findViewById(R.id.titleTextView);
		_vSearchEditText = (EditText)findViewById(R.id.EditText01);
		_vNoContentTextView = (TextView) findViewById(R.id.noContentTextView);
		_vSubscriptionListView = getListView();
	}
	
	private void updateUI(){
		_vTitleTextView.setText(_eDirectory);
		
		// Show the Search Text Field
		if(Configurations.SEARCH_ISSUES_ENABLED){
			_vSearchEditText.setVisibility(View.VISIBLE);
		}else{
			_vSearchEditText.setVisibility(View.GONE);
		}
		
		GlobalConfigConstants config = GlobalConfigConstants.getInstance();
		
		// Update the Background
		if(DataCacher.getInstance().icon_view_background_image!=null){
			// A cached background image takes precedence; the configured background color is
			// consulted only when no image is cached.
			_vRootContainer.setBackgroundDrawable(new BitmapDrawable(ImageDecoder.convertBinaryToImage(DataCacher.getInstance().icon_view_background_image)));
		} else{
			// -11 is passed as the default and compared below, so the view keeps its layout
			// background unless the call returns a different value.
			int backgroundColor = config.getBackgroundColor(_mContext, -11);
			if(backgroundColor != -11){
				_vRootContainer.setBackgroundColor(backgroundColor);
			}
		}
		
		// Update the Colors
		int topBarColor = GlobalConfigConstants.getInstance().getTopBarColor(_mContext, -1);
		// Same pattern, with -1 as the default for the top bar color.
		if (topBarColor != -1) {
			_vActionBarPanel.setBackgroundColor(topBarColor);
		}
		
		// Update the Font Colors
		int topBarFontColor = config.getTopBarFontColor(_mContext, -11);
		if (topBarFontColor != -11) {
			_vTitleTextView.setTextColor(topBarFontColor);
		}
	}
	
	private void setListeners(){
		_vHomeImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LibActions.moveToHome(LOG_CLASS, _mContext);
			}
		});
		
		_vHomeImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Swaps the home icon while it is pressed and restores it on release, cancel or an
				// outside touch; returning false lets the click listener still receive the tap.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					_vHomeImageView.setImageResource(R.drawable.icon_home_enabled);
				}else if (event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_UP) {
					_vHomeImageView.setImageResource(R.drawable.icon_home_original);
				}
				return false;
			}
		});
		
		_vSearchEditText.addTextChangedListener(new TextWatcher() {   
            
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	int textlength=_vSearchEditText.getText().length();
            	System.out.println("----"+textlength+"---------"+ _vSearchEditText.getText());
            	// Each keystroke rebuilds list from scratch out of completeList, matching the
            	// typed text case-insensitively against name, then description, name_2 and
            	// description_2 when those keys exist. The else-if chain adds an item at most once
            	// even when several fields match; for example, "ann" matches a name "Annual
            	// Report". Empty text matches every item, since any string contains "". Every item
            	// must hold a "name", because it is read without a presence check.
            	list.clear();
            	Iterator<HashMap<String, Object>> itr = completeList.iterator();
            	while(itr.hasNext()){
            		HashMap<String, Object> item = itr.next();
            		System.out.println("--Part Name--"+ item.get("name"));
            		if(item.get("name").toString().toLowerCase().contains(_vSearchEditText.getText().toString().toLowerCase())){
            			list.add(item);
            			
            		} else if(item.containsKey("description") && item.get("description").toString().toLowerCase().contains(_vSearchEditText.getText().toString().toLowerCase())){
        				list.add(item);
        			} else if(item.containsKey("name_2") && item.get("name_2").toString().toLowerCase().contains(_vSearchEditText.getText().toString().toLowerCase())){
        				list.add(item);
        			} else if(item.containsKey("description_2") && item.get("description_2").toString().toLowerCase().contains(_vSearchEditText.getText().toString().toLowerCase())){
        				list.add(item);
        			}
            	}

            	// A new adapter is built over the rebuilt list each time, in the same way
            	// onPostExecute builds one.
            	_mAdapter= new AdapterArticle("Home", menu_type, list, _mContext ,false);
         		_vSubscriptionListView.setAdapter(_mAdapter);
         		
         		// With no matches the list is hidden and the no-content text is shown instead.
         		if(list.size() == 0){
         			_vSubscriptionListView.setVisibility(View.GONE);
         			_vNoContentTextView.setVisibility(View.VISIBLE);
         		} else{
         			_vSubscriptionListView.setVisibility(View.VISIBLE);
         			_vNoContentTextView.setVisibility(View.GONE);
         		}
            }   
            
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {   
            }   
            public void afterTextChanged(Editable s) {   
            }   
        });
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		final String LOG_FUNCTION = "onListItemClick";
		super.onListItemClick(l, v, position, id);
		
		// position refers to list, the filtered rows the current adapter shows; each item must
		// hold issue_id and name.
		HashMap<String , Object > selectedItem = list.get(position);
        String selectedIssueID = selectedItem.get("issue_id").toString();

		Intent i = new Intent(_mContext, ActivityArticle.class);
		i.putExtra("Issue_ID", selectedIssueID);
		i.putExtra("ParentDir", selectedItem.get("name").toString());
		i.putExtra("enable_favorite", _eEnableFavorite);
		// The received menu type is forwarded here, while this screen's own adapters always get
		// "row".
		i.putExtra("menu_type", _eMenuType);
		
		LogUtils.d(LOG_CLASS,LOG_FUNCTION, selectedItem.get("name").toString() + " => enable_favorite = [" + _eEnableFavorite + "]");
		
		// Send the background image if Available
		if(selectedItem.containsKey("background")){
			// Optional per-issue styling is passed only when the map holds the key, so
			// ActivityArticle receives no extra otherwise.
			i.putExtra("background", selectedItem.get("background").toString());
		}
		
		// Send the text Color if Available
		if(selectedItem.containsKey("text_color")){
			i.putExtra("text_color", selectedItem.get("text_color").toString());
		}

        startActivity(i);
	}

	//***************************************************************	
	//RENDERER FUNCTIONS
	class RenderUIAsync extends AsyncTask<Void, Void, Boolean> {
		
		protected Boolean doInBackground(Void... arg0){
			final String LOG_FUNCTION = "RenderUIAsync.doInBackground";
			LibLogs.AsyncIn(LOG_CLASS, LOG_FUNCTION);
			
			// populateList runs here on the background thread; its result decides whether
			// onPostExecute binds a new adapter.
			Boolean result = populateList();
			
			LibLogs.AsyncOut(LOG_CLASS, LOG_FUNCTION);
			return result;
		}

		protected void onPostExecute(final Boolean result) {
			// When loading returned nothing, no adapter is set and the empty check below shows the
			// no-content text.
			if(result){
				_mAdapter= new AdapterArticle("Home", menu_type, list, _mContext ,false);
         		_vSubscriptionListView.setAdapter(_mAdapter);
			}

			if(list.size() == 0){
     			_vSubscriptionListView.setVisibility(View.GONE);
     			_vNoContentTextView.setVisibility(View.VISIBLE);
     		} else{
     			_vSubscriptionListView.setVisibility(View.VISIBLE);
     			_vNoContentTextView.setVisibility(View.GONE);
     		}
		}
	}
	
	private boolean populateList(){
		// flag becomes true only when the controller returned at least one issue.
		boolean flag = false;
		
        UIController uiController = UIController.getInstance(); 
        // Loaded into its own list: the search box reads and clears list and completeList on the
        // UI thread meanwhile.
        ArrayList< HashMap<String , Object>> loaded = uiController.GetIssuesMapList(this,
			    				 			     LibInfo.getProductID(),
												 LibInfo.getDeviceID(this),
												 _eMagID);

        if (loaded != null && loaded.size() > 0) {
        	flag = true;
        	
        	final ArrayList<HashMap<String, Object>> tempList = new ArrayList<HashMap<String, Object>>();
        	
			for (int i = 0; i < loaded.size(); i++) {

					try {
						HashMap<String , Object > selectedItem = loaded.get(i);
						
						// List image file
						byte[] barray = (byte[])selectedItem.get("image");
						// The raw bytes are kept under "imageRaw" before "image" is overwritten
						// with the decoded Bitmap, or with null when there are no bytes.
						selectedItem.put("imageRaw", barray); // set Raw Array File
						
						// Decode Image into Bitmap
						if(barray!=null && barray.length>0){
							Bitmap converted = ImageDecoder.convertBinaryToImage(barray);
							selectedItem.put("image", converted);
							tempList.add(selectedItem);	
						} else {
							selectedItem.put("image", null);
							tempList.add(selectedItem);
						}
						
					} catch (Exception e) {
						// An item whose processing throws is logged and left out, so tempList can
						// be shorter than loaded.
						System.out.println(e.getLocalizedMessage());
					}
			}
			// A second list over the same maps, so clearing list during a search leaves
			// completeList intact.
			final ArrayList< HashMap<String , Object>> loadedComplete = new ArrayList< HashMap<String , Object>>() ;
            Iterator<HashMap<String, Object>> itr = tempList.iterator();
        	while(itr.hasNext()){
        		HashMap<String, Object> item = itr.next();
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
        
        return flag;
	}
    
    // These methods needs to be callbacks
    public void onCallbackCompleted() {
    	final String LOG_FUNCTION = "onCallbackCompleted";
		LogUtils.in(LOG_CLASS,LOG_FUNCTION);
		
		LogUtils.out(LOG_CLASS,LOG_FUNCTION);
	}
    
    // These methods needs to be callbacks
    public void onCallbackPushNotification() {
    	final String LOG_FUNCTION = "onCallbackPushNotification";
		LogUtils.in(LOG_CLASS,LOG_FUNCTION);
		
		LogUtils.out(LOG_CLASS,LOG_FUNCTION);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		DataCacher.getInstance().currentScreenForClass = ActivityIssues.class;
		DataCacher.getInstance().currentScreenForCallback = this;
	}
	
	@Override
	public void onStart() {
	  super.onStart();
	  EasyTracker.getInstance().activityStart(this);  // Start Event Tracking
	}

	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance().activityStop(this);  // Stop Event Tracking
	}
}
