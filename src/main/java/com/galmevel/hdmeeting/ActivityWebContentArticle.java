package com.galmevel.hdmeeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.org.database.ContentWriter;
import com.org.database.SettingHelper;
import com.org.model.ArticleFilePath;
import com.org.model.ArticleForFavorite;
import com.org.model.JSVariable;
import com.org.restclient.Processor;
import com.org.utils.GlobalConfigConstants;
import com.org.utils.LibActions;
import com.org.utils.LibFiles;
import com.org.utils.LibFlags;
import com.org.utils.LibInfo;
import com.org.utils.LibNativeApps;
import com.org.utils.LibURI;
import com.org.utils.LibUtils;
import com.org.utils.LogUtils;
import com.org.utils.UtilFunctions;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Implements ListernerScreenCallback so that onResume can register this instance with DataCacher
 * as the current screen callback; both callback methods here only log entry and exit.
 */
public class ActivityWebContentArticle extends Activity implements ListernerScreenCallback{

	/**
	 * Class tag passed to every LogUtils call and to the library helpers that take a log class.
	 */
	private final static String	LOG_CLASS	                     =	"ActivityWebContentArticle";

	/**
	 * View references bound in getViews; they stay null until getViews runs after setContentView,
	 * so everything that touches them must come later.
	 */
	private View                _vRootContainer;
	private WebView             _vWebView;
	private RelativeLayout      _vActionBarPanel;
	private ImageView           _vHomeImageView;
	private TextView            _vTitleTextView;
	private ImageView           _vRefreshImageView;
	private TextView            _vNoFileTextView;
	private ProgressBar         _vProgressCircle;
	private View                _vBottomActionBarPanel;
	private TextView            _vGetPdfReaderTextView;
	private ImageView           _vFontUpImageView;
	private ImageView           _vFontDownImageView;
	private LinearLayout        _vProgressContainer;
	private ProgressBar         _vProgressBar;
	private TextView            _vProgressText;

	/**
	 * Kept as a field, but it is only used once, in configureCookie, to turn cookie acceptance on.
	 */
	private CookieManager       _mCookieManager;
	/**
	 * A new thread is created in each onResume and stopped in onPause; the lifecycle always runs
	 * onResume before onPause, so the field is set when onPause uses it.
	 */
	private ThreadRefreshAnimation	_tRefreshAnimation;
	private Context				_mContext;
	/**
	 * The intercepted action URL that started the most recent scan; onActivityResult reads it to
	 * choose capture or scan handling, and onActionQRCapture parses its query string. It stays
	 * null until a QR action is intercepted.
	 */
	private String              _mQRActionURI;

	/**
	 * The "_e" fields are copied from intent extras by getIntentExtras; with no extras they keep
	 * Java defaults (null and false), which leads onCreate into the article-ID branch with a null
	 * ID.
	 */
	private String	            _eURL;
	private String              _eHTML;
	private String              _eParentDir;
    private String              _eArticleID;
    private String              _eQRURL;
    private String              _eMenuType;
    private boolean             _eIsURL;
    private boolean             _eIsHTML;
    private boolean             _eQR;
    private boolean             _eReg;
    private boolean             _eBadge;

	@Override
	protected	void	onCreate(Bundle savedInstanceState)
	{
		String LOG_FUNCTION = "onCreate";
	    LogUtils.in(LOG_CLASS, LOG_FUNCTION);

	    // To Show the Progress Bar on Title of activity
	    getWindow().requestFeature(Window.FEATURE_PROGRESS);

		// The progress window feature must be requested before setContentView, or Android throws;
		// requesting it ahead of super.onCreate also keeps it before any content is added.
		super.onCreate(savedInstanceState);
		// Inflating the layout must come before getViews, whose findViewById calls return null
		// otherwise.
		setContentView(R.layout.webcontent);

		// Getting Context of this activity :
		_mContext = this;

		// Getting Intent Extras :
		getIntentExtras();

		// Getting Views :
		getViews();

		// Updating UI elements :
		updateUI();

		// Seting Listeners :
		setListeners();

		// Configuring Cookie Manager :
		configureCookie();

        // Configuring WebSettings :
        configureWebSettings();

        // Configuring WebView :
        configureWebView();

        // Configuring WebViewClient :
        configureWebViewClient();

        // Configuring WebChromeClient :
        configureWebChromeClient();

    	// The views, settings and clients configured above must exist before any load call below.
    	// Only the first true flag's branch runs, so an intent that sets both "qr" and "IsURL"
    	// loads the QR URL only.
    	if(_eQR) {
        	loadURL(_vWebView, _eQRURL);
    	}
	    else if(_eReg)
	    {
    		// When no registration URL is configured this branch loads nothing and the WebView
    		// stays empty.
    		if(GlobalConfigConstants.getInstance().isRegistrationUrl(_mContext))
    		{
    			// First Launch :
    			boolean isFirstLaunch = SettingHelper.isFirstLaunch(this.getApplicationContext());
    			// On first launch the home icon is made invisible, which also stops it receiving
    			// taps, so the registration page cannot be left through it.
    			if(isFirstLaunch)
    				_vHomeImageView.setVisibility(View.INVISIBLE);
    			// The flag is appended with "&", so the configured URL is expected to already
    			// carry a "?" query.
    			loadURL(_vWebView, GlobalConfigConstants.getInstance().getRegistrationUrl(_mContext) + "&force_register=1");
    		}
	    }
		else if(_eBadge)
		{
    	    // Builds a small page holding one image whose source URL on an external QR image
    	    // service embeds this device's ID.
    	    StringBuffer html = new StringBuffer();
    	    html.append("<html><body><center>");
    	    html.append("<img src='http://qrfree.kaywa.com/?s=8&d=" + LibInfo.getDeviceID(_mContext) + "'>");
    	    html.append("</center></body></html>");
    	    // Loaded through loadHTML, which does not apply the device_id rewrite used for URLs.
    	    loadHTML(_vWebView, html.toString());
		}
    	else if(_eIsURL) {
    		loadURL(_vWebView, _eURL);
    	}
    	else if(_eIsHTML) {
    		loadHTML(_vWebView, _eHTML);
    	}
    	else
    	{
    		// Fallback branch: the article ID resolves to a redirect URL or a stored file path
    		// through getArticleURL.
    		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "articleID = " + _eArticleID);
    		String path = getArticleURL(_eArticleID);
    		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "articleID-path = " + path);

