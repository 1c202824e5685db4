/*
 * Resolves cache and download file locations under the application's configured paths, and moves
 * bytes between files, streams and the network. downloadFile is the main path: it picks a target
 * file, either named by the caller or named by an MD5 of the URL through getCacheFile. It returns
 * that file at once if it already holds data; otherwise it fetches into a sibling part file with a
 * Range request, so an interrupted transfer can resume. readBytes and saveBitmap are standalone
 * helpers that read a whole file and write a compressed bitmap.
 */
package com.zendatec.jingyinghui.common;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.Time;

import com.alvotor.state.UserSession;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.callbacks.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class FileHelper
{
	/**
	 * Creates the directory named by userData.cachePath when it is absent; the mkdirs result is
	 * not checked, so callers get the path even if creation failed.
	 */
	private static String getCacheDir()
	{
		File file = new File(JingYingHuiApplication.userData.cachePath);
		if(!file.exists())
		{
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}
	
	public static File getCacheFile(String url, String ext)
	{
		new FileHelper();
		String outputDirectory = getCacheDir();
		
		File outFile = new File(outputDirectory);
		if(!outFile.exists())
		{
			outFile.mkdirs();
		}

		String outPath = outFile.getAbsolutePath();
		// Hashing the URL gives a stable name, so the same URL and extension always map to the
		// same file. This lets downloadFile treat an existing file as already downloaded.
		String fileName = AppUtils.md5Digest(url);
		File downloadFile = new File(outPath, fileName+"."+ext);
		return downloadFile; 
	}

	public static File createTimedFile(String ext)
	{
		new FileHelper();
		String outputDirectory = getCacheDir();
		
		File outFile = new File(outputDirectory);
		if(!outFile.exists())
		{
			outFile.mkdirs();
		}

		String outPath = outFile.getAbsolutePath();
		Time now = new Time();
		now.setToNow();
		// Names have one-second resolution, so two calls with the same extension within the same
		// second return the same path.
		String fileName = now.format("%Y%m%d%H%M%S");
		File file = new File(outPath, fileName+"."+ext);
		return file;
	}

	public static File getAppCacheDir()
	{
		// The session email string is used directly as the directory path, and the directory is
		// created if missing.
		File file = new File(UserSession.getInstance().getEmail());
		if(!file.exists())
		{
			file.mkdirs();
		}
		return file;
	}
	
	/**
	 * Returns null for a null file or when any read fails; otherwise it copies the whole file into
	 * memory in 1000-byte chunks.
	 */
	public static byte[] readBytes(File file)
	{
        byte[] bytes = null;
		try {
			if(file == null)
			{
				return bytes;
			}
			
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
            	outStream.write(b, 0, n);
            }
            fis.close();
            outStream.close();
            bytes = outStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
	
	public static String downloadFile(String url, String ext, String outfilename, ProgressListener progress)
	{
		File f = null;
		String path = "";
		URLConnection conn = null;
		// A non-empty outfilename saves into userData.downloadPath under that exact name;
		// otherwise the cache file derived from the URL hash is used.
		if(!TextUtils.isEmpty(outfilename))
		{
			new FileHelper();
			File outputDirectory = new File(JingYingHuiApplication.userData.downloadPath);
			if(!outputDirectory.exists())
			{
				outputDirectory.mkdirs();
			}
			path = outputDirectory.getAbsolutePath();
			
			File outFile = new File(path);
			if(!outFile.exists())
			{
				outFile.mkdirs();
			}

			f = new File(path, outfilename);
		}
		else
		{
			try
			{
				f = getCacheFile(url, ext);
			}
			catch (Exception e)
			{
				return "";
			}
		}
		// An existing non-empty target counts as complete, and its path is returned without any
		// network access.
		if(f.exists() == true && f.length() > 0)
		{
			path = f.getAbsolutePath();
		}else
		{
			path = f.getAbsolutePath();
            // Partial data goes to a ".elite" file and is resumed with a Range request
            File partFile = new File(path+".elite");
            long filelen = partFile.length();
    		byte[] data = new byte[(1<<14)];
            int count = -1;
            InputStream input = null;
            RandomAccessFile output = null;
            long max = 0;
            URL connectionUrl;

            try
            {
                connectionUrl = new URL(url);
                conn = connectionUrl.openConnection();
                // The connect timeout is 20,000 ms; the read timeout set below is 1,800,000 ms (30
                // minutes).
                conn.setConnectTimeout(2000 * 10);
            }
            catch (Exception e)
            {
                return "";
            }
            conn.setReadTimeout(2000 * 900);
            // Identity encoding keeps the reported content length equal to the bytes actually
            // read, which the completion check max == filelen relies on.
            conn.setRequestProperty("Accept-Encoding", "identity"); 

            try
            {
                // This first connection is used only to learn the total size. getContentLength
                // gives -1 when the size is unknown; then nothing is fetched, and the method ends
                // by returning the empty string.
                max = conn.getContentLength();
                // When the part file already holds max bytes (for example max 500 and filelen
                // 500), no request is made and the rename below completes the file.
                if(max > 0 && max > filelen)
                {
                	if(progress != null)
                	{
                		progress.onProgress(max, filelen);
                	}
	                try
	                {
	                    connectionUrl = new URL(url);
	                    // A new connection is opened because request properties such as Range
	                    // cannot be set on a connection that already connected through
	                    // getContentLength.
	                    conn = connectionUrl.openConnection();
	                    conn.setConnectTimeout(2000 * 10);
	                }
	                catch (Exception e)
	                {
	                    return "";
	                }
                    conn.setReadTimeout(2000 * 900);
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    // Asks for the remainder from the saved length; for example, filelen 4096 and
                    // max 10000 give "bytes=4096-10000".
                    conn.setRequestProperty("Range", "bytes=" + filelen + "-" + max);
                    input = conn.getInputStream();
                    output = new RandomAccessFile(partFile, "rw");
                    // A resumed request answered with anything other than 206 Partial Content is
                    // treated as the full body, so the part file is truncated and writing restarts
                    // at offset 0.
                    if(filelen > 0 && conn instanceof HttpURLConnection
                            && ((HttpURLConnection)conn).getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
                    {
                        filelen = 0;
                        output.setLength(0);
                    }
                    // Writes resume at the saved length (or restart when the server sends the
                    // full body), so an interrupted run continues where it stopped.
                    output.seek(filelen);
                    while ((count = input.read(data)) != -1)
                    {
                    	output.write(data, 0, count);
                    	// After each chunk of at most 16384 bytes, progress is reported as (total,
                    	// bytes so far).
                    	filelen += count;
                        if(progress != null)
                        {
                        	progress.onProgress(max, filelen);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any failure during the transfer returns the empty string and leaves the part
                // file in place for a later resume.
                return "";
            }
            finally
            {

                try
                {
                    if (output != null)
                    {
                    	output.close();
                    }
                }catch(IOException ie){}
                
                try
                {
                    if (input != null)
                    {
                    	input.close();
                    }
                }catch(IOException ie){}
            }
            // The part file becomes the target only when its byte count equals the advertised
            // size; a short transfer leaves it under the .elite name.
            if(max != 0 && max == filelen)
            {
            	partFile.renameTo(f);
            }
            
            if (output != null)
            {
            	try
            	{
            		output.close();
            	}catch(IOException ie){}
            }
            if (input != null)
            {
            	try
            	{
            		input.close();
            	}catch(IOException ie){}
            }
            
            // The result is the target path if the rename produced a non-empty file, otherwise the
            // empty string.
            if(f.exists() == true && f.length() > 0)
            {
            	return f.getAbsolutePath();
            }
            
			return "";
		}
		return path;
	}

	public static byte[] saveBitmap(Bitmap bitmap, String bitName, Bitmap.CompressFormat type){
		byte[] buffer = null;
		try {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
	        // Compresses at quality 80; a null bitmap or a failed compress returns null and writes
	        // no file.
	        if(bitmap != null && bitmap.compress(type, 80, baos)) { 
	        	// The buffer is taken before the file is written, so if writing the file throws,
	        	// the compressed bytes are still returned.
	        	buffer = baos.toByteArray(); 
	        	
	        	File file = new File(bitName); 
	            FileOutputStream fos = new FileOutputStream(file); 
	            baos.writeTo(fos); 
	            fos.flush();
	            fos.close();
	            baos.close();
	        } 
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } 
        
        return buffer;
	}
}
