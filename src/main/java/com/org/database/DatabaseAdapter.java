/*
 * Wraps one writable SQLite database behind named insert, query, update and delete calls for seven
 * tables: subscription, issues, articles, filepath, jsVariables, global_config and favorites.
 * open() must run first, because it builds the DatabaseHelper and stores the writable database
 * that every other method uses; close() releases it through the helper. Insert methods build their
 * ContentValues through the private builders at the end of the class, which turn a null or empty
 * position into -1. Query methods return a live Cursor for the caller to close, and many of them
 * skip rows whose deleted column is not NULL.
 */
package com.org.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.org.utils.LogUtils;

public class DatabaseAdapter {
	/**
	 * Tag passed first to every LogUtils.d call here, followed by the method name held in each
	 * LOG_FUNCTION local.
	 */
	private static final String LOG_CLASS = "DatabaseAdapter";
	/**
	 * Built anew on each open() and closed by close(); it is null until open() runs, so calling
	 * close() first throws NullPointerException.
	 */
	private DatabaseHelper dbHelper;
	/**
	 * Kept from the constructor so that open() can hand it to DatabaseHelper.
	 */
	private Context context;

	// database access
	private SQLiteDatabase database;

	/**
	 * Only stores the context; no database work happens until open().
	 */
	public DatabaseAdapter(Context con) {
		this.context = con;
	}

	/**
	 * Returns this so that creation and opening can chain, as in new DatabaseAdapter(ctx).open().
	 * getWritableDatabase throws an SQLException subclass if the file cannot be opened for
	 * writing.
	 */
	public DatabaseAdapter open() throws SQLException {

		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Closes the helper, which closes its database; the database field still points at it, so
		// call open() again before using the adapter.
		dbHelper.close();
	}

	public void startTransaction() {
		// Pair with finishTransactionSuccessful() on the same thread; writes made between the two
		// are committed together by that call.
		database.beginTransaction();
	}

	public void finishTransactionSuccessful() {
		// The success mark must come before endTransaction, or ending would roll back everything
		// done since startTransaction().
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	// ####Subscription Table#################

	public long insertSubscription(String size, String mag_id, String name,
			String name_2, String position, String nav_type, String menu_type,
			String hidden, String description, byte[] icon, byte[] banner,
			String timein, boolean enableFavorite, String background,
			String text_color, String name_style, String description_style) {
		// A non-numeric position makes the builder throw NumberFormatException, so nothing is
		// inserted; otherwise insert returns the new row id, or -1 if SQLite rejects the row.
		ContentValues initialValues = createSubscriptionContentValues(size,
				mag_id, name, name_2, position, nav_type, menu_type, hidden,
				description, icon, banner, timein, enableFavorite, background,
				text_color, name_style, description_style);

		return database.insert("subscription", null,
				initialValues);
	}

	public Cursor fetchAllSubscriptions() {

		String LOG_FUNCTION = "fetchAllSubscriptions";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "()");

		// Orders by the integer position, so rows stored with -1 for a blank position come first.
		return database.query("subscription",
				DatabaseConstants.SUBSCRIPTION_COLUMNS, "deleted IS NULL",
				null, null, null, "position");
	}

	public int deleteAllSubscriptions() {
		// A null where clause removes every row, including soft-deleted ones, and returns how many
		// went.
		return database.delete("subscription",
				null, null);
	}

	public int deleteSubscriptionsByMagID(String mag_id) {
		// Hard delete by mag_id whatever the deleted column holds; returns 0 when nothing matches.
		return database.delete("subscription",
				"mag_id=?", new String[] { mag_id });
	}

	// ####Issues Table#################

	public long insertIssue(String size, String mag_id, String issue_id,
			String issue_size, String name, String name_2, String position,
			String description, String publish_time, byte[] icon,
			byte[] banner, String timein, String menu_type) {
		ContentValues initialValues = createIssuesContentValues(size, mag_id,
				issue_id, issue_size, name, name_2, position, description,
				publish_time, icon, banner, timein, menu_type);

		return database.insert("issues", null,
				initialValues);
	}
	
	public int updateIssueSearchType(String issue_id, String search_type) {
		ContentValues content = new ContentValues();
		content.put("search_type", search_type);
		
		// Returns the number of issue rows changed; 0 means no issue has that issue_id, and no row
		// is inserted in that case.
		return database.update("issues", content,
				"issue_id=?",
				new String[] { issue_id });
	}
	

