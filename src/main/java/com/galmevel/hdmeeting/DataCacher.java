/*
 * Process-wide singleton, created on first use, holding cached UI data and an in-memory copy of
 * the favorites. init must be called with a Context before the add and remove methods, because
 * they pass that context to ContentWriter, and init loads the stored favorites into memory.
 * Favorites live in three structures kept in step: favoritesElements by uid, favoritesParents as
 * parent names in insertion order, and favoritesList from each parent to its row maps. Each parent
 * is dropped once its list is empty. Adds and removes are keyed by uid, so a repeated add or
 * remove of the same uid is ignored.
 */
package com.galmevel.hdmeeting;

import android.content.Context;

import com.org.database.ContentWriter;
import com.org.model.Favorite;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A singleton class for caching data across Activities.
 */
public class DataCacher {
	
	//make sure the name does not exceed 23 (that is a rule)
	@SuppressWarnings("unused")
	private static final String LOG_CLASS = "DataCacher";

	/**
	 * Created lazily by getInstance, without a Context.
	 */
	private static DataCacher instance = null;
	
	/**
	 * Null until init runs; the add and remove methods hand it to ContentWriter.
	 */
	private Context context;
	
	
	public ArrayList<HashMap<String,Object>> BannerList = new ArrayList<HashMap<String,Object>>();

	/**
	 * When not null, AdapterSetting makes its row backgrounds transparent.
	 */
	public byte[] icon_view_background_image = null;
	
	public Class currentScreenForClass = ActivityLaunch.class;
	
	public ListernerScreenCallback currentScreenForCallback;
	
	/**
	 * Parent names in the order their first favorite was added.
	 */
	public ArrayList<String> favoritesParents = new ArrayList<String>();
	private HashMap<String, Favorite> favoritesElements = new HashMap<String, Favorite>(); 
	public HashMap<String,ArrayList<HashMap<String, Object>>> favoritesList = new HashMap<String,ArrayList<HashMap<String, Object>>>();
	
	public boolean enableFavorites = false;
	
	
	/**
	 * Returns the singleton instance
	 * @return
	 */
	public static DataCacher getInstance() {
		if (instance == null) {
			instance = new DataCacher();
			//do not initialize the class here, needs Context afterwards
		}
		return instance;
	}
	
	public void init(Context context) {
		
		this.context = context;
		ContentWriter content = ContentWriter.getInstance();
		// Stored favorites go through addToFavoriteMap, which updates memory only and does not
		// write back to the database.
		ArrayList<Favorite> favorites = content.fetchAllFavorites(context);
		
		for (Favorite f :favorites) {
			this.addToFavoriteMap(f);
		}
		
	}
	
	/**
	 * The order follows HashMap iteration over uids, not insertion order.
	 */
	public ArrayList<HashMap<String, Object>> GetFavoritesMapList() {
		ArrayList<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
		
		for ( Favorite f : this.favoritesElements.values()) {
			result.add(f.getSelectedValue());
		}
		
		return result;
	}
	
	public boolean isFavorite(String uid) {
		return this.favoritesElements.containsKey(uid);
	}
	
	/**
	 * Mapping offline will add only to the map
	 */ 
	public void addToFavoriteMap(Favorite f) {
		
		String uid = f.getUid();
		String parent = f.getParent();

		// A uid already cached is skipped, so loading a duplicate row does not add a second entry.
		if (isFavorite(uid)) {
			return;
		}
		
		this.favoritesElements.put(uid, f);
		
		if (this.favoritesParents.contains(parent)) {
			this.favoritesList.get(parent).add(f.getSelectedValue());
		}
		else {
			this.favoritesParents.add(parent);
			this.favoritesList.put(parent, new ArrayList<HashMap<String, Object>>());
			this.favoritesList.get(parent).add(f.getSelectedValue());
		}
		
	}
	
	public void addToFavorite(String uid, HashMap<String, Object> selectedValue, String parent) {
		
		if (isFavorite(uid)) {
			return;
		}

		// "name" is required; a map without it throws before anything is written.
		String name = selectedValue.get("name").toString();
		
		byte[] imageRaw = (byte[]) selectedValue.get("imageRaw");
		
		// Each non-null entry is appended as " key</> value</>", e.g. {name=A} gives " name</>
		// A</>"; the key order follows HashMap iteration.
		String data = "";
		
		for (String key : selectedValue.keySet()) {
			Object value = selectedValue.get(key);
			if (value != null) {
				data += " "+key+"</> "+value.toString()+"</>";
			}
		}
		
		// get a favorite object to hold our data
		Favorite f = new Favorite(uid, imageRaw, name, parent, data);
		
		// write it to database
		ContentWriter content = ContentWriter.getInstance();
		// The database is written before the memory cache is updated.
		content.insertFavorite(this.context, f);
		
		// set to the map
		this.favoritesElements.put(uid, f);
		
		if (this.favoritesParents.contains(parent)) {
			// The stored row is the map that Favorite returns, not the caller's selectedValue.
			this.favoritesList.get(parent).add(f.getSelectedValue());
		}
		else {
			this.favoritesParents.add(parent);
			this.favoritesList.put(parent, new ArrayList<HashMap<String, Object>>());
			this.favoritesList.get(parent).add(f.getSelectedValue());
		}
	}
	
	/**
	 * Does not remove from the main database set. Just remove from memory cache and clear from the favorites database
	 * @param selectedValue
	 */
	public void removeFromFavoriteMenu(HashMap<String, Object> selectedValue) {

		// The map must carry "uid" and "parent"; the database row is deleted before the in-memory
		// list is changed.
		String uid = selectedValue.get("uid").toString();
		
		if (!isFavorite(uid)) {
			return;
		}
		this.favoritesElements.remove(uid);
		
		ContentWriter content = ContentWriter.getInstance();
		content.deleteFavoriteByUid(this.context, uid);
		

		String parent = selectedValue.get("parent").toString();
		// Removal uses map equality, so only a row whose entries are all equal to selectedValue is
		// removed.
		this.favoritesList.get(parent).remove(selectedValue);
		
		if (this.favoritesList.get(parent).size() == 0) {
			this.favoritesList.remove(parent);
			this.favoritesParents.remove(parent);
		}
	}
	

	public void removeFromFavorite(String uid, HashMap<String, Object> selectedValue, String parent) {
		
		if (!isFavorite(uid)) {
			return;
		}
		
		// Removes the Favorite's own map, the same object that was added to favoritesList.
		Favorite f = this.favoritesElements.get(uid);
		
		this.favoritesList.get(parent).remove(f.getSelectedValue());
		this.favoritesElements.remove(uid);

		ContentWriter content = ContentWriter.getInstance();
		content.deleteFavoriteByUid(this.context, uid);
		
		if (this.favoritesList.get(parent).size() == 0) {
			this.favoritesList.remove(parent);
			this.favoritesParents.remove(parent);
		}
		
	}

}