    		// A local path whose file is missing shows the "no file" text in place of the WebView
    		// rather than a WebView error page.
    		if(LibURI.IsLocalAndDoesnotExist(path))
    		{
    			LogUtils.e(LOG_CLASS, LOG_FUNCTION, "doesn't exist loadUrl = " + path);
    			_vWebView.setVisibility(View.GONE);
    			_vNoFileTextView.setVisibility(View.VISIBLE);
    			_vWebView.stopLoading();
    		}
    		else
    		{
    			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "loadUrl = " + path);
    			loadURL(_vWebView, path);
    		}
    	}
	    LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Title = " + _vTitleTextView.getText().toString());
	    LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}

	/**
	 * getBoolean returns false and getString returns null for absent keys. The keys are
	 * case-sensitive and mix styles ("IsURL", "qr", "Article_ID"), so senders must match them
	 * exactly.
	 */
	private void getIntentExtras() {
		Bundle intent_extras = this.getIntent().getExtras();
		if (intent_extras != null) {
            _eQR        =   intent_extras.getBoolean("qr");
            _eReg       =   intent_extras.getBoolean("reg");
            _eBadge     =   intent_extras.getBoolean("badge");
			_eIsURL 	= 	intent_extras.getBoolean("IsURL");
			_eIsHTML 	= 	intent_extras.getBoolean("IsHTML");
			_eURL		=	intent_extras.getString("Url");
			_eHTML		=	intent_extras.getString("Html");
			_eParentDir	=	intent_extras.getString("ParentDir");
			_eArticleID	=	intent_extras.getString("Article_ID");
			_eQRURL		=	intent_extras.getString("qrurl");
            _eMenuType  =   intent_extras.getString("menu_type");
		}
	}

	/**
	 * The casts must match the view types in the webcontent layout, or a ClassCastException is
	 * thrown here.
	 */
	private void getViews() {
		_vRootContainer         = findViewById(R.id.rootContainer);
		_vActionBarPanel        = (RelativeLayout)findViewById(R.id.actionBarPanel);
		_vHomeImageView         = (ImageView)findViewById(R.id.homeImageView);
		_vTitleTextView         = (TextView)findViewById(R.id.titleTextView);
		_vRefreshImageView      = (ImageView)findViewById(R.id.refreshImageView);
		_vNoFileTextView        = (TextView)findViewById(R.id.noFileTextView);
		_vWebView               = (WebView)findViewById(R.id.webview);
		_vProgressCircle        = (ProgressBar)findViewById(R.id.progressCircle);
		_vBottomActionBarPanel  = findViewById(R.id.bottomActionBarPanel);
		_vGetPdfReaderTextView  = (TextView)findViewById(R.id.getPdfReaderTextView);
		_vFontUpImageView       = (ImageView)findViewById(R.id.fontUpImageView);
		_vFontDownImageView     = (ImageView)findViewById(R.id.fontDownImageView);
		_vProgressContainer     = (LinearLayout)findViewById(R.id.progressContainer);
		_vProgressBar           = (ProgressBar)findViewById(R.id.progressBar);
		_vProgressText          = (TextView)findViewById(R.id.progressText);
	}

	/**
	 * Sets the starting visibility: the refresh icon is hidden but still takes space, while the
	 * no-file text, the spinner, the PDF-reader link and the progress container are gone until
	 * later code reveals them.
	 */
	private void updateUI() {
		_vRefreshImageView.setVisibility(View.INVISIBLE);
		_vNoFileTextView.setVisibility(View.GONE);
		_vProgressCircle.setVisibility(View.GONE);
		_vBottomActionBarPanel.setVisibility(View.VISIBLE);
		_vGetPdfReaderTextView.setVisibility(View.GONE);
		_vProgressContainer.setVisibility(View.GONE);

		// The title shows the ParentDir extra as given; if that extra is absent, the title is set
		// from null.
		_vTitleTextView.setText(_eParentDir);

		// Setting Colors (-11 means no color configured) :
		int color;
		// Each colour getter is passed -11 as its default, so a result of -11 means no override,
		// and the layout's own colours stay.
		GlobalConfigConstants gConf = GlobalConfigConstants.getInstance();

		// BackGround Color :
		color = gConf.getBackgroundColor(_mContext, -11);
		if(color != -11)
			_vRootContainer.setBackgroundColor(color);

		// Top/Bottom Bar BG Color :
		color = gConf.getTopBarColor(_mContext, -11);
		// One setting colours both bars, keeping the top and bottom panels matched.
		if(color != -11)
		{
			_vActionBarPanel.setBackgroundColor(color);
			_vBottomActionBarPanel.setBackgroundColor(color);
		}

		// The bar font colour applies to the title and to the PDF-reader link, because both sit on
		// bar-coloured backgrounds.
		color = gConf.getTopBarFontColor(_mContext, -11);
		if(color != -11)
		{
			_vTitleTextView.setTextColor(color);
			_vGetPdfReaderTextView.setTextColor(color);
		}
	}

	/**
	 * Pressed-state feedback is done with zero-duration AlphaAnimations that use fillAfter: alpha
	 * 0.5 on press and 1.0 on release, cancel or an outside touch.
	 */
	private void setListeners() {
		_vFontDownImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Because the animation keeps its end state (fillAfter), the icon stays dimmed
				// until a later event replaces the animation.
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					final Animation fadeOut = new AlphaAnimation(1.0f, 0.5f);
		            fadeOut.setFillAfter(true);
		            fadeOut.setDuration(0);
		            _vFontDownImageView.setAnimation(fadeOut);
		            fadeOut.startNow();
		            _vFontDownImageView.startAnimation(fadeOut);
				}
				else if(event.getAction()==MotionEvent.ACTION_CANCEL || event.getAction()==MotionEvent.ACTION_OUTSIDE || event.getAction()==MotionEvent.ACTION_UP)
				{
					// Show the view with animation to make visible item
		            _vFontDownImageView.clearAnimation();
					final Animation fadeOut = new AlphaAnimation(1.0f, 1.0f);
		            fadeOut.setFillAfter(true);
		            fadeOut.setDuration(0);
		            _vFontDownImageView.setAnimation(fadeOut);
		            fadeOut.startNow();
		            _vFontDownImageView.startAnimation(fadeOut);
				}
				// Returning false leaves the touch unconsumed, so click handling on the same view
				// still runs after the visual change.
				return false;
			}
		});
		// Same press feedback as the font-down icon, applied to the font-up icon.
		_vFontUpImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					final Animation fadeOut = new AlphaAnimation(1.0f, 0.5f);
		            fadeOut.setFillAfter(true);
		            fadeOut.setDuration(0);
		            _vFontUpImageView.setAnimation(fadeOut);
		            fadeOut.startNow();
		            _vFontUpImageView.startAnimation(fadeOut);
				}
				else if(event.getAction()==MotionEvent.ACTION_CANCEL || event.getAction()==MotionEvent.ACTION_OUTSIDE || event.getAction()==MotionEvent.ACTION_UP)
				{
					// Show the view with animation to make visible item
		            _vFontUpImageView.clearAnimation();
					final Animation fadeOut = new AlphaAnimation(1.0f, 1.0f);
		            fadeOut.setFillAfter(true);
		            fadeOut.setDuration(0);
		            _vFontUpImageView.setAnimation(fadeOut);
		            fadeOut.startNow();
		            _vFontUpImageView.startAnimation(fadeOut);
				}
				return false;
			}
		});
		// The click listener does the navigation, while the touch listener below only swaps the
		// icon; both work because the touch listener returns false.
		_vHomeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LibActions.moveToHome(LOG_CLASS, _mContext);
			}
		});
		// Swaps to the enabled drawable while pressed and back to the original drawable on
		// release, cancel or an outside touch.
		_vHomeImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					_vHomeImageView.setImageResource(R.drawable.icon_home_enabled);
				}
				else if(event.getAction()==MotionEvent.ACTION_CANCEL || event.getAction()==MotionEvent.ACTION_OUTSIDE || event.getAction()==MotionEvent.ACTION_UP)
				{
					_vHomeImageView.setImageResource(R.drawable.icon_home_original);
				}
				return false;
			}
		});
		// The link becomes visible only after the local-PDF fallback in onLoadResource; tapping it
		// opens a store listing through ACTION_VIEW.
		_vGetPdfReaderTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader"));  
				startActivity(intent);
			}
		});
	}

	/**
	 * CookieManager is a process-wide singleton, so accepting cookies here also affects other
	 * WebViews in the app.
	 */
	private void configureCookie() {
	    _mCookieManager = CookieManager.getInstance();
	    _mCookieManager.setAcceptCookie(true);
	}

	/**
	 * JavaScript and DOM storage are enabled because pages call SDK_callback, set and read
	 * variables, and run font functions through "javascript:" URLs.
	 */
	private void configureWebSettings() {
	    WebSettings webSettings = _vWebView.getSettings();
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	    webSettings.setLightTouchEnabled(true);
	    // Pinch zoom and the zoom controls are on only for the "map" menu type; the constant goes
	    // first in equals, so a null menu type selects the no-zoom branch.
	    if("map".equals(_eMenuType))
	    {
		    webSettings.setSupportZoom(true);
	        webSettings.setBuiltInZoomControls(true);
	    }
	    else
	    {
		    webSettings.setSupportZoom(false);
	        webSettings.setBuiltInZoomControls(false);
	    }
	    webSettings.setDomStorageEnabled(true);
	}
	
	private void configureWebView() {
	    _vWebView.setVerticalScrollBarEnabled(false);
	    _vWebView.setHorizontalScrollBarEnabled(false);
	    _vWebView.getSettings().setAllowFileAccess(true);
	}

	/**
	 * Installs the client whose three callbacks (page start, resource load, URL override) share
	 * updateURLforDeviceID, so each comparison sees the URL after the device ID is substituted.
	 */
	private void configureWebViewClient() {
		
		_vWebView.setWebViewClient(new WebViewClient() {
			@Override
		    public void onPageStarted(WebView view, String loadingUrl, Bitmap favicon) {
				String LOG_FUNCTION = "onPageStarted";
				LogUtils.d(LOG_CLASS, LOG_FUNCTION, "LoadingURL : "+loadingUrl);
				loadingUrl = updateURLforDeviceID(loadingUrl);
        	    // The home action is caught here, not in shouldOverrideUrlLoading. The load is
        	    // stopped, a sync is flagged, and ActivityHome starts with UpdateMenu before this
        	    // screen finishes.
        	    if (LibURI.IsActionWebToHome(loadingUrl))
        	    {
        	    	//Intent to open Home Activity :
        	    	view.stopLoading();

	        	    LibFlags.isSyncRequestStatus = true;
        	    	
        	    	Intent homeIntent = new Intent(ActivityWebContentArticle.this, ActivityHome.class);
        	    	homeIntent.putExtra("UpdateMenu", true);
        	    	startActivity(homeIntent);

	        	    // Calling finish on old instance
        	    	finish();
        	    }
        	    else if(loadingUrl.endsWith(".mp4"))
        	    {
        	    	Intent intent = new Intent(Intent.ACTION_VIEW);
        	    	intent.setDataAndType(Uri.parse(loadingUrl), "video/mp4");
        	    	view.getContext().startActivity(intent);
        	    }
        	    else
        	    	super.onPageStarted(view, loadingUrl, favicon);
			}
			@Override
		    public void onLoadResource(WebView view, String loadingUrl) {
				loadingUrl = updateURLforDeviceID(loadingUrl);
        	    // The viewer-prefix test stops the fallback load below from being caught again.
        	    // The encoded URL still ends in ".pdf" because URLEncoder leaves dots unchanged.
        	    if (!loadingUrl.startsWith(LibURI.GoogleDocViewer) && loadingUrl.endsWith(".pdf")) {
        	    	try
        	    	{
		    	        Intent intent = new Intent(Intent.ACTION_VIEW);
	    	        	intent.setDataAndType(Uri.parse(loadingUrl), "application/pdf");
	    	        	// On success this screen finishes, so Back from the PDF app does not
	    	        	// return to it.
	    	        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	        startActivity(intent);
		    	        finish();
        	    	}
        	    	catch(Exception e)
        	    	{
        	    		// Pdf Reader is not installed
        	    		if(loadingUrl.startsWith("file:///"))
        	    		{
        	    			String[] arrPdf = loadingUrl.split("/");
        	    			String pdfFileName = arrPdf[arrPdf.length-1];
        	    			String article_id = arrPdf[arrPdf.length-2];
        	    			loadingUrl = "http://www.content-host.example/p/download?article_id="+article_id+"&name=files/"+article_id+"/"+pdfFileName;
    		    			_vGetPdfReaderTextView.setVisibility(View.VISIBLE);
        	    		}
        	    		try
    	    			{
        	    			// Encoded so the URL can be a query value after the viewer prefix; if
        	    			// encoding throws, the unencoded URL is used.
        	    			loadingUrl = URLEncoder.encode(loadingUrl, "UTF-8");
    	    			} catch (Exception e1) {
    	    			}
    	    			_vWebView.loadUrl(LibURI.GoogleDocViewer+loadingUrl);
        	    	}
        	    }
        	    else
        	    	super.onLoadResource(view, loadingUrl);
			}
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String loadingUrl) {
		    	
		    	String LOG_FUNCTION = "shouldOverrideUrlLoading";

		    	LogUtils.d(LOG_CLASS, LOG_FUNCTION, "LoadingURL : "+loadingUrl);
		    	
				loadingUrl = updateURLforDeviceID(loadingUrl);
				
				// A missing local file swaps the WebView for the no-file message, the same as at
				// startup.
				if(LibURI.IsLocalAndDoesnotExist(loadingUrl))
        	    {
    	    		LogUtils.e(LOG_CLASS, LOG_FUNCTION, "Local File Doesn't Exist = "+loadingUrl);
        			_vWebView.setVisibility(View.GONE);
        			_vNoFileTextView.setVisibility(View.VISIBLE);
        			_vWebView.stopLoading();
        			return true;
        	    }
        	    else if (LibURI.IsActionLocalFile(loadingUrl)) {
        	    	String filePath = loadingUrl.substring("action:///local?file=".length());
        	    	// Paths that resolve outside the SD root (for example through "..") are
        	    	// dropped silently: true is returned and nothing loads.
        	    	if(!isInsideFolder(LibFiles.getSDRoot(), LibFiles.getSDRoot()+filePath))
        	    	{
        	    		LogUtils.e(LOG_CLASS, LOG_FUNCTION, "Local File outside SD root = "+filePath);
        	    		return true;
        	    	}
        	    	String uri = "file://"+ LibFiles.getSDRoot()+filePath;
        	    	LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Local File = "+uri);
        	    	view.loadUrl(uri);
        	    	return true;
        	    }
        	    else if (LibURI.IsActionGetDeviceId(loadingUrl)) {
        	        // Answers the page by calling its SDK_callback with the original action URL
        	        // and the ID, both escaped for single-quoted JavaScript.
        	        String deviceID = UtilFunctions.getUniqueDeviceID(_mContext);
        	        view.loadUrl("javascript:SDK_callback('"+escapeJS(loadingUrl)+"','"+escapeJS(deviceID)+"')");
        	        return true;
        	    }
        	    else if (loadingUrl != null && loadingUrl.startsWith("mailto:"))
        	    {
        	    	try {
        	    		String email = loadingUrl.split(":")[1]; 
        	    		email = Uri.decode(email);
        	    		Intent intent = new Intent(Intent.ACTION_SEND);
        	    		intent.setType("message/rfc822");
        	    		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        	    		startActivity(intent);
        	    	}
        	    	catch(Exception e)
        	    	{
        	    		LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
        	    	}
        	    	return true;
        	    }
        	    else if (loadingUrl != null && loadingUrl.startsWith("tel:"))
        	    {
        	    	try {
        	    		String tel = loadingUrl.split(":")[1]; 
        	    		tel = Uri.decode(tel);
        	    		// Opens the contact insert-or-edit screen with the number filled in, not a
        	    		// dialer; parsing matches the mailto branch.
        	    		Intent i = new Intent(Intent.ACTION_INSERT_OR_EDIT); 
        	    		i.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE); 
        	    		i.putExtra("phone", tel);
        	    		startActivity(i);
        	    	}
        	    	catch(Exception e)
        	    	{
        	    		LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
        	    	}
        	    	return true;
        	    }
        	    else if (LibURI.IsActionSetJSVariable(loadingUrl)) {
        	    	int i = loadingUrl.indexOf("action:///set?var=");
        	        int ii = loadingUrl.indexOf("&value=");
        	        String key = loadingUrl.substring(i + "action:///set?var=".length(), ii);
        	        String value = loadingUrl.substring(ii + "&value=".length());
        	        
        	        // Check if this variable already exist
        	        JSVariable var = ContentWriter.getInstance().fetchJSVariableFromKey(_mContext, key);
        	        // Upsert: an existing key is updated in place; otherwise a new row is
        	        // inserted.
        	        if(var != null)
        	        {
        	        	var.setValue(value);
        	        	ContentWriter.getInstance().updateJSVariable(_mContext, var);
        	        }
        	        else
        	        {
        	        	var = new JSVariable();
	        	        var.setKey(key);
	        	        var.setValue(value);
	        	        ContentWriter.getInstance().insertJSVariable(_mContext, var);
        	        }
        	        LogUtils.d(LOG_CLASS, LOG_FUNCTION, "IsSetJSVariableAction: name:" + key + " - value:" + value);
        	        return true;
        	    }
                // Contact Event
                //   example : "action:///contact?last_name=Doe&first_name=John&middle=Q&prefix=Mr.&suffix=Jr.&company=Example"
        	    else if (LibURI.IsActionContact(loadingUrl)) {
        	    	String data = loadingUrl.substring("action:///contact?".length());
                    String[] data_arr = data.split("&");
                    
                    Intent i = new Intent(Intent.ACTION_INSERT);
                    i.setType(ContactsContract.Contacts.CONTENT_TYPE);

                    String last_name = "";
                    String first_name = "";
                    String middle = "";
                    String prefix = "";
                    String suffix = "";
                   
                    // Key names match case-insensitively and unknown keys are ignored. A repeated
                    // name key keeps the last value, while a repeated company, phone or email key
                    // calls putExtra again on the same intent extra.
                    for (String d : data_arr) {
                        String[] arr_tmp = d.split("=");
                        if (arr_tmp[0].equalsIgnoreCase("last_name")) {
                            last_name = "";
                            // A key with no "=" part, such as "middle", leaves its field empty
                            // rather than throwing.
                            if (arr_tmp.length > 1) {
                                try {
                                    last_name = java.net.URLDecoder.decode(arr_tmp[1], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
                                }
                            }
                        }
                        else if (arr_tmp[0].equalsIgnoreCase("first_name")) {
                            first_name = "";
                            if (arr_tmp.length > 1) {
                                try {
                                    first_name = java.net.URLDecoder.decode(arr_tmp[1], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
                                }
                            }
                        }
                        else if (arr_tmp[0].equalsIgnoreCase("middle")) {
                            middle = "";
                            if (arr_tmp.length > 1) {
                                try {
                                    middle = java.net.URLDecoder.decode(arr_tmp[1], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
                                }
                            }
                        }
                        else if (arr_tmp[0].equalsIgnoreCase("prefix")) {
                            prefix = "";
                            if (arr_tmp.length > 1) {
                                try {
                                    prefix = java.net.URLDecoder.decode(arr_tmp[1], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
                                }
                            }
                        }
                        else if (arr_tmp[0].equalsIgnoreCase("suffix")) {
                            suffix = "";
                            if (arr_tmp.length > 1) {
                                try {
                                    suffix = java.net.URLDecoder.decode(arr_tmp[1], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
                                }
                            }
                        }
                        else if (arr_tmp[0].equalsIgnoreCase("company")) {
                            String company = "";
                            if (arr_tmp.length > 1) {
                                try {
                                    company = java.net.URLDecoder.decode(arr_tmp[1], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
                                }
                            }
                            i.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
                        }
                        else if (arr_tmp[0].equalsIgnoreCase("job_title")) {
                        	String job_title = "";
                            if (arr_tmp.length > 1) {
                                try {
                                	job_title = java.net.URLDecoder.decode(arr_tmp[1], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                	LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
                                }
                            }
                            i.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, job_title);
                        }
                        else if (arr_tmp[0].equalsIgnoreCase("work_phone")) {
                        	String work_phone = "";
                            if (arr_tmp.length > 1) {
                                try {
                                	work_phone = java.net.URLDecoder.decode(arr_tmp[1], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                	LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
                                }
                            }
                            // The work phone fills the primary PHONE slot and the home phone fills
                            // SECONDARY_PHONE, each with its phone type.
                            i.putExtra(ContactsContract.Intents.Insert.PHONE, work_phone);
                            i.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                        }
                        else if (arr_tmp[0].equalsIgnoreCase("home_phone")) {
                        	String home_phone = "";
                            if (arr_tmp.length > 1) {
                                try {
                                	home_phone = java.net.URLDecoder.decode(arr_tmp[1], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                	LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
                                }
                            }
                            i.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, home_phone);
                            i.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                        }
                        else if (arr_tmp[0].equalsIgnoreCase("email")) {
                        	String email = "";
                            if (arr_tmp.length > 1) {
                                try {
                                	email = java.net.URLDecoder.decode(arr_tmp[1], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                	LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
                                }
                            }
                            i.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
                        }
                    }

                    // Builds the display name with single spaces. Prefix "Mr.", first "John",
                    // middle "Q", last "Doe" and suffix "Jr." give "Mr. John Q Doe Jr."; with only
                    // first and last set, the middle becomes one space and the result is "John
                    // Doe".
                    if (!prefix.equals("")) {
                        prefix = prefix + " ";
                    }
                    if (middle.equals("")) {
                        middle = " ";
                    } else {
                        middle = " " + middle + " ";
                    }
                    if (!suffix.equals("")) {
                        suffix = " " + suffix;
                    }
                    String name = prefix + first_name + middle + last_name + suffix;
                    i.putExtra(ContactsContract.Intents.Insert.NAME, name);
                    
                    startActivity(i);

                    LogUtils.d(LOG_CLASS, LOG_FUNCTION, "contact action = " + data);
        	        return true;
        	    }
        	    else if (LibURI.IsActionGetJSVariable(loadingUrl)) {
        	    	// The key is everything after "var=". A key with no stored variable gives ""
        	    	// to the page's callback instead of failing.
        	    	int i = loadingUrl.indexOf("action:///get?var=");
        	        String key = loadingUrl.substring(i + "action:///get?var=".length());
        	        LogUtils.d(LOG_CLASS, LOG_FUNCTION, "IsSetJSVariableAction: key=" + key);
        	        // Check if this variable already exist
        	        String returnValue = "";
        	        JSVariable var = ContentWriter.getInstance().fetchJSVariableFromKey(_mContext, key);
        	        if(var != null)
        	        {
        	        	returnValue = var.getValue();
        	        }
        	    	LogUtils.d(LOG_CLASS, LOG_FUNCTION, "IsSetJSVariableAction: javascript:SDK_callback('"+loadingUrl+"','"+returnValue+"')");
        	        view.loadUrl("javascript:SDK_callback('"+escapeJS(loadingUrl)+"','"+escapeJS(returnValue)+"')");
        	        return true;
        	    }
        	    else if (LibURI.IsActionQRCapture(loadingUrl)) {
        	    	// Stores the URI for onActivityResult and starts a barcode scan; the result
        	    	// comes back asynchronously.
        	    	_mQRActionURI = loadingUrl;
                	new IntentIntegrator(ActivityWebContentArticle.this).initiateScan();
        	        return true;
        	    }
        	    else if (LibURI.IsActionQRScan(loadingUrl)) {
        	    	// Same start-up as the capture action; only the stored URI differs, and
        	    	// onActivityResult later routes on it.
        	    	_mQRActionURI = loadingUrl;
                	new IntentIntegrator(ActivityWebContentArticle.this).initiateScan();
        	        return true;
        	    }
        	    else if (LibURI.IsActionPresent(loadingUrl)){
	        	    LogUtils.d(LOG_CLASS, LOG_FUNCTION, "calendar event = calendar");
        	    	view.stopLoading();
        	    	UIController uiController = UIController.getInstance();
        	    	uiController.insertEvent(_mContext, loadingUrl);
        	    	return true;
        	    }
        	    else if (LibURI.IsActionWebToHome(loadingUrl)){
        	    	// Handled in onPageStarted
        		    return false;
        	    }
        	    else
        	    {
            		// Only URLs starting with "http" get a content-type lookup through Processor
            		// before loading; other schemes skip straight to loading in place.
            		if(loadingUrl.startsWith("http"))
	        		{
	        			// Here we check the ContentType of that URL
	        			String urlContentType = Processor.getInstance().GetContentType(loadingUrl);
	        			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "URL (ContentType) : "+loadingUrl+ " ("+urlContentType+")");
	        			
	        			// Content types accepted by LibURI.isGoogleDocContentType are shown
	        			// through the document-viewer prefix, with the URL encoded as a query
	        			// value.
	        			if(LibURI.isGoogleDocContentType(urlContentType))
	        			{
	        				// Encode the URL for the Google Docs viewer
	        				try
	        				{
	        	    			loadingUrl = URLEncoder.encode(loadingUrl, "UTF-8");
	        				} catch (Exception e) {
	        				}
	        				view.loadUrl(LibURI.GoogleDocViewer+loadingUrl);
	        				return true;
	        			}
	        		}
            		// Everything else loads in this same WebView, so links stay inside the
            		// activity instead of opening a browser.
            		view.loadUrl(loadingUrl);
		        	return true;
        	    }
		    }
			@Override
	        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	            handler.cancel();
	        }
		});
	}
	
	/**
	 * setProgress drives the title-bar progress feature requested in onCreate; loadURL and
	 * loadHTML show it, and this client hides it.
	 */
	private void configureWebChromeClient() {
		// The progress meter is hidden when we reach 100%
	    _vWebView.setWebChromeClient(new WebChromeClient() {
	        public void onProgressChanged(WebView webview, int progress) {
	            setProgress(progress);
	            // Both indicators are hidden only at exactly 100; a load that stops earlier leaves
	            // the spinner showing.
	            if (progress == 100)
	            {
		            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_OFF);
		            _vProgressCircle.setVisibility(View.GONE);
	            }
	        }
	    });
	}

    /**
     * Shows both progress indicators before loading, and applies the device_id rewrite, so opening
     * URLs share one path.
     */
    private void loadURL(WebView webView, String url){
    	String LOG_FUNCTION = "loadURL";
    	LogUtils.d(LOG_CLASS, LOG_FUNCTION, "LoadingURL : "+ url);
    	
    	// To Show the Progress Bar on Title of activity
    	_vProgressCircle.setVisibility(View.VISIBLE);
	    getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
	    webView.loadUrl(updateURLforDeviceID(url));
    }

    /**
     * HTML goes in through loadData with the text/html MIME type; unlike loadURL, no device_id
     * rewrite is applied.
     */
    private void loadHTML(WebView webView, String html){
    	String LOG_FUNCTION = "loadHTML";
    	LogUtils.d(LOG_CLASS, LOG_FUNCTION, "LoadingHTML : "+ html);
    	
    	// To Show the Progress Bar on Title of activity
	    _vProgressCircle.setVisibility(View.VISIBLE);
	    getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
	    webView.loadData(html, "text/html", "");
    }	
    // Fix a URI by replacing DeviceID
    private String updateURLforDeviceID(String loadingUrl)
    {
    	String LOG_FUNCTION = "updateURLforDeviceID";
    	
		// Null, empty, or no "device_id=" returns the input unchanged. Otherwise every
		// "device_id=" value up to the next "&" is replaced: "x?device_id=old&k=1" becomes
		// "x?device_id=" plus the current ID plus "&k=1".
		if(loadingUrl != null && loadingUrl.length()>0 && loadingUrl.contains("device_id="))
		{
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "URL before DeviceID Fix: "+loadingUrl);
        	loadingUrl = loadingUrl.replaceAll("device_id=[^&]*", "device_id="+LibInfo.getDeviceID(_mContext));
        	LogUtils.d(LOG_CLASS, LOG_FUNCTION, "URL after DeviceID Fix: "+loadingUrl);
		}
		return loadingUrl;
    }

    // Check that a local path (as used in a file:// URL) stays within the base folder
    private boolean isInsideFolder(String base, String path)
    {
    	// Anything after the first "?" or "#" is cut off, so a query or fragment cannot affect the
    	// path check.
    	int end = path.length();
    	int q = path.indexOf('?');
    	int h = path.indexOf('#');
    	if(q >= 0) end = Math.min(end, q);
    	if(h >= 0) end = Math.min(end, h);
    	try
    	{
    		// An empty base is treated as "/". Both paths are made canonical, which resolves ".."
    		// and symbolic links before they are compared.
    		String basePath = new File(base.length() > 0 ? base : "/").getCanonicalPath();
    		// Percent escapes are decoded first, so an encoded "%2E%2E" is checked as ".." and
    		// cannot slip past the check.
    		String target = new File(Uri.decode(path.substring(0, end))).getCanonicalPath();
    		// The trailing separator keeps a sibling such as "/mnt/sdcard2/x" from passing for
    		// base "/mnt/sdcard": "/mnt/sdcard/../etc" becomes "/mnt/etc" and is rejected.
    		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    		return target.equals(basePath) || target.startsWith(prefix);
    	}
    	catch(IOException e)
    	{
    		// Any I/O failure while resolving is treated as outside the folder.
    		return false;
    	}
    }

    // Escape a value for use inside a single-quoted JavaScript string
    private String escapeJS(String value)
    {
    	// Null passes through unchanged.
    	if(value == null)
    		return null;
    	// Backslashes must be escaped before quotes. Done the other way, the backslash just added
    	// before a quote would be doubled and the quote left unescaped. For example, it's becomes
    	// it\'s.
    	return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
    	String LOG_FUNCTION = "onActivityResult";
    	
        // parseActivityResult returns null for results that are not scans, and contents are null
        // when the scan is cancelled, so those cases do nothing.
        super.onActivityResult(requestCode, resultCode, intent);
    	if(intent != null)
    	{
		    IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
			if(scanningResult != null && scanningResult.getContents() != null)
			{
		    	String QRCode = scanningResult.getContents();
		    	LogUtils.d(LOG_CLASS, LOG_FUNCTION, "QRActionURI[" + _mQRActionURI + "] | RequestCode["+requestCode+"] | ResultCode["+resultCode+"] | QRCode[" + QRCode + "]");
    			// Routing uses the URI stored when the scan began, not anything in the result
    			// intent.
    			if(LibURI.IsActionQRCapture(_mQRActionURI))
		    	{
    				onActionQRCapture(QRCode);
		    	}
    			else if(LibURI.IsActionQRScan(_mQRActionURI))
    			{
    				onActionQRScan(QRCode);
    			}
		    }
    	}
	}

    /**
     * A capture URI with a query string treats the scanned text as "directory=...&name=..." and
     * acts on the matching article; a URI without a query sends the raw text back to the page.
     */
    private void onActionQRCapture(String QRCode)
    {
    	String LOG_FUNCTION = "onActionQRCapture";
    	LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Processing QR Capture : " + _mQRActionURI);
    	String[] data_arr1 = _mQRActionURI.split("\\?");
    	if(data_arr1.length>1)
    	{
    		String data1 = data_arr1[1];
            String[] data1_arr = data1.split("&");
            
            String displayStr = "";
            String favoriteStr = "";

            // Reading URI Data :
    		for (String d1 : data1_arr) {
				String[] arr_tmp1 = d1.split("=");
				if (arr_tmp1[0].equalsIgnoreCase("display")) {
					if (arr_tmp1.length > 1) {
						displayStr = arr_tmp1[1];
					}
				} else if (arr_tmp1[0].equalsIgnoreCase("favorite")) {
					if (arr_tmp1.length > 1) {
						favoriteStr = arr_tmp1[1];
					}
				}
    		}

    		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "DISPLAY = ["+displayStr+"] | FAVORITE = ["+favoriteStr+"]");

    		// QR Code Parsing :
    		String[] data2_arr = QRCode.split("&");
    		String directoryStr = "";
    		String nameStr = "";

            for (String d2 : data2_arr) {
                String[] arr_tmp2 = d2.split("=");
                if (arr_tmp2[0].equalsIgnoreCase("directory")) {
                	if (arr_tmp2.length > 1) {
                		directoryStr = arr_tmp2[1];
                	}
                } else if (arr_tmp2[0].equalsIgnoreCase("name")) {
                	if (arr_tmp2.length > 1) {
                		nameStr = arr_tmp2[1];
                	}
                }
            }

            LogUtils.d(LOG_CLASS, LOG_FUNCTION, "DIRECTORY = ["+directoryStr+"] | NAME = ["+nameStr+"]");
            ContentWriter writerObj = ContentWriter.getInstance();
    		ArticleForFavorite articleForFavoriteObj = writerObj.fetchArticleForFavorite(_mContext, directoryStr, nameStr);
    		
    		String articleIDStr = articleForFavoriteObj.getArticle_id();
    		String parentStr = articleForFavoriteObj.getArticle_parent();
    		String menuTypeStr = articleForFavoriteObj.getArticle_menu_type();
    		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "ARTICLE ID = ["+articleIDStr+"] | PARENT = ["+parentStr+"] | MENU TYPE = ["+menuTypeStr+"]");

			// Only a non-empty article ID goes on to the favourite and display steps.
			if(articleIDStr != null && articleIDStr.length()>0)
			{
				HashMap<String, Object> selectedValue = UIController.getInstance().GetArticleMap(_mContext, LibInfo.getProductID(), LibInfo.getDeviceID(_mContext), articleIDStr);

				try {
					String uid = selectedValue.get("article_id").toString();
	        		if(uid.length()>0)
	        		{
	            		// "1" adds to favourites and "0" removes; any other value leaves
	            		// favourites unchanged.
	            		if(favoriteStr.equalsIgnoreCase("1"))
	                    {
	                    	LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Add ["+selectedValue.get("name").toString()+" ("+uid+")]");
	                    	DataCacher.getInstance().addToFavorite(uid, selectedValue, parentStr);
	                    }
	                    else if(favoriteStr.equalsIgnoreCase("0"))
	                    {
	                    	LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Remove ["+selectedValue.get("name").toString()+" ("+uid+")]");
	                    	DataCacher.getInstance().removeFromFavorite(uid, selectedValue, parentStr);
	                    }
	        		}
			    }
	    		catch(Exception e){
	    			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
				}

				// Opens a new instance of this activity for the article after logging the request;
				// this instance stays underneath it.
				if(displayStr.equalsIgnoreCase("1"))
	    		{
	    	    	Intent contentIntent = new Intent(_mContext, ActivityWebContentArticle.class);
	    	    	contentIntent.putExtra("Article_ID", articleIDStr);
	    	    	contentIntent.putExtra("ParentDir", parentStr);
	    	    	contentIntent.putExtra("menu_type", menuTypeStr);
	    			UIController UIControllerObj = UIController.getInstance();
	    			UIControllerObj.LogRequest(LibInfo.getDeviceID(getApplicationContext()), articleIDStr);
	    			startActivity(contentIntent);
	    		}
			}
    	}
    	else
    	{
    		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "javascript:SDK_callback('action:///qr_capture','"+QRCode+"')");
			// The scanned text is escaped because it is placed inside a single-quoted JavaScript
			// string argument.
			_vWebView.loadUrl("javascript:SDK_callback('action:///qr_capture','"+escapeJS(QRCode)+"')");
    	}
    }
    
    private void onActionQRScan(String QRCode)
    {
    	String LOG_FUNCTION = "onActionQRScan";
    	LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Processing QR Scan : " + _mQRActionURI);
    	// Prefixes are tested on a lowercase copy, but the original text is what gets passed on,
    	// so an upper-case scheme still matches.
    	if(QRCode.toLowerCase().startsWith("http://") || QRCode.toLowerCase().startsWith("https://"))
    	{
    		_vWebView.loadUrl(QRCode);
    	}
    	else if(QRCode.toLowerCase().startsWith("tel:"))
    	{
    		String phone = LibUtils.splitBy(QRCode, ':', false);
            LibNativeApps.phoneCall(LOG_CLASS, _mContext, phone);
    	}
    	else if(QRCode.toLowerCase().startsWith("mailto:"))
    	{
    		String email = LibUtils.splitBy(QRCode, ':', false);
            LibNativeApps.sendEmail(LOG_CLASS, _mContext, email);
    	}
    	else if(QRCode.toLowerCase().startsWith("begin:vcard"))
    	{
            LibNativeApps.addContactFromVcard(LOG_CLASS, _mContext, QRCode);
    	}
    	else if(QRCode.toLowerCase().startsWith("mecard:"))
    	{
            LibNativeApps.addContactFromMecard(LOG_CLASS, _mContext, QRCode);
    	}
    	else
    	{
    		// Text matching none of the handled formats is shown unchanged in a dialog with a
    		// Close button.
    		AlertDialog.Builder alertbox = new AlertDialog.Builder(_mContext);
			alertbox.setTitle("Unknown Data Format");
			alertbox.setMessage(QRCode);
			alertbox.setPositiveButton("Close", new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        dialog.cancel();
			    }
			});
			alertbox.show();
    	}
    }

    /**
     * The public signature taking a View suits a layout onClick attribute. It calls a JavaScript
     * function that the loaded page must define.
     */
    public void fontUp(View view) {
		_vWebView.loadUrl("javascript:increaseFontSize()");
	}
	public void fontDown(View view) {
		_vWebView.loadUrl("javascript:decreaseFontSize()");
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.webcontent_menu, menu);
	    return true;
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The options menu offers the same font actions as the bottom bar icons.
	    switch (item.getItemId()) {
	        case R.id.font_up:
	            _vWebView.loadUrl("javascript:increaseFontSize()");
	            break;
	
	        case R.id.font_down:
	            _vWebView.loadUrl("javascript:decreaseFontSize()");
	            break;
	    }
	
	    // Returns true for every item, including item IDs not handled above.
	    return true;
	}

    /**
     * A redirect URL takes priority over the stored file path, and both get the device_id rewrite,
     * so a stored URL with a stale ID is corrected.
     */
    private String getArticleURL(String article_id)
    {
    	String LOG_FUNCTION = "getArticleURL";
	    LogUtils.e(LOG_CLASS, LOG_FUNCTION, "Article ID = " + article_id);
	    UIController uiController = UIController.getInstance();
	    // First check the redirect URL
	    String path = uiController.GetArticleRedirectURL(_mContext, article_id);
	    // Otherwise use the stored article path
	    if(path == null)
	    {
	 	    ArticleFilePath articleFilePathObj = uiController.fetchArticlePath(_mContext, article_id);
	 	    path = articleFilePathObj.getArticle_file_path();
	    }
	    // here we try to fix DeviceID
	    path = updateURLforDeviceID(path);
	    LogUtils.e(LOG_CLASS, LOG_FUNCTION, "Article URL = "+path);
	    return path;
    }

	@Override
	public void onCallbackCompleted() {
		String LOG_FUNCTION = "onCallbackCompleted";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}
	
	@Override
	public void onCallbackPushNotification() {
		String LOG_FUNCTION = "onCallbackPushNotification";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}

    @Override
	public void onBackPressed() {
	    // Back walks the WebView history first and leaves the activity only when no page remains
	    // to go back to.
	    if (_vWebView.canGoBack()) {
	    	_vWebView.goBack();
	    } else {
	        super.onBackPressed();
	    }
	}

    @Override
	protected void onPause(){
		super.onPause();
		// Stopping here is paired with creating a new thread in onResume, because a finished Java
		// Thread cannot be started again.
		_tRefreshAnimation.stopThread();
	}

	@Override
	protected void onResume()
	{

		super.onResume();
		
        // A new animation thread is created each time the activity resumes.
        _tRefreshAnimation = new ThreadRefreshAnimation(LOG_CLASS, this, _vRefreshImageView);
        _tRefreshAnimation.start();
        
        DataCacher DC = DataCacher.getInstance();
		// Records this class and instance as the current screen, so shared code can deliver
		// callbacks to it.
		DC.currentScreenForClass = ActivityWebContentArticle.class;
		DC.currentScreenForCallback = this;
	}
	@Override
	public void onStart() {
	    super.onStart();
	    // Analytics activity tracking is started in onStart and stopped in onStop, so it covers
	    // the time the screen is visible.
	    EasyTracker.getInstance().activityStart(this);
	  }
	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	}
}
