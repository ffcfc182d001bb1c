/*
 * Shows one article and keeps its header, favourite star and app indexing in step with it. Data
 * comes in one of two ways. A card passes a parcelled GeneralItem through createIntent, which
 * fills the fields and loads the page at once. A link passes only an id, and a request is sent
 * whose reply goes to ArticleLoadCallback. Scroll and touch listeners move the header's top
 * padding between 0 and -headerHeight, and onTouchReleased snaps it to one end. indexArticle
 * stores the pending indexing action and runs it through onConnected once the API client is
 * connected.
 */
package com.evtelix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.evtelix.cache.ReadLaterCache;
import com.evtelix.net.HttpMethod;
import com.evtelix.net.Request;
import com.evtelix.net.RequestFetcher;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.Logger;
import com.evtelix.util.PreferencesHelper;
import com.evtelix.util.ScreenName;
import com.evtelix.views.ArticleHeaderView;
import com.evtelix.views.ArticleWebView;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Shows one article: a WebView under a header that slides away on scroll, with the favourite,
 * share and open-original actions. Opened from a card (createIntent) or from a link to the article.
 */
public class ArticleActivity extends RequestActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks {

	/**
	 * createIntent writes the item under this key and onCreate reads it back, so both sides must
	 * use it.
	 */
	private static final String EXTRA_ITEM = "com.evtelix.ARTICLE_ITEM";

	/**
	 * For a link, only shareUrl and articleId are set in onCreate; title stays null until the item
	 * is loaded.
	 */
	String title;
	String originalUrl;
	String contentUrl;
	String shareUrl;
	long articleId;
	boolean isFavourite;
	ViewSwitcher favouriteSwitcher;
	ArticleHeaderView headerView;
	/**
	 * Header height in pixels; the header's top padding runs from 0 (fully shown) to -headerHeight
	 * (fully hidden).
	 */
	int headerHeight;
	ArticleWebView webView;
	/**
	 * While true, onTouchReleased leaves the header alone.
	 */
	boolean isAnimating;
	/**
	 * Time in milliseconds at which loadContent last started a page load.
	 */
	long loadStartTime;

	/**
	 * Built once in onCreate but not connected there; indexArticle connects it when an indexing
	 * action is first needed.
	 */
	private GoogleApiClient apiClient;
	/**
	 * Holds only the latest indexing action: each indexArticle call replaces it, and onConnected
	 * runs whichever one is current.
	 */
	private ApiClientCallback apiClientCallback;

	public static Intent createIntent(Activity activity, GeneralItem item) {
		Intent intent = new Intent(activity, ArticleActivity.class);
		intent.putExtra(EXTRA_ITEM, item);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article);

		headerView = (ArticleHeaderView) findViewById(R.id.article_header);
		headerHeight = getResources().getDimensionPixelSize(R.dimen.article_header_height);
		favouriteSwitcher = (ViewSwitcher) findViewById(R.id.article_favourite);
		favouriteSwitcher.setOnClickListener(this);
		findViewById(R.id.article_share).setOnClickListener(this);
		findViewById(R.id.article_open_original).setOnClickListener(this);
		findViewById(R.id.article_close).setOnClickListener(new ArticleCloseListener(this));
		// the title works as the header's back control
		findViewById(R.id.article_title).setOnClickListener(new FinishClickListener(this));

		webView = (ArticleWebView) findViewById(R.id.article_web_view);
		webView.setWebChromeClient(new ArticleWebChromeClient(this));
		webView.setWebViewClient(new ArticleWebViewClient(this));
		webView.setOnTouchListener(new ArticleTouchListener(this));
		webView.setScrollChangeListener(new ScrollPaddingListener(this));

		apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).addConnectionCallbacks(this).build();
		AnalyticsTracker.trackScreen(this, ScreenName.ARTICLE_VIEW);

		// A null item means the activity was started from a link rather than from createIntent.
		GeneralItem item = getIntent().getParcelableExtra(EXTRA_ITEM);
		if (item != null) {
			title = item.getTitle();
			contentUrl = item.getContentUrl();
			originalUrl = item.getOriginalUrl();
			shareUrl = item.getShareUrl();
			articleId = item.getId();
			isFavourite = item.isFavorite();
			// Child 0 is the first state shown, so it gets the starred image when the item is
			// already a favourite.
			if (isFavourite) {
				((ImageView) favouriteSwitcher.getChildAt(0)).setImageResource(R.drawable.ic_action_rating_important);
			}
			updateHeader();
			loadContent();
		}
		else {
			// a link http://api.newsreader.example/item/{id}: fetch the item, ArticleLoadCallback shows it
			Uri link = getIntent().getData();
			shareUrl = link.toString();
			// The link's last path segment must be a decimal article id, or parseLong throws.
			articleId = Long.parseLong(link.getLastPathSegment());
			Request request = new Request(HttpMethod.GET, "https://secure.api-host.example/api/v1/rss/items/" + articleId, false, false);
			ArticleLoadCallback callback = new ArticleLoadCallback(this);
			// Signed-in users go through RequestActivity.startRequest; everyone else goes straight
			// to the shared RequestFetcher.
			if (PreferencesHelper.isAuthenticated(this)) {
				startRequest(request, callback);
			}
			else {
				RequestFetcher.getInstance(this).fetch(this, request, callback);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// a link's article is indexed once it is loaded (onArticleLoaded)
		if (title != null) {
			indexArticle(true);
		}
	}

	@Override
	protected void onStop() {
		// Pairs with onStart: the end action is sent only if a title is known, as that is when a
		// start action can have been sent.
		if (title != null) {
			indexArticle(false);
		}
		apiClient.disconnect();
		super.onStop();
	}

	void updateHeader() {
		headerView.setTitle(title);
	}

	/**
	 * Loads the offline copy when the read later cache has one, else the article's content URL.
	 */
	void loadContent() {
		loadStartTime = System.currentTimeMillis();
		ReadLaterCache cache = ReadLaterCache.getInstance(this);
		if (cache.isArticleCached(articleId, this)) {
			// This is the same page ReadLaterCache writes as storageDir/{id}.html. The field is
			// overwritten, so later reads of contentUrl see the file URL.
			contentUrl = "file://" + cache.articlePath(articleId) + ".html";
		}
		webView.loadUrl(contentUrl);
	}

	void onArticleLoaded() {
		indexArticle(true);
	}

	/**
	 * Once the touch ends, a half-hidden header slides back in, or out when it is mostly hidden.
	 */
	void onTouchReleased() {
		int padding = headerView.getPaddingTop();
		// Nothing to do when an animation is already running or the header is already fully shown
		// or fully hidden.
		if (isAnimating || padding == 0 || padding == -headerHeight) {
			return;
		}
		TranslateAnimation animation;
		// Worked example with headerHeight 120. At padding -50, 50 < 60, so the header comes back.
		// The padding is set to 0 first and the animation starts drawn at -50, so nothing jumps.
		// At padding -80, the animation moves the header by -120 + 80 = -40, and the listener then
		// sets the padding to -120.
		if (-padding < headerHeight / 2) {
			headerView.setPadding(0, 0, 0, 0);
			animation = new TranslateAnimation(0, 0, padding, 0);
			animation.setAnimationListener(new PaddingAnimationListener(this, 0));
		}
		else {
			animation = new TranslateAnimation(0, 0, 0, -headerHeight - padding);
			animation.setAnimationListener(new PaddingAnimationListener(this, -headerHeight));
		}
		animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
		headerView.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.article_favourite) {
			// The switcher flips before the toggle runs, so the star changes the moment it is
			// tapped.
			favouriteSwitcher.showNext();
			new FavouriteToggleRunnable(this).run();
		}
		else if (id == R.id.article_share) {
			new ShareRunnable(this).run();
		}
		else if (id == R.id.article_open_original) {
			new OpenOriginalRunnable(this).run();
		}
	}

	private void indexArticle(boolean start) {
		Uri appUri = Uri.parse("android-app://com.evtelix/http/api.newsreader.example/item/" + articleId);
		// Replacing the action means a start queued while the client was still connecting is lost
		// if a stop follows before the connection completes.
		apiClientCallback = new AppIndexingAction(this, appUri, start);
		if (apiClient.isConnected()) {
			// Calls onConnected directly, so the action runs the same way as it would after a
			// fresh connection.
			onConnected(null);
		}
		else {
			apiClient.connect();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		apiClientCallback.onApiClientConnected(apiClient);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Logger.info("ArticleActivity: Google API client connection suspended: " + cause);
	}
}
