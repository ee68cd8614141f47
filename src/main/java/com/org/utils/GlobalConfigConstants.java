/*
 * Reads and writes app-wide settings received in the server config, storing each one as a
 * key-value row through ContentWriter. A single lazily created instance offers one getter and one
 * setter per key. Getters fall back to a caller-supplied default when the row is missing or its
 * value is empty, and the color getters turn a stored "r,g,b" string into a packed color int.
 * setConfig takes a parsed Config and writes each field, keeping some stored values when a field
 * is absent and clearing others to an empty string. No value is held in this class, so every
 * getter calls ContentWriter.
 */
package com.org.utils;

import android.content.Context;
import android.graphics.Color;

import com.galmevel.hdmeeting.DataCacher;
import com.org.database.ContentWriter;
import com.org.database.SettingHelper;
import com.org.model.Config;
import com.org.model.GlobalConfig;

/**
 * This class contains the application wide 
 * parameters read from config.
 */
public class GlobalConfigConstants {
	/**
	 * Class name passed to LogUtils when setConfig is entered and left.
	 */
	private static final String LOG_CLASS = "GlobalConfigConstants";

	/**
	 * Holds the single instance. The class has no instance fields, so all of its state lives in
	 * the rows behind ContentWriter.
	 */
	private static GlobalConfigConstants instance = null;
	/**
	 * Row keys under which each setting is stored. A getter and its setter must use the same
	 * constant, or reads will miss what was written.
	 */
	private static final String TOP_BAR_COLOR = "top_bar_color";
	private static final String TOP_BAR_FONT_COLOR = "top_bar_font_color";
	private static final String MENU_FONT_COLOR = "menu_font_color";
	private static final String BACKGROUND_COLOR = "background_color";
	private static final String HOME_PAGE_LAYOUT = "home_page_layout";

	private static final String REGISTRATION_URL = "registration_url";
	private static final String REGISTRATION_RULE = "registration_rule";
	private static final String NFC_ACTIVE = "nfc_active";

	private static final String APP_SERVER = "app_server";
	private static final String APP_UPDATE_VERSION = "app_update_version";
	private static final String APP_UPDATE_URL = "app_update_url";
	private static final String APP_UPDATE_MESSAGE = "app_update_message";

	private static final String FAVORITE_NAME = "favorite_name";
	private static final String KEY = "key";

	private GlobalConfigConstants() {
	}

	/**
	 * Creates the instance on first use and returns that same object on every later call.
	 */
	public static GlobalConfigConstants getInstance() {
		if (instance == null) {
			instance = new GlobalConfigConstants();
		}
		return instance;
	}

	// parses an "r,g,b" string into a color
	private Integer getStringToColor(String str) {
		// Splits on commas and parses the first three parts as red, green and blue. For example,
		// "12,34,56" gives Color.rgb(12,34,56), which is 0xFF0C2238 with full alpha. A part with
		// spaces, such as "12, 34, 56", or fewer than three parts makes this throw, and any parts
		// after the third are ignored.
		String[] splittedstr = str.split(",");
		Integer retRGB = Color.rgb(Integer.parseInt(splittedstr[0]),
				Integer.parseInt(splittedstr[1]),
				Integer.parseInt(splittedstr[2]));
		return retRGB;
	}

	/**
	 * Returns defaultValue when no row exists or the stored string is empty, and the parsed color
	 * otherwise. A malformed stored value is not caught here, so the exception from
	 * getStringToColor propagates to the caller.
	 */
	public Integer getTopBarColor(Context context, Integer defaultValue) {
		Integer value = defaultValue;
		GlobalConfig config = ContentWriter.getInstance().fetchGlobalConfigByKey(context, TOP_BAR_COLOR);
		if (config != null && config.getValue().length() > 0) {
			value = getStringToColor(config.getValue());
		}
		return value;
	}

	/**
	 * Stores the raw string without parsing it, so a bad color string is only detected later when
	 * a getter parses it. Returns the row id from updateOrInsertGlobalConfig.
	 */
	public long setTopBarColor(Context context, String value) {
		GlobalConfig config = new GlobalConfig(TOP_BAR_COLOR, value);
		long rowID = ContentWriter.getInstance().updateOrInsertGlobalConfig(context, config);
		return rowID;
	}

