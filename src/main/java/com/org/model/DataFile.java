package com.org.model;

public class DataFile {
	private String path;
	private String content_raw;
	private byte[] content;
	private String article_id;
	private String file_name;

	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}

	public String getContent_raw() {
		return content_raw;
	}
	public void setContent_raw(String content_raw) {
		this.content_raw = content_raw;
	}

	public byte[] getContent() {
		return content;
	}
	public void setContent(byte[] content) {
		this.content = content;
	}

	public String getArticle_id() {
		return article_id;
	}
	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getFile_name() {
		return file_name;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

}