	public Cursor fetchRecentIssues(String mag_id) {
		
		String LOG_FUNCTION = "fetchRecentIssues";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "mag_id = " + mag_id);

		// Newest first by publish_time; fetchIssues below uses the same filter but orders by
		// position.
		return database.query("issues",
				DatabaseConstants.ISSUES_COLUMNS, 
				"deleted IS NULL AND mag_id=?", 
				new String[] { mag_id }, null, null, "publish_time DESC");
	}
	
	public Cursor fetchIssues(String mag_id) {
		String LOG_FUNCTION = "fetchIssues";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "mag_id = " + mag_id);

		return database.query("issues",
				DatabaseConstants.ISSUES_COLUMNS, 
				"deleted IS NULL AND mag_id=?", 
				new String[] { mag_id }, null, null, "position");
	}
	
	public Cursor fetchAllIssues() {
		String LOG_FUNCTION = "fetchAllIssues";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "()");

		// No ORDER BY, so the row order is whatever SQLite returns.
		return database.query("issues",
				DatabaseConstants.ISSUES_COLUMNS, 
				"deleted IS NULL", 
				null, null, null, null);
	}
	
	public Cursor fetchIssuesByIssueID(String issue_id) {
		String LOG_FUNCTION = "fetchIssuesByIssueID";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "issue_id = " + issue_id);

		// Gives an empty cursor when the issue is absent or soft-deleted.
		return database.query("issues",
				DatabaseConstants.ISSUES_COLUMNS, "deleted IS NULL AND "
						+ "issue_id=?",
				new String[] { issue_id }, null, null, null);
	}

	public int deleteAllIssues() {
		return database.delete("issues", null, null);
	}

	public int deleteIssuesByIssueID(String issue_id) {
		// Hard delete: matching rows are removed whatever their deleted value.
		return database.delete("issues",
				"issue_id=?", new String[] { issue_id });
	}

	// ####Article Table#################

	public long insertArticle(String size, byte[] cover, String issue_files,
			String issue_id, String article_id, String position,
			String description, String description_2, String toolbar,
			String redirect_url, byte[] icon, byte[] banner, String timein,
			String menu_type) {
		ContentValues initialValues = createArticleContentValues(size, cover,
				issue_files, issue_id, article_id, position, description,
				description_2, toolbar, redirect_url, icon, banner, timein,
				menu_type);

		return database.insert("articles", null,
				initialValues);
	}
	
	public Cursor fetchArticles(String issue_id) {
		
		String LOG_FUNCTION = "fetchArticles";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "issue_id = " + issue_id);

		// Articles of one issue in display order, leaving out soft-deleted rows.
		return database.query("articles",
				DatabaseConstants.ARTICLES_COLUMNS, "deleted IS NULL AND "
						+ "issue_id=?",
				new String[] { issue_id }, null, null, "position");
	}
	
	public Cursor fetchArticle(String article_id) {
		
		String LOG_FUNCTION = "fetchArticle";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "article_id = " + article_id);

		// Same filter and order as fetchArticlesByArticleID further down.
		return database.query("articles",
				DatabaseConstants.ARTICLES_COLUMNS, "deleted IS NULL AND "
						+ "article_id=?",
				new String[] { article_id }, null, null, "position");
	}
	
	/**
	 * Returns at most one row (limit "1") whose redirect_url contains "device_id" and whose
	 * article_id is the next after lastId, so passing each id back walks every such row. lastId is
	 * an int, so it is concatenated into the SQL rather than bound.
	 */
	public Cursor fetchNextArticleWithRedirectURL(int lastId) {
		
		String LOG_FUNCTION = "fetchNextArticleWithRedirectURL";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "lastId = " + lastId);

		// Worked walk: if articles 5 and 9 match, lastId 0 returns 5, lastId 5 returns 9, and
		// lastId 9 returns an empty cursor, which ends the loop.
		return database.query("articles",
				DatabaseConstants.ARTICLES_COLUMNS, "deleted IS NULL AND "
						+ "redirect_url LIKE '%device_id%' AND "
						+ "article_id > " + lastId,
				null, null, null, "article_id", "1");
	}
	
	/**
	 * Joins subscription to issues by mag_id and issues to articles by issue_id, and returns
	 * article_id, the subscription name as article_parent and the article menu type for articles
	 * with that description. No deleted filter applies to any of the three tables. String.valueOf
	 * turns a null argument into the text "null", which is then matched literally.
	 */
	public Cursor fetchArticleForFavorite(String subscription_name,
			String articles_description) {
		
		String LOG_FUNCTION = "fetchArticleForFavorite";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "()");

		// values are bound as arguments so quotes in names or descriptions are safe
		return database
				.rawQuery(
						"SELECT articles.article_id as article_id, "
								+ "subscription.name as article_parent , "
								+ "articles.menu_type as article_menu_type "
								+ "FROM articles, issues, subscription "
								+ "WHERE subscription.name=? AND "
								+ "subscription.mag_id=issues.mag_id AND "
								+ "issues.issue_id=articles.issue_id AND "
								+ "articles.description=?",
						new String[] { String.valueOf(subscription_name),
								String.valueOf(articles_description) });

	}
	
	public Cursor countAllArticlesWithNoRedirectURL() {
		
		String LOG_FUNCTION = "countAllArticlesWithNoRedirectURL";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "()");
		
		// Returns one row holding a single count, read with getInt(0) after moveToFirst(). It
		// counts rows whose redirect_url is the empty string, soft-deleted ones included; NULL
		// urls are not counted.
		return database.rawQuery("select count(1) from articles where "+
		"redirect_url=''",
		null);
	}
	
	public Cursor fetchAllArticlesWithNoRedirectURL() {
		
		String LOG_FUNCTION = "fetchAllArticlesWithNoRedirectURL";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "()");
		
		// Only the empty string matches: a NULL redirect_url is not equal to '' in SQL, so such
		// rows are left out.
		return database.query(
				"articles",
				DatabaseConstants.ARTICLES_COLUMNS,
				"deleted IS NULL AND redirect_url=''", 
				null, null, null, null);
	}
	
	public Cursor fetchSubscriptionRedirectURL(String mag_id){
		
		String LOG_FUNCTION = "fetchSubscriptionRedirectURL";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "()");
		
		// One row per article under any issue of that magazine, soft-deleted rows included; an
		// unknown mag_id gives an empty cursor.
		return database.rawQuery(
				"SELECT articles.redirect_url AS redirect_url"
				+ " FROM subscription, issues,articles WHERE "+
				"issues.mag_id = subscription.mag_id AND "+
				"articles.issue_id = issues.issue_id AND "+
				"subscription.mag_id = ?",
				new String[] { mag_id });
	}
	
	public Cursor fetchAllArticles() {
		
		String LOG_FUNCTION = "fetchAllArticles";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "()");
		
		return database.query(
				"articles",
				DatabaseConstants.ARTICLES_COLUMNS, "deleted IS NULL", 
				null, null, null, null);
	}
	
	public Cursor fetchArticlesWithRedirectURL() {
		
		String LOG_FUNCTION = "fetchArticlesWithRedirectURL";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "()");
		
		// SQLite LIKE ignores case for ASCII letters by default, so DEVICE_ID in a url also
		// matches.
		return database.query(
				"articles",
				DatabaseConstants.ARTICLES_COLUMNS,
				"deleted IS NULL AND redirect_url LIKE '%device_id%'", 
				null, null, null, null);
	}

	public void updateDeviceIDInRedirectURL(String emulatorId, String value) {
		
		// SQLite replace() swaps every occurrence of the first bound value for the second within
		// each url. For example, with emulatorId "abc" and value "xyz", "...?device_id=abc"
		// becomes "...?device_id=xyz". With no WHERE clause every article row is rewritten,
		// deleted or not, and NULL urls stay NULL.
		String sql = "Update articles"
					 + " Set redirect_url = replace(redirect_url,?,?)";

		// execSQL returns nothing, so callers get no count of the rows changed.
		database.execSQL(sql, new Object[] { emulatorId, value });
		

	}
	
	public int updateArticlesWithRedirectURL(int articleId,
			String redirectURL) {
		ContentValues content = new ContentValues();
		content.put("redirect_url", redirectURL);
		// Keyed by the _id row key, not article_id; the int is bound as its string form. Returns
		// the number of rows changed, or 0 if no row has that _id.
		return database.update("articles",
				content, "_id=?",
				new String[] { String.valueOf(articleId) });
	}
	
	public Cursor fetchArticlesByArticleID(String article_id) {
		String LOG_FUNCTION = "fetchArticlesByArticleID";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "article_id = " + article_id);

		return database
				.query("articles",
						DatabaseConstants.ARTICLES_COLUMNS,
						"deleted IS NULL AND article_id=?",
								new String[] { article_id }, null, null,
						"position");
	}
	
	public Cursor fetchArticlesWithoutRedirectURL() {
		
		String LOG_FUNCTION = "fetchArticlesWithoutRedirectURL";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "()");
		
		// Same filter as fetchAllArticlesWithNoRedirectURL, but ordered by position.
		return database.query("articles",
				DatabaseConstants.ARTICLES_COLUMNS,
				"deleted IS NULL AND redirect_url"
					+"=''", null, null, null,
					"position");
	}
	
	public Cursor fetchArticleMaxPublishTime(String issue_id) {
		
		String LOG_FUNCTION = "fetchArticleMaxPublishTime";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "issue_id = " + issue_id);

		// An aggregate with no GROUP BY always yields exactly one row. Its publish_time is NULL
		// when the issue has no articles, so check isNull before reading it. Soft-deleted articles
		// are included.
		return database
				.rawQuery(
						"SELECT MAX(publish_time) AS publish_time"
								+ " FROM articles"
								+ " WHERE issue_id"
								+ " = ?;",
						new String[] { issue_id });
	}

	public int deleteAllArticles() {
		// Removes every article; the returned count includes soft-deleted rows.
		return database.delete("articles", null,
				null);
	}

	public int deleteArticlesByArticleID(String article_id) {
		// Hard delete of every row with that article_id; filepath rows for it are not touched
		// here.
		return database.delete("articles",
				"article_id=?", new String[] { article_id });

	}
	
	// #### Article Path Table #################

	public long insertArticlePath(String article_id, String article_file_path,
			String timein) {
		ContentValues initialValues = createArticlePathContentValues(
				article_id, article_file_path, timein);

		// Returns the new row id, or -1 if SQLite rejects the row.
		return database.insert("filepath", null,
				initialValues);
	}
	
	public Cursor fetchArticlePath(String article_id) {
		String LOG_FUNCTION = "fetchArticlePath";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "article_id = " + article_id);

		// No deleted filter applies to filepath, so every stored path for the article is returned.
		return database.query("filepath",
				DatabaseConstants.ARTICLE_PATH_COLUMNS,
				"article_id=?",
				new String[] { article_id }, null, null, null);

	}
	
	public Cursor fetchArticlePathList() {
		
		String LOG_FUNCTION = "fetchArticlePathList";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "()");

		return database.query("filepath",
				DatabaseConstants.ARTICLE_PATH_COLUMNS, null, null, null, null,
				null);

	}

	public int deleteAllArticlePath() {
		return database.delete("filepath", null,
				null);
	}

	// #### JS Variable Table #################

	public Cursor fetchAllJSVariables() {
		
		String LOG_FUNCTION = "fetchAllJSVariables";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "()");

		// Every key/value pair, with no filter and no order.
		return database.query("jsVariables",
				DatabaseConstants.JSVARIABLES_COLUMNS, null,
				null, null, null, null);
	}

	public long insertJSVariable(String key, String value) {
		// insert adds a row and never replaces an existing key; use updateJSVariable to change a
		// value.
		ContentValues initialValues = createJSVaribaleContentValues(key, value);
		return database.insert("jsVariables", null,
				initialValues);
	}

	public int updateJSVariable(String key, String value) {
		ContentValues content = new ContentValues();
		content.put("value", value);
		
		// Returns the rows changed, 0 when the key is absent; unlike global config, nothing here
		// falls back to an insert.
		return database.update("jsVariables", content,
				"key=?", new String[] { key });
	}

	public Cursor fetchJSVariableByKey(String key) {
		String LOG_FUNCTION = "fetchJSVariableByKey";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "key = " + key);

		return database.query("jsVariables",
				DatabaseConstants.JSVARIABLES_COLUMNS,
				"key=?", new String[] { key },
				null, null, null);
	}

	public int deleteAllJSVariable() {
		return database.delete("jsVariables", null,
				null);
	}

	// #### Global Config Table #################

	public Cursor fetchAllGlobalConfig() {
		
		String LOG_FUNCTION = "fetchAllGlobalConfig";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "()");

		return database.query("global_config",
				DatabaseConstants.GLOBAL_CONFIG_COLUMNS, null, null, null,
				null, null);
	}

	public long insertGlobalConfig(String key, String value) {
		ContentValues initialValues = createGlobalConfigContentValues(key,
				value);

		return database.insert("global_config",
				null, initialValues);
	}

	public int updateGlobalConfig(String key, String value) {
		ContentValues content = new ContentValues();
		content.put("value", value);
		
		// The count returned here is what updateOrInsertGlobalConfig reads to decide whether to
		// insert.
		return database.update("global_config",
				content, "key=?", new String[] { key });
	}

	public long updateOrInsertGlobalConfig(String key, String value) {
		// The update runs first, and any count of 1 or more is returned as it is. Only a 0 count
		// leads to an insert, whose result is the new row id or -1. So the value mixes a row count
		// and a row id: an existing key yields 1, while a new key yields its row id, such as 7.
		long mColumnIndex = updateGlobalConfig(key, value);
		if (mColumnIndex <= 0) {
			mColumnIndex = insertGlobalConfig(key, value);
		}
		return mColumnIndex;
	}

	public Cursor fetchGlobalConfigByKey(String key) {
		// Unlike the other fetch methods, this one does not log; it gives an empty cursor when the
		// key is missing.
		return database.query("global_config",
				DatabaseConstants.GLOBAL_CONFIG_COLUMNS,
				"key=?", new String[] { key }, null, null,
				null);
	}

	public int deleteAllGlobalConfig() {
		return database.delete("global_config",
				null, null);
	}
	
	// #### Favorites Table #################

	public Cursor fetchAllFavorites() {
		
		String LOG_FUNCTION = "fetchAllFavorites";
		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "()");

		return database.query("favorites",
				DatabaseConstants.FAVORITES_COLUMNS, null, null, null, null,
				null);
	}

	public long insertFavorite(String uid, byte[] image, String name,
			String parent, String data) {
		ContentValues initialValues = createFavoriteContentValues(uid, image,
				name, parent, data);

		// Stores uid, image, name, parent and data as given, and returns the row id, or -1 if
		// SQLite rejects the row.
		return database.insert("favorites", null,
				initialValues);
	}

	public int deleteFavoriteByID(String id) {
		return database.delete("favorites",
				"_id=?", new String[] { id });
	}

	public int deleteFavoriteByUid(String uid) {
		return database.delete("favorites",
				"uid=?", new String[] { uid });
	}

	public int deleteFavoriteByName(String name) {
		// Removes every favorite with that name, which may be more than one row.
		return database.delete("favorites",
				"name=?", new String[] { name });
	}
	
	public Cursor isFavoriteEnableSubcription() {
		// Yields one row holding 1 if any subscription has enable_favorite=1, or no rows
		// otherwise, so callers test getCount() or moveToFirst(). Soft-deleted subscriptions count
		// too.
		return database
				.rawQuery(
						"SELECT 1 FROM subscription"
								+ " WHERE enable_favorite=1 "
								+ "LIMIT 1", null);
	}
	
	public Cursor isFavoriteEnableIssues() {
		// Same existence test on issues; insertIssue itself never writes enable_favorite.
		return database
				.rawQuery(
						"SELECT 1 FROM issues"
								+ " WHERE enable_favorite=1 "
								+ "LIMIT 1", null);
	}
	
	public Cursor isFavoriteEnableArticles() {
		// Same existence test on articles; insertArticle never writes enable_favorite either.
		return database
				.rawQuery(
						"SELECT 1 FROM articles"
								+ " WHERE enable_favorite=1 "
								+ "LIMIT 1", null);
	}
	
	// #### Create ContentValues #################

	private ContentValues createSubscriptionContentValues(String size,
			String mag_id, String name, String name_2,String position,
			String nav_type, String menu_type, String hidden,
			String description, byte[] icon, byte[] banner,
			String timein, boolean enableFavorite, String background,
			String text_color, String name_style, String description_style) {
		ContentValues values = new ContentValues();

		int positionINT;
		// A null or empty position becomes -1. Anything else must parse as an int: "3" gives 3,
		// while "3a" or " 3" throws NumberFormatException out of the insert method before any
		// write.
		if (position == null || position.equals("")) {
			positionINT = -1;
		} else {
			positionINT = Integer.parseInt(position);
		}
		
		values.put("size", size);
		values.put("mag_id", mag_id);
		values.put("name", name);
		values.put("name_2", name_2);
		values.put("position", positionINT);
		values.put("nav_type", nav_type);
		values.put("menu_type", menu_type);
		values.put("hidden", hidden);
		values.put("description", description);
		values.put("icon", icon);
		values.put("banner", banner);
		values.put("timein", timein);
		values.put("background", background);
		values.put("text_color", text_color);
		values.put("name_style", name_style);
		values.put("description_style", description_style);
		
		// The boolean is stored as 1 or 0, and the isFavoriteEnable queries test for 1.
		if(enableFavorite){
			values.put("enable_favorite", 1);
		}else{
			values.put("enable_favorite", 0);
		}

		return values;
	}

	private ContentValues createIssuesContentValues(String size, String mag_id,
			String issue_id, String issue_size, String name, String name_2,
			String position, String description, String publish_time,
			byte[] icon, byte[] banner, String timein, String menu_type) {
		ContentValues values = new ContentValues();

		int positionINT;
		// Same position rule as for subscriptions: null or "" gives -1, and other text must parse
		// as an int.
		if (position == null || position.equals("")) {
			positionINT = -1;
		} else {
			positionINT = Integer.parseInt(position);
		}
		

		values.put("size", size);
		values.put("mag_id", mag_id);
		values.put("issue_id", issue_id);
		values.put("issue_size", issue_size);
		values.put("name", name);
		values.put("name_2", name_2);
		values.put("menu_type", menu_type);
		values.put("position", positionINT);		
		values.put("description", description);
		values.put("publish_time", publish_time);
		values.put("icon", icon);
		values.put("banner", banner);
		values.put("timein", timein);

		return values;
	}

	private ContentValues createArticleContentValues(String size, byte[] cover,
			String issue_files, String issue_id, String article_id,
			String position, String description, String description_2,
			String toolbar, String redirect_url, byte[] icon, byte[] banner,
			String timein, String menu_type) {
		ContentValues values = new ContentValues();

		int positionINT;
		// Same position rule again; the stored -1 sorts ahead of real positions in the
		// position-ordered article queries.
		if (position == null || position.equals("")) {
			positionINT = -1;
		} else {
			positionINT = Integer.parseInt(position);
		}

		values.put("size", size);
		values.put("cover", cover);
		values.put("issue_files", issue_files);
		
		values.put("issue_id", issue_id);
		values.put("article_id", article_id);
		values.put("position", positionINT);
		values.put("description", description);
		values.put("description_2", description_2);
		values.put("toolbar", toolbar);
		// An empty string here is what the no-redirect queries match; a null would be missed by
		// them.
		values.put("redirect_url", redirect_url);
		values.put("icon", icon);
		values.put("banner", banner);
		values.put("menu_type", menu_type);
		values.put("timein", timein);

		return values;
	}

	private ContentValues createArticlePathContentValues(String article_id,
			String article_file_path, String timein) {
		ContentValues values = new ContentValues();

		values.put("article_id", article_id);
		values.put("article_file_path", article_file_path);
		values.put("timein", timein);

		return values;
	}

	private ContentValues createFavoriteContentValues(String uid, byte[] image,
			String name, String parent, String data) {
		ContentValues values = new ContentValues();

		values.put("uid", uid);
		values.put("image", image);
		values.put("name", name);
		values.put("parent", parent);
		values.put("data", data);

		return values;
	}

	private ContentValues createJSVaribaleContentValues(String key,
			String value) {
		ContentValues values = new ContentValues();

		// Only key and value are stored; the global config builder below has the same shape.
		values.put("key", key);
		values.put("value", value);

		return values;
	}
	private ContentValues createGlobalConfigContentValues(String key,
			String value) {
		ContentValues values = new ContentValues();

		values.put("key", key);
		values.put("value", value);

		return values;
	}
}
