/*
 * Shows a settings screen as an expandable list with an "Action" group and an "Information" group,
 * under a header titled from the launching intent's "ParentDir" extra and above a bottom bar with
 * sync buttons. onCreate reads the extra, binds the views, applies configured colors and wires the
 * listeners, then starts RenderUIAsync. That task fills settingParents and settingList off the UI
 * thread and afterwards hands both to AdapterSetting and expands each group. onResume records this
 * activity in DataCacher as the current screen and callback target.
 */
package com.galmevel.hdmeeting;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.org.database.SettingHelper;
import com.org.utils.GlobalConfigConstants;
import com.org.utils.LibActions;
import com.org.utils.LibAppSelector;
import com.org.utils.LibInfo;
import com.org.utils.LibLogs;
import com.org.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivitySetting extends Activity implements ListernerScreenCallback {
	private static final String LOG_CLASS = "ActivitySetting";
	
	private Context _mContext;
	
	//XML Declarations
	private View _vRootContainer;
	private RelativeLayout _vActionBarPanel;
	private ImageView _vHomeImageView;
	private TextView _vTitleTextView;
	private ExpandableListView _vExpandableListView;
	private View _vBottomActionBarPanel;
	private TextView _vSyncNowTextView;
	private TextView _vSyncAllTextView;
	
	private AdapterSetting _mAdapter;
	/**
	 * Group names in first-insertion order, which becomes the group order the adapter shows;
	 * settingList maps each of these names to its rows, each row being a map with the keys parent,
	 * name, description and action.
	 */
	private ArrayList<String> settingParents = new ArrayList<String>();
    private HashMap<String, ArrayList<HashMap<String, Object>>> settingList = new HashMap<String, ArrayList<HashMap<String, Object>>>();
	
	/* Extra Declarations */
    private String _eParentDir;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	final String LOG_FUNCTION = "onCreate";
    	LogUtils.in(LOG_CLASS, LOG_FUNCTION);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        
        /* Local Initialisations */
        _mContext = this;
        
        // The order matters: the extra must be read before updateUI sets the title, and getViews
        // must run before updateUI and setListeners, which dereference the view fields.
        getIntentExtras();
        getViews();
        updateUI();
        setListeners();
        new RenderUIAsync().execute();
        
    	LogUtils.out(LOG_CLASS, LOG_FUNCTION);
    }
    
    private void getIntentExtras() {
    	Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // Without extras _eParentDir stays null and the title is set from that null value.
            _eParentDir = extras.getString("ParentDir");
        }
    }
    
    private void getViews() {
    	/* Main View */
    	_vRootContainer = findViewById(R.id.rootContainer);
    	_vActionBarPanel = (RelativeLayout) findViewById(R.id.actionBarPanel);
    	_vHomeImageView = (ImageView) findViewById(R.id.homeImageView);
    	_vTitleTextView = (TextView) findViewById(R.id.titleTextView);
    	_vExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
    	
    	_vBottomActionBarPanel = findViewById(R.id.bottomActionBarPanel);
    	_vSyncNowTextView = (TextView) findViewById(R.id.syncNowTextView);
    	_vSyncAllTextView = (TextView) findViewById(R.id.syncAllTextView);
    }
    
    private void updateUI() {
    	_vBottomActionBarPanel.setVisibility(View.VISIBLE);
    	_vSyncNowTextView.setVisibility(View.VISIBLE);
    	_vSyncAllTextView.setVisibility(View.VISIBLE);
    	
    	_vTitleTextView.setText(_eParentDir);
    	
    	/* Color Settings (-11 means not configured) */
    	int color;
    	GlobalConfigConstants config = GlobalConfigConstants.getInstance();
    	
		// Each getter is passed -11 as its default, so a color is applied only when something
		// other than -11 comes back; otherwise the layout's own color stays.
		color = config.getBackgroundColor(_mContext,  -11);
		if(color !=  -11) {
			_vRootContainer.setBackgroundColor(color);
		}
		
		// The top bar color also paints the bottom bar, and the font color below is shared by the
		// title and both sync labels, so both bars stay styled alike.
		color = config.getTopBarColor(_mContext,  -11);
		if(color !=  -11) {
			_vActionBarPanel.setBackgroundColor(color);
			_vBottomActionBarPanel.setBackgroundColor(color);
		}
		
		color = config.getTopBarFontColor(_mContext,  -11);
		if(color !=  -11) {
			_vTitleTextView.setTextColor(color);
			_vSyncNowTextView.setTextColor(color);
			_vSyncAllTextView.setTextColor(color);
		}
    }
    
    private void setListeners() {
    	_vHomeImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LibActions.moveToHome(LOG_CLASS, _mContext);
			}
		});
		
		// Swaps in the pressed home icon on ACTION_DOWN and restores it on cancel, outside or up;
		// returning false leaves the event unconsumed so the click listener above still fires.
		_vHomeImageView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					_vHomeImageView.setImageResource(R.drawable.icon_home_enabled);
				}
				else if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_UP) {
					_vHomeImageView.setImageResource(R.drawable.icon_home_original);
				}
				return false;
			}
		});
		
		_vSyncNowTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LibActions.syncNow(LOG_CLASS, _mContext);
			}
		});
		
		_vSyncAllTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LibActions.syncAll(LOG_CLASS, _mContext);
			}
		});
    }
    
    /**
     * The call order fixes row order, and "Action" is always the first group because "Send Log" is
     * added to it unconditionally before any "Information" row. Debug builds add the badge and
     * crash rows and the device ID rows; information rows carry "NULL" as their action string.
     */
    private void populateList() {
    	GlobalConfigConstants config = GlobalConfigConstants.getInstance();
		if(config.isRegistrationUrl(_mContext)) {
			/* Registration Details */
			addToSettingList("Action", "Registration", "Register your device", "REGISTER");
		}
			
    	/* Action Details */
		addToSettingList("Action", "Send Log", "Send device log to server", "SEND_LOG");
		if(LibAppSelector.isAppForDebug()) {
			addToSettingList("Action", "Badge", "Show QR Code Badge", "BADGE");
			addToSettingList("Action", "Crash Application", "Test for Crash Report", "CRASH");
		}
			
		/* Information Details */
		addToSettingList("Information", "Product Name", LibInfo.getProductName(_mContext), "NULL");
		addToSettingList("Information", "Product ID", LibInfo.getProductID(), "NULL");
		addToSettingList("Information", "Build ID", LibInfo.getAppVersion(_mContext), "NULL");
        addToSettingList("Information", "Build Version", LibInfo.getAppVersionName(_mContext), "NULL");
		addToSettingList("Information", "Install / Update Time", SettingHelper.getInstallUpdateTime(_mContext), "NULL");
		addToSettingList("Information", "Last Sync Time", SettingHelper.getLastSyncTime(_mContext), "NULL");
		addToSettingList("Information", "Device Name", LibInfo.getDeviceHardwareName(), "NULL");
		if(LibAppSelector.isAppForDebug()) {
			addToSettingList("Information", "Device ID", LibInfo.getDeviceID(_mContext), "NULL");
			addToSettingList("Information", "Device ID Source", LibInfo.getDeviceIDSource(_mContext), "NULL");
		}
		
    }
    
    /**
     * Creates the group on its first use and then appends the row; duplicate rows are not checked,
     * so adding the same name twice gives two rows. Example: the first "Action" call adds "Action"
     * to settingParents and maps it to an empty list, then the row becomes entry 0 of that list.
     */
    public void addToSettingList(String parent, String name, String description, String action) {
		if(!settingParents.contains(parent)) {
			/* Add for new Parent */
			settingParents.add(parent);
			settingList.put(parent, new ArrayList<HashMap<String, Object>>());
		}
		
		/* Add to existing parent */
		HashMap<String, Object> listItem = new HashMap<String, Object>();
		listItem.put("parent", parent);
		listItem.put("name", name);
		listItem.put("description", description);
		listItem.put("action", action);
		settingList.get(parent).add(listItem);
	}
    
    /**
	 * Builds the setting list in the background, then binds it to the list view.
	 */
	private class RenderUIAsync extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... arg0) {
			final String LOG_FUNCTION = "RenderUIAsync.doInBackground";
			LibLogs.AsyncIn(LOG_CLASS, LOG_FUNCTION);
			
			// Runs on the background thread and fills the same lists that onPostExecute later
			// gives to the adapter on the UI thread.
			populateList();	
			
			LibLogs.AsyncOut(LOG_CLASS, LOG_FUNCTION);
			return null;
		}
		
		@Override
	    protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			/* Set Adapter */
			_mAdapter = new AdapterSetting(_mContext, settingParents, settingList);
			_vExpandableListView.setAdapter(_mAdapter);
			// A null indicator removes the default expand/collapse arrow from the group headers.
			_vExpandableListView.setGroupIndicator(null);
			
			/* Expand ListView */
			int count = _mAdapter.getGroupCount();
			// The 1-based counter is shifted down by one, so a count of 2 expands groups 0 and 1.
			for(int index=1; index<=count; index++) {
				_vExpandableListView.expandGroup(index-1);
			}
			
	    }
	}

	/**
	 * Both screen callbacks only log entry and exit.
	 */
	public void onCallbackCompleted() {
		final String LOG_FUNCTION = "onCallbackCompleted";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	public void onCallbackPushNotification() {
		final String LOG_FUNCTION = "onCallbackPushNotification";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, so DataCacher holds whichever activity resumed most recently.
		DataCacher.getInstance().currentScreenForClass = ActivitySetting.class;
		DataCacher.getInstance().currentScreenForCallback = this;
	}
	
	@Override
	public void onStart() { 
		super.onStart(); 
		// EasyTracker start and stop are paired with onStart and onStop so the tracker sees this
		// screen's visible period.
		EasyTracker.getInstance().activityStart(this); 
	}
	
	@Override
    public void onStop(){
		super.onStop(); 
		EasyTracker.getInstance().activityStop(this); 
	}
}
