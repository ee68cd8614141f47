/*
 * Builds a debug screen that shows app data entries and the application log, and lets the user
 * mail both. onCreate reads the "ParentDir" extra for the title, looks up views, applies
 * configured colors and sets listeners, then starts RenderUIAsync. That task runs readDebugData
 * off the UI thread, which fills the shared fields list, log and emailLog. onPostExecute then
 * binds list to the list view and log to the text view, while the send-mail button passes
 * emailLog. onResume records the activity in DataCacher as the current screen and callback, and
 * onStart/onStop report to EasyTracker.
 */
package com.galmevel.hdmeeting;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.org.utils.GlobalConfigConstants;
import com.org.utils.LibActions;
import com.org.utils.LibDebug;
import com.org.utils.LibLogs;
import com.org.utils.LibMail;
import com.org.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the screen callback interface so onResume can store this instance in DataCacher's
 * currentScreenForCallback.
 */
public class ActivityDebug extends Activity implements ListernerScreenCallback
{
    // Class name for LOG
    private static final String LOG_CLASS = "ActivityDebug";

    // Views
    private View _vRootContainer;
    private TextView _vTitleTextView;
    private View _vBottomActionBarPanel;
    private RelativeLayout _vActionBarPanel;
    private ImageView _vHomeImageView;
    private ListView _vInfoListView;
    private TextView _vLogTextView, _vLogTitleTextView, _vSendMailTextView;

    // Local variables
    private Context _mContext;
    /**
     * Stays null when the intent has no extras or no "ParentDir" key.
     */
    private String _eParentDir;

    /**
     * Created only in RenderUIAsync.onPostExecute, after the background read has returned.
     */
    private AdapterArticle _mAdapter;

    /**
     * Each map is read for String values under "name" and "description". readDebugData replaces
     * the whole field with what LibDebug.getAppDataList returns, so this empty list is what it
     * holds only until that runs.
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
    /**
     * log is the raw log text shown on screen. emailLog is the combined text for the send-mail
     * button and stays null until readDebugData has finished.
     */
    String log, emailLog;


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
        setContentView(R.layout.debug);
        _mContext = this;

        // ------ RETRIEVE INTENT EXTRAS ------
        getIntentExtras();

        // ------ INITIALIZATION ------
        getViews();
        // updateUI needs the views from getViews and the title from getIntentExtras, so these
        // calls must keep this order.
        updateUI();
        setListeners();

        // ------ LOAD DATA AND RENDER UI ------
        new RenderUIAsync().execute();

