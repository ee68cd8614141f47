/*
 * Represents one saved favorite and keeps a name-to-value map, selectedValue, in step with its
 * fields. Each field setter writes both the field and a map entry under a fixed key. setImageRaw
 * also decodes non-empty bytes into a Bitmap through setImage. setData adds extra pairs parsed
 * from a delimited string. id and the data string itself are not stored as entries.
 */
package com.org.model;

import android.graphics.Bitmap;

import com.org.utils.ImageDecoder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Favorite{
	
	private static final String LOG_CLASS="Favorite";
	private String uid;
	private byte[] imageRaw;
	private Bitmap image;
	private String name;
	private String parent;
	private int id;
	private String data;
	
	/**
	 * Reserved map keys owned by the setters; setData skips them, so parsed text can never
	 * overwrite those entries.
	 */
	private final String _UID="uid";
	private final String _IMAGE="image";
	private final String _IMAGERAW="imageRaw";
	private final String _NAME="name";
	private final String _PARENT="parent";
	
	private HashMap<String, Object> selectedValue = new HashMap<String, Object>();
	
	public Favorite(){
		
	}
	
	public Favorite(String uid,byte[] imageRaw,String name,String parent,String data){
		this.setUid(uid);
		this.setImageRaw(imageRaw);
		this.setName(name);
		this.setParent(parent);
		this.setData(data);
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
		selectedValue.put(_UID, uid);
	}
	
	public byte[] getImageRaw() {
		return imageRaw;
	}

	/**
	 * Null or empty bytes are still stored in the map but skip decoding, so image keeps whatever
	 * it held before.
	 */
	public void setImageRaw(byte[] imageRaw) {
		this.imageRaw = imageRaw;
		selectedValue.put(_IMAGERAW, imageRaw);
		
		if(imageRaw!= null && imageRaw.length > 0){
			this.setImage(ImageDecoder.convertBinaryToImage(imageRaw));
		}
		
	}
	
	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
		selectedValue.put(_IMAGE, image);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		selectedValue.put(_NAME, name);
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
		selectedValue.put(_PARENT, parent);
	}
	

	public String getData() {
		return data;
	}

	// data holds alternating keys and values separated by "</>"
	public void setData(String data) {
		this.data = data;
		List<String> ignoreKeys = Arrays.asList(_UID,_IMAGE,_IMAGERAW,_NAME,_PARENT);
		// Keys and values are trimmed and read two tokens at a time, and a trailing key with no
		// value is dropped. For example "color</>red</>name</>x</>size" adds only color=red.
		// Earlier entries are never removed.
		if(data != null){
			String[] pair = data.split("</>");
			String value,key;
			for(int i=0,length=pair.length;i < length; i+=2){
				key = pair[i].trim();
				if(!ignoreKeys.contains(key) && i + 1 < length){
					value = pair[i+1].trim();
					selectedValue.put(key,value);
				}
			}
		}
	}

	public HashMap<String, Object> getSelectedValue() {
		return selectedValue;
	}

	/**
	 * Replaces the whole map; later setter calls write into the new one, and earlier entries are
	 * not carried over.
	 */
	public void setSelectedValue(HashMap<String, Object> selectedValue) {
		this.selectedValue = selectedValue;
	}
}
