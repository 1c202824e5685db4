/*
 * Stores text entries on disk under a journal key, along with a companion "_time" file holding the
 * write time in milliseconds. Each key is hashed with AppUtils.md5, and the first two character
 * pairs of the hash become nested folders. For example, a hash starting "ab12" maps to rootDir +
 * "ab/12/" + hash. rootDir is joined by plain concatenation, so setRootDir must come before any
 * access. isExpired reads the timestamp, and readText returns content only while the entry is
 * fresh.
 */
package com.alvotor.cache;

import android.text.TextUtils;

import com.zendatec.jingyinghui.common.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public abstract class DiskCache
{

	private String rootDir;
	
	
	public final void setRootDir(String dir)
	{
		this.rootDir = dir;
	}
	

	/**
	 * Overwrites the data file. IO errors are printed, not thrown, so callers cannot detect
	 * failure. Freshness also needs writeTimestamp, because isExpired treats a missing timestamp
	 * as expired.
	 */
	public final void writeText(String journalKey, String text)
	{
		File file = getDataFile(journalKey);
		OutputStream os = null;
		OutputStreamWriter ow = null;
		try
		{
			os = new FileOutputStream(file);
			ow = new OutputStreamWriter(os, "UTF8");
			ow.write(text);
			ow.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		} 
		finally
		{
			// The writer is closed before the stream. Closing the stream again after the writer is
			// harmless.
			if (ow != null)
			{
				try
				{
					ow.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (os != null)
			{
				try
				{
					os.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Writes the current time in milliseconds as decimal text, and is read back by isExpired.
	 */
	public final void writeTimestamp(String journalKey)
	{
		File file = getTimestampFile(journalKey);
		OutputStream os = null;
		OutputStreamWriter ow = null;
		try
		{
			os = new FileOutputStream(file);
			ow = new OutputStreamWriter(os, "UTF8");
			ow.write(String.valueOf(System.currentTimeMillis()));
			ow.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		} 
		finally
		{
			if (ow != null)
			{
				try
				{
					ow.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (os != null)
			{
				try
				{
					os.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns true whether or not the files existed or were deleted.
	 */
	public final boolean deleteEntry(String journalKey)
	{
		File file = getDataFile(journalKey);
		if (file.exists()) 
		{
			file.delete();
		}
		File fileTime = getTimestampFile(journalKey);
		if (fileTime.exists())
		{
			fileTime.delete();
		}
		return true;
	}
	
	
	public final String getFilePath(String journalKey)
	{	
		File file = getDataFile(journalKey);
		String filePath = file.getAbsolutePath();
		return filePath;
	}
	
	
	/**
	 * Creates the folders during lookup, so a following write can open the file.
	 */
	private File getDataFile(String journalKey)
	{
		String temp = AppUtils.md5(journalKey);
		String folder1 = temp.substring(0, 2);
		String folder2 = temp.substring(2, 4);
		File folder = new File(this.rootDir + folder1 + File.separator + folder2 + File.separator);
		if (!folder.exists())
		{
			folder.mkdirs();
		}
		return new File(this.rootDir + folder1 + File.separator + folder2 + File.separator, temp);
	}
	
	private File getTimestampFile(String journalKey)
	{
		String temp = AppUtils.md5(journalKey);
		String folder1 = temp.substring(0, 2);
		String folder2 = temp.substring(2, 4);
		File folder = new File(this.rootDir + folder1 + File.separator + folder2 + File.separator);
		if (!folder.exists())
		{
			folder.mkdirs();
		}
		return new File(this.rootDir + folder1 + File.separator + folder2 + File.separator, temp + "_time");
	}
	

	/**
	 * Fresh only if the timestamp parses, the age fits the limit and the data file is non-empty. A
	 * limit of 0 means no age limit; otherwise the age must lie in (0, maxAge]. For example, with
	 * maxAge 60000 an entry written 30000 ms ago is fresh, while one written 90000 ms ago or with
	 * a future timestamp is expired.
	 */
	public final boolean isExpired(String journalKey, long maxAgeMillis)
	{
		boolean result = true;
		File timeFile = getTimestampFile(journalKey);
		String time = AppUtils.readFileText(timeFile);
		if (!TextUtils.isEmpty(time))
		{
			try
			{
				long mill = Long.parseLong(time);
				mill = System.currentTimeMillis() - mill;
				if (maxAgeMillis == 0
					|| (maxAgeMillis > 0 && mill <= maxAgeMillis && mill > 0))
				{
					File file = getDataFile(journalKey);
					if (file.exists() && file.length() > 0)
					{
						result = false;
					}
				}
			}
			catch (NumberFormatException e)
			{
				return result;
			}
		}
		
		return result;
	}
	
	
	/**
	 * Checks only that the file exists, ignoring age and size.
	 */
	public final boolean exists2(String journalKey)
	{
		File file = getDataFile(journalKey);
		return file.exists();
	}
	

	/**
	 * Returns null when the entry is expired or empty.
	 */
	public final String readText(String journalKey, long maxAgeMillis)
	{
		String result = null;
		if (!isExpired(journalKey, maxAgeMillis))
		{
			// read from disk
			File file = getDataFile(journalKey);
			if (file.exists() && file.length() > 0)
			{
				result = AppUtils.readFileText(file);
			}
		}
		return result;
	}
}
