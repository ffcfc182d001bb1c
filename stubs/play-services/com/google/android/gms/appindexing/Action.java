// Stand-in for Google Play services' app indexing Action: what the user does with which content.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {

	public final String type;
	public final String name;
	public final Uri uri;

	private Action(String type, String name, Uri uri) {
		this.type = type;
		this.name = name;
		this.uri = uri;
	}

	public static Action newAction(String type, String name, Uri uri) {
		return new Action(type, name, uri);
	}
}
