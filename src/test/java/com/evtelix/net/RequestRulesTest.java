/*
 * Checks how Request builds URLs and okhttp3 requests, how GeneralItemParser reads item JSON, and
 * which codes RequestFetcher passes to a ResponseListener. The fetcher cases use Recorder, which
 * writes each callback as a short string into the shared answers list. Because callbacks arrive on
 * their own schedule, the test polls that list and then checks membership, not order. The last
 * case runs a one-shot server on a loopback ServerSocket to send a broken response.
 */
package com.evtelix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evtelix.GeneralItem;
import com.evtelix.Harness;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the requests rest on: URLs, methods, the item parser and the fetcher's answers. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

	/**
	 * Filled by every Recorder and cleared before the socket case, so only that case's answer is
	 * counted.
	 */
	private final List<String> answers = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		Harness.setUp();
		// Fixes the default locale so the locale parameter reads en_GB.
		Locale.setDefault(Locale.UK);
	}

	@Test
	public void urlsCarryThePageAndTheLocaleOnlyWhenAsked() {
		// The last constructor flag adds the locale parameter; here it is off, so the URL stays as
		// given.
		Request plain = new Request(HttpMethod.GET, "http://h/list", false, false);
		assertEquals("http://h/list", plain.getUrl());
		plain.setExtraGetString("?pageId=", "5");
		assertEquals("http://h/list?pageId=5", plain.getUrl());

		Request localized = new Request(HttpMethod.GET, "http://h/list", false, true);
		assertEquals("http://h/list?locale=en_GB", localized.getUrl());
		localized.setExtraGetString("?pageId=", "5");
		// The page parameter comes first after its own ?, and the locale follows with &.
		assertEquals("http://h/list?pageId=5&locale=en_GB", localized.getUrl());
		// Clearing the extra keeps the locale.
		localized.clearExtraGetString();
		assertEquals("http://h/list?locale=en_GB", localized.getUrl());
	}

	@Test
	public void buildsTheMethodBodyAndHeaders() throws Exception {
		Request post = new Request(HttpMethod.POST, "http://h/favs/1", false, false);
		post.addHeader("x-reader-auth-token", "t");
		okhttp3.Request built = post.buildRequest();
		assertEquals("POST", built.method());
		// A POST without a body gets an empty one of length 0.
		assertEquals(0, built.body().contentLength());
		assertEquals("t", built.header("x-reader-auth-token"));

		Request put = new Request(HttpMethod.PUT, "http://h/feed", false, false);
		put.setBody("{\"a\":1}");
		// The body {"a":1} is 7 bytes long.
		assertEquals(7, put.buildRequest().body().contentLength());
		assertEquals("DELETE", new Request(HttpMethod.DELETE, "http://h/favs/1", false, false).buildRequest().method());
		// DEPRECATED_GET_OR_POST with no body is built as a GET.
		assertEquals("GET", new Request(HttpMethod.DEPRECATED_GET_OR_POST, "http://h/", false, false).buildRequest().method());
	}

	@Test
	public void parsesFlagsAndDropsInvalidImages() throws Exception {
		String json = "{\"id\":7,\"title\":\"T\",\"preview\":\"P\",\"previewUrl\":\"http://h/7.html\",\"url\":\"http://o/7\","
				+ "\"imageUrl\":\"not a url\",\"inFavorites\":true,\"isRead\":\"false\",\"inToReadList\":\"TRUE\"}";
		// imageUrl is not a valid URL and becomes null; the flags accept a JSON true, a string
		// "false" and an upper-case "TRUE".
		GeneralItem item = GeneralItemParser.fromJsonString(json);
		assertEquals(7, item.getId());
		// previewUrl becomes the content URL, and url becomes the original URL.
		assertEquals("http://h/7.html", item.getContentUrl());
		assertEquals("http://o/7", item.getOriginalUrl());
		assertNull(item.getImageUrl());
		assertTrue(item.isFavorite());
		assertFalse(item.isRead());
		assertTrue(item.isReadLater());
	}

	@Test
	public void fetcherAnswersErrorsWithTheirCode() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RequestFetcher fetcher = RequestFetcher.getInstance(activity);
		fetcher.fetch(activity, new Request(HttpMethod.GET, "http://api.newsreader.example/api/v1/rss/items/999", false, false), new Recorder());
		fetcher.fetch(activity, new Request(HttpMethod.GET, "https://secure.api-host.example/api/v1/private/favs", false, false), new Recorder());
		fetcher.fetch(activity, new Request(HttpMethod.GET, "http://unknown-host.example/", false, false), new Recorder());
		fetcher.fetch(activity, new Request(HttpMethod.GET, "https://secure.api-host.example/api/v1/rss/topItems", false, false), new Recorder());
		// Answers arrive in any order, so the test waits for all four and then checks that each is
		// present.
		Harness.waitFor(() -> answers.size() == 4);
		// 404 and 403 keep the server's status code, the unknown host is reported as -1, and the
		// success carries flags 1.
		assertTrue(answers.toString(), answers.contains("error 404"));
		assertTrue(answers.toString(), answers.contains("error 403"));
		assertTrue(answers.toString(), answers.contains("error -1"));
		assertTrue(answers.toString(), answers.contains("success 1"));

		// a 200 whose body breaks off is an error too
		answers.clear();
		// Port 0 takes any free port; backlog 1 and the loopback address limit it to this one
		// local request.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket socket = server.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
					// Reads the request headers up to the blank line that ends them.
					while (!request.readLine().isEmpty()) {
					}
					// Promises 100 bytes but sends far fewer, and the socket closes when the try
					// block ends, cutting the body short.
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"items\":".getBytes("UTF-8"));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}).start();
			fetcher.fetch(activity, new Request(HttpMethod.GET, "http://localhost:" + server.getLocalPort() + "/", false, false), new Recorder());
			Harness.waitFor(() -> answers.size() == 1);
		}
		// The cut-off body reaches onError with code -1, not onSuccess.
		assertEquals("[error -1]", answers.toString());
	}

	/**
	 * Records only the callback kind and its number, which is enough to tell the cases apart.
	 */
	private class Recorder implements ResponseListener {
		@Override
		public void onSuccess(String response, int flags, String url) {
			answers.add("success " + flags);
		}

		@Override
		public void onError(int errorCode, String error, String url) {
			answers.add("error " + errorCode);
		}
	}
}
