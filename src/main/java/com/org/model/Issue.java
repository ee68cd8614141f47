/*
 * Holds one issue's identifiers, counts and file list as strings, its cover as both a raw string
 * and bytes, and a list of IssueElement entries. The constructor gives an empty list and an empty
 * issue_files string, while the other fields start null.
 */
package com.org.model;

import java.util.ArrayList;

public class Issue {
	private String issue_id;
	private String size;	
	private ArrayList<IssueElement> element;
	/**
	 * cover_raw and cover are set separately; nothing here converts one into the other.
	 */
	private String cover_raw;
	private byte[] cover;
	private String search_type;
	private String issue_files;
	/**
	 * Has no setter, so every Issue reports "GET_ISSUE".
	 */
	private String mathodName="GET_ISSUE";
	private String num_articles;
	
	public Issue(){
		this.setElement(new ArrayList<IssueElement>());
		this.setIssue_files(new String());
	}
	
	public String getMathodName() {
		return mathodName;
	}
	
	public void setSize(String size) {
		this.size = size;
	}
	public String getSize() {
		return this.size;
	}
	/**
	 * getElement returns this same list, so callers that add to it change the issue directly.
	 */
	public void setElement(ArrayList<IssueElement> element) {
		this.element = element;
	}
	public ArrayList<IssueElement> getElement() {
		return this.element;
	}
	public void setIssue_files(String issue_files) {
		this.issue_files = issue_files;
	}
	public String getIssue_files() {
		return this.issue_files;
	}
	public void setCover_raw(String cover_raw) {
		this.cover_raw = cover_raw;
	}
	public String getCover_raw() {
		return this.cover_raw;
	}
	public void setCover(byte[] cover) {
		this.cover = cover;
	}
	public byte[] getCover() {
		return this.cover;
	}
	public void setSearch_type(String search_type) {
		this.search_type = search_type;
	}
	public String getSearch_type() {
		return this.search_type;
	}
	

	public String getIssue_id() {
		return issue_id;
	}

	public void setIssue_id(String issue_id) {
		this.issue_id = issue_id;
	}

	

	public String getNum_articles() {
		return num_articles;
	}

	public void setNum_articles(String num_articles) {
		this.num_articles = num_articles;
	}


}
