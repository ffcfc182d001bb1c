package com.evtelix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.DrawableInflater;
import android.os.Looper;

import com.evtelix.cache.AsyncImageResolver;
import com.evtelix.cache.BitmapDiscCache;
import com.evtelix.cache.ReadLaterCache;
import com.evtelix.cache.RequestsCache;
import com.evtelix.net.RequestFetcher;
import com.evtelix.server.NewsServer;
import com.evtelix.util.PreferencesHelper;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the stand-in server, a known account, and waiting for the app's requests. */
public final class Harness {

	/** The URLs of the app's requests since setUp that sent the server token over plain HTTP. */
	public static final List<String> tokensInClear = new CopyOnWriteArrayList<>();

	/** Starts the stand-in server once, with its first state, and readies the host for a new app. */
	public static void setUp() throws Exception {
		// Starts the server once, then resets its state for each test.
		NewsServer.start();
		NewsServer.reset();
		// The app's singletons keep the folders of the test that made them: each test gets its own
		for (Class<?> type : new Class<?>[] {RequestFetcher.class, RequestsCache.class, ReadLaterCache.class, BitmapDiscCache.class, AsyncImageResolver.class}) {
			// Each listed class needs a static field named instance; otherwise setUp throws
			// NoSuchFieldException.
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// The app's fetcher, with a look at each request it sends
		tokensInClear.clear();
		// Built after the reset, so the wrapped client goes on the new instance.
		RequestFetcher fetcher = RequestFetcher.getInstance(RuntimeEnvironment.getApplication());
		Field client = RequestFetcher.class.getDeclaredField("client");
		client.setAccessible(true);
		// newBuilder keeps the client's settings and only adds the interceptor; every request
		// still proceeds unchanged.
		client.set(fetcher, ((OkHttpClient) client.get(fetcher)).newBuilder().addInterceptor(chain -> {
			if (!chain.request().isHttps() && chain.request().header("x-reader-auth-token") != null) {
				tokensInClear.add(chain.request().url().toString());
			}
			return chain.proceed(chain.request());
		}).build());
		// Robolectric gives the app's resources the system class loader, whose copy of the framework's
		// spinner drawable is not the sandbox's: hand the inflater the sandbox's class
		String spinner = "com.android.internal.graphics.drawable.AnimationScaleListDrawable";
		Field constructors = DrawableInflater.class.getDeclaredField("CONSTRUCTOR_MAP");
		constructors.setAccessible(true);
		((Map<String, Constructor<?>>) constructors.get(null)).put(spinner, Class.forName(spinner).getConstructor());
	}

	/** The account picker's answer and a Google token; the server token is fetched by the app. */
	public static void signIn(Context context) {
		PreferencesHelper.saveAuthEmail(context, "reader@example.com", "com.google");
		PreferencesHelper.saveGoogleToken(context, "google-token-reader");
	}

	/** A plain call to the stand-in server beside the app, to set or read its state. */
	public static String call(String method, String path, String body, String token) throws IOException {
		// Goes around the app's fetcher, so these calls never reach tokensInClear.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://api.newsreader.example" + path).openConnection();
		connection.setRequestMethod(method);
		if (token != null) {
			connection.setRequestProperty("x-reader-auth-token", token);
		}
		if (body != null) {
			connection.setDoOutput(true);
			connection.getOutputStream().write(body.getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
			// With "\\A" as delimiter the whole body is one token. An empty body throws
			// NoSuchElementException.
			return in.useDelimiter("\\A").next();
		}
	}

	/** Runs the main looper (its clock following real time) until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 20 seconds. Each round runs the looper 20ms and then sleeps 20ms, so
		// background requests can finish.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}
}
