/*
 * Stores streams as files under getFilesDir()/path/dir, opens them again by absolute path, and
 * deletes them. path is static, so setPath changes the folder for every instance's later store
 * calls.
 */
package com.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files under the app's own storage, in a folder named by the project (see setPath).
 */
public class FileHandler {

	private static String path = "jucigou";
	private Context context;

	public FileHandler(Context context) {
		this.context = context;
	}

	public static void setPath(String path) {
		FileHandler.path = path;
	}

	/**
	 * Copies the stream into a new file under dir and returns its path, or null when the folder
	 * can't be made; a failed write throws.
	 */
	public String store(String dir, InputStream in) throws Exception {
		// The folder is made on first use; mkdirs() failing with no existing directory gives the
		// null return.
		File folder = new File(new File(context.getFilesDir(), path), dir);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			return null;
		}
		// createTempFile picks a unique name starting "img", so repeated stores never overwrite
		// each other. The ".png" suffix is used whatever the content.
		File file = File.createTempFile("img", ".png", folder);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read() returns -1. The input stream isn't closed here;
			// the caller still owns it.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}

	/** Returns null when the file can't be opened. */
	public InputStream getFileStream(String local) {
		try {
			return new FileInputStream(local);
		} catch (Exception e) {
			return null;
		}
	}

	public boolean deleteFile(String local) {
		// Returns false for a null path or when the delete fails.
		return local != null && new File(local).delete();
	}
}