	public Integer getTopBarFontColor(Context context, Integer defaultValue) {
		Integer value = defaultValue;
		GlobalConfig config = ContentWriter.getInstance().fetchGlobalConfigByKey(context, TOP_BAR_FONT_COLOR);
		if (config != null && config.getValue().length() > 0) {
			value = getStringToColor(config.getValue());
		}
		return value;
	}

	public long setTopBarFontColor(Context context, String value) {
		GlobalConfig config = new GlobalConfig(TOP_BAR_FONT_COLOR, value);
		long rowID = ContentWriter.getInstance().updateOrInsertGlobalConfig(context, config);
		return rowID;
	}

	public Integer getMenuFontColor(Context context, Integer defaultValue) {
		Integer value = defaultValue;
		GlobalConfig config = ContentWriter.getInstance().fetchGlobalConfigByKey(context, MENU_FONT_COLOR);
		if (config != null && config.getValue().length() > 0) {
			value = getStringToColor(config.getValue());
		}
		return value;
	}

	public long setMenuFontColor(Context context, String value) {
		GlobalConfig config = new GlobalConfig(MENU_FONT_COLOR, value);
		long rowID = ContentWriter.getInstance().updateOrInsertGlobalConfig(context, config);
		return rowID;
	}

	public Integer getBackgroundColor(Context context, Integer defaultValue) {
		Integer value = defaultValue;
		GlobalConfig config = ContentWriter.getInstance().fetchGlobalConfigByKey(context, BACKGROUND_COLOR);
		if (config != null && config.getValue().length() > 0) {
			value = getStringToColor(config.getValue());
		}
		return value;
	}

	public long setBackgroundColor(Context context, String value) {
		GlobalConfig config = new GlobalConfig(BACKGROUND_COLOR, value);
		long rowID = ContentWriter.getInstance().updateOrInsertGlobalConfig(context, config);
		return rowID;
	}

	/**
	 * Unlike the color getters, the string getters return the stored text unchanged, still falling
	 * back to defaultValue for a missing or empty row.
	 */
	public String getHomePageLayout(Context context, String defaultValue) {
		String value = defaultValue;
		GlobalConfig config = ContentWriter.getInstance().fetchGlobalConfigByKey(context, HOME_PAGE_LAYOUT);
		if (config != null && config.getValue().length() > 0) {
			value = config.getValue();
		}
		return value;
	}

	public long setHomePageLayout(Context context, String value) {
		GlobalConfig config = new GlobalConfig(HOME_PAGE_LAYOUT, value);
		long rowID = ContentWriter.getInstance().updateOrInsertGlobalConfig(context, config);
		return rowID;
	}

	/**
	 * Passes "menu" as the default, so a missing or empty layout row counts as the menu layout.
	 * Any stored value equal to "menu" ignoring case, such as "MENU", also counts, and every other
	 * value does not.
	 */
	public boolean isMenuLayout(Context context) {
		boolean isMenu = false;
		String homeLayout = getHomePageLayout(context,"menu");
		if (homeLayout != null && homeLayout.equalsIgnoreCase("menu")) {
			isMenu = true;
		}
		return isMenu;
	}

	/**
	 * Takes no default and returns null when the row is missing or empty. setConfig leaves it in
	 * that state after a config without a registration URL.
	 */
	public String getRegistrationUrl(Context context) {
		String value = null;
		GlobalConfig config = ContentWriter.getInstance().fetchGlobalConfigByKey(context, REGISTRATION_URL);
		if (config != null && config.getValue().length() > 0) {
			value = config.getValue();
		}
		return value;
	}

	public long setRegistrationUrl(Context context, String value) {
		GlobalConfig config = new GlobalConfig(REGISTRATION_URL, value);
		long rowID = ContentWriter.getInstance().updateOrInsertGlobalConfig(context, config);
		return rowID;
	}

	/**
	 * Returns true only for a non-empty stored URL. The empty-string check repeats what
	 * getRegistrationUrl already guarantees by returning null.
	 */
	public boolean isRegistrationUrl(Context context) {
		boolean isRegistraionUrl = false;
		String url = getRegistrationUrl(context);
		if (url != null && !url.equals("")) {
			isRegistraionUrl = true;
		}
		return isRegistraionUrl;
	}

	public String getRegistrationRule(Context context, String defaultValue) {
		String value = defaultValue;
		GlobalConfig config = ContentWriter.getInstance().fetchGlobalConfigByKey(context, REGISTRATION_RULE);
		if (config != null && config.getValue().length() > 0) {
			value = config.getValue();
		}
		return value;
	}

