/*
 * Shows the home screen as a paged menu of subscriptions, with a rotating banner, an optional
 * search box and an options menu. onCreate binds the views, sets their visibility and background,
 * attaches listeners and builds the adapter over list, then an AsyncTask loads the subscriptions
 * and decodes their images off the UI thread. list is what the adapter shows and completeList is
 * the unfiltered set, and the search box rebuilds list from completeList on each change. Taps on a
 * menu item or a banner are routed by nav_type to article, issue or favorites screens. onResume
 * and onPause start and stop the progress thread and the banner timer.
 */
package com.galmevel.hdmeeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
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

public class ActivityHomeIcon extends Activity implements ListernerScreenCallback {
	private static final String LOG_CLASS = "ActivityHomeIcon";
	private Context	_mContext;

	private boolean _eUpdateMenu;
	private ViewPager _vMenuPager;
	private LinearLayout _vPageIndexTextView;
	private ListView _vSubscriptionListView;
	private EditText _vSearchEditText;
	private	ProgressBar	_vProgressCircle;
	private Handler _mHandler;
	private AdapterMenus _mAdapter;
	private ThreadContentProgress	_tContentProgress;
   private LinearLayout _vProgressContainer;

   private TextView _vProgressText;
   private ProgressBar _vProgressBar;
	private View _vRootContainer;
	/**
	 * Every banner ImageView the adapter reports through setBannerView; each banner tick updates
	 * all of them together, and onResume restarts the timer only when this list is non-empty.
	 */
	private ArrayList<ImageView> _vBannerImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		String	LOG_FUNCTION = "onCreate";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.home);

		_mContext = this;

		getIntentExtras();
		// getViews must run before the next three calls, since updateUI, setListeners and
		// setAdapters all dereference the views it assigns.
		getViews();
		updateUI();
		setListeners();
		setAdapters();

		// Loading runs in three steps: onPreExecute empties the menu, doInBackground loads list
		// and completeList and hands them over on the UI thread, and onPostExecute hands the new
		// list to the adapter.
		new RenderUIAsync().execute();

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}

	private void getIntentExtras() {
		Bundle extras = getIntent().getExtras(); 
		// Without extras the flag keeps its default of false.
		if(extras != null) {
			_eUpdateMenu = extras.getBoolean("UpdateMenu", false);
		}
	}

	private void getViews() {
		_vRootContainer = findViewById(R.id.rootContainer);
		_vSearchEditText = (EditText)findViewById(R.id.EditText01);
		_vProgressCircle = (ProgressBar)findViewById(R.id.progressCircle);
		_vMenuPager = (ViewPager)findViewById(R.id.menuPager);
		_vPageIndexTextView = (LinearLayout)findViewById(R.id.pageIndexTextView);

		_vBannerImageView = new ArrayList<ImageView>();

		_vProgressContainer = (LinearLayout)findViewById(R.id.progressContainer);
		_vProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		_vProgressText = (TextView)findViewById(R.id.progressText);

	}

	private void updateUI() {
		// Everything is hidden first, then only the search box (when configuration enables it),
		// the pager and its indicator are shown; the progress circle and progress container stay
		// hidden here.
		_vSearchEditText.setVisibility(View.GONE);
		_vProgressCircle.setVisibility(View.GONE);
		_vMenuPager.setVisibility(View.GONE);
		_vPageIndexTextView.setVisibility(View.GONE);
		_vProgressContainer.setVisibility(View.GONE);

		if(Configurations.SEARCH_SUBSCRIPTION_ENABLED) {
			_vSearchEditText.setVisibility(View.VISIBLE);
		}

		_vMenuPager.setVisibility(View.VISIBLE);
		_vPageIndexTextView.setVisibility(View.VISIBLE);

		GlobalConfigConstants	config = GlobalConfigConstants.getInstance();

		// A cached background image takes priority over the configured color.
		if(DataCacher.getInstance().icon_view_background_image != null) {
			_vRootContainer.setBackgroundDrawable( new BitmapDrawable(ImageDecoder.convertBinaryToImage(DataCacher.getInstance().icon_view_background_image)));
		} else {
			// -11 is passed as the fallback and tested below, so when the config returns it the
			// root keeps the background from the layout.
			int backgroundColor = config.getBackgroundColor(_mContext, -11);

			if (backgroundColor != -11) {
				_vRootContainer.setBackgroundColor(backgroundColor);
			}
		}
	}

	private void setListeners() {
		_vMenuPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				// Redraws the dots so the selected page is the highlighted one, e.g. moving to
				// page 2 of 4 highlights the third of four dots.
				int count =	_mAdapter.getCount();
				updatePagerIndicator(position, count);
			}
		});	

		_vSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int textlength = _vSearchEditText.getText().length();

				System.out.println("----" + textlength + "---------" + _vSearchEditText.getText());
				// list is rebuilt from scratch on every change while completeList is left intact,
				// so deleting characters brings back items that an earlier, longer query filtered
				// out.
				list.clear();
				Iterator<HashMap<String, Object>> itr = completeList.iterator();
				while (itr.hasNext()) {

					HashMap<String, Object> item = itr.next();

					System.out.println("--Part Name--" + item.get("name"));

					// The match is a case-insensitive substring test, tried in order on name,
					// description, name_2 and description_2; the first hit adds the item and skips
					// the remaining fields, so an item is added at most once. An empty query
					// matches every item, e.g. typing "ab" and then deleting both characters
					// restores the full list.
					if (item.get("name").toString().toLowerCase().contains(_vSearchEditText.getText().toString().toLowerCase())) {
						list.add(item);
					} else {
						if (item.containsKey("description")) {
							if(item.get("description").toString().toLowerCase().contains(_vSearchEditText.getText().toString().toLowerCase())) {
								list.add(item);
								continue;
							} 
						}
						if (item.containsKey("name_2")) {
							if(item.get("name_2").toString().toLowerCase().contains(_vSearchEditText.getText().toString().toLowerCase())) {
								list.add(item);
								continue;
							} 
						}
						if (item.containsKey("description_2")) {
							if(item.get("description_2").toString().toLowerCase().contains(_vSearchEditText.getText().toString().toLowerCase())) {
								list.add(item);
								continue;
							} 
						}
					}
				} 
				// false because list has just been rebuilt and must not be emptied; the call also
				// resets the indicator to page 0.
				updateMenu(false);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});					
	}

	private void setAdapters() {
		// Created on the UI thread, so the banner task posted to it also runs on that thread.
		_mHandler = new Handler();

		_mAdapter = new AdapterMenus(this, 
				new AdapterMenus.MenuHandler() {
					@Override
					public void onItemClick(int position) {
						// position indexes list, the filtered list the adapter was last given, not
						// completeList.
						HashMap<String, Object>	selectedItem = list.get(position);

						Intent	i;

						String selectMag_ID	= selectedItem.get("mag_id").toString();
						String	articleID;
						UIController uiControllerObj = UIController.getInstance() ;
						String	navType = selectedItem.get("nav_type").toString();

						// Dispatches on nav_type. The optional extras enable_favorite, menu_type,
						// background and text_color are copied only when the item has that key.
						if ( navType.equals(  "one_article" ) ) {
							articleID = uiControllerObj.GetRecentIssueArticleIDByNavType(_mContext, selectMag_ID, navType);

							i = new Intent(_mContext, ActivityWebContentArticle.class);

							i.putExtra("Article_ID", articleID);
							i.putExtra("ParentDir", selectedItem.get("name").toString());
							if(selectedItem.containsKey("enable_favorite")) {
								i.putExtra("enable_favorite", selectedItem.get("enable_favorite").toString());
							}
							if(selectedItem.containsKey("menu_type")) {
								i.putExtra("menu_type", selectedItem.get("menu_type").toString());
							}

							if(selectedItem.containsKey("background")) {
								i.putExtra("background", selectedItem.get("background").toString());
							}

							if(selectedItem.containsKey("text_color")) {
								i.putExtra("text_color", selectedItem.get("text_color").toString());
							}

							// Only this branch logs the request, using the device id and the
							// resolved article id.
							uiControllerObj.LogRequest(LibInfo.getDeviceID(getApplicationContext()), articleID);
							startActivity(i);
						} else if( navType.equals(  "recent_issue" ) ) {
							String issueID = uiControllerObj.GetRecentIssueArticleIDByNavType(_mContext, selectMag_ID, navType );
							i = new Intent(_mContext, ActivityArticle.class);
							i.putExtra("Issue_ID", issueID);
							i.putExtra("ParentDir", selectedItem.get("name").toString());

							if(selectedItem.containsKey("enable_favorite")) {
								i.putExtra("enable_favorite", selectedItem.get("enable_favorite").toString());
							}
							if(selectedItem.containsKey("menu_type")) {
								i.putExtra("menu_type", selectedItem.get("menu_type").toString());
							}

							if(selectedItem.containsKey("background")) {
								i.putExtra("background", selectedItem.get("background").toString());
							}
							if(selectedItem.containsKey("text_color")) {
								i.putExtra("text_color", selectedItem.get("text_color").toString());
							}

							startActivity(i);
						} else if( navType.toLowerCase().equals(  "favorite") ) {
							// The item's name goes to settings, and the intent carries only the
							// fixed ParentDir "Favorites".
							SettingHelper.setFavoriteName(getApplicationContext(), selectedItem.get("name").toString());
							i = new Intent(_mContext, ActivityArticle.class);
							i.putExtra("ParentDir", "Favorites");
							startActivity(i);
						} else {

							// Any other nav_type opens the issue list for the item's magazine id.
							i = new Intent(_mContext, ActivityIssues.class);
							if(selectedItem.containsKey("enable_favorite")) {
								i.putExtra("enable_favorite", selectedItem.get("enable_favorite").toString());
							}
							if(selectedItem.containsKey("menu_type")) {
								i.putExtra("menu_type", selectedItem.get("menu_type").toString());
							}

							if(selectedItem.containsKey("background")) {
								i.putExtra("background", selectedItem.get("background").toString());
							}
							if(selectedItem.containsKey("text_color")) {
								i.putExtra("text_color", selectedItem.get("text_color").toString());
							}
							i.putExtra("ParentDir", selectedItem.get("name").toString());
							i.putExtra("MAG_ID", selectMag_ID );
							startActivity(i);
						}
					}

					@Override
					public void setBannerView(ImageView bannerImageView) {
						// Removing the pending task before posting means a burst of banner views
						// starts the rotation once, 2 seconds after the last view is reported.
						_vBannerImageView.add(bannerImageView);
						_mHandler.removeCallbacks(mUpdateTimeTask);
						_mHandler.postDelayed(mUpdateTimeTask, 2000);
					}
				},
				list
				);

		_vMenuPager.setAdapter(_mAdapter);
	}
	/**
	 * Starts at -1 so the first tick advances to banner 0. The click listener reads it when the
	 * click happens, so a click opens the banner shown at that moment.
	 */
	int currentItem = -1;
	// Cycles through the cached banners every 5 seconds
	private Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			// Drops any queued copy so only one rotation cycle stays scheduled.
			_mHandler.removeCallbacks(mUpdateTimeTask);

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String LOG_FUNCTION	= "mUpdateTimeTask.run";
					if (DataCacher.getInstance().BannerList.size() > 0) {
						currentItem++;
						// Wraps to the first banner, e.g. with 3 banners the index goes 0, 1, 2,
						// 0.
						if (currentItem >= DataCacher.getInstance().BannerList.size()) {
							currentItem = 0;
						}

						Bitmap img = null;
						try {
							byte[]	barray = (byte[]) DataCacher.getInstance().BannerList.get(currentItem).get("image");

							if(barray != null && barray.length > 0) {
								img = ImageDecoder.convertBinaryToImage(barray);
							}

						} catch (Exception ex) {
							// A banner entry may hold an already decoded Bitmap instead of bytes;
							// the failed byte[] cast lands here and the Bitmap cast is tried
							// instead.
							try {
								img = (Bitmap) DataCacher.getInstance().BannerList.get(currentItem).get("image");
							} catch (Exception ex2) {
								LogUtils.ex(LOG_CLASS, LOG_FUNCTION, ex2);
								// This return leaves only the inner runnable; the outer run still
								// schedules the next tick below.
								return;
							}
						}
						try {
							if(img != null && _vBannerImageView != null) {
								for (ImageView vBannerImageView : _vBannerImageView) {
									vBannerImageView.setVisibility(View.VISIBLE);
									vBannerImageView.setImageBitmap(img);
									// The listener is set again on each tick, so every banner view
									// opens whichever banner is current.
									vBannerImageView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											String LOG_FUNCTION = "mUpdateTimeTask.onClick";
											LogUtils.d(LOG_CLASS, LOG_FUNCTION, "currentItem = " + currentItem);

											HashMap<String, Object>	selectedItem = DataCacher.getInstance().BannerList.get(currentItem);

											String selectMag_ID	= selectedItem.get("mag_id").toString();

											UIController uiControllerObj = UIController.getInstance();

											String	redirectURL = uiControllerObj.GetSubscriptionRedirectURL(_mContext, selectMag_ID);

											// The redirect URL only decides whether the banner
											// opens anything; when it is present, the screen
											// opened is the article for the banner's magazine and
											// nav_type, with nav_type taken as "" when missing.
											if(redirectURL.length() == 0) {
												LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Banner with No URL");
											} else {
												LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Redirect URL = [" + redirectURL + "]");

												Intent i;

												Object nav_type = selectedItem.get("nav_type");

												String navType = "";

												if (nav_type != null) {
													navType = nav_type.toString();
												}

												String	articleID = uiControllerObj.GetRecentIssueArticleIDByNavType(_mContext, selectMag_ID, navType);

												i = new Intent(_mContext, ActivityWebContentArticle.class);

												i.putExtra("Article_ID", articleID);
												i.putExtra("ParentDir", selectedItem.get("name").toString());
												if(selectedItem.containsKey("enable_favorite")) {
													i.putExtra("enable_favorite", selectedItem.get("enable_favorite").toString());
												}
												if(selectedItem.containsKey("menu_type")) {
													i.putExtra("menu_type", selectedItem.get("menu_type").toString());
												}
												if(selectedItem.containsKey("background")) {
													i.putExtra("background", selectedItem.get("background").toString());
												}
												if(selectedItem.containsKey("text_color")) {
													i.putExtra("text_color", selectedItem.get("text_color").toString());
												}

												startActivity(i);
											}
										}
									});
								}
							}
						} catch (Exception ex) {
							LogUtils.ex(LOG_CLASS, LOG_FUNCTION, ex);
						}
					} else {
						// With no banners cached, every banner view is hidden, and the timer keeps
						// checking every 5 seconds.
						if(_vBannerImageView != null) {
							for (ImageView vBannerImageView : _vBannerImageView) {
								vBannerImageView.setVisibility(View.GONE);
							}
						}
					}
				}
			});

			// Reposted on every run, including an early return above, so the cycle continues until
			// onPause removes it.
			_mHandler.postDelayed(mUpdateTimeTask, 5000);
		}
	};

	protected void updatePagerIndicator(int index, int count) {
		// Rebuilds the dots from scratch: count dots with only the one at index active, e.g. index
		// 1 and count 3 give inactive, active, inactive.
		_vPageIndexTextView.removeAllViews();

		for(int i = 0; i < count; i++) {
			_vPageIndexTextView.addView(getPagerImage(index == i));
		}
	}

	private ImageView getPagerImage(boolean isCurrentPage) {
		ImageView	image = new ImageView(this);

		// Each dot is a fixed 20 by 20 pixel square scaled to fit.
		image.setLayoutParams(new Gallery.LayoutParams(20, 20));
		image.setScaleType(ImageView.ScaleType.FIT_XY);

		if(isCurrentPage) {
			image.setImageResource(R.drawable.cellshade_active);
		} else {
			image.setImageResource(R.drawable.cellshade);
		}

		return image;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return	makeAppMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return	makeAppMenu(menu);
	}

	private boolean makeAppMenu(Menu menu) {
		// Clearing first matters because this also runs from onPrepareOptionsMenu each time the
		// menu opens, and inflating again without it would duplicate the items.
		menu.clear();

		MenuInflater inflater = getMenuInflater();
		// Picks one of four menu layouts from two flags: whether a registration URL is configured
		// and whether this is a debug build of the app.
		if(GlobalConfigConstants.getInstance().isRegistrationUrl(_mContext)) {
			if(LibAppSelector.isAppForDebug()) {
				inflater.inflate(R.menu.menu_register_debug, menu);
			} else {
				inflater.inflate(R.menu.menu_register, menu);
			}
		} else {
			if(LibAppSelector.isAppForDebug()) {
				inflater.inflate(R.menu.menu_debug, menu);
			} else {
				inflater.inflate(R.menu.menu, menu);
			}
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including ids not handled here.
		switch (item.getItemId()) {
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

		return true;
	}

	private void updateMenu(boolean clearMenu) {
		if(clearMenu) {
			// Only onPreExecute passes true, to empty the shown menu before loading; the search
			// passes false.
			list.clear();
		}

		_mAdapter.updateData(list);

		// Any update of the data returns the indicator to the first page.
		updatePagerIndicator(0, _mAdapter.getCount());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

		// Only a scan with contents opens the QR web view; a cancelled scan and other results are ignored.
		if (scanResult != null && scanResult.getContents() != null) {
			Intent	i = new Intent(this, ActivityWebContentArticle.class);
			i.putExtra("qr", true);
			i.putExtra("qrurl", scanResult.getContents());
			i.putExtra("ParentDir", "QR Result");
			startActivity(i);
		}

	}

	/**
	 * The list bound to the adapter; the search filters it and the loader replaces it.
	 */
	ArrayList<HashMap<String, Object>> list =
		new ArrayList<HashMap<String, Object>>();

	/**
	 * The unfiltered set the search box reads from; it holds the same map objects as list after a
	 * load.
	 */
	ArrayList<HashMap<String, Object>> completeList =
		new ArrayList<HashMap<String, Object>>();

	private Boolean populateList() {
		// Runs on the AsyncTask's background thread.
		String LOG_FUNCTION = "populateList";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		boolean	ret = false;

		UIController uiController = UIController.getInstance();
		// Loaded into its own list: the search box reads and clears list and completeList on the
		// UI thread meanwhile.
		ArrayList<HashMap<String, Object>> loaded = uiController.GetSubscriptionMapList(_mContext);

		if (loaded != null && loaded.size() > 0) {

			final ArrayList<HashMap<String, Object>> tempList =
				new ArrayList<HashMap<String, Object>>();

			for( int i = 0; i< loaded.size(); i++) {
				try {
					HashMap<String, Object> selectedItem = loaded.get(i);
					// The map's image entry is replaced in place: bytes become a decoded Bitmap,
					// and an empty or missing image becomes null. This is why the banner task
					// tolerates both bytes and Bitmaps.
					byte[]	barray = (byte[]) selectedItem.get("image");

					if(barray != null && barray.length > 0) {
						Bitmap	converted = ImageDecoder.convertBinaryToImage(barray);

						selectedItem.put("image", converted);
						tempList.add(selectedItem);
					} else {
						selectedItem.put("image", null);
						tempList.add(selectedItem);
					}
				} catch(Exception ex) {
					// An item whose cast or decoding throws is logged and left out of both lists.
					LogUtils.ex(LOG_CLASS, LOG_FUNCTION, ex);
				}
			}

			// A separate list over the same items, so clearing list during a search leaves
			// completeList full.
			final ArrayList<HashMap<String, Object>> loadedComplete = new ArrayList<HashMap<String, Object>>();
			Iterator<HashMap<String, Object>> itr = tempList.iterator();
			while (itr.hasNext()) {
				HashMap<String, Object> item = itr.next();
				loadedComplete.add(item);
			}
			// list now refers to a new object, handed over on the UI thread, so the adapter only
			// sees it once onPostExecute passes it through updateMenu.
			runOnUiThread(new Runnable() {
				public void run() {
					list = tempList;
					completeList = loadedComplete;
				}
			});

			// true only when at least one subscription was loaded; an empty or null load leaves
			// both lists as they were.
			ret = true;
		}

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);

		return ret;
	}

	class RenderUIAsync extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			String LOG_FUNCTION = "RenderUIAsync.onPreExecute";
			LogUtils.in(LOG_CLASS, LOG_FUNCTION);

			super.onPreExecute();
			updateMenu(true);

			LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		}

		@Override
		protected Boolean doInBackground(String... otherparam) {
			String LOG_FUNCTION = "RenderUIAsync.doInBackground";
			LibLogs.AsyncIn(LOG_CLASS, LOG_FUNCTION);

			Boolean ret = populateList();

			LibLogs.AsyncOut(LOG_CLASS, LOG_FUNCTION);
			return ret;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			String LOG_FUNCTION = "RenderUIAsync.onPostExecute";
			LogUtils.in(LOG_CLASS, LOG_FUNCTION);

			updateMenu(false);
			LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		}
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
		// Back asks the user to confirm closing the app instead of finishing the activity.
		LibActions.alertToCloseApp(LOG_CLASS, _mContext);
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// Stops the progress thread and the banner timer while the screen is not in front.
		_tContentProgress.stopThread();
		_mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A new progress thread is made on each resume, matching the stop in onPause.
		_tContentProgress = new ThreadContentProgress(LOG_CLASS, this, _vProgressContainer, _vProgressBar, _vProgressText);
		_tContentProgress.start();
		// The banners turn only while the screen is in front.
		if (!_vBannerImageView.isEmpty()) {
			_mHandler.postDelayed(mUpdateTimeTask, 2000);
		}

		// Registers this screen and this instance in DataCacher as the current screen and callback
		// target.
		DataCacher.getInstance().currentScreenForClass = ActivityHomeIcon.class;
		DataCacher.getInstance().currentScreenForCallback = this;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Starts and stops analytics tracking with the activity's visible lifetime.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance().activityStop(this);
	}
}
