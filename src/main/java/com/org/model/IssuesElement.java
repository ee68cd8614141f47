/*
 * Describes one issue as listed under a magazine: display texts with CSS strings, colours, flags,
 * images kept both raw and as bytes, and a link to a full Issue holding its articles. The
 * constructor sets issue_id, name, position, description, publish_time and deleted to empty
 * strings, so those getters start non-null. Every other reference field starts null and
 * enable_favorite starts false.
 */
package com.org.model;

public class IssuesElement {
	private String issue_id;
	private String name;
	private String position;
	private String description;
	private String publish_time;
	/**
	 * Links this entry to a full Issue; it stays null until setArticles is called, so code walking
	 * from here to the articles meets null until then.
	 */
	private Issue articles;
	private byte[] banner;
	private String banner_raw;
	private String icon_raw;
	private byte[] icon;
	/**
	 * size is a plain string and is not derived from the articles Issue.
	 */
	private String size;
	private String name_2;
	private boolean enable_favorite;
	
	private String background;
	private String text_color;
	private String menu_type;
	private String magazine_id;
	private String deleted;
	
	private String name_css;
	private String description_css;
	
	public IssuesElement(){
		this.setIssue_id(new String());
		this.setName(new String());
		this.setPosition(new String());
		this.setDescription(new String());
		this.setPublish_time(new String());
		this.setDeleted(new String());
	}
	
	public void setIssue_id(String issue_id) {
		this.issue_id = issue_id;
	}
	public String getIssue_id() {
		return this.issue_id;
	}
	
	public void setSize(String size) {
		this.size = size;
	}
	public String getSize() {
		return this.size;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return this.name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return this.description;
	}
	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}
	public String getPublish_time() {
		return this.publish_time;
	}

	/**
	 * icon_raw and icon are set separately and never converted here; the same holds for banner_raw
	 * and banner.
	 */
	public void setIcon_raw(String icon_raw) {
		this.icon_raw = icon_raw;
	}
	public String getIcon_raw() {
		return this.icon_raw;
	}

	/**
	 * The array is stored and returned by reference, not copied.
	 */
	public void setIcon(byte[] icon) {
		this.icon = icon;
	}
	public byte[] getIcon() {
		return this.icon;
	}
	public void setArticles(Issue articles) {
		this.articles = articles;
	}
	public Issue getArticles() {
		return this.articles;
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
	
	public void setPosition(String position) {
		this.position = position;
	}
	public String getPosition() {
		return this.position;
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

	public String getMenu_type() {
		return menu_type;
	}

	public void setMenu_type(String menu_type) {
		this.menu_type = menu_type;
	}

	public String getMagazine_id() {
		return magazine_id;
	}

	public void setMagazine_id(String magazine_id) {
		this.magazine_id = magazine_id;
	}

	public String getDeleted() {
		return deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public String getName_css() {
		return name_css;
	}

	public void setName_css(String name_css) {
		this.name_css = name_css;
	}

	public String getDescription_css() {
		return description_css;
	}

	public void setDescription_css(String description_css) {
		this.description_css = description_css;
	}

}
