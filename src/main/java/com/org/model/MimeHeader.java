/*
 * Extracts a content length, a quoted filename and a numeric article id from a header string,
 * leaving each at its default when it cannot be parsed.
 */
package com.org.model;

import com.org.utils.LogUtils;

public class MimeHeader {

	private static final String LOG_CLASS = "MimeHeader";
	private long contentLength = 0;
	private int articleId = 0;
	private String filename = null;
	
	
	/**
	 * Returns a new MimeHeader rather than filling this one. Each of the three steps is caught
	 * separately, so a failed step leaves its field at 0 or null and later steps still run; even a
	 * null headerStr yields a header of defaults.
	 */
	public MimeHeader parseHeader(String headerStr) throws Exception {
		String LOG_FUNCTION = "parseHeader";
		MimeHeader header = new MimeHeader();
		try {
			// 15 is the length of "Content-Length:". For "Content-Length: 2048\n" the text up to
			// the newline trims to 2048; with no newline after the value, substring throws and the
			// length stays 0.
			int startContentLength = headerStr.indexOf("Content-Length:") + 15;
			String contentLengthStr = headerStr.substring(startContentLength,
					headerStr.indexOf("\n", startContentLength)).trim();
			header.setContentLength(Long.parseLong(contentLengthStr));
		} catch (Exception e) {
			LogUtils.e(LOG_CLASS, LOG_FUNCTION,
					"Exception caught trying to get Content-Length!");
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
		
		try {
			// 10 is the length of filename=" so the name starts right after the opening quote.
			// Without that marker the filename stays null.
			int startFilename = headerStr.indexOf("filename=\"") + 10;
			int endFilename = headerStr.indexOf('"', startFilename);
			if (startFilename >= 10) header.setFilename(headerStr.substring(startFilename,
					endFilename).trim());
		} catch (Exception e) {
			System.out.println("Exception caught trying to get filename!");
		}
		
		// the article id is the first path segment of the filename
		try	{
			// For filename "42/page.html" this yields 42; a null filename or one with no slash
			// throws here and leaves articleId at 0.
			String articleIdStr = header.getFilename().substring(0, header.getFilename().indexOf('/'));
			header.setArticleId(Integer.parseInt(articleIdStr));
		} catch (Exception e) {
			System.out.println("Exception caught trying to get articleId!");
		}
		
		return header;
	}

	
	
	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}
	public long getContentLength() {
		return this.contentLength;
	}
	
	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}
	public int getArticleId() {
		return this.articleId;
	}
	
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getFilename() {
		return this.filename;
	}
	
}
