package com.evtelix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtelix.GeneralItem;
import com.evtelix.Harness;
import com.evtelix.cache.AsyncImageResolver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the Subscriptions page reads its answers and entered URLs by. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionParsersTest {

	@Before
	public void setUp() throws Exception {
		Harness.setUp();
	}

	/** A feed's name wins over its title, "subscribed" may be a string, a feed's items may come wrapped. */
	@Test
	public void readsFeedsAndAFeedsItems() throws Exception {
		SubscriptionsParser feeds = new SubscriptionsParser();
		feeds.parse("{\"items\":[{\"id\":7,\"title\":\"Old\",\"url\":\"http://a.example/rss\",\"subscribed\":\"TRUE\"},"
				+ "{\"id\":8,\"name\":\"Name\",\"title\":\"Title\",\"url\":\"http://b.example/rss\"}],\"nextPageId\":\"5\"}");
		GeneralItem[] items = feeds.getItems();
		assertEquals("Old", items[0].getTitle());
		assertTrue(items[0].isFavorite());
		assertEquals("Name", items[1].getTitle());
		assertFalse(items[1].isFavorite());
		assertEquals("5", feeds.getNextPageId());

		String item = "{\"id\":9,\"title\":\"T\",\"preview\":\"P\",\"previewUrl\":\"http://a.example/9\",\"url\":\"http://a.example/o\"}";
		for (String answer : new String[] {"{\"subscription\":{\"id\":5,\"name\":\"G\",\"items\":[" + item + "]}}", "{\"items\":[" + item + "]}"}) {
			NewsParser news = new NewsParser();
			news.parse(answer);
			assertEquals(9, news.getItems()[0].getId());
			assertEquals(1, news.getItems().length);
		}
	}

	/** Only an address without a scheme gets "http://". */
	@Test
	public void addsASchemeOnlyWhenMissing() {
		assertEquals("https://www.worldreport.example/feed/", AsyncImageResolver.addHttpScheme("https://www.worldreport.example/feed/"));
		assertEquals("http://gardennotes.example/feed", AsyncImageResolver.addHttpScheme("gardennotes.example/feed"));
	}
}
