/*
 * Shows the user's favorites as an expandable list with every group opened. onCreate looks up
 * views, sets the title from the saved favorite name when there is one, applies the cached
 * background image or the configured colors, and wires the home button. RenderUIAsync's background
 * step only logs. Its onPostExecute builds or refreshes AdapterFavorites from DataCacher's
 * favoritesParents and favoritesList, so that data must already be in DataCacher. onResume records
 * the activity as DataCacher's current screen and callback, and onStart/onStop report to
 * EasyTracker.
 */
package com.galmevel.hdmeeting;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.org.database.SettingHelper;
import com.org.utils.GlobalConfigConstants;
import com.org.utils.ImageDecoder;
import com.org.utils.LibActions;
import com.org.utils.LibLogs;
import com.org.utils.LogUtils;

/**
 * Implements the screen callback interface so onResume can store this instance in DataCacher's
 * currentScreenForCallback.
 */
public class ActivityFavorites extends Activity implements ListernerScreenCallback
{
    // Class name for LOG
    private static final String LOG_CLASS = "ActivityFavorites";
    
    // Views
    private View _vRootContainer;
    private TextView _vTitleTextView;
    private View _vActionBarPanel;
    private ImageView _vHomeImageView;
    private ExpandableListView _vExpandableListView;
    
    // Local variables
    private Context _mContext;
    /**
     * Null until the first onPostExecute. If the task runs again on the same instance, the adapter
     * is kept and fed new data through updateData.
     */
    private AdapterFavorites _mAdapter;
    
    /****************************************************
     ****************************************************
     * Section 1 : METHODS TO CREATE and DESTROY ACTIVITY
     ****************************************************
     ****************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        final String LOG_FUNCTION = "onCreate";
        LogUtils.in(LOG_CLASS, LOG_FUNCTION);
        
        // Set current layout
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorites_list_screen);
        _mContext = this;
        
        // ------ RETRIEVE INTENT EXTRAS ------
        getIntentExtras();
        
        // ------ INITIALIZATION ------
        getViews();
        updateUI();
        setListeners();

        // ------ LOAD DATA AND RENDER UI ------
        new RenderUIAsync().execute();
        
        // Log the current title
        LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Title = " + _vTitleTextView.getText().toString());
        
        LogUtils.out(LOG_CLASS, LOG_FUNCTION);
    }
    
    // Get all necessary information from the intent
    private void getIntentExtras()
    {
        getIntent().getExtras();
    }
    
    // Get views
    private void getViews()
    {
        _vRootContainer = findViewById(R.id.rootContainer);
        _vActionBarPanel = findViewById(R.id.actionBarPanel);
        _vHomeImageView = (ImageView) findViewById(R.id.homeImageView);
        _vTitleTextView = (TextView) findViewById(R.id.titleTextView);
        
        _vExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
    }
    
    private void updateUI()
    {
        // Get the favorite
        String favorite_name = SettingHelper.getFavoriteName(_mContext);
        
        // A null or empty saved name leaves the layout's own title in place.
        if(favorite_name != null && !favorite_name.equals("") )
        {
            _vTitleTextView.setText(favorite_name);
        }
        
        // -11 is the default passed to each config getter and the value checked after it, so a
        // color is applied only when the config yields something else.
        int backgroundColor = -11;
        int topBarColor = -11;
        int topBarFontColor = -11;
        
        GlobalConfigConstants config = GlobalConfigConstants.getInstance();
        
        // ----- BACKGROUND UI -----
        if(DataCacher.getInstance().icon_view_background_image != null)
        {
            // Get bitmap drawable
            BitmapDrawable bitmapDrawable = new BitmapDrawable(ImageDecoder.convertBinaryToImage(DataCacher.getInstance().icon_view_background_image));
            // When image bytes are cached, they are decoded on each updateUI call, and the
            // configured background color is not read at all.
            _vRootContainer.setBackgroundDrawable(bitmapDrawable);
        }
        else
        {
            backgroundColor = config.getBackgroundColor(_mContext, -11);
            if(backgroundColor != -11)
            {
                _vRootContainer.setBackgroundColor(backgroundColor);
            }
        }
        
        // ------ Get the top bar color ------
        topBarColor = config.getTopBarColor(_mContext, -11);
        if(topBarColor != -11)
        {
            _vActionBarPanel.setBackgroundColor(topBarColor);
        }
        
        // ------ Get the top bar font color ------
        topBarFontColor = config.getTopBarFontColor(_mContext, -11);
        if(topBarFontColor != -11)
        {
            // The top-bar font color applies only to the title here.
            _vTitleTextView.setTextColor(topBarFontColor);
        }
    }
    
    // Set on click listeners
    private void setListeners()
    {
        // Set on click listener for the home button
        _vHomeImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LibActions.moveToHome(LOG_CLASS, _mContext);
            }
        });
        
        // The touch listener swaps the home icon between pressed and normal drawables. The click
        // itself is handled by the listener above.
        _vHomeImageView.setOnTouchListener(new View.OnTouchListener()
        {
            
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Show the pressed icon while touched, restore it on release
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    _vHomeImageView.setImageResource(R.drawable.icon_home_enabled);
                }
                else if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_UP)
                {
                    _vHomeImageView.setImageResource(R.drawable.icon_home_original);
                }
                // Return false so the click listener still receives the event
                return false;
            }
        });
        
        
    }

    @Override
    public void onCallbackCompleted()
    {
        final String LOG_FUNCTION = "onCallbackCompleted";
        LogUtils.in(LOG_CLASS, LOG_FUNCTION);
        
        LogUtils.out(LOG_CLASS, LOG_FUNCTION);
    }
    
    @Override
    public void onCallbackPushNotification()
    {
        final String LOG_FUNCTION = "onCallbackPushNotification";
        LogUtils.in(LOG_CLASS, LOG_FUNCTION);
        
        LogUtils.out(LOG_CLASS, LOG_FUNCTION);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // Get data cacher to update the current screen for class and callback
        DataCacher.getInstance().currentScreenForClass = ActivityFavorites.class;
        // Because this is done on every resume, DataCacher points at whichever screen resumed most
        // recently.
        DataCacher.getInstance().currentScreenForCallback = this;
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
    
    /**
     * The background step does no work beyond logging, so all data binding happens in
     * onPostExecute on the UI thread.
     */
    private class RenderUIAsync extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            final String LOG_FUNCTION = "RenderUIAsync.doInBackground";
            LibLogs.AsyncIn(LOG_CLASS, LOG_FUNCTION);
            
            LibLogs.AsyncOut(LOG_CLASS, LOG_FUNCTION);
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // The first run creates the adapter and attaches it to the list. A later run keeps the
            // same adapter and passes it the current DataCacher lists.
            if(_mAdapter == null)
            {
                _mAdapter = new AdapterFavorites(ActivityFavorites.this, DataCacher.getInstance().favoritesParents, DataCacher.getInstance().favoritesList);
                _vExpandableListView.setAdapter(_mAdapter);
            }
            else
            {
                _mAdapter.updateData(DataCacher.getInstance().favoritesParents, DataCacher.getInstance().favoritesList);
            }
            
            // Passing null removes the group indicator drawable from the rows.
            _vExpandableListView.setGroupIndicator(null); 
            // The count is read after the adapter has its data. The loop is 1-based but expands
            // position - 1, so 3 groups expands 0, 1 and 2, and 0 groups expands nothing.
            int count = _mAdapter.getGroupCount(); 
            for (int position = 1; position <= count; position++) 
            {
                _vExpandableListView.expandGroup(position - 1); 
            }
        }
    }

}
