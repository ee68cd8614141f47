/*
 * Saves a parsed DataFile's bytes under the SD root, in a folder named by its article id. For
 * files whose name contains index.html, it also records the file URL in the database and updates
 * the download progress held in static Constants counters. The steps run in a fixed order: path
 * check, folder creation, write, then database record. A rejected path or a failed write stops
 * before any record is made.
 */
package com.org.socketclient;

import android.content.Context;
import android.content.Intent;

import com.galmevel.hdmeeting.RecieverMessage;
import com.org.database.ContentWriter;
import com.org.model.ArticleFilePath;
import com.org.model.DataFile;
import com.org.utils.ActivityConstants;
import com.org.utils.Constants;
import com.org.utils.LibFiles;
import com.org.utils.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileWriter {

	private static final String LOG_CLASS = "FileWriter";

	/**
	 * Created on the first getInstance call and shared by all callers.
	 */
	private static FileWriter instance = null;

	public static FileWriter getInstance() {
		if (instance == null) {
			instance = new FileWriter();
		}

		return instance;
	}

	public void writeArticleFile(Context context, ContentWriter contentWriter,
			DataFile dataObject) {
		final String LOG_FUNCTION = "writeArticleFile";

		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		String fileDir = dataObject.getArticle_id();
		String fileName = dataObject.getFile_name();

		String fileRoot = LibFiles.getSDRoot() + fileDir + "/";

		File mFileFolder = new File(fileRoot);
		File mFile = new File(mFileFolder, fileName);
		// Canonical paths catch ids or names containing ".." that resolve outside the root; such
		// files are logged and skipped.
		if (!isInsideFolder(new File(LibFiles.getSDRoot()), mFile)) {
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "File path outside of root: " + fileDir + "/" + fileName);
			LogUtils.out(LOG_CLASS, LOG_FUNCTION);
			return;
		}
		// The folder is created only after the path check passes.
		mFileFolder.mkdirs();

		String filePathToSave = "file://" + mFile.getAbsolutePath();

		LogUtils.i(LOG_CLASS, LOG_FUNCTION, "File Path To Save: " + filePathToSave);

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(mFile));
			bos.write(dataObject.getContent());
			bos.flush();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			// A file that was not written whole is neither recorded nor counted.
			LogUtils.out(LOG_CLASS, LOG_FUNCTION);
			// The return still runs the finally block, which closes the stream.
			return;
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}

				bos = null;

				System.gc();
			} catch (Exception ex) {
				LogUtils.ex(LOG_CLASS, LOG_FUNCTION, ex);
			}
		}

		// Matches any name containing index.html, for example "old_index.html".
		if (fileName.indexOf("index.html") >= 0) {
			ArticleFilePath articleFilePath = contentWriter.fetchArticlePath(context, fileDir);
			LogUtils.i(LOG_CLASS, LOG_FUNCTION, "Check if article exist in DB -- ID:" + articleFilePath.getArticle_id() + " filepath:" + articleFilePath.getArticle_file_path());
			// On first install, the path is inserted without checking the existing record, which
			// is only logged.
			if(Constants.FIRST_TIME_INSTALL){
				contentWriter.insertArticlePath(context, fileDir, filePathToSave);
				if (Constants.DOWNLOADED_ARTICLES < Constants.TOTAL_ARTICLES) {
					// Uses the count before the increment and integer division. For example, 3 of
					// 8 gives 37. The counter stops advancing once it reaches the total.
					Constants.DOWNLOADED_ARTICLES_PERCENTAGE = (Constants.DOWNLOADED_ARTICLES * 100)
							/ Constants.TOTAL_ARTICLES;
					Intent intent = new Intent(context, RecieverMessage.class);
					intent.putExtra("msg", "Downloading Content " +
							Constants.DOWNLOADED_ARTICLES_PERCENTAGE + "%");
					context.sendBroadcast(intent);
					Constants.DOWNLOADED_ARTICLES++;

				}
			} else {
				// insert articlePath
				if (articleFilePath == null
						|| (articleFilePath.getArticle_id().length() == 0) && (articleFilePath.getArticle_file_path().length() == 0)) {
					// Outside first install, a path is inserted only when no record exists or the
					// record has an empty id and path.
					contentWriter.insertArticlePath(context, fileDir, filePathToSave);
					if (Constants.DOWNLOADED_ARTICLES < Constants.TOTAL_ARTICLES) {
						Constants.DOWNLOADED_ARTICLES_PERCENTAGE = (Constants.DOWNLOADED_ARTICLES * 100)
								/ Constants.TOTAL_ARTICLES;
						// The progress broadcast is sent only while SYNC_STATUS is set, but the
						// counter advances either way.
						if (ActivityConstants.SYNC_STATUS) {
							Intent intent = new Intent(context,
									RecieverMessage.class);
							intent.putExtra("msg", "Menu 100% Files " +
									Constants.DOWNLOADED_ARTICLES_PERCENTAGE + "%");
							context.sendBroadcast(intent);
						}
						Constants.DOWNLOADED_ARTICLES++;

					}
				}
			}
		}

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}

	/**
	 * Appending the separator stops sibling-prefix matches: "/sd/app2/x" is not inside "/sd/app".
	 * An IOException counts as outside.
	 */
	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
}
