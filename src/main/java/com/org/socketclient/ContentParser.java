/*
 * Turns JSON server responses into model objects: app configuration, a subscription list, an issue
 * list, one issue with its articles, a downloaded data file and a text style. Each method builds
 * an empty model and fills it through the JSONParser helpers, which fall back to defaults on
 * missing keys. Most methods catch any exception, log it and return the partly filled model
 * instead of throwing. Images arrive as Base64 text and are decoded through ImageDecoder, and
 * parseSubscription also writes a favorites flag into the shared DataCacher instance. Style fields
 * are kept as JSON text so that parseStyle can read them later.
 */
package com.org.socketclient;

import android.graphics.Color;
import android.util.Base64;

import com.galmevel.hdmeeting.DataCacher;
import com.org.model.Config;
import com.org.model.DataFile;
import com.org.model.Issue;
import com.org.model.IssueElement;
import com.org.model.Issues;
import com.org.model.IssuesElement;
import com.org.model.StyleElement;
import com.org.model.Subscription;
import com.org.model.SubscriptionElement;
import com.org.utils.ImageDecoder;
import com.org.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentParser {
	
	private static final String LOG_CLASS = "ContentParser";
	/**
	 * Created on the first getInstance call. The parser keeps no other state, so every caller
	 * shares it.
	 */
	private static ContentParser instance = null;
	
	public static ContentParser getInstance(){
		if (instance == null){
			instance = new ContentParser();
		}
		return instance;
	}

	/**
	 * Most string fields default to null when absent or spelled "null". icon_view_background_image
	 * and enable_favorite instead use the two-argument getString, so they default to the empty
	 * string.
	 */
	public Config parseConfig(JSONObject jsonData) {
		final String LOG_FUNCTION = "parseConfig"; // function name

		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		Config config = new Config();
		config.setTopBarColor(JSONParser.getString(jsonData, "top_bar_color", null));
		config.setTopBarFontColor(JSONParser.getString(jsonData, "top_bar_font_color", null));
		config.setMenuFontColor(JSONParser.getString(jsonData,
				"menu_font_color", null));
		config.setBackgroundColor(JSONParser.getString(jsonData,
				"background_color", null));
		config.setHomePageLayout(JSONParser.getString(jsonData,
				"home_page_layout", null));
		config.setRegistrationUrl(JSONParser.getString(jsonData,
				"registration_url", null));
		config.setRegistrationRule(JSONParser.getString(jsonData,
				"registration_rule", null));
		config.setNfcActive(JSONParser.getString(jsonData, "nfc_active", null));
		config.setAppServer(JSONParser.getString(jsonData, "app_server", null));
		config.setFavoriteName(JSONParser.getString(jsonData, "favorite_name", null));
		// The string goes straight to the decoder through getString, not getBase64, so no header
		// before a blank line is stripped. An absent key passes "".
		config.setIcon_view_background_image(ImageDecoder.decodeImageForBackground(JSONParser.getString(jsonData, "icon_view_background_image")));
		// Favorites are on only when the trimmed value is exactly "1": " 1 " gives true, while
		// "true" or an absent key ("") gives false.
		config.setEnableFavorite(JSONParser.getString(jsonData, "enable_favorite").trim().equals("1"));
		config.setIcon_view_background_image_type(JSONParser.getString(jsonData, "icon_view_background_image_type", null));
		config.setResponse(JSONParser.getString(jsonData, "response", null));
		config.setKey(JSONParser.getString(jsonData, "key", null));
		
		// Only the app_update block is guarded; an exception thrown by any of the reads above is
		// not caught here.
		try {
			// Without app_update the three update fields stay unset. A non-object value makes
			// getJSONObject throw, which is logged, and the rest of the config is still returned.
			if (jsonData.has("app_update")){
				JSONObject jsonUpdate = jsonData.getJSONObject("app_update");
				config.setAppUpdateVersion(JSONParser.getString(jsonUpdate, "version", null));
				config.setAppUpdateUrl(JSONParser.getString(jsonUpdate, "url", null));
				config.setAppUpdateMessage(JSONParser.getString(jsonUpdate, "message", null));
				
			}
		}
		catch (Exception ex){
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, ex);
		}

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);

		return config;
	}
	
	/**
	 * Needs an "element" array. If it is missing, getJSONArray throws, the error is logged, and
	 * the returned subscription has no element list.
	 */
	public Subscription parseSubscription(JSONObject jsonData) {
		final String LOG_FUNCTION = "parseSubscription"; // function name

		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		Subscription subscription = new Subscription();
		SubscriptionElement subscriptionElement;
		ArrayList<SubscriptionElement> subscriptionElementList;

		try {
			JSONArray elementList = jsonData.getJSONArray("element");
			JSONObject element;
			// An empty array leaves the element list unset rather than setting an empty list.
			if (elementList.length() > 0) {
				subscriptionElementList = new ArrayList<SubscriptionElement>();
				for (int i = 0; i < elementList.length(); i++){
					subscriptionElement = new SubscriptionElement();
					
					element = elementList.getJSONObject(i);
					subscriptionElement.setMag_id(JSONParser.getString(element, "mag_id"));
					subscriptionElement.setPosition(JSONParser.getString(element, "position"));
					
					subscriptionElement.setName(JSONParser.getString(element, "name"));
					subscriptionElement.setName_2(JSONParser.getString(element, "name_2"));
					subscriptionElement.setDescription(JSONParser.getString(element, "description"));
					subscriptionElement.setNav_type(JSONParser.getString(element, "nav_type"));
					subscriptionElement.setMenu_type(JSONParser.getString(element, "menu_type"));

					subscriptionElement.setEnable_favorite(JSONParser.getString(element, "enable_favorite").trim().equals("1"));
					// The shared flag is overwritten for every element, so after the loop it holds
					// the last element's value. For example, elements with "1" and then "0" leave
					// it false.
					DataCacher.getInstance().enableFavorites = subscriptionElement.isEnable_favorite();
					
					subscriptionElement.setText_color(JSONParser.getString(element, "text_color"));
					subscriptionElement.setBackground(JSONParser.getString(element, "background"));

					subscriptionElement.setHidden(JSONParser.getString(element, "hidden"));
					// The raw Base64 is kept next to the decoded image, after getBase64 has
					// dropped any header that ends in a blank line.
					subscriptionElement.setIcon_raw(JSONParser.getBase64(element, "icon"));
					subscriptionElement.setIcon(ImageDecoder.decodeImage(subscriptionElement.getIcon_raw()));

					subscriptionElement.setBanner_raw(JSONParser.getBase64(
							element, "banner"));
					subscriptionElement.setBanner(ImageDecoder
							.decodeImage(subscriptionElement.getBanner_raw()));

					subscriptionElement.setDeleted(JSONParser.getString(
							element, "deleted"));
					// getJSONObject falls back to an empty object, so a missing or non-object
					// style is stored as the text "{}".
					subscriptionElement.setName_style(JSONParser.getJSONObject(
							element, "name_style").toString());
					subscriptionElement.setDescription_style(JSONParser.getJSONObject(
							element, "description_style").toString());
					
					subscriptionElementList.add(subscriptionElement);
				}
				// The list is attached only after the whole loop, so one failing element drops all
				// elements, including those already parsed.
				subscription.setElement(subscriptionElementList);
			}
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);

		return subscription;
	}

	/**
	 * Follows the same pattern as parseSubscription: a missing "element" array or any failure
	 * inside the loop leaves the element list unset.
	 */
	public Issues parseIssues(JSONObject jsonData) {
		final String LOG_FUNCTION = "parseIssues"; // function name

		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		ArrayList<IssuesElement> issuesElementList;
		Issues issues = new Issues();
		IssuesElement issuesElement;

		try {
			JSONArray elementList = jsonData.getJSONArray("element");
			JSONObject element;
			if (elementList.length() > 0) {
				issuesElementList = new ArrayList<IssuesElement>();
				for (int i = 0; i < elementList.length(); i++) {
					issuesElement = new IssuesElement();

					element = elementList.getJSONObject(i);
					issuesElement.setIssue_id(JSONParser.getString(element,
							"issue_id"));
					issuesElement.setSize(JSONParser.getString(element, "size"));
					issuesElement.setName(JSONParser.getString(element, "name"));
					issuesElement.setName_2(JSONParser.getString(element, "name_2"));
					issuesElement.setPosition(JSONParser.getString(element,
							"position"));
					issuesElement.setDescription(JSONParser.getString(element,
							"description"));
					issuesElement.setPublish_time(JSONParser.getString(element,
							"publish_time"));
					
					issuesElement.setIcon_raw(JSONParser.getBase64(element, "icon"));
					issuesElement.setIcon(ImageDecoder.decodeImage(issuesElement.getIcon_raw()));
					
					issuesElement.setBanner_raw(JSONParser.getBase64(element, "banner"));
					issuesElement.setBanner(ImageDecoder.decodeImage(issuesElement.getBanner_raw()));

					issuesElement.setDeleted(JSONParser
							.getString(element, "deleted"));
					issuesElement.setName_css(JSONParser.getString(element,
							"name_css"));
					issuesElement.setDescription_css(JSONParser.getString(
							element, "description_css"));
					issuesElement.setMagazine_id(JSONParser.getString(element,
							"magazine_id"));

					// Overwritten on each pass, so the Issues mag_id ends as the last element's
					// magazine_id.
					issues.setMag_id(issuesElement.getMagazine_id());

					issuesElementList.add(issuesElement);
				}
				issues.setElement(issuesElementList);
			}
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);

		return issues;
	}

	/**
	 * deviceId is substituted for each DEVICE_ID placeholder in article descriptions and redirect
	 * URLs.
	 */
	public Issue parseIssue(JSONObject jsonData, String deviceId) {
		final String LOG_FUNCTION = "parseIssue"; // function name

		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		Issue issue = new Issue();
		IssueElement issueElement;
		ArrayList<IssueElement> issueElementList;

		try {
			// Top-level fields are read before the element array, so they are kept even when that
			// array is missing or fails.
			issue.setIssue_id(JSONParser.getString(jsonData, "issue_id"));
			issue.setSize(JSONParser.getString(jsonData, "size"));
			issue.setSearch_type(JSONParser.getString(jsonData, "search_type"));
			issue.setIssue_files(JSONParser.getString(jsonData, "issue_files"));
			
			// The cover is read with getString rather than getBase64, so it is decoded without
			// header stripping.
			issue.setCover_raw(JSONParser.getString(jsonData, "cover"));
			issue.setCover(ImageDecoder.decodeImage(issue.getCover_raw()));
			issue.setNum_articles(JSONParser.getString(jsonData, "num_articles"));

			JSONArray elementList = jsonData.getJSONArray("element");
			JSONObject element;
			if (elementList.length() > 0) {
				issueElementList = new ArrayList<IssueElement>();
				for (int i = 0; i < elementList.length(); i++) {
					issueElement = new IssueElement();

					element = elementList.getJSONObject(i);
					
					// Stores both a boolean (true only when the trimmed value is "1") and the raw
					// string on the next line.
					issueElement.setIsDeleted(JSONParser.getString(element, "deleted").trim().equals("1"));
					
					issueElement.setDeleted(JSONParser.getString(element, "deleted"));
					issueElement.setArticle_id(JSONParser.getString(element,
							"article_id"));
					issueElement.setMenu_type(JSONParser.getString(element,
							"menu_type"));
					issueElement.setPosition(JSONParser.getString(element,
							"position"));
					issueElement.setToolbar(JSONParser.getString(element,
							"toolbar"));
					
					// replaceAll treats deviceId as replacement text, so any '$' or '\' in it
					// would be read as replacement syntax. For example, "id=DEVICE_ID" with
					// deviceId "abc" gives "id=abc".
					issueElement.setDescription(JSONParser.getString(element,
							"description").replaceAll("DEVICE_ID", deviceId));

					issueElement.setDescription_2(JSONParser.getString(element,
							"description_2"));
					
					issueElement.setRedirect_url(JSONParser.getString(element,
							"redirect_url").replaceAll("DEVICE_ID", deviceId));
					
					issueElement.setIcon_raw(JSONParser.getBase64(element, "icon"));
					issueElement.setIcon(ImageDecoder.decodeImage(issueElement.getIcon_raw()));
					
					issueElement.setBanner_raw(JSONParser.getBase64(element, "banner"));
					issueElement.setBanner(ImageDecoder.decodeImage(issueElement.getBanner_raw()));
					
					issueElement.setIssue_id(JSONParser.getString(element,
							"issue_id"));
					issueElement.setDescription_style(JSONParser.getString(
							element, "description_style"));
					issueElement.setDescription_2_style(JSONParser.getString(
							element, "description_2_style"));
					issueElement.setFiles(JSONParser.getString(element,
							"files"));
					
					issueElement.setPublish_time(JSONParser.getString(element, "publish_time"));
					
					issueElementList.add(issueElement);
				}
				// As in the other list parsers, the list is attached only if every element parsed.
				issue.setElement(issueElementList);
			}
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);

		return issue;
	}
	
	/**
	 * A failure at any step is logged and returns the DataFile with only the fields set before
	 * that step.
	 */
	public DataFile parseFile(JSONObject jsonData){
		final String LOG_FUNCTION = "parseFile";

		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		DataFile dataFile = new DataFile();
		String path_split[];
		try {
			JSONObject jsonDataFile = jsonData.getJSONObject("datafile");
			dataFile.setPath(JSONParser.getString(jsonDataFile, "path"));
			dataFile.setContent_raw(JSONParser.getBase64(jsonDataFile, "content"));
			// Decodes the header-stripped Base64 text. Invalid Base64 throws, so content, article
			// id and file name stay unset.
			dataFile.setContent(Base64.decode(dataFile.getContent_raw(), Base64.DEFAULT));
			// The article id is taken from segment 1 and the file name from segment 2. For
			// example, "/42/index.html" splits to ["", "42", "index.html"], while "42/index.html"
			// has no index 2 and throws.
			path_split = dataFile.getPath().split("/");
			dataFile.setArticle_id(path_split[1]);
			dataFile.setFile_name(path_split[2]);
		}
		catch (Exception ex){
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, ex);
		}

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		
		return dataFile;
	}

	/**
	 * Size and color get their defaults first, so unparseable jsonString still returns them.
	 */
	public StyleElement parseStyle(String jsonString, int defColor, float defFontSize){
		StyleElement styleElement = new StyleElement();
		styleElement.setFontSize(defFontSize);
		styleElement.setColor(defColor);
		try {
			JSONObject jsonStyle = new JSONObject(jsonString);

			styleElement.setTextDecoration(JSONParser.getString(jsonStyle, "text-decoration", ""));
			styleElement.setFontWeight(JSONParser.getString(jsonStyle, "font-weight", ""));
			// The default keeps its quotes: '\'Arial\''.
			styleElement.setFontFamily(JSONParser.getString(jsonStyle, "font-family", "'Arial'"));
			styleElement.setFontStyle(JSONParser.getString(jsonStyle, "font-style", ""));
			// font-size must parse as a plain float; "14px" fails and yields defFontSize.
			styleElement.setFontSize(JSONParser.getFloat(jsonStyle, "font-size", defFontSize));
			styleElement.setColorCode(JSONParser.getString(jsonStyle, "color", ""));
			// Reset to the default here; it is replaced only when the color text is an "r,g,b"
			// triple.
			styleElement.setColor(defColor);
			String colorCode = styleElement.getColorCode();
			if (colorCode != null && colorCode.length() > 0){
				colorCode = colorCode.replace(" ", "");
				// For example, "255, 0, 128" becomes "255,0,128" and then Color.rgb(255, 0, 128).
				// Fewer than three parts or non-numbers throw, the exception is swallowed, and the
				// color stays the default while the text fields already read remain.
				String colors[] = colorCode.split(",");
				int red = Integer.parseInt(colors[0]);
				int green = Integer.parseInt(colors[1]);
				int blue = Integer.parseInt(colors[2]);
				styleElement.setColor(Color.rgb(red, green, blue));
			}
		}
		catch (Exception ex){
		}

		return styleElement;
	}
}
