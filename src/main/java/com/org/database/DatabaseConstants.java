/*
 * Defines the SQLite schema for the app's local store as string constants: seven table names,
 * their column names, and for each table a CREATE TABLE statement, a DROP TABLE IF EXISTS
 * statement and a column array. Five tables also get a DELETE FROM statement that empties them
 * without dropping them. DatabaseHelper runs the DROP and CREATE strings when the database is
 * first built, and the column arrays fit use as query projections. Every table starts with the
 * shared _id column, and several tables reuse the same column text, such as enable_favorite,
 * position and timein.
 */
package com.org.database;

public class DatabaseConstants {

	// Database tables
	public static final String SUBSCRIPTION_TABLE = "subscription";
	/**
	 * Renaming a table here only affects databases created afterwards: an existing file keeps its
	 * old table names, because onUpgrade in DatabaseHelper does not migrate the schema.
	 */
	public static final String ISSUES_TABLE = "issues";
	public static final String ARTICLES_TABLE = "articles";
	public static final String ARTICLE_PATH_TABLE = "filepath";
	public static final String FAVORITES_TABLE = "favorites";
	public static final String JSVARIABLES_TABLE = "jsVariables";
	public static final String GLOBAL_CONFIG_TABLE = "global_config";

	// ************************************SUBSCRIPTION_COLUMNS**********************************
	public static final String KEY_ROWID = "_id";
	/**
	 * _id, shared by every table, is INTEGER PRIMARY KEY AUTOINCREMENT, so it aliases SQLite's
	 * rowid and ids of deleted rows are never reused. enable_favorite is NUMERIC, so a text value
	 * such as '1' is stored as the integer 1.
	 */
	public static final String SUBSCRIPTION_ENABLE_FAVORITE = "enable_favorite";
	/**
	 * mag_id is the only NOT NULL column in this table besides _id, so an insert without it fails
	 * with a constraint error.
	 */
	public static final String SUBSCRIPTION_MAG_ID = "mag_id";
	public static final String SUBSCRIPTION_SIZE = "size";
	public static final String SUBSCRIPTION_NAME = "name";
	public static final String SUBSCRIPTION_NAME_2 = "name_2";
	public static final String SUBSCRIPTION_POSITION = "position";
	public static final String SUBSCRIPTION_DESCRIPTION = "description";
	public static final String SUBSCRIPTION_ICON = "icon";
	public static final String SUBSCRIPTION_NAME_STYLE = "name_style";
	public static final String SUBSCRIPTION_DESCRIPTION_STYLE = "description_style";
	public static final String SUBSCRIPTION_BANNER = "banner";
	public static final String SUBSCRIPTION_BACKGROUND = "background";
	public static final String SUBSCRIPTION_TEXT_COLOR = "text_color";
	public static final String SUBSCRIPTION_NAV_TYPE = "nav_type";
	public static final String SUBSCRIPTION_MENU_TYPE = "menu_type";
	public static final String SUBSCRIPTION_HIDDEN = "hidden";
	public static final String SUBSCRIPTION_DELETED = "deleted";
	public static final String SUBSCRIPTION_TIMEIN = "timein";
	

	/**
	 * Here icon follows name_style and description_style, but in SUBSCRIPTION_COLUMNS it precedes
	 * them, so the two column orders differ from index 8 to 10.
	 */
	public static final String DATABASE_CREATE_SUBSCRIPTION =
			"CREATE TABLE " + SUBSCRIPTION_TABLE + " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT," + SUBSCRIPTION_ENABLE_FAVORITE + " NUMERIC," +
					SUBSCRIPTION_MAG_ID + " TEXT NOT NULL," + SUBSCRIPTION_SIZE + " TEXT," + SUBSCRIPTION_NAME + " TEXT," + SUBSCRIPTION_NAME_2 + " TEXT," + SUBSCRIPTION_POSITION + " INTEGER," + SUBSCRIPTION_DESCRIPTION + " TEXT," + SUBSCRIPTION_NAME_STYLE + " TEXT," +
					SUBSCRIPTION_DESCRIPTION_STYLE + " TEXT," + SUBSCRIPTION_ICON + " BLOB," + SUBSCRIPTION_BANNER + " BLOB,"
					+ SUBSCRIPTION_BACKGROUND + " TEXT," + SUBSCRIPTION_TEXT_COLOR + " TEXT," + SUBSCRIPTION_NAV_TYPE + " TEXT," + SUBSCRIPTION_MENU_TYPE + " TEXT," +
					SUBSCRIPTION_HIDDEN + " TEXT," + SUBSCRIPTION_DELETED + " TEXT," + SUBSCRIPTION_TIMEIN + " TEXT" + ");";