	public long setRegistrationRule(Context context, String value) {
		GlobalConfig config = new GlobalConfig(REGISTRATION_RULE, value);
		long rowID = ContentWriter.getInstance().updateOrInsertGlobalConfig(context, config);
		return rowID;
	}

	/**
	 * Returned as a string, not a boolean, so interpreting the stored text is left to callers.
	 */
	public String getNfcActive(Context context, String defaultValue) {
		String value = defaultValue;
		GlobalConfig config = ContentWriter.getInstance().fetchGlobalConfigByKey(context, NFC_ACTIVE);
		if (config != null && config.getValue().length() > 0) {
			value = config.getValue();
		}
		return value;
	}

	public long setNfcActive(Context context, String value) {
		GlobalConfig config = new GlobalConfig(NFC_ACTIVE, value);
		long rowID = ContentWriter.getInstance().updateOrInsertGlobalConfig(context, config);
		return rowID;
	}

	public String getAppServer(Context context, String defaultValue) {
		String value = defaultValue;
		GlobalConfig config = ContentWriter.getInstance().fetchGlobalConfigByKey(context, APP_SERVER);
		if (config != null && config.getValue().length() > 0) {
			value = config.getValue();
		}
		return value;
	}

	public long setAppServer(Context context, String value) {
		GlobalConfig config = new GlobalConfig(APP_SERVER, value);
		long rowID = ContentWriter.getInstance().updateOrInsertGlobalConfig(context, config);
		return rowID;
	}

	public String getAppUpdateVersion(Context context, String defaultValue) {
		String value = defaultValue;
		GlobalConfig config = ContentWriter.getInstance().fetchGlobalConfigByKey(context, APP_UPDATE_VERSION);
		if (config != null && config.getValue().length() > 0) {
			value = config.getValue();
		}
		return value;
	}

	public long setAppUpdateVersion(Context context, String value) {
		GlobalConfig config = new GlobalConfig(APP_UPDATE_VERSION, value);
		long rowID = ContentWriter.getInstance().updateOrInsertGlobalConfig(context, config);
		return rowID;
	}

	public String getAppUpdateUrl(Context context, String defaultValue) {
		String value = defaultValue;
		GlobalConfig config = ContentWriter.getInstance().fetchGlobalConfigByKey(context, APP_UPDATE_URL);
		if (config != null && config.getValue().length() > 0) {
			value = config.getValue();
		}
		return value;
	}

	public long setAppUpdateUrl(Context context, String value) {
		GlobalConfig config = new GlobalConfig(APP_UPDATE_URL, value);
		long rowID = ContentWriter.getInstance().updateOrInsertGlobalConfig(context, config);
		return rowID;
	}

	public String getAppUpdateMessage(Context context, String defaultValue) {
		String value = defaultValue;
		GlobalConfig config = ContentWriter.getInstance().fetchGlobalConfigByKey(context, APP_UPDATE_MESSAGE);
		if (config != null && config.getValue().length() > 0) {
			value = config.getValue();
		}
		return value;
	}

	public long setAppUpdateMessage(Context context, String value) {
		GlobalConfig config = new GlobalConfig(APP_UPDATE_MESSAGE, value);
		long rowID = ContentWriter.getInstance().updateOrInsertGlobalConfig(context, config);
		return rowID;
	}

	/**
	 * Uses "" as the default, so a missing row and a row cleared by setConfig both give false.
	 */
	public boolean isAppUpdateMessage(Context context) {
		boolean isAppUpdateMessage = false;
		String message = getAppUpdateMessage(context,"");
		if (message != null && !message.equals("")) {
			isAppUpdateMessage = true;
		}
		return isAppUpdateMessage;
	}
	
	/**
	 * The default is the text "null", which never equals "required", so a missing or empty rule
	 * means registration is not required. Only "required", in any letter case, returns true.
	 */
	public boolean isRegistrationRequired(Context context) {
		boolean isRequired = false;
		String rule = getRegistrationRule(context,"null");
		if (rule!= null && rule.equalsIgnoreCase("required")) {
			isRequired = true;
		}
		return isRequired;
	}

	/**
	 * Reads the favorite_name row through ContentWriter. setConfig does not call setFavoriteName.
	 */
	public String getFavoriteName(Context context, String defaultValue) {
		String value = defaultValue;
		GlobalConfig config = ContentWriter.getInstance().fetchGlobalConfigByKey(context, FAVORITE_NAME);
		if (config != null && config.getValue().length() > 0) {
			value = config.getValue();
		}
		return value;
	}

