/*
 * Holds three strings for one article (its id, a menu type and a parent) with plain accessors and
 * no defaults, so unset fields read as null.
 */
package com.org.model;

public class ArticleForFavorite {
	/**
	 * These fields have no access modifier, so other classes in com.org.model can read and write
	 * them directly without the setters.
	 */
	String article_id;
	String article_menu_type;
	String article_parent;
	
	public String getArticle_id() {
		return article_id;
	}
	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
	public String getArticle_parent() {
		return article_parent;
	}
	public void setArticle_parent(String article_parent) {
		this.article_parent = article_parent;
	}
	public String getArticle_menu_type() {
		return article_menu_type;
	}
	public void setArticle_menu_type(String article_menu_type) {
		this.article_menu_type = article_menu_type;
	}
}
