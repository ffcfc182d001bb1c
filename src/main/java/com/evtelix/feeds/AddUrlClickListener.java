/*
 * Validates the URL typed into the add-feed dialog. When it is valid, the fragment switches to its
 * issues panel, adds the feed, records an analytics event and closes the dialog. An invalid entry
 * sets an error on the text field and leaves the dialog open for correction.
 */
package com.evtelix.feeds;

import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.evtelix.R;
import com.evtelix.cache.AsyncImageResolver;
import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;

import java.util.regex.Matcher;

class AddUrlClickListener implements View.OnClickListener
{
	final SubscriptionsFragment fragment;
	final EditText editText;
	final AlertDialog dialog;

	AddUrlClickListener(SubscriptionsFragment fragment, EditText editText, AlertDialog dialog)
	{
		this.fragment = fragment;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		String enteredUrl = editText.getText().toString();
		// The result of addHttpScheme, not the raw text, is what gets matched, added and tracked.
		enteredUrl = AsyncImageResolver.addHttpScheme(enteredUrl);
		Matcher urlMatcher = Patterns.WEB_URL.matcher(enteredUrl);
		if (!urlMatcher.matches())
			editText.setError(fragment.getResources().getString(R.string.dlg_add_url_error));
		else
		{
			// Replaces any error shown by an earlier invalid attempt.
			editText.setError("");
			fragment.animatePanels(true, enteredUrl);
			// A pull-to-refresh re-adds this same URL with false as the second argument, while the
			// first add here passes true.
			fragment.issues.setOnRefreshRequestListener(new AddUrlRefreshListener(this, enteredUrl));
			fragment.addFeed(enteredUrl, true);
			AnalyticsTracker.trackEvent(fragment.getActivity(), fragment.getSectionType(), CategoryType.SUBSCRIPTIONS, ActionType.ADD, enteredUrl);
			dialog.dismiss();
		}
	}
}
