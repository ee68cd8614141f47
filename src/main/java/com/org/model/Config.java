/*
 * Carries application settings, mostly as free-form strings, plus a favorites flag, a background
 * image stored as raw bytes with a separate type string, and a fixed method tag. Every setter
 * stores its value as given and every getter returns it unchanged. Nothing is parsed, checked or
 * converted, so any field neither set by a caller nor filled by the constructor reads as null.
 */
package com.org.model;

public class Config{
	
	/**
	 * response is a status string; it reads "init" until setResponse replaces it, while key has no
	 * default and stays null until setKey is called.
	 */
	private String response;
	private String message;
	private String url;
	private String key;
	private String version;
	/**
	 * Starts false, so favorites stay off unless setEnableFavorite(true) is called.
	 */
	private boolean enableFavorite = false;
	private String favoriteName;
	/**
	 * The array is kept by reference: the setter does not copy it and the getter hands back the
	 * same array, so later changes to the caller's array show through here.
	 */
	private byte[] icon_view_background_image;
	private String icon_view_background_image_type;
	/**
	 * Colour and layout values are plain strings; no format is enforced, so whatever text the
	 * caller supplies is returned as is.
	 */
	private String topBarColor;
	private String topBarFontColor;
	private String menuFontColor;
	private String backgroundColor;
	private String homePageLayout;
	private String registrationUrl;
	private String registrationRule;
	/**
	 * nfcActive is a string rather than a boolean, and nothing in this class interprets its value.
	 */
	private String nfcActive;
	private String appServer;
	/**
	 * The three update fields are independent; setting the version does not fill or clear the URL
	 * or message.
	 */
	private String appUpdateVersion;
	private String appUpdateUrl;
	private String appUpdateMessage;
	
	/**
	 * Has no setter, so every Config reports "CONFIG" from getMathodName.
	 */
	private String mathodName="CONFIG";
	
	/**
	 * Fills response with "init" and version, url and message with empty strings, so those four
	 * getters are non-null right after construction while the other string getters return null.
	 */
	public Config(){
		this.setResponse("init");
		this.setVersion(new String());
		this.setUrl(new String());
		this.setMessage(new String());		
	}
	
	public String getMathodName() {
		return mathodName;
	}
	
	public void setResponse(String response){
		this.response=response;
	}
	
	public String getResponse(){
		return this.response;
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	public void setVersion(String version){
		this.version=version;
	}
	
	public String getVersion(){
		return this.version;
	}
	
	public void setMessage(String message){
		this.message=message;
	}
	
	public String getMessage(){
		return this.message;
	}
	
	public void setUrl(String url){
		this.url=url;
	}
	
	public String getUrl(){
		return this.url;
	}

	public boolean isEnableFavorite() {
		return enableFavorite;
	}

	public void setEnableFavorite(boolean enableFavorite) {
		this.enableFavorite = enableFavorite;
	}

	public String getFavoriteName() {
		return favoriteName;
	}

	public void setFavoriteName(String favoriteName) {
		this.favoriteName = favoriteName;
	}

	public byte[] getIcon_view_background_image() {
		return icon_view_background_image;
	}

	public void setIcon_view_background_image(byte[] icon_view_background_image) {
		this.icon_view_background_image = icon_view_background_image;
	}

	public String getIcon_view_background_image_type() {
		return icon_view_background_image_type;
	}

	public void setIcon_view_background_image_type(
			String icon_view_background_image_type) {
		this.icon_view_background_image_type = icon_view_background_image_type;
	}

	public String getTopBarColor() {
		return topBarColor;
	}

	public void setTopBarColor(String topBarColor) {
		this.topBarColor = topBarColor;
	}

	public String getTopBarFontColor() {
		return topBarFontColor;
	}

	public void setTopBarFontColor(String topBarFontColor) {
		this.topBarFontColor = topBarFontColor;
	}

	public String getMenuFontColor() {
		return menuFontColor;
	}

	public void setMenuFontColor(String menuFontColor) {
		this.menuFontColor = menuFontColor;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	

	public String getHomePageLayout() {
		return homePageLayout;
	}
	

	public void setHomePageLayout(String homePageLayout) {
		this.homePageLayout = homePageLayout;
	}
	

	
	public String getRegistrationUrl() {
		return registrationUrl;
	}
	

	
	public void setRegistrationUrl(String registrationUrl) {
		this.registrationUrl = registrationUrl;
	}
	

	
	public String getRegistrationRule() {
		return registrationRule;
	}
	

	
	public void setRegistrationRule(String registrationRule) {
		this.registrationRule = registrationRule;
	}

	public String getNfcActive() {
		return nfcActive;
	}

	public void setNfcActive(String nfcActive) {
		this.nfcActive = nfcActive;
	}

	public String getAppServer() {
		return appServer;
	}

	public void setAppServer(String appServer) {
		this.appServer = appServer;
	}

	public String getAppUpdateVersion() {
		return appUpdateVersion;
	}

	public void setAppUpdateVersion(String appUpdateVersion) {
		this.appUpdateVersion = appUpdateVersion;
	}

	public String getAppUpdateUrl() {
		return appUpdateUrl;
	}

	public void setAppUpdateUrl(String appUpdateUrl) {
		this.appUpdateUrl = appUpdateUrl;
	}

	public String getAppUpdateMessage() {
		return appUpdateMessage;
	}

	public void setAppUpdateMessage(String appUpdateMessage) {
		this.appUpdateMessage = appUpdateMessage;
	}

}