	/**
	 * IF EXISTS keeps this from failing on a database where the table was never created.
	 */
	public static final String DATABASE_DROP_SUBSCRIPTION = "DROP TABLE IF EXISTS " + SUBSCRIPTION_TABLE;
	/**
	 * DELETE FROM without WHERE empties the table but keeps it; since _id uses AUTOINCREMENT, the
	 * next row continues after the highest id ever issued, e.g. 51 after deleting rows 1 to 50,
	 * not 1.
	 */
	public static final String DATABASE_TRUNCATE_SUBSCRIPTION = "DELETE FROM " + SUBSCRIPTION_TABLE;
	/**
	 * A cursor built with this projection returns columns in array order, so icon is at index 8
	 * here while it sits at index 10 in the table.
	 */
	public static final String[] SUBSCRIPTION_COLUMNS = new String[] { KEY_ROWID, SUBSCRIPTION_ENABLE_FAVORITE,
			SUBSCRIPTION_MAG_ID, SUBSCRIPTION_SIZE,
			SUBSCRIPTION_NAME, SUBSCRIPTION_NAME_2, SUBSCRIPTION_POSITION, SUBSCRIPTION_DESCRIPTION,
			SUBSCRIPTION_ICON, SUBSCRIPTION_NAME_STYLE, SUBSCRIPTION_DESCRIPTION_STYLE, SUBSCRIPTION_BANNER,
			SUBSCRIPTION_BACKGROUND, SUBSCRIPTION_TEXT_COLOR, SUBSCRIPTION_NAV_TYPE, SUBSCRIPTION_MENU_TYPE,
			SUBSCRIPTION_HIDDEN, SUBSCRIPTION_DELETED, SUBSCRIPTION_TIMEIN };

	// ************************************ISSUES_COLUMNS**********************************
	public static final String ISSUES_ENABLE_FAVORITE = "enable_favorite";
	/**
	 * Most of these strings equal the subscription column strings, such as mag_id, name and
	 * position; issue_id, issue_size, publish_time and search_type are new.
	 */
	public static final String ISSUES_MAG_ID = "mag_id";
	public static final String ISSUES_SIZE = "size";
	public static final String ISSUES_ISSUE_SIZE = "issue_size";
	public static final String ISSUES_ISSUE_ID = "issue_id";
	public static final String ISSUES_NAME = "name";
	public static final String ISSUES_NAME_2 = "name_2";
	public static final String ISSUES_POSITION = "position";
	public static final String ISSUES_DESCRIPTION = "description";
	public static final String ISSUES_PUBLISH_TIME = "publish_time";
	public static final String ISSUES_ICON = "icon";
	public static final String ISSUES_BANNER = "banner";
	public static final String ISSUES_NAME_STYLE = "name_style";
	public static final String ISSUES_DESCRIPTION_STYLE = "description_style";
	public static final String ISSUES_SEARCH_TYPE = "search_type";
	public static final String ISSUES_MENU_TYPE = "menu_type";
	public static final String ISSUES_DELETED = "deleted";
	public static final String ISSUES_TIMEIN = "timein";
	

	/**
	 * Here issue_id is the required column and mag_id may be null, the reverse of the subscription
	 * table; the table puts publish_time and icon after the two style columns, while
	 * ISSUES_COLUMNS puts them before.
	 */
	public static final String DATABASE_CREATE_ISSUES =
			"CREATE TABLE " + ISSUES_TABLE + " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT," + ISSUES_MENU_TYPE + " TEXT," + ISSUES_ENABLE_FAVORITE + " NUMERIC,"
					+ ISSUES_MAG_ID + " TEXT," + ISSUES_SIZE + " TEXT," + ISSUES_ISSUE_SIZE + " TEXT," + ISSUES_ISSUE_ID + " TEXT NOT NULL," + ISSUES_NAME + " TEXT,"
					+ ISSUES_NAME_2 + " TEXT," + ISSUES_POSITION + " INTEGER," + ISSUES_DESCRIPTION + " TEXT," + ISSUES_NAME_STYLE + " TEXT,"
					+ ISSUES_DESCRIPTION_STYLE + " TEXT," + ISSUES_PUBLISH_TIME + " TEXT," + ISSUES_ICON + " BLOB," + ISSUES_BANNER
					+ " BLOB," + ISSUES_SEARCH_TYPE + " TEXT," + ISSUES_DELETED + " TEXT," + ISSUES_TIMEIN + " TEXT" + ");";

