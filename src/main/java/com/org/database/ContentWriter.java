/*
 * Wraps DatabaseAdapter in one shared ContentWriter. Most methods open a fresh adapter, run one or
 * a few of its queries or writes, copy cursor rows onto model objects such as Subscription,
 * Issues, Issue, IssueElement and Favorite, and close the adapter before returning. Sync data
 * comes in through insertSubscription, insertIssue and insertArticles, which delete stored rows by
 * ID before reinserting them, and goes back out through the fetch methods.
 * fetchAllMagzinesIssuesAndArticles chains subscriptions to issues to articles. Several methods
 * also read or write shared static fields (Constants.TOTAL_ARTICLES,
 * ActivityConstants.CONFIG_ISSUES, CONFIG_PUBLISH_TIMES and SYNC_FULL), and most failures are
 * logged and swallowed, so callers get 0, null, or an empty or partly filled object instead of an
 * exception.
 */
package com.org.database;

import android.content.Context;
import android.database.Cursor;

import com.org.model.ArticleFilePath;
import com.org.model.ArticleForFavorite;
import com.org.model.Favorite;
import com.org.model.FilePathModel;
import com.org.model.GlobalConfig;
import com.org.model.Issue;
import com.org.model.IssueElement;
import com.org.model.Issues;
import com.org.model.IssuesElement;
import com.org.model.JSVariable;
import com.org.model.Subscription;
import com.org.model.SubscriptionElement;
import com.org.utils.ActivityConstants;
import com.org.utils.Constants;
import com.org.utils.LibInfo;
import com.org.utils.LogUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class ContentWriter {
	// Logging Variables
	private static final String LOG_CLASS = "ContentWriter";
	public boolean isRegistered = false;

	/**
	 * Created on the first getInstance call and reused by every later call; the constructor is
	 * private, so getInstance is the only way to obtain an instance.
	 */
	private static ContentWriter instance = null;

	private ContentWriter() {
	}

	/**
	 * Returns the single shared instance, creating it the first time. The synchronized methods
	 * below lock on this object, so they only exclude each other for callers that share it.
	 */
	public static ContentWriter getInstance() {
		if (instance == null) {
			instance = new ContentWriter();
		}
		return instance;
	}

	/**
	 * Passes the key/value pair straight to the adapter and returns its result. ret stays 0 if the
	 * adapter throws, and the adapter is closed on both the success and the exception path, so no
	 * connection is held between calls.
	 */
	public long insertGlobalConfig(Context context, GlobalConfig globalConfig) {
		String LOG_FUNCTION = "insertGlobalConfig";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		long ret = 0;
		try {
			ret = db.insertGlobalConfig(globalConfig.getKey(),
					globalConfig.getValue());
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "inserted");
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return ret;
	}

	/**
	 * Same shape as insertGlobalConfig but calls the adapter's update. A return of 0 comes back
	 * both when the adapter itself reports 0 and when it throws, so a caller cannot tell those
	 * cases apart from the value alone.
	 */
	public long updateGlobalConfig(Context context, GlobalConfig globalConfig) {
		String LOG_FUNCTION = "updateGlobalConfig";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		long ret = 0;
		try {
			ret = db.updateGlobalConfig(globalConfig.getKey(),
					globalConfig.getValue());
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "update");
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return ret;
	}

	/**
	 * Leaves the choice between updating and inserting to the adapter's
	 * updateOrInsertGlobalConfig, so a caller that does not know whether the key already exists
	 * can use this one call. Unlike its neighbours it writes no in/out trace. On failure it logs
	 * the key and value it was trying to write before logging the exception.
	 */
	public long updateOrInsertGlobalConfig(Context context,
			GlobalConfig globalConfig) {
		String LOG_FUNCTION = "updateOrInsertGlobalConfig";
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		long ret = 0;
		try {
			ret = db.updateOrInsertGlobalConfig(globalConfig.getKey(),
					globalConfig.getValue());
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "updated ["
					+ globalConfig.getKey() + " = " + globalConfig.getValue()
					+ "]");
			db.close();
		} catch (Exception e) {
			LogUtils.e(LOG_CLASS, LOG_FUNCTION, "error ["
					+ globalConfig.getKey() + " = " + globalConfig.getValue()
					+ "] ");
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			db.close();
		}
		return ret;
	}

	/**
	 * Reads the value column for the key and wraps it in a GlobalConfig. Returns null when no row
	 * matches or when the query fails before any row is read.
	 */
	public GlobalConfig fetchGlobalConfigByKey(Context context, String key) {
		String LOG_FUNCTION = "fetchGlobalConfigByKey";
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		GlobalConfig globalConfig = null;
		try {
			c = db.fetchGlobalConfigByKey(key);
			boolean found = c.moveToFirst();
			if (found) {
				// If several rows share the key, each pass overwrites globalConfig, so the last
				// row read wins. For example, two rows with values "a" then "b" return "b".
				while (!c.isAfterLast()) {
					// The key comes from the argument rather than the row, so a returned object
					// carries exactly the string the caller asked for.
					String keyfound = key;
					String val = c.getString(c.getColumnIndex("value"));
					globalConfig = new GlobalConfig(keyfound, val);
					// move(1) advances one row. isAfterLast becomes true after the final row and
					// ends the loop; the same walk is used by every list-building method below.
					c.move(1);
				}
			}
			c.close();
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			if (c != null) c.close();
			db.close();
		}
		return globalConfig;
	}

	/**
	 * Returns every key/value row as a GlobalConfig, in cursor order. A failure part-way through
	 * leaves the rows added so far in the returned list, so an empty or short list does not by
	 * itself prove the table is empty.
	 */
	public ArrayList<GlobalConfig> fetchAllGlobalConfig(Context context) {
		String LOG_FUNCTION = "fetchAllGlobalConfig";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		ArrayList<GlobalConfig> list = new ArrayList<GlobalConfig>();
		try {
			c = db.fetchAllGlobalConfig();
			boolean found = c.moveToFirst();
			if (found) {
				while (!c.isAfterLast()) {
					String keyfound = c.getString(c.getColumnIndex("key"));
					String val = c.getString(c.getColumnIndex("value"));
					GlobalConfig gc = new GlobalConfig(keyfound, val);
					list.add(gc);
					c.move(1);
				}
			}
			c.close();
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return list;
	}

	/**
	 * Stores one key/value pair through the adapter. It returns the adapter's result, or 0 if the
	 * adapter throws.
	 */
	public long insertJSVariable(Context context, JSVariable jsVariable) {
		String LOG_FUNCTION = "insertJSVariable";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		long ret = 0;
		try {
			ret = db.insertJSVariable(jsVariable.getKey(),
					jsVariable.getValue());
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "inserted");
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return ret;
	}

	/**
	 * Stores the favorite's uid, raw image bytes, name, parent and data in one adapter call. The
	 * Favorite's own id field is not passed to the adapter; fetchAllFavorites later fills it from
	 * the _id column.
	 */
	public long insertFavorite(Context context, Favorite favorite) {
		String LOG_FUNCTION = "insertFavorite";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		long ret = 0;
		try {
			ret = db.insertFavorite(
                    favorite.getUid(),
                    favorite.getImageRaw(),
                    favorite.getName(),
                    favorite.getParent(),
                    favorite.getData());
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "inserted");
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return ret;
	}

	/**
	 * Updates the stored value for the variable's key and returns the adapter's result, or 0 after
	 * a logged failure.
	 */
	public long updateJSVariable(Context context, JSVariable jsVariable) {
		String LOG_FUNCTION = "updateJSVariable";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		long ret = 0;
		try {
			ret = db.updateJSVariable(jsVariable.getKey(),
					jsVariable.getValue());
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "update");
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return ret;
	}

	/**
	 * Works like fetchGlobalConfigByKey. It returns null when nothing matches, keeps the last row
	 * when several match, and takes the key from the argument rather than from the row.
	 */
	public JSVariable fetchJSVariableFromKey(Context context, String key) {
		String LOG_FUNCTION = "fetchJSVariableFromKey";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		JSVariable jsv = null;
		try {
			c = db.fetchJSVariableByKey(key);
			boolean found = c.moveToFirst();
			if (found) {
				while (!c.isAfterLast()) {
					String val = c.getString(c.getColumnIndex("value"));
					jsv = new JSVariable();
					jsv.setKey(key);
					jsv.setValue(val);
					c.move(1);
				}
			}
			c.close();
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return jsv;
	}

	/**
	 * Reports whether favorites are switched on anywhere by trying three adapter queries in order:
	 * subscriptions, then issues, then articles. It stops at the first query that returns at least
	 * one row. Each query gets its own adapter session, and a failing query is logged and counted
	 * as "not found", so the next query still runs.
	 */
	public boolean enable_favorite(Context context) {
		String LOG_FUNCTION = "enable_favorite";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		boolean isEnabled = false;
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		try {
			// Only row presence matters here; no column of the returned cursor is read.
			c = db.isFavoriteEnableSubcription();
			boolean found = c.moveToFirst();
			if (found) {
				isEnabled = true;
			}
			c.close();
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}

		// Reached only when the subscription query found no row. db and c are reused as locals for
		// a new adapter session.
		if (!isEnabled) {
			db = new DatabaseAdapter(context).open();
			c = null;
			try {
				c = db.isFavoriteEnableIssues();
				boolean found = c.moveToFirst();
				if (found) {
					isEnabled = true;
				}
				c.close();
				db.close();
			} catch (Exception e) {
				LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
				c.close();
				db.close();
			}
		}

		// Reached only when neither the subscription nor the issue query found a row, so this
		// article query is the last chance to return true.
		if (!isEnabled) {
			db = new DatabaseAdapter(context).open();
			c = null;
			try {
				c = db.isFavoriteEnableArticles();
				boolean found = c.moveToFirst();
				if (found) {
					isEnabled = true;
				}
				c.close();
				db.close();
			} catch (Exception e) {
				LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
				c.close();
				db.close();
			}
		}

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return isEnabled;
	}

	/**
	 * Returns every stored variable as a JSVariable, key and value copied from each row in cursor
	 * order. After a failure it holds the rows read so far.
	 */
	public ArrayList<JSVariable> fetchAllJSVariable(Context context) {
		String LOG_FUNCTION = "fetchAllJSVariable";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		ArrayList<JSVariable> list = new ArrayList<JSVariable>();
		try {
			c = db.fetchAllJSVariables();
			boolean found = c.moveToFirst();
			if (found) {
				while (!c.isAfterLast()) {
					String keyfound = c.getString(c.getColumnIndex("key"));
					String val = c.getString(c.getColumnIndex("value"));
					JSVariable jsVariable = new JSVariable();
					jsVariable.setKey(keyfound);
					jsVariable.setValue(val);
					list.add(jsVariable);
					c.move(1);
				}
			}
			c.close();
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return list;
	}

	/**
	 * Builds one Favorite per row, including the _id column that insertFavorite never supplies,
	 * and reads the image column as a raw blob.
	 */
	public ArrayList<Favorite> fetchAllFavorites(Context context) {
		String LOG_FUNCTION = "fetchAllFavorites";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		ArrayList<Favorite> list = new ArrayList<Favorite>();
		try {
			c = db.fetchAllFavorites();
			boolean found = c.moveToFirst();
			if (found) {
				while (!c.isAfterLast()) {
					Favorite favorite = new Favorite();
					favorite.setId(c.getInt(c.getColumnIndex("_id")));
					favorite.setUid(c.getString(c.getColumnIndex("uid")));
					favorite.setImageRaw(c.getBlob(c.getColumnIndex("image")));
					favorite.setName(c.getString(c.getColumnIndex("name")));
					favorite.setParent(c.getString(c.getColumnIndex("parent")));
					favorite.setData(c.getString(c.getColumnIndex("data")));
					list.add(favorite);
					c.move(1);
				}
			}
			c.close();
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return list;
	}

	/**
	 * Applies one sync batch of subscriptions. For each element it first deletes any stored rows
	 * with that mag_id, then reinserts the element unless its deleted flag is "1". This makes the
	 * method an upsert keyed by mag_id, and it is also how a deletion from the server removes a
	 * row. It is synchronized so two calls on the shared instance do not interleave their deletes
	 * and inserts. Elements already handled before a failure keep their changes.
	 */
	public synchronized long insertSubscription(Context context,
			Subscription subscription) {
		String LOG_FUNCTION = "insertSubscription";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		long ret = 0;
		Iterator<SubscriptionElement> subscriptionIterator = subscription
				.getElement().iterator();
		try {
			while (subscriptionIterator.hasNext()) {
				SubscriptionElement subscriptionElement = subscriptionIterator
						.next();
				// The delete runs for every element, whether or not it is flagged deleted. A
				// flagged element therefore ends up removed, and an unflagged one ends up with
				// exactly its fresh row.
				db.deleteSubscriptionsByMagID(subscriptionElement.getMag_id());
				// Only the exact string "1" counts as deleted; "0", "" or any other text leads to
				// an insert. A null flag throws here, which ends the batch through the catch
				// below.
				boolean deleted = subscriptionElement.getDeleted().equals("1") ? true
						: false;
				if (!deleted) {
					// The batch-level size is stored on every row next to the element's own
					// fields, and the current time in Date.toString() form is stored as the insert
					// timestamp. ret ends up holding the result of the last insert only, or 0 if
					// no element was inserted.
					ret = db.insertSubscription(subscription.getSize(),
							subscriptionElement.getMag_id(),
							subscriptionElement.getName(),
							subscriptionElement.getName_2(),
							subscriptionElement.getPosition(),
							subscriptionElement.getNav_type(),
							subscriptionElement.getMenu_type(),
							subscriptionElement.getHidden(),
							subscriptionElement.getDescription(),
							subscriptionElement.getIcon(),
							subscriptionElement.getBanner(), new Date()
									.toString(),
									subscriptionElement.isEnable_favorite(), 
									subscriptionElement.getBackground(), 
									subscriptionElement.getText_color(), 
									subscriptionElement.getName_style(), 
									subscriptionElement.getDescription_style());
					LogUtils.i(LOG_CLASS, LOG_FUNCTION,
							"subscription inserted ["
									+ subscriptionElement.getName() + "]");
				} else {
					LogUtils.i(LOG_CLASS, LOG_FUNCTION,
							"subscription deleted ["
									+ subscriptionElement.getName() + "]");
				}
			}
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return ret;
	}

	/**
	 * Same delete-then-insert pattern as insertSubscription, keyed by issue_id. Every row is
	 * tagged with the mag_id argument and the batch-level size. Unlike insertSubscription this
	 * method is not synchronized.
	 */
	public long insertIssue(Context context, Issues issue, String mag_id) {
		String LOG_FUNCTION = "insertIssue";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		long ret = 0;
		Iterator<IssuesElement> issueIterator = issue.getElement().iterator();
		try {
			while (issueIterator.hasNext()) {
				IssuesElement issueElement = issueIterator.next();
				db.deleteIssuesByIssueID(issueElement.getIssue_id());
				boolean deleted = issueElement.getDeleted().equals("1") ? true
						: false;
				if (!deleted) {
					ret = db.insertIssue(issue.getSize(), mag_id,
							issueElement.getIssue_id(),
							issueElement.getSize(), issueElement.getName(),
							issueElement.getName_2(),
							issueElement.getPosition(),
							issueElement.getDescription(),
							issueElement.getPublish_time(),
							issueElement.getIcon(),
							issueElement.getBanner(), new Date().toString(),
							issueElement.getMenu_type());
					LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Issues Inserted ["
							+ issueElement.getName() + "]");
				} else {
					LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Issues Deleted ["
							+ issueElement.getName() + "]");
				}
			}
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return ret;
	}

	/**
	 * Stores the issue's search_type, then walks its articles. A deleted article is removed by
	 * article_id. Any other article is inserted with the issue-level size, cover, issue_files and
	 * the issue_id argument copied onto its row, so every article of one batch carries the same
	 * issue values.
	 */
	public long insertArticles(Context context, Issue issue, String issue_id) {
		String LOG_FUNCTION = "insertArticles";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		long ret = 0;
		Iterator<IssueElement> articleIterator = issue.getElement().iterator();
		try {
			// Runs before the loop, so the issue's search_type is updated even if a later article
			// insert fails.
			db.updateIssueSearchType(issue_id, issue.getSearch_type());
			while (articleIterator.hasNext()) {
				IssueElement articleElement = articleIterator.next();
				if (articleElement.getIsDeleted()) {
					db.deleteArticlesByArticleID(articleElement.getArticle_id());
				} else {
					// Outside a full sync, the stored row with the same article_id is deleted
					// first, so the insert replaces it. During a full sync this per-article delete
					// is skipped.
					if (!ActivityConstants.SYNC_FULL) {
						db.deleteArticlesByArticleID(articleElement
								.getArticle_id());
					}
					ret = db.insertArticle(issue.getSize(), issue.getCover(),
							issue.getIssue_files(), issue_id,
							articleElement.getArticle_id(),
							articleElement.getPosition(),
							articleElement.getDescription(),
							articleElement.getDescription_2(),
							articleElement.getToolbar(),
							articleElement.getRedirect_url(),
							articleElement.getIcon(),
							articleElement.getBanner(), new Date().toString(),
							articleElement.getMenu_type());
					LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Article Inserted: "
							+ articleElement.getArticle_id()
							+ ", Description: "
							+ articleElement.getDescription()
							+ ", Search Type: " + issue.getSearch_type());
					// Only articles with an empty redirect_url are counted, and the shared counter
					// is incremented rather than reset. For example, three such inserts add 3 to
					// whatever TOTAL_ARTICLES held before. A null redirect_url throws here, after
					// its row has already been inserted.
					if (articleElement.getRedirect_url().equalsIgnoreCase("")) {
						Constants.TOTAL_ARTICLES++;
					}
				}
			}
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return ret;
	}

	// Read the database
	public Subscription fetchAllSubscriptions(Context context) {
		// Fills a Subscription with one SubscriptionElement per row, in the adapter's order. The
		// batch size is taken from the first row only. With no rows, that first read throws, the
		// exception is logged, and a Subscription with no elements and no size is returned.
		String LOG_FUNCTION = "fetchAllSubscriptions";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;

		Subscription subscription = new Subscription();
		ArrayList<SubscriptionElement> subscriptionElements = subscription.getElement();
		try {
			c = db.fetchAllSubscriptions();
			c.moveToFirst();
			subscription.setSize(c.getString(c.getColumnIndex("size")));
			while (!c.isAfterLast()) {
				SubscriptionElement subscriptionElement = new SubscriptionElement();
				subscriptionElement.setMag_id(c.getString(c
						.getColumnIndex("mag_id")));
				subscriptionElement.setName(c.getString(c
						.getColumnIndex("name")));
				subscriptionElement.setName_2(c.getString(c
						.getColumnIndex("name_2")));
				// position is read as an int and stored as its decimal string, so a stored 7
				// becomes "7".
				subscriptionElement.setPosition(Integer.toString(c.getInt(c
						.getColumnIndex("position"))));
				subscriptionElement.setNav_type(c.getString(c
						.getColumnIndex("nav_type")));
				subscriptionElement.setMenu_type(c.getString(c
						.getColumnIndex("menu_type")));
				subscriptionElement.setHidden(c.getString(c
						.getColumnIndex("hidden")));
				subscriptionElement.setDescription(c.getString(c
						.getColumnIndex("description")));
				subscriptionElement.setName_style(c.getString(c
						.getColumnIndex("name_style")));
				subscriptionElement.setDescription_style(c.getString(c
						.getColumnIndex("description_style")));
				subscriptionElement.setBanner(c.getBlob(c
						.getColumnIndex("banner")));
				subscriptionElement.setIcon(c.getBlob(c
						.getColumnIndex("icon")));
				// Only a stored 1 reads as true; 0, 2 or any other number reads as false.
				subscriptionElement.setEnable_favorite(1 == c.getInt(c.getColumnIndex("enable_favorite")));
				subscriptionElement.setBackground(c.getString(c
						.getColumnIndex("background")));
				subscriptionElement.setText_color(c.getString(c
						.getColumnIndex("text_color")));

				subscriptionElements.add(subscriptionElement);
				// The cursor is advanced before the log line, which is safe because the log reads
				// only the already-filled element, not the cursor.
				c.move(1);

				LogUtils.i(LOG_CLASS, LOG_FUNCTION, "subscription with position: "
						+ subscriptionElement.getPosition()
						+ ", SUBSCRIPTION_NAME: " + subscriptionElement.getName()
						+ ", MAG_ID: " + subscriptionElement.getMag_id()
						+ ", NAV_TYPE: " + subscriptionElement.getNav_type());
			}
			c.close();
			// Passes back the same list reference obtained from getElement above, which was filled
			// in place.
			subscription.setElement(subscriptionElements);
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return subscription;
	}

	/**
	 * Returns the first matching row's redirect_url for the mag_id. When no row matches or the
	 * query fails, it returns the initial "" instead of null.
	 */
	public String fetchSubscriptionRedirectURL(Context context, String mag_id) {
		String LOG_FUNCTION = "fetchSubscriptionRedirectURL";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		String returnValue = "";
		try {
			c = db.fetchSubscriptionRedirectURL(mag_id);
			boolean found = c.moveToFirst();
			if (found) {
				returnValue = c.getString(c.getColumnIndex("redirect_url"));
			}

			c.close();
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return returnValue;
	}

	// Read the database
	public Issues fetchRecentIssues(Context context, String mag_id) {
		// Builds an Issues list from the adapter's recent-issues query for mag_id, reading
		// issue_size into each element's size. Unlike fetchIssues it does not copy position, so
		// each element's position is left unset.
		String LOG_FUNCTION = "fetchRecentIssues";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		Issues issue = new Issues();
		ArrayList<IssuesElement> iss_element = issue.getElement();
		try {
			c = db.fetchRecentIssues(mag_id);
			c.moveToFirst();
			// The batch size is read from the first row only. An empty cursor throws here and
			// yields an Issues with no elements.
			issue.setSize(c.getString(c.getColumnIndex("size")));
			while (!c.isAfterLast()) {
				IssuesElement iss_single_element = new IssuesElement();
				iss_single_element.setIssue_id(c.getString(c
						.getColumnIndex("issue_id")));
				iss_single_element.setSize(c.getString(c
						.getColumnIndex("issue_size")));
				iss_single_element.setName(c.getString(c
						.getColumnIndex("name")));
				iss_single_element.setMenu_type(c.getString(c
						.getColumnIndex("menu_type")));
				iss_single_element.setName_2(c.getString(c
						.getColumnIndex("name_2")));
				iss_single_element.setDescription(c.getString(c
						.getColumnIndex("description")));
				iss_single_element.setPublish_time(c.getString(c
						.getColumnIndex("publish_time")));
				iss_single_element.setIcon(c.getBlob(c
						.getColumnIndex("icon")));
				iss_single_element.setBanner(c.getBlob(c
						.getColumnIndex("banner")));
				iss_element.add(iss_single_element);
				c.move(1);

				// Flow Debugging
				LogUtils.i(LOG_CLASS, LOG_FUNCTION,
						"fetching issues with PUBLISH_TIME: "
								+ iss_single_element.getPublish_time()
								+ " and ISSUE_ID: "
								+ iss_single_element.getIssue_id());
			}

			c.close();
			issue.setElement(iss_element);
			db.close();

		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return issue;
	}

	// Read the database
	public Issues fetchIssues(Context context, String mag_id) {
		// Loads every issue of one subscription, including position, which is converted from int
		// to string as in fetchAllSubscriptions. An empty result or a failure gives an Issues with
		// no elements or only the elements read so far.
		String LOG_FUNCTION = "fetchIssues";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		Issues issue = new Issues();
		ArrayList<IssuesElement> iss_element = issue.getElement();
		try {
			c = db.fetchIssues(mag_id);
			c.moveToFirst();
			issue.setSize(c.getString(c.getColumnIndex("size")));
			while (!c.isAfterLast()) {
				IssuesElement iss_single_element = new IssuesElement();
				iss_single_element.setIssue_id(c.getString(c
						.getColumnIndex("issue_id")));
				iss_single_element.setSize(c.getString(c
						.getColumnIndex("issue_size")));
				iss_single_element.setName(c.getString(c
						.getColumnIndex("name")));
				iss_single_element.setName_2(c.getString(c
						.getColumnIndex("name_2")));
				iss_single_element.setMenu_type(c.getString(c
						.getColumnIndex("menu_type")));
				iss_single_element.setPosition(Integer.toString(c.getInt(c
						.getColumnIndex("position"))));
				iss_single_element.setDescription(c.getString(c
						.getColumnIndex("description")));
				iss_single_element.setPublish_time(c.getString(c
						.getColumnIndex("publish_time")));
				iss_single_element.setIcon(c.getBlob(c
						.getColumnIndex("icon")));
				iss_single_element.setBanner(c.getBlob(c
						.getColumnIndex("banner")));
				iss_element.add(iss_single_element);
				c.move(1);

				// Flow Debugging
				LogUtils.i(
						LOG_CLASS,
						LOG_FUNCTION,
						"fetching issues with Position: "
								+ iss_single_element.getPosition()
								+ " and ISSUE_ID: "
								+ iss_single_element.getIssue_id());
			}

			c.close();
			issue.setElement(iss_element);
			db.close();

		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return issue;
	}

	// Make a list of all all valid issues
	public ArrayList<String> fetchAllIssues(Context context) {
		// Returns every stored issue_id. As a side effect it rebuilds
		// ActivityConstants.CONFIG_ISSUES and CONFIG_PUBLISH_TIMES as two parallel comma-separated
		// strings. Each issue's time is the later of its own publish_time and the newest article
		// publish_time the adapter reports for it, both reformatted from "yyyy-MM-dd HH:mm:ss"
		// into "yyyyMMddHHmmss".
		String LOG_FUNCTION = "fetchAllIssues";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		ArrayList<String> arr_all_issue = new ArrayList<String>();
		try {
			c = db.fetchAllIssues();
			c.moveToFirst();
			String CONFIG_ISSUES = "";
			String CONFIG_PUBLISH_TIMES = "";
			// Convert String to Date
			DateFormat dF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// This fixed-width 14-digit form makes plain string comparison follow chronological
			// order, which the max step below depends on.
			DateFormat config_DF = new SimpleDateFormat("yyyyMMddHHmmss");
			while (!c.isAfterLast()) {
				String issue_id_temp = c.getString(c
						.getColumnIndex("issue_id"));
				arr_all_issue.add(issue_id_temp);
				Date dd = dF.parse(c.getString(c
						.getColumnIndex("publish_time")));
				String publish_time_issue_temp = config_DF.format(dd);
				String publish_time_article_temp = publish_time_issue_temp;
				// For an issue with no articles, or an article time that does not parse, this
				// inner block fails. The failure is logged without ending the outer loop, and the
				// issue's own time is kept as the article time.
				Cursor articles = db.fetchArticleMaxPublishTime(issue_id_temp);
				try {
					articles.moveToFirst();
					Date d = dF.parse(articles.getString(articles
							.getColumnIndex("publish_time")));
					publish_time_article_temp = config_DF.format(d);
					articles.close();
				} catch (Exception e) {
					LogUtils.e(LOG_CLASS, LOG_FUNCTION,
							"Article Publish Time not found");
					LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e, false);
					articles.close();
				}
				// Whichever 14-digit string compares greater wins. On a tie the issue's own time
				// is used, which is the same value either way.
				String publish_time_temp = publish_time_article_temp
						.compareTo(publish_time_issue_temp) > 0 ? publish_time_article_temp
						: publish_time_issue_temp;

				LogUtils.d(LOG_CLASS, LOG_FUNCTION, issue_id_temp
						+ " ==> MAX( " + publish_time_issue_temp + " , "
						+ publish_time_article_temp + " ) = "
						+ publish_time_temp);

				// Builds the list without a leading comma: issue_ids 5, 9 and 12 give "5,9,12".
				// The times string gets one entry per issue in the same order, so the nth time
				// belongs to the nth id.
				if (CONFIG_ISSUES.equalsIgnoreCase("")) {
					CONFIG_ISSUES = issue_id_temp;
				} else {
					CONFIG_ISSUES = CONFIG_ISSUES + "," + issue_id_temp;
				}

				if (CONFIG_PUBLISH_TIMES.equalsIgnoreCase("")) {
					CONFIG_PUBLISH_TIMES = publish_time_temp;
				} else {
					CONFIG_PUBLISH_TIMES = CONFIG_PUBLISH_TIMES + ","
							+ publish_time_temp;
				}

				c.move(1);
			}

			// The shared fields are overwritten only after the whole cursor has been walked. If an
			// issue's own publish_time fails to parse, the outer catch skips these assignments,
			// the previous values stay, and the returned list holds the ids read so far.
			ActivityConstants.CONFIG_ISSUES = CONFIG_ISSUES;
			ActivityConstants.CONFIG_PUBLISH_TIMES = CONFIG_PUBLISH_TIMES;

			c.close();
			db.close();

		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return arr_all_issue;
	}

	// Read the database
	public Issues fetchReccentIssue(Context context, String mag_id) {
		// Uses the same query as fetchRecentIssues but reads only the first row, so the result
		// holds at most one element. Unlike fetchRecentIssues it also copies position. With no
		// rows the first read throws and an Issues with no elements is returned.
		String LOG_FUNCTION = "fetchReccentIssue";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		Issues issue = new Issues();
		ArrayList<IssuesElement> iss_element = issue.getElement();
		try {
			c = db.fetchRecentIssues(mag_id);
			c.moveToFirst();
			issue.setSize(c.getString(c.getColumnIndex("size")));

			// Only the first (most recent) row is read
			IssuesElement iss_single_element = new IssuesElement();
			iss_single_element.setIssue_id(c.getString(c
					.getColumnIndex("issue_id")));
			iss_single_element.setSize(c.getString(c
					.getColumnIndex("issue_size")));
			iss_single_element.setName(c.getString(c.getColumnIndex("name")));
			iss_single_element.setName_2(c.getString(c
					.getColumnIndex("name_2")));
			iss_single_element.setMenu_type(c.getString(c
					.getColumnIndex("menu_type")));
			iss_single_element.setPosition(Integer.toString(c.getInt(c
					.getColumnIndex("position"))));
			iss_single_element.setDescription(c.getString(c
					.getColumnIndex("description")));
			iss_single_element.setPublish_time(c.getString(c
					.getColumnIndex("publish_time")));
			iss_single_element.setIcon(c.getBlob(c.getColumnIndex("icon")));
			iss_single_element
					.setBanner(c.getBlob(c.getColumnIndex("banner")));
			iss_element.add(iss_single_element);

			// Flow Debugging
			LogUtils.i(LOG_CLASS, LOG_FUNCTION,
					"fetching issues with PUBLISH_TIME: "
							+ iss_single_element.getPublish_time()
							+ " and ISSUE_ID: "
							+ iss_single_element.getIssue_id());

			c.close();
			issue.setElement(iss_element);
			db.close();

		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return issue;
	}

	// Read the database
	public Issue fetchArticles(Context context, String issue_id) {
		// Loads all articles of one issue. size, cover and issue_files come from the first article
		// row, and search_type comes from a separate fetchIssuesByIssueID query for the same
		// issue_id.
		String LOG_FUNCTION = "fetchArticles";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		Issue issue = new Issue();
		ArrayList<IssueElement> article_element = issue.getElement();
		try {
			c = db.fetchArticles(issue_id);
			c.moveToFirst();
			issue.setSize(c.getString(c.getColumnIndex("size")));
			issue.setCover(c.getBlob(c.getColumnIndex("cover")));
			issue.setIssue_files(c.getString(c.getColumnIndex("issue_files")));
			// This second cursor is read before the article loop. If the issue_id has no issue
			// row, the read throws and the result has its header fields set but no search_type and
			// no articles.
			Cursor issues = db.fetchIssuesByIssueID(issue_id);
			issues.moveToFirst();
			issue.setSearch_type(issues.getString(issues
					.getColumnIndex("search_type")));
			issues.close();
			while (!c.isAfterLast()) {
				IssueElement article_single_element = new IssueElement();
				article_single_element.setArticle_id(c.getString(c
						.getColumnIndex("article_id")));
				article_single_element.setPosition(Integer.toString(c.getInt(c
						.getColumnIndex("position"))));
				article_single_element.setMenu_type(c.getString(c
						.getColumnIndex("menu_type")));
				article_single_element.setDescription(c.getString(c
						.getColumnIndex("description")));
				article_single_element.setDescription_2(c.getString(c
						.getColumnIndex("description_2")));
				article_single_element.setToolbar(c.getString(c
						.getColumnIndex("toolbar")));
				article_single_element.setRedirect_url(c.getString(c
						.getColumnIndex("redirect_url")));
				article_single_element.setIcon(c.getBlob(c
						.getColumnIndex("icon")));
				article_single_element.setBanner(c.getBlob(c
						.getColumnIndex("banner")));
				article_element.add(article_single_element);
				c.move(1);

				// Flow Debugging
				LogUtils.i(LOG_CLASS, LOG_FUNCTION,
						"articles with POSITION: "
								+ article_single_element.getPosition()
								+ ", ARTICLE_DESCRIPTION: "
								+ article_single_element.getDescription()
								+ ", ARTICLE_ID: "
								+ article_single_element.getArticle_id());
			}

			c.close();
			issue.setElement(article_element);
			db.close();

		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return issue;
	}

	// Read the database
	public IssueElement fetchArticle(Context context, String article_id) {
		// Walks every matching row but keeps only the last one, because each pass replaces
		// article_single_element. When nothing matches or the query fails, the caller gets a blank
		// IssueElement, never null.
		String LOG_FUNCTION = "fetchArticle";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		IssueElement article_single_element = new IssueElement();
		try {
			c = db.fetchArticle(article_id);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				article_single_element = new IssueElement();
				article_single_element.setArticle_id(c.getString(c
						.getColumnIndex("article_id")));
				article_single_element.setPosition(Integer.toString(c.getInt(c
						.getColumnIndex("position"))));
				article_single_element.setMenu_type(c.getString(c
						.getColumnIndex("menu_type")));
				article_single_element.setDescription(c.getString(c
						.getColumnIndex("description")));
				article_single_element.setDescription_2(c.getString(c
						.getColumnIndex("description_2")));
				article_single_element.setToolbar(c.getString(c
						.getColumnIndex("toolbar")));
				article_single_element.setRedirect_url(c.getString(c
						.getColumnIndex("redirect_url")));
				article_single_element.setIcon(c.getBlob(c
						.getColumnIndex("icon")));
				article_single_element.setBanner(c.getBlob(c
						.getColumnIndex("banner")));
				c.move(1);

				// Flow Debugging
				LogUtils.i(LOG_CLASS, LOG_FUNCTION, "article with POSITION: "
						+ article_single_element.getPosition()
						+ ", ARTICLE_DESCRIPTION: "
						+ article_single_element.getDescription()
						+ ", ARTICLE_ID: "
						+ article_single_element.getArticle_id());
			}

			c.close();
			db.close();

		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return article_single_element;
	}

	/**
	 * Looks up an article by subscription name and article description and copies article_id,
	 * article_parent and article_menu_type from the first match only. When nothing matches, the
	 * returned object is new with its fields unset, not null.
	 */
	public ArticleForFavorite fetchArticleForFavorite(Context context,
			String subscription_name, String articles_description) {
		String LOG_FUNCTION = "fetchArticleForFavorite";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		ArticleForFavorite articleForFavorite = new ArticleForFavorite();
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		try {
			c = db.fetchArticleForFavorite(subscription_name,
					articles_description);
			boolean found = c.moveToFirst();
			if (found) {
				articleForFavorite.setArticle_id(c.getString(c
						.getColumnIndex("article_id")));
				articleForFavorite
						.setArticle_parent(c.getString(c
								.getColumnIndex("article_parent")));
				articleForFavorite.setArticle_menu_type(c.getString(c
						.getColumnIndex("article_menu_type")));
			}
			c.close();
			db.close();

		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return articleForFavorite;

	}

	// Counts the articles without a redirect URL into Constants.TOTAL_ARTICLES
	public ArrayList<String> fetchAllArticlesWithNoRedirectURL(Context context) {
		// Unlike insertArticles, which increments TOTAL_ARTICLES per article, this overwrites the
		// counter with the first column of the count query. If the query returns no row, the old
		// value stays. The returned list is never filled here, so it is always empty.
		String LOG_FUNCTION = "fetchAllArticlesWithNoRedirectURL";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		ArrayList<String> article_element = new ArrayList<String>();
		try {
			c = db.countAllArticlesWithNoRedirectURL();
			boolean found = c.moveToFirst();
			if (found) {
				Constants.TOTAL_ARTICLES = c.getInt(0);
			}

			c.close();
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return article_element;
	}

	/**
	 * Skips the adapter call when this device's ID equals the fixed token in the code. Otherwise
	 * it passes that token and the device ID to the adapter's updateDeviceIDInRedirectURL. Returns
	 * true whenever no exception occurred, including the skip case, and false otherwise. It is
	 * synchronized with insertSubscription on the shared instance.
	 */
	public synchronized boolean updateDeviceIDInRedirectURL(Context context) {
		String LOG_FUNCTION = "updateDeviceIDInRedirectURL";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		boolean return_value;
		try {
			if (!"000000000000000".equals(LibInfo.getDeviceID(context))) {
				LogUtils.i(LOG_CLASS, LOG_FUNCTION, "updateing");
				db.updateDeviceIDInRedirectURL("000000000000000",
						LibInfo.getDeviceID(context));
			}
			return_value = true;
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			return_value = false;
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return return_value;
	}

	/**
	 * Works like fetchArticles but is keyed by article_id. The issue_id used for the search_type
	 * lookup comes from the first article row rather than from an argument, so the header fields
	 * and search_type describe that row's issue.
	 */
	public Issue fetchArticleByArticleID(Context context, String article_id) {
		String LOG_FUNCTION = "fetchArticleByArticleID";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		Issue issue = new Issue();
		ArrayList<IssueElement> article_element = issue.getElement();
		try {
			c = db.fetchArticlesByArticleID(article_id);
			c.moveToFirst();
			issue.setSize(c.getString(c.getColumnIndex("size")));
			issue.setCover(c.getBlob(c.getColumnIndex("cover")));
			issue.setIssue_files(c.getString(c.getColumnIndex("issue_files")));
			Cursor issues = db.fetchIssuesByIssueID(c.getString(c
					.getColumnIndex("issue_id")));
			issues.moveToFirst();
			issue.setSearch_type(issues.getString(issues
					.getColumnIndex("search_type")));
			issues.close();
			while (!c.isAfterLast()) {
				IssueElement article_single_element = new IssueElement();
				article_single_element.setArticle_id(c.getString(c
						.getColumnIndex("article_id")));
				article_single_element.setPosition(Integer.toString(c.getInt(c
						.getColumnIndex("position"))));
				article_single_element.setMenu_type(c.getString(c
						.getColumnIndex("menu_type")));
				article_single_element.setDescription(c.getString(c
						.getColumnIndex("description")));
				article_single_element.setDescription_2(c.getString(c
						.getColumnIndex("description_2")));
				article_single_element.setToolbar(c.getString(c
						.getColumnIndex("toolbar")));
				article_single_element.setRedirect_url(c.getString(c
						.getColumnIndex("redirect_url")));
				article_single_element.setIcon(c.getBlob(c
						.getColumnIndex("icon")));
				article_single_element.setBanner(c.getBlob(c
						.getColumnIndex("banner")));
				article_element.add(article_single_element);
				c.move(1);

				// Flow Debugging
				LogUtils.i(LOG_CLASS, LOG_FUNCTION,
						"articles with POSITION: "
								+ article_single_element.getPosition()
								+ ", ARTICLE_DESCRIPTION: "
								+ article_single_element.getDescription()
								+ ", ARTICLE_ID: "
								+ article_single_element.getArticle_id());
			}

			c.close();
			issue.setElement(article_element);
			db.close();

		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return issue;
	}

	/**
	 * Records one article's file path, stamped with the current time in Date.toString() form. The
	 * finally block closes the adapter on every path, including after a logged failure.
	 */
	public long insertArticlePath(Context context, String article_id,
			String article_file_path) {
		String LOG_FUNCTION = "insertArticlePath";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		long ret = 0;
		try {
			ret = db.insertArticlePath(article_id, article_file_path,
					new Date().toString());
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Article Path Inserted: "
					+ article_id + " :: " + article_file_path);
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		} finally {
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return ret;
	}

	/**
	 * Inserts each FilePathModel in list order, stamping each with its own created date in
	 * toGMTString form rather than the current time. The first failure stops the loop and earlier
	 * rows stay stored. ret holds the adapter result of the last successful insert, or 0 for an
	 * empty list.
	 */
	public long insertArticlePath(Context context,
			ArrayList<FilePathModel> articleList) {
		String LOG_FUNCTION = "insertArticlePath";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		long ret = 0;
		try {
			for (int i = 0; i < articleList.size(); i++) {
				LogUtils.i(LOG_CLASS, LOG_FUNCTION, "trying to insert "
						+ articleList.get(i).getArticleID());
				ret = db.insertArticlePath(articleList.get(i).getArticleID(),
						articleList.get(i).getFilePath(), articleList.get(i)
								.getCreatedDate().toGMTString());
				LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Article Path Inserted: "
						+ articleList.get(i).getArticleID());
			}
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		} finally {
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return ret;
	}

	// Read the database
	public ArticleFilePath fetchArticlePath(Context context, String article_id) {
		// The result object is created only when the adapter returns a cursor. With an empty
		// cursor the column read throws after that, so the caller gets an ArticleFilePath with
		// unset fields rather than null.
		String LOG_FUNCTION = "fetchArticlePath";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		ArticleFilePath article_path = null;
		try {
			c = db.fetchArticlePath(article_id);
			if (c != null) {
				article_path = new ArticleFilePath();
				c.moveToFirst();
				article_path.setArticle_id(c.getString(c
						.getColumnIndex("article_id")));
				article_path.setArticle_file_path(c.getString(c
						.getColumnIndex("article_file_path")));
			}
			c.close();
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e, false);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return article_path;
	}

	// Read the database
	public HashMap<String, String> fetchArticlePathMapList(Context context) {
		// Maps each article_id to its file path. If an article_id appears twice, HashMap.put
		// replaces the earlier value, so the later row's path is kept.
		String LOG_FUNCTION = "fetchArticlePathMapList";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		HashMap<String, String> article_path_list = new HashMap<String, String>();
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		try {
			c = db.fetchArticlePathList();
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					article_path_list.put(c.getString(c
							.getColumnIndex("article_id")), c.getString(c
							.getColumnIndex("article_file_path")));
					c.move(1);
				}
			}
			c.close();
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return article_path_list;
	}

	public Subscription fetchAllMagzinesIssuesAndArticles(Context context) {
		String LOG_FUNCTION = "fetchAllMagzinesIssuesAndArticles";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		// These initial Subscription, Issues and Issue objects are replaced by fetched ones before
		// they are read.
		Subscription subscriptionMain = new Subscription();
		Issues issues = new Issues();
		Issue articles = new Issue();
		subscriptionMain = fetchAllSubscriptions(context);
		Iterator<SubscriptionElement> subscriptionIterator = subscriptionMain
				.getElement().iterator();
		while (subscriptionIterator.hasNext()) {
			SubscriptionElement subscription = subscriptionIterator.next();
			issues = fetchIssues(context, subscription.getMag_id());
			Iterator<IssuesElement> issueIterator = issues.getElement()
					.iterator();
			while (issueIterator.hasNext()) {
				IssuesElement issue = issueIterator.next();
				articles = fetchArticles(context, issue.getIssue_id());
				// Issue-level fields are attached per issue element, so each issue in the tree
				// carries its own articles and search_type.
				issue.setArticles(articles);
			}
			subscription.setIssues(issues);
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return subscriptionMain;
	}

	/**
	 * Unlike the fetch and insert methods, the delete wrappers have no try/catch, so an exception
	 * from the adapter reaches the caller. The return value is whatever the adapter's delete
	 * returns.
	 */
	public int deleteAllSubscriptions(Context context) {
		String LOG_FUNCTION = "deleteAllSubscriptions";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		int i = 0;
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		i = db.deleteAllSubscriptions();
		db.close();
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return i;
	}

	/**
	 * Clears all stored issues through the adapter and returns its result; exceptions reach the
	 * caller as with deleteAllSubscriptions.
	 */
	public int deleteAllIssues(Context context) {
		String LOG_FUNCTION = "deleteAllIssues";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		int i = 0;
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		i = db.deleteAllIssues();
		db.close();
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return i;
	}

	/**
	 * Clears all stored articles through the adapter. TOTAL_ARTICLES is not touched here, so it
	 * keeps its last value until insertArticles or fetchAllArticlesWithNoRedirectURL changes it.
	 */
	public int deleteAllArticles(Context context) {
		String LOG_FUNCTION = "deleteAllArticles";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		int i = 0;
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		i = db.deleteAllArticles();
		db.close();
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return i;
	}

	/**
	 * Standalone form of the per-article delete that insertArticles runs inside its own adapter
	 * session; here the delete gets a session of its own.
	 */
	public int deleteArticlesByArticleID(Context context, String articleID) {
		String LOG_FUNCTION = "deleteArticlesByArticleID";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		int i = 0;
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		i = db.deleteArticlesByArticleID(articleID);
		db.close();
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return i;
	}

	/**
	 * Removes a favorite by the id string given, passing it to the adapter's deleteFavoriteByID.
	 */
	public int deleteFavorite(Context context, String id) {
		String LOG_FUNCTION = "deleteFavorite";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		int i = 0;
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		i = db.deleteFavoriteByID(id);
		db.close();
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return i;
	}

	/**
	 * Removes favorites matching the given name through the adapter; the count returned is the
	 * adapter's.
	 */
	public int deleteFavoriteByName(Context context, String name) {
		String LOG_FUNCTION = "deleteFavoriteByName";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		int i = 0;
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		i = db.deleteFavoriteByName(name);
		db.close();
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return i;
	}

	/**
	 * Removes favorites matching the given uid, the field insertFavorite stores first.
	 */
	public int deleteFavoriteByUid(Context context, String uid) {
        String LOG_FUNCTION = "deleteFavoriteByUid";
        LogUtils.in(LOG_CLASS, LOG_FUNCTION);
        int i = 0;
        DatabaseAdapter db = new DatabaseAdapter(context).open();
        i = db.deleteFavoriteByUid(uid);
        db.close();
        LogUtils.out(LOG_CLASS, LOG_FUNCTION);
        return i;
    }

    /**
     * Clears every stored article path through the adapter; exceptions reach the caller.
     */
    public int deleteAllArticlePath(Context context) {
		String LOG_FUNCTION = "deleteAllArticlePath";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		int i = 0;
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		i = db.deleteAllArticlePath();
		db.close();
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return i;
	}

	/**
	 * Formats each subscription row as a one-line string with mag_id, name, hidden and position,
	 * logs it, and returns the lines. It builds no model objects. With no rows the loop does not
	 * run and the list is empty.
	 */
	public ArrayList<String> printAllSubscriptions(Context context) {
		String LOG_FUNCTION = "printAllSubscriptions";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		ArrayList<String> list = new ArrayList<String>();
		try {
			c = db.fetchAllSubscriptions();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				String element = "Subscription : MAG_ID: "
						+ c.getString(c.getColumnIndex("mag_id"))
						+ ": NAME: "
						+ c.getString(c.getColumnIndex("name"))
						+ ": HIDDEN: "
						+ c.getString(c.getColumnIndex("hidden"))
						+ ": POSITION: "
						+ Integer.toString(c.getInt(c
								.getColumnIndex("position")));
				LogUtils.i(LOG_CLASS, LOG_FUNCTION, element);
				list.add(element);
				c.move(1);
			}
			c.close();
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return list;
	}

	/**
	 * mag_id and issue_id are read with getInt and printed as integers here, while the fetch
	 * methods read them as strings.
	 */
	public ArrayList<String> printAllIssues(Context context) {
		String LOG_FUNCTION = "printAllIssues";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		ArrayList<String> list = new ArrayList<String>();
		try {
			c = db.fetchAllIssues();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				String element = "Issues : MAG_ID: "
						+ Integer.toString(c.getInt(c.getColumnIndex("mag_id")))
						+ ": ISSUE_ID: "
						+ Integer.toString(c.getInt(c
								.getColumnIndex("issue_id")))
						+ ": NAME: "
						+ c.getString(c.getColumnIndex("name"));
				LogUtils.i(LOG_CLASS, LOG_FUNCTION, element);
				list.add(element);
				c.move(1);
			}
			c.close();
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return list;
	}

	/**
	 * Lists every stored article as one line each, with issue_id, article_id and position read as
	 * ints and the description as text, in the adapter's order.
	 */
	public ArrayList<String> printAllArticles(Context context) {
		String LOG_FUNCTION = "printAllArticles";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		ArrayList<String> list = new ArrayList<String>();
		try {
			c = db.fetchAllArticles();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				String element = "Articles : ISSUE_ID: "
						+ Integer.toString(c.getInt(c
								.getColumnIndex("issue_id")))
						+ ": ARTICLE_ID: "
						+ Integer.toString(c.getInt(c
								.getColumnIndex("article_id")))
						+ ": POSITION: "
						+ Integer.toString(c.getInt(c
								.getColumnIndex("position")))
						+ ": DESCRIPTION: "
						+ c.getString(c.getColumnIndex("description"));
				LogUtils.i(LOG_CLASS, LOG_FUNCTION, element);
				list.add(element);
				c.move(1);
			}
			c.close();
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return list;
	}

	/**
	 * Lists every stored article path, reading article_id as an int. It uses the same query as
	 * fetchArticlePathMapList but keeps duplicate ids as separate lines instead of collapsing
	 * them.
	 */
	public ArrayList<String> printAllArticlePath(Context context) {
		String LOG_FUNCTION = "printAllArticlePath";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		Cursor c = null;
		ArrayList<String> list = new ArrayList<String>();
		try {
			c = db.fetchArticlePathList();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				String element = "Article Path : ARTICLE_ID: "
						+ Integer.toString(c.getInt(c
								.getColumnIndex("article_id")))
						+ ": FILE_PATH: "
						+ c.getString(c.getColumnIndex("article_file_path"));
				LogUtils.i(LOG_CLASS, LOG_FUNCTION, element);
				list.add(element);
				c.move(1);
			}
			c.close();
			db.close();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			c.close();
			db.close();
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return list;
	}

}
