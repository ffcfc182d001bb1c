/*
 * Stores server responses as text on disc in a "Commands" subdirectory of the configured cache
 * path. Each entry is keyed by the request URL encoded through DiscCache.encodeKey. A lazily
 * created singleton is shared by callers. Lookups, saves and loads all derive the same key from
 * the request, so they reach the same entry.
 */
package com.evtelix.cache;

import android.content.Context;

import com.evtelix.net.Request;
import com.evtelix.util.Logger;
import com.evtelix.util.PreferencesHelper;

/**
 * This class will cache any String into the disc. It will take a Request and read/write responses for the specified command.
 */
public class RequestsCache extends DiscCache
{
	/**
	 * Created on the first getInstance call; the Context of that call fixes the storage directory
	 * for the singleton's lifetime.
	 */
	private static RequestsCache instance;

	public static RequestsCache getInstance(Context context) {
		if (instance == null)
			instance = new RequestsCache(context);
		return instance;
	}

	private RequestsCache(Context context)
	{
		setStorageDir(PreferencesHelper.getCacheDirPath(context) + "/Commands");
	}

	public boolean containsRequest(Request request)
	{
		boolean result = hasFile(cacheKey(request));
		Logger.info("RequestsCache contains: " + request.getUrl() + " - " + result);
		return result;
	}

	public void saveRequestResponse(Request request, String response)
	{
		// A null request returns early, but a null response is handed to saveText unchanged.
		if (request == null)
		{
			Logger.error("saveRequestResponse() received empty request!");
			return;
		}

		Logger.info("Saving RequestResponse: " + request.getUrl());
		saveText(cacheKey(request), response);
	}

	public String loadRequestResponse(Request request)
	{
		return readText(cacheKey(request));
	}

	/**
	 * Only the URL goes into the key, so two requests with the same URL share one entry whatever
	 * their method.
	 */
	public static String cacheKey(Request request)
	{
		return encodeKey(request.getUrl());
	}
}