	public long setFavoriteName(Context context, String value) {
		GlobalConfig config = new GlobalConfig(FAVORITE_NAME, value);
		long rowID = ContentWriter.getInstance().updateOrInsertGlobalConfig(context, config);
		return rowID;
	}

	/**
	 * setConfig clears the key row to "" when the config has no key, so this then returns
	 * defaultValue.
	 */
	public String getKey(Context context, String defaultValue) {
		String value = defaultValue;
		GlobalConfig config = ContentWriter.getInstance().fetchGlobalConfigByKey(context, KEY);
		if (config != null && config.getValue().length() > 0) {
			value = config.getValue();
		}
		return value;
	}

	public long setKey(Context context, String value) {
		GlobalConfig config = new GlobalConfig(KEY, value);
		long rowID = ContentWriter.getInstance().updateOrInsertGlobalConfig(context, config);
		return rowID;
	}

	/**
	 * Applies a freshly parsed config in a fixed order. Colors, home layout and app server are
	 * written only when present, so older stored values survive a config that omits them.
	 * Registration URL and rule, the NFC flag, the app update fields and the key are overwritten
	 * with "" when absent, which the getters treat as missing. Each set is a separate
	 * ContentWriter call, so an exception partway stops the remaining writes.
	 */
	public void setConfig(Context context, Config config) {
		final String LOG_FUNCTION = "setConfig";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		// getInstance returns the same object this method runs on, because the private constructor
		// is called only from getInstance.
		GlobalConfigConstants globalConfig = GlobalConfigConstants.getInstance();
		if (config.getTopBarColor() != null) {
			globalConfig.setTopBarColor(context, config.getTopBarColor());
		}
		if (config.getTopBarFontColor() != null) {
			globalConfig.setTopBarFontColor(context, config.getTopBarFontColor());
		}
		if (config.getMenuFontColor() != null) {
			globalConfig.setMenuFontColor(context, config.getMenuFontColor());
		}
		if (config.getBackgroundColor() != null) {
			globalConfig.setBackgroundColor(context, config.getBackgroundColor());
		}
		if (config.getHomePageLayout() != null) {
			globalConfig.setHomePageLayout(context, config.getHomePageLayout());
		}
		if (config.getRegistrationUrl() != null) {
			globalConfig.setRegistrationUrl(context, config.getRegistrationUrl());
		} else {
			globalConfig.setRegistrationUrl(context, "");
		}
		if (config.getRegistrationRule() != null) {
			globalConfig.setRegistrationRule(context, config.getRegistrationRule());
		} else {
			globalConfig.setRegistrationRule(context, "");
		}
		
		if (config.getNfcActive() != null) 
		{
			globalConfig.setNfcActive(context, config.getNfcActive());
		}
		else 
		{
			globalConfig.setNfcActive(context, "");
		}
		if (config.getAppServer() != null) {
			globalConfig.setAppServer(context, config.getAppServer());
		}
		// The favourite name goes to SettingHelper rather than to this class's favorite_name row.
		if (config.getFavoriteName() != null) {
			SettingHelper.setFavoriteName(context, config.getFavoriteName());
		}
		// The background image is kept in memory on the DataCacher instance rather than written
		// through ContentWriter. A null value leaves the previous image in place.
		if (config.getIcon_view_background_image() != null) {
			DataCacher.getInstance().icon_view_background_image = config.getIcon_view_background_image();
		}
		
		if (config.getAppUpdateVersion() != null) 
		{
			globalConfig.setAppUpdateVersion(context, config.getAppUpdateVersion());
		}
		else 		
		{
			globalConfig.setAppUpdateVersion(context, "");
		}
		
		if (config.getAppUpdateUrl() != null) 
		{
			globalConfig.setAppUpdateUrl(context, config.getAppUpdateUrl());
		}
		else 		
		{
			globalConfig.setAppUpdateUrl(context, "");
		}
		
		if (config.getAppUpdateMessage() != null) 
		{
			globalConfig.setAppUpdateMessage(context, config.getAppUpdateMessage());
		}
		else 		
		{
			globalConfig.setAppUpdateMessage(context, "");
		}
		
		if (config.getKey() != null) 
		{
			globalConfig.setKey(context, config.getKey());
		}
		else 		
		{
			globalConfig.setKey(context, "");
		}
		
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);

	}
}
