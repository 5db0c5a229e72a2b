// Stand-in for the AdBuddiz ad SDK, which is an ad service and not rebuilt: it only logs what it is asked.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

public class AdBuddiz {
	public static void setPublisherKey(String publisherKey) {
		Log.i("AdBuddiz", "setPublisherKey " + publisherKey);
	}

	public static void cacheAds(Activity activity) {
		Log.i("AdBuddiz", "cacheAds");
	}

	public static void showAd(Activity activity) {
		Log.i("AdBuddiz", "showAd");
	}
}
