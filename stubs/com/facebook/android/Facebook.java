/*
 * Stand-in for the Facebook SDK, a sign-in service that can't be had here. It signs in at once,
 * and answers the Graph requests the app makes from its own record.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Facebook {
	public static final int FORCE_DIALOG_AUTH = -1;
	private static final long SESSION_LENGTH = 60 * 60 * 1000;

	private String accessToken;
	private long accessExpires;
	private final List<Bundle> feed = new ArrayList<Bundle>();

	public interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	public Facebook(String appId) {
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/**
	 * A session is valid while it has a token that has not expired.
	 */
	public boolean isSessionValid() {
		return accessToken != null && accessExpires > System.currentTimeMillis();
	}

	/**
	 * Unlike the SDK, which opens a login dialog or the Facebook app, this completes at once and
	 * ignores the permissions.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode,
			DialogListener listener) {
		accessToken = "stand-in-token-" + System.nanoTime();
		accessExpires = System.currentTimeMillis() + SESSION_LENGTH;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public String request(String graphPath) {
		return request(graphPath, new Bundle(), "GET");
	}

	/**
	 * "me" gives the signed-in user; a POST to "me/feed" is kept and answered with its new id.
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod) {
		if (!isSessionValid()) {
			return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"No valid session\"}}";
		}
		if (graphPath.equals("me/feed") && httpMethod.equals("POST")) {
			feed.add(parameters);
			return "{\"id\":\"1_" + feed.size() + "\"}";
		}
		if (graphPath.equals("me")) {
			return "{\"id\":\"1\",\"name\":\"Stand-in User\"}";
		}
		return "false";
	}
}
