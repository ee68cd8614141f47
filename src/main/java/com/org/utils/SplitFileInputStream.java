package com.org.utils;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the assets base1ext ... base<count>ext (e.g. htmlData1.zip, htmlData2.zip) as one stream,
 * in order.
 */
public class SplitFileInputStream extends InputStream {

	private final String base;
	private final String ext;
	private final int count;
	private final AssetManager assets;
	private int current = 0;
	private InputStream part = null;

	public SplitFileInputStream(String base, String ext, int count, AssetManager assets) {
		this.base = base;
		this.ext = ext;
		this.count = count;
		this.assets = assets;
	}

	/**
	 * Opens the next part; false once every part was opened.
	 */
	private boolean nextPart() throws IOException {
		if (current >= count) {
			return false;
		}
		current++;
		part = assets.open(base + current + ext);
		return true;
	}

	@Override
	public int read() throws IOException {
		byte[] one = new byte[1];
		int r = read(one, 0, 1);
		return r == -1 ? -1 : (one[0] & 0xff);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		while (part != null || nextPart()) {
			int r = part.read(b, off, len);
			if (r != -1) {
				return r;
			}
			part.close();
			part = null;
		}
		return -1;
	}

	@Override
	public void close() throws IOException {
		if (part != null) {
			part.close();
			part = null;
		}
		current = count;
	}
}