        LogUtils.out(LOG_CLASS, LOG_FUNCTION);
    }

    // Get all necessary information from the intent
    private void getIntentExtras()
    {
        Bundle extras = getIntent().getExtras();

        // Check extras, and get the parent directory used as title
        if(extras != null)
        {
            _eParentDir = extras.getString("ParentDir");
        }
    }

    // Get views
    private void getViews()
    {
        _vRootContainer = findViewById(R.id.rootContainer);
        _vActionBarPanel = (RelativeLayout) findViewById(R.id.actionBarPanel);
        _vHomeImageView = (ImageView) findViewById(R.id.homeImageView);
        _vTitleTextView = (TextView) findViewById(R.id.titleTextView);

        _vInfoListView = (ListView) findViewById(R.id.infoListView);
        _vLogTextView = (TextView) findViewById(R.id.logTextView);
        _vLogTitleTextView = (TextView) findViewById(R.id.logTitleTextView);

        _vBottomActionBarPanel = findViewById(R.id.bottomActionBarPanel);
        _vSendMailTextView = (TextView) findViewById(R.id.sendMailTextView);
    }

    private void updateUI()
    {
        _vBottomActionBarPanel.setVisibility(View.VISIBLE);
        _vSendMailTextView.setVisibility(View.VISIBLE);

        // Set title to the parent directory
        _vTitleTextView.setText(_eParentDir);

        // Set title for the log department
        _vLogTitleTextView.setText("Loading...");

        // -11 is both the default passed to each config getter and the value checked after it. A
        // color is applied only when the getter returns something else; otherwise the layout's own
        // color stays.
        int backgroundColor = -11;
        int topBarColor = -11;
        int topBarFontColor = -11;
        int menuFontColor = -11;

        GlobalConfigConstants config = GlobalConfigConstants.getInstance();

        // ------ Get the background color ------
        backgroundColor = config.getBackgroundColor(_mContext, -11);
        if(backgroundColor != -11)
        {
            _vRootContainer.setBackgroundColor(backgroundColor);
        }

        // ------ Get the top bar color ------
        topBarColor = config.getTopBarColor(_mContext, -11);
        if(topBarColor != -11)
        {
            _vActionBarPanel.setBackgroundColor(topBarColor);
            // The bottom bar takes the same color as the top bar.
            _vBottomActionBarPanel.setBackgroundColor(topBarColor);
        }

        // ------ Get the top bar font color ------
        topBarFontColor = config.getTopBarFontColor(_mContext, -11);
        if(topBarFontColor != -11)
        {
            _vTitleTextView.setTextColor(topBarFontColor);
            _vSendMailTextView.setTextColor(topBarFontColor);
        }

        // Get the menu font color
        menuFontColor = config.getMenuFontColor(_mContext, -11);
        if(menuFontColor != -11)
        {
            // The menu font color is used for the log section's title and body text.
            _vLogTitleTextView.setTextColor(menuFontColor);
            _vLogTextView.setTextColor(menuFontColor);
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

        // Set on click listener for the send mail button
        _vSendMailTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // emailLog is read at tap time, so the mail carries the combined text only once
                // readDebugData has run.
                LibMail.SendDebugLog(_mContext, emailLog);
            }
        });


    }

    /**
     * Called on the background thread from RenderUIAsync. It reloads list and log, then builds
     * emailLog from one line per entry, two line breaks, the log, and two more line breaks. For an
     * entry with name "Version" and description "1.2", the line is "Version = 1.2" plus the
     * platform line separator. It returns true whenever it completes.
     */
    private boolean readDebugData()
    {
        final String LOG_FUNCTION = "readDebugData";
        list = LibDebug.getAppDataList(_mContext);

        log = LibDebug.readLog(_mContext);

        // Create a long string with info
        StringBuffer sb = new StringBuffer();

        // Get the new line symbol
        String newLine = System.getProperty("line.separator");

        // Loop through the list
        if(list != null && list.size() > 0)
        {
            for(int i=0; i<list.size(); i++)
            {
                try
                {
                    // A null map or a non-String value throws inside this try. Only that entry is
                    // skipped, and the loop continues.
                    HashMap<String, Object> selectedItem = list.get(i);

                    String name = (String)selectedItem.get("name");
                    String description = (String)selectedItem.get("description");

                    // A missing key becomes the text "null" through string concatenation.
                    sb.append(name + " = " + description + newLine);
                }
                catch(Exception e)
                {
                    LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
                }
            }
        }
        // These appends also run when list is null or empty, so emailLog then begins with two line
        // breaks. A null log is appended as the text "null" by StringBuffer.
        sb.append(newLine);
        sb.append(newLine);
        sb.append(log);
        sb.append(newLine);
        sb.append(newLine);

        emailLog = sb.toString();
        return true;
    }

    /**
     * Required by the callback interface; on this screen both callbacks only log entry and exit.
     */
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
        // Because the registration happens here rather than in onCreate, DataCacher points at
        // whichever screen resumed most recently.
        super.onResume();

        // Get data cacher to update the current screen for class and callback
        DataCacher.getInstance().currentScreenForClass = ActivityDebug.class;
        DataCacher.getInstance().currentScreenForCallback = this;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Paired with activityStop in onStop so EasyTracker sees when this activity starts and
        // stops.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    /**
     * The Boolean result carries readDebugData's return value into onPostExecute, which runs on
     * the UI thread.
     */
    class RenderUIAsync extends AsyncTask<Void, Void, Boolean>
    {
        @Override
        protected Boolean doInBackground(Void... arg0)
        {
            final String LOG_FUNCTION = "RenderUIAsync.doInBackground";
            LibLogs.AsyncIn(LOG_CLASS, LOG_FUNCTION);

            // Begin reading
            Boolean result = readDebugData();

            LibLogs.AsyncOut(LOG_CLASS, LOG_FUNCTION);
            return result;
        }

        @Override
        protected void onPostExecute(Boolean isSuccessful)
        {
            // The Boolean is unboxed here. readDebugData only returns true, so this branch runs
            // whenever doInBackground completes.
            if(isSuccessful)
            {
                // Set adapter for the info list view
                _mAdapter = new AdapterArticle(_vTitleTextView.getText().toString(), "row", list, _mContext, false);
                _vInfoListView.setAdapter(_mAdapter);

                // Set title for the log department
                _vLogTitleTextView.setText("Application Log");
                // Set message for log view
                _vLogTextView.setText(log);
            }
        }
    }
}
