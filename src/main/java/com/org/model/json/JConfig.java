/*
 * Plain holder for app configuration that Jackson fills from JSON: layout, colors, font sizes and
 * URLs as strings, plus a nested update notice.
 */
package com.org.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class JConfig {
	
	//Receiving the results
	public String home_page_layout;
	public String top_bar_color;
	public String top_bar_font_color;
	public String supress_initial_registration_screen;
	public String menu_font_size;
	public String menu_font_color;
	public String favorite_name;
	public String icon_view_background_image;
	public String registration_url;
	public String background_color;
	public String submenu_font_size;
	
	
	/**
	 * Nested object with the update URL, version and message, bound from the key of the same name.
	 */
	public app_update app_update;
	public class app_update{
		public String url;
		public String version;
		public String message;
	}
	public String key;
	public String method;
}
