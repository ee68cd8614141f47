/*
 * Describes one subscription entry with its display texts, styles, flags, colours and images, and
 * links down to an Issues container beneath it. The constructor fills nine string fields with
 * empty strings. menu_type, name_2, the icon and banner fields, issues, background and text_color
 * start null, and enable_favorite starts false.
 */
package com.org.model;

public class SubscriptionElement{
	private String mag_id;
	private String name;
	private String name_2;
	private String position;
	private String nav_type;
	private String menu_type;
	/**
	 * hidden is kept as a string, not a boolean, and starts empty; nothing here interprets its
	 * value.
	 */
	private String hidden;
	private String description;
	private String icon_raw;
	private byte[] icon;
	private byte[] banner;
	private String banner_raw;
	/**
	 * Holds the Issues container for this magazine, which in turn holds IssuesElement entries; it
	 * is null until setIssues is called.
	 */
	private Issues issues;
	private String name_style;
	private String description_style;
	private boolean enable_favorite;
	
	private String background;
	private String text_color;
	private String deleted;
	
	public SubscriptionElement(){
		this.setMag_id(new String());
		this.setName(new String());
		this.setPosition(new String());
		this.setNav_type(new String());
		this.setHidden(new String());
		this.setDescription(new String());
		this.setDeleted(new String());
		this.setName_style(new String());
		this.setDescription_style(new String());
	}
	
	public void setMag_id(String mag_id) {
		this.mag_id = mag_id;
	}
	public String getMag_id() {
		return this.mag_id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return this.name;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getPosition() {
		return this.position;
	}

	public void setNav_type(String nav_type) {
		this.nav_type = nav_type;
	}
	public String getNav_type() {
		return this.nav_type;
	}
	public void setMenu_type(String menu_type) {
		this.menu_type = menu_type;
	}
	public String getMenu_type() {
		return this.menu_type;
	}
	public void setHidden(String hidden) {
		this.hidden = hidden;
	}
	public String getHidden() {
		return this.hidden;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return this.description;
	}

	/**
	 * icon_raw and icon, like banner_raw and banner, are set independently and never converted
	 * into each other here.
	 */
	public void setIcon_raw(String icon_raw) {
		this.icon_raw = icon_raw;
	}
	public String getIcon_raw() {
		return this.icon_raw;
	}

	/**
	 * Arrays are kept by reference; the getter returns the same array the setter received.
	 */
	public void setIcon(byte[] icon) {
		this.icon = icon;
	}
	public byte[] getIcon() {
		return this.icon;
	}
	public void setIssues(Issues issues) {
		this.issues = issues;
	}
	public Issues getIssues() {
		return this.issues;
	}
	
	public void setBanner(byte[] banner) {
		this.banner = banner;
	}
	public byte[] getBanner() {
		return this.banner;
	}
	public void setBanner_raw(String banner_raw) {
		this.banner_raw = banner_raw;
	}
	public String getBanner_raw() {
		return this.banner_raw;
	}
	
	public String getName_2() {
		return name_2;
	}

	public void setName_2(String name_2) {
		this.name_2 = name_2;
	}
	
	public boolean isEnable_favorite() {
		return enable_favorite;
	}

	public void setEnable_favorite(boolean enable_favorite) {
		this.enable_favorite = enable_favorite;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getText_color() {
		return text_color;
	}

	public void setText_color(String text_color) {
		this.text_color = text_color;
	}

	public String getDeleted() {
		return deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public String getName_style() {
		return name_style;
	}

	public void setName_style(String name_style) {
		this.name_style = name_style;
	}

	public String getDescription_style() {
		return description_style;
	}

	public void setDescription_style(String description_style) {
		this.description_style = description_style;
	}
}