	public static final String DATABASE_DROP_ISSUES = "DROP TABLE IF EXISTS " + ISSUES_TABLE;
	public static final String DATABASE_TRUNCATE_ISSUES = "DELETE FROM " + ISSUES_TABLE;
	/**
	 * Example: publish_time is at index 11 in a cursor from this array but at index 13 in the
	 * table.
	 */
	public static final String[] ISSUES_COLUMNS = new String[] { KEY_ROWID, ISSUES_MENU_TYPE, ISSUES_ENABLE_FAVORITE, ISSUES_MAG_ID, ISSUES_SIZE, ISSUES_ISSUE_SIZE,
			ISSUES_ISSUE_ID, ISSUES_NAME, ISSUES_NAME_2, ISSUES_POSITION, ISSUES_DESCRIPTION, ISSUES_PUBLISH_TIME, ISSUES_ICON,
			ISSUES_NAME_STYLE, ISSUES_DESCRIPTION_STYLE, ISSUES_BANNER, ISSUES_SEARCH_TYPE, ISSUES_DELETED, ISSUES_TIMEIN };

	// ************************************ARTICLES_COLUMNS**********************************
	public static final String ARTICLES_ENABLE_FAVORITE = "enable_favorite";
	/**
	 * Apart from _id, no column in the articles table is NOT NULL, and there is no name column;
	 * cover, icon and banner hold raw bytes as BLOB.
	 */
	public static final String ARTICLES_MENU_TYPE = "menu_type";
	public static final String ARTICLES_SIZE = "size";
	public static final String ARTICLES_COVER = "cover";
	public static final String ARTICLES_ISSUE_FILES = "issue_files";
	public static final String ARTICLES_ISSUE_ID = "issue_id";
	public static final String ARTICLES_ARTICLE_ID = "article_id";
	public static final String ARTICLES_POSITION = "position";
	public static final String ARTICLES_DESCRIPTION = "description";
	public static final String ARTICLES_DESCRIPTION_2 = "description_2";
	public static final String ARTICLES_PUBLISH_TIME = "publish_time";
	public static final String ARTICLES_NAME_STYLE = "name_style";
	public static final String ARTICLES_DESCRIPTION_STYLE = "description_style";
	public static final String ARTICLES_ICON = "icon";
	public static final String ARTICLES_BANNER = "banner";
	public static final String ARTICLES_REDIRECT_URL = "redirect_url";
	public static final String ARTICLES_TOOLBAR = "toolbar";
	public static final String ARTICLES_DELETED = "deleted";
	public static final String ARTICLES_TIMEIN = "timein";	
	

	/**
	 * toolbar and publish_time come after the two style columns here, but before them in
	 * ARTICLES_COLUMNS.
	 */
	public static final String DATABASE_CREATE_ARTICLES =
			"CREATE TABLE " + ARTICLES_TABLE + " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT," + ARTICLES_MENU_TYPE + " TEXT," + ARTICLES_ENABLE_FAVORITE + " NUMERIC," + ARTICLES_SIZE
					+ " TEXT," + ARTICLES_COVER + " BLOB," + ARTICLES_ISSUE_FILES + " TEXT," + ARTICLES_ISSUE_ID + " TEXT,"
					+ ARTICLES_ARTICLE_ID + " TEXT," + ARTICLES_POSITION + " INTEGER," + ARTICLES_DESCRIPTION
					+ " TEXT," + ARTICLES_DESCRIPTION_2 + " TEXT," + ARTICLES_NAME_STYLE + " TEXT,"
					+ ARTICLES_DESCRIPTION_STYLE + " TEXT," + ARTICLES_TOOLBAR + " TEXT," + ARTICLES_PUBLISH_TIME
					+ " TEXT," + ARTICLES_REDIRECT_URL + " TEXT," + ARTICLES_ICON + " BLOB," + ARTICLES_BANNER
					+ " BLOB," + ARTICLES_DELETED + " TEXT," + ARTICLES_TIMEIN + " TEXT" + ");";

	public static final String DATABASE_DROP_ARTICLES = "DROP TABLE IF EXISTS " + ARTICLES_TABLE;
	public static final String DATABASE_TRUNCATE_ARTICLES = "DELETE FROM " + ARTICLES_TABLE;
	/**
	 * Both lists hold 20 columns and only the four at indexes 11 to 14 are in a different order,
	 * so indexes 0 to 10 and 15 to 19 agree.
	 */
	public static final String[] ARTICLES_COLUMNS = new String[] { KEY_ROWID, ARTICLES_MENU_TYPE, ARTICLES_ENABLE_FAVORITE, ARTICLES_SIZE, ARTICLES_COVER,
			ARTICLES_ISSUE_FILES, ARTICLES_ISSUE_ID, ARTICLES_ARTICLE_ID, ARTICLES_POSITION, ARTICLES_DESCRIPTION, ARTICLES_DESCRIPTION_2,
			ARTICLES_TOOLBAR, ARTICLES_PUBLISH_TIME, ARTICLES_NAME_STYLE, ARTICLES_DESCRIPTION_STYLE, ARTICLES_REDIRECT_URL, ARTICLES_ICON, ARTICLES_BANNER,
			ARTICLES_DELETED, ARTICLES_TIMEIN };

