package com.org.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LibZip {

	private static final String LOG_CLASS = "LibZip";

	/**
	 * Function for extract the ZIP in Appilication assets
	 * 
	 * @throws IOException
	 * 
	 */

	public static boolean ExtractZipData(Context ctxt) throws IOException {

		String LOG_FUNCTION = "ExtractZipData";
		boolean result = false;
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		AssetManager assets = ctxt.getAssets();
		String zipfile = "htmlData";
		String ext = ".zip";
		// The archive is stored in asset chunks that SplitFileInputStream joins into one stream.
		// With no chunks nothing is extracted and false is returned.
		int numberOfChunk = LibFiles.countChunk(assets, "", zipfile);

		String extractPath = LibFiles.getSDRoot();

		if (numberOfChunk > 0) {
			SplitFileInputStream sIS = new SplitFileInputStream(zipfile, ext,
					numberOfChunk, assets);
			try {
				ZipInputStream zis = new ZipInputStream(sIS);
				ZipEntry ze;

				// Counter of the extracted files
				LibFlags.extractFiles = 0;

				// TODO Add function to read how many files and folders in the
				// zip
				LogUtils.d(LOG_CLASS, LOG_FUNCTION,
						"Number for Files in Zip = " + Configurations.NUMBER_OF_FILES_INZIP);

				while ((ze = zis.getNextEntry()) != null) {
					// Each entry has its own catch, so a failing entry is logged and extraction
					// moves on to the next one.
					try {
						// if the entry is a directory, create it
						if (ze.isDirectory()) {
							// Entry names are appended straight to extractPath, so it has to end
							// with a path separator.
							File dir = new File(extractPath
									+ ze.getName());
							LibFiles.createDir(dir);
							continue;
						}
						LibFlags.extractFiles++;
						LogUtils.d(LOG_CLASS, LOG_FUNCTION,
								"Current Extracted File = "
										+ LibFlags.extractFiles + "/" + Configurations.NUMBER_OF_FILES_INZIP);

						ByteArrayOutputStream baos = new ByteArrayOutputStream();

						byte[] buffer = new byte[16384];

						String filename = ze.getName();

						FileOutputStream fout = new FileOutputStream(
								extractPath + filename);
						// reading and writing
						int count;
						while ((count = zis.read(buffer)) != -1) {
							baos.write(buffer, 0, count);
							byte[] bytes = baos.toByteArray();
							fout.write(bytes);
							baos.reset();
						}

						fout.close();

						// Post-process: replace the emulator ID with the
						// device ID
						if (filename.endsWith(".html")) {
							// Get current files
							File f = new File(extractPath + filename);
							// Create Backup Files
							File bakFile = new File(extractPath + filename
									+ ".bak");
							// Replace 000000000000000 with the device ID in
							// the backup file, then put it in place of the
							// original one.
							try {
								// The edit is written to a .bak copy that then replaces the
								// original, so a failure before the delete leaves the original
								// file in place. readLine and println turn line endings into the
								// platform's.
								BufferedReader in = new BufferedReader(
										new FileReader(f.getPath()));

								PrintWriter outPrinter = new PrintWriter(bakFile);

								String line = null;
								while ((line = in.readLine()) != null) {
									String newLine = line.replace(
											Constants.EMULATOR_ID,
											LibInfo.getDeviceID(ctxt));
									outPrinter.println(newLine);
								}
								in.close();

								outPrinter.flush();
								outPrinter.close();

								// Remove original file
								f.delete();

								// Copy back
								bakFile.renameTo(f);

							} catch (Exception e) {
								LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
								// Do NOT do anything
								// At loading HTML content
								// User will see the 000...000
								// Instead of the IDs
							}

						}

						zis.closeEntry();

					} catch (Exception e) {
						LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
					}

				}
				// close the zipstream
				zis.close();
				// True means the stream was read to its end, even if some entries failed inside
				// the loop.
				result = true;

			} catch (IOException e) {
				LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
				result = false;
			}
		}
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return result;
	}

}
