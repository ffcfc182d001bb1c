/*
 * The base for the disc caches: files live in storageDir, which a subclass must set before any
 * other call. Text is stored as UTF-8. Writes create missing parent directories, and read and
 * write failures are logged and returned as null or false rather than thrown. writeBytesAsync runs
 * the same write as a FileWriteTask on a new thread.
 */
package com.evtelix.cache;

import android.support.v4.widget.SwipeRefreshLayout;

import com.evtelix.util.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps files in a storage directory, each under the key it was saved with.
 */
public class DiscCache
{
	static final Charset UTF8 = Charset.forName("UTF-8");

	protected String storageDir;

	protected void setStorageDir(String storageDir)
	{
		this.storageDir = storageDir;
	}

	protected boolean hasFile(String key)
	{
		return new File(storageDir, key).exists();
	}

	protected void saveText(String key, String text)
	{
		writeBytes(new File(storageDir, key), text.getBytes(UTF8));
	}

	protected String readText(String key)
	{
		File file = new File(storageDir, key);
		try
		{
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try
			{
				// The whole file is read into one array, sized by the file's length at this
				// moment.
				byte[] data = new byte[(int) file.length()];
				// readFully throws EOFException if the file has become shorter; that is caught
				// below as an IOException.
				in.readFully(data);
				return new String(data, UTF8);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			Logger.error("DiscCache got: " + e + " trying to read: " + file);
			return null;
		}
	}

	/**
	 * Makes a key safe as a file name: the MD5 hex of the key.
	 */
	protected static String encodeKey(String key)
	{
		try
		{
			// MD5 gives 16 bytes, so every key becomes a 32-character name, and the same key
			// always gives the same name.
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b));
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			// MD5 is among the algorithms every Java platform must provide.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Writes the bytes to dir/name on a background thread, then tells the listener (if any).
	 */
	protected static void writeBytesAsync(String dir, String name, byte[] bytes, SwipeRefreshLayout.OnRefreshListener listener)
	{
		// Starts a new thread for each call.
		new Thread(new FileWriteTask(new File(dir, name), bytes, listener)).start();
	}

	static boolean writeBytes(File file, byte[] bytes)
	{
		// Creates the storage directory on the first write; the result of mkdirs is not checked.
		file.getParentFile().mkdirs();
		try
		{
			FileOutputStream out = new FileOutputStream(file);
			try
			{
				out.write(bytes);
			}
			finally
			{
				out.close();
			}
			// Reached only after both the write and the close have succeeded.
			return true;
		}
		catch (IOException e)
		{
			Logger.error("DiscCache got: " + e + " trying to write: " + file);
			return false;
		}
	}
}