	// ************************************ARTICLE_PATH_COLUMNS**********************************
	public static final String ARTICLE_PATH_ARTICLE_ID = "article_id";
	/**
	 * article_id is NOT NULL but not unique, so one article can have several file path rows.
	 */
	public static final String ARTICLE_PATH_FILE_PATH = "article_file_path";
	public static final String ARTICLE_PATH_TIMEIN = "timein";	
	

	public static final String DATABASE_CREATE_ARTICLES_FILE_PATHS =
			"CREATE TABLE " + ARTICLE_PATH_TABLE + " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT," + ARTICLE_PATH_ARTICLE_ID
					+ " TEXT NOT NULL," + ARTICLE_PATH_FILE_PATH + " TEXT," + ARTICLE_PATH_TIMEIN + " TEXT" + ");";

	public static final String DATABASE_DROP_ARTICLES_FILE_PATHS = "DROP TABLE IF EXISTS " + ARTICLE_PATH_TABLE;

	public static final String DATABASE_TRUNCATE_ARTICLES_FILE_PATHS = "DELETE FROM " + ARTICLE_PATH_TABLE;

	/**
	 * Unlike the three tables above, this array follows the table's own column order.
	 */
	public static final String[] ARTICLE_PATH_COLUMNS = new String[] { KEY_ROWID, ARTICLE_PATH_ARTICLE_ID, ARTICLE_PATH_FILE_PATH, ARTICLE_PATH_TIMEIN };

	// ************************************FAVORITES_COLUMNS**********************************
	public static final String FAVORITES_UID = "uid";
	/**
	 * Favorites rows have no deleted or timein column; image is a BLOB and no column besides _id
	 * is NOT NULL.
	 */
	public static final String FAVORITES_IMAGE = "image";
	public static final String FAVORITES_NAME = "name";
	public static final String FAVORITES_PARENT = "parent";
	public static final String FAVORITES_DATA = "data";	
	

	public static final String DATABASE_CREATE_FAVORITES =
			"CREATE TABLE " + FAVORITES_TABLE + " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT," + FAVORITES_UID + " TEXT," + FAVORITES_IMAGE
					+ " BLOB," + FAVORITES_NAME + " TEXT," + FAVORITES_PARENT + " TEXT," + FAVORITES_DATA + " TEXT)";

	/**
	 * Favorites and jsVariables are the only tables here with no DELETE FROM constant.
	 */
	public static final String DATABASE_DROP_FAVORITE = "DROP TABLE IF EXISTS " + FAVORITES_TABLE;

	public static final String[] FAVORITES_COLUMNS = new String[] { KEY_ROWID, FAVORITES_UID, FAVORITES_IMAGE, FAVORITES_NAME, FAVORITES_PARENT, FAVORITES_DATA };

	// ************************************JSVARIABLES_COLUMNS**********************************
	public static final String JSVARIABLES_KEY = "key";
	/**
	 * key is NOT NULL but carries no UNIQUE constraint, so the table can hold several rows with
	 * the same key.
	 */
	public static final String JSVARIABLES_VALUE = "value";	

	public static final String DATABASE_CREATE_JAVASRIPT_VARIABLES = "CREATE TABLE " + JSVARIABLES_TABLE + " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ JSVARIABLES_KEY + " TEXT NOT NULL," + JSVARIABLES_VALUE + " TEXT" + ");";

	public static final String DATABASE_DROP_JAVASRIPT_VARIABLES = "DROP TABLE IF EXISTS " + JSVARIABLES_TABLE;

	public static final String[] JSVARIABLES_COLUMNS = new String[] { KEY_ROWID, JSVARIABLES_KEY, JSVARIABLES_VALUE };

	// ************************************GLOBAL_CONFIG_COLUMNS**********************************
	public static final String GLOBAL_CONFIG_KEY = "key";
	/**
	 * Same key/value layout and column strings as jsVariables, with the same non-unique key.
	 */
	public static final String GLOBAL_CONFIG_VALUE = "value";	

	public static final String DATABASE_CREATE_GLOBAL_CONFIG =
			"CREATE TABLE " + GLOBAL_CONFIG_TABLE + " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT," + GLOBAL_CONFIG_KEY + " TEXT NOT NULL,"
					+ GLOBAL_CONFIG_VALUE + " TEXT" + ");";

	public static final String DATABASE_DROP_GLOBAL_CONFIG = "DROP TABLE IF EXISTS " + GLOBAL_CONFIG_TABLE;
	/**
	 * Emptying this table removes every stored key while keeping the table.
	 */
	public static final String DATABASE_TRUNCATE_GLOBAL_CONFIG = "DELETE FROM " + GLOBAL_CONFIG_TABLE;

	public static final String[] GLOBAL_CONFIG_COLUMNS = new String[] { KEY_ROWID, GLOBAL_CONFIG_KEY, GLOBAL_CONFIG_VALUE };

}
