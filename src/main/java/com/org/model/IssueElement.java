/*
 * Describes one article entry within an issue: identifiers, texts with style strings, navigation
 * values, files, publish time, and icon and banner images. Accessors store and return values
 * unchanged. The constructor sets article_id, position, description, toolbar, redirect_url and
 * deleted to empty strings and the deleted flag to false; every other field starts null.
 */
package com.org.model;

public class IssueElement {
	private String article_id;
	private String issue_id;
	private String position;
	/**
	 * banner and banner_raw, like icon and icon_raw, are set independently; nothing here converts
	 * one into the other, so either can be filled while the other stays null.
	 */
	private byte[] banner;
	private String banner_raw;
	private String name_2;
	private String description_2;
	private byte[] icon;
	private String icon_raw;
	private String files;
	private String description;
	private String menu_type;
	private String description_style;
	private String description_2_style;
	
	private String toolbar;
	private String redirect_url;
	private String publish_time;
	
	/**
	 * isDeleted and deleted are separate: setIsDeleted does not touch the string and setDeleted
	 * does not touch the flag, so code reading one sees nothing of updates made to the other.
	 */
	private boolean isDeleted;
	private String deleted;
	
	public IssueElement(){
		this.setArticle_id(new String());
		this.setPosition(new String());
		this.setDescription(new String());
		this.setToolbar(new String());
		this.setRedirect_url("");
		this.setIsDeleted(false);
		this.setDeleted(new String());
	}
	
	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
	public String getArticle_id() {
		return this.article_id;
	}
	
	public void setPosition(String position) {
		this.position = position;
	}
	public String getPosition() {
		return this.position;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return this.description;
	}
	public void setToolbar(String toolbar) {
		this.toolbar = toolbar;
	}
	public String getToolbar() {
		return this.toolbar;
	}

	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}
	public String getRedirect_url() {
		return this.redirect_url;
	}
	public void setIcon_raw(String icon_raw) {
		this.icon_raw = icon_raw;
	}
	public String getIcon_raw() {
		return this.icon_raw;
	}
	public void setBanner_raw(String banner_raw) {
		this.banner_raw = banner_raw;
	}
	public String getBanner_raw() {
		return this.banner_raw;
	}
	/**
	 * Stores the array reference without copying; getIcon returns that same array, and the banner
	 * accessors behave the same way.
	 */
	public void setIcon(byte[] icon) {
		this.icon = icon;
	}
	public byte[] getIcon() {
		return this.icon;
	}
	public void setBanner(byte[] banner) {
		this.banner = banner;
	}
	public byte[] getBanner() {
		return this.banner;
	}
	public String getDeleted() {
		return deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}
	
	public void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}
	
	public boolean getIsDeleted() {
		return isDeleted;
	}

	

	public String getName_2() {
		return name_2;
	}

	public void setName_2(String name_2) {
		this.name_2 = name_2;
	}

	public String getDescription_2() {
		return description_2;
	}

	public void setDescription_2(String description_2) {
		this.description_2 = description_2;
	}

	public String getMenu_type() {
		return menu_type;
	}

	public void setMenu_type(String menu_type) {
		this.menu_type = menu_type;
	}

	public String getIssue_id() {
		return issue_id;
	}

	public void setIssue_id(String issue_id) {
		this.issue_id = issue_id;
	}

	public String getDescription_style() {
		return description_style;
	}

	public void setDescription_style(String description_style) {
		this.description_style = description_style;
	}

	public String getDescription_2_style() {
		return description_2_style;
	}

	public void setDescription_2_style(String description_2_style) {
		this.description_2_style = description_2_style;
	}

	public String getFiles() {
		return files;
	}

	public void setFiles(String files) {
		this.files = files;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

}
