/*
 * Collects crash log text from the directory whose path is kept in UserSession's token.
 * readLogFiles lists that directory, sorts it by file name and keeps plain files named
 * crash-*.log. It reads each one whole as UTF-8 through readFile and keys it by absolute path in a
 * LinkedHashMap, so iteration follows the sorted order.
 */
package com.zendatec.jingyinghui.log;

import com.alvotor.state.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the crash logs CrashHandler wrote ("crash-*.log" in its log directory, which
 * AlvoTorApplication keeps in UserSession's token slot).
 */
public final class LogReader {

	/**
	 * Path to content of every crash log, oldest first.
	 */
	public final Map<String, String> readLogFiles() {
		Map<String, String> logs = new LinkedHashMap<String, String>();
		String dir = UserSession.getInstance().getToken();
		// With no directory recorded, the result is an empty map.
		if (dir == null || dir.length() == 0) {
			return logs;
		}
		File[] files = new File(dir).listFiles();
		// listFiles returns null when the path is not a readable directory.
		if (files == null) {
			return logs;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return a.getName().compareTo(b.getName());
			}
		});
		for (File file : files) {
			String name = file.getName();
			if (file.isFile() && name.startsWith("crash-") && name.endsWith(".log")) {
				try {
					logs.put(file.getAbsolutePath(), readFile(file));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return logs;
	}

	private static String readFile(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
