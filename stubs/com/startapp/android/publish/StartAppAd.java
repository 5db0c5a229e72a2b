// Stand-in for the StartApp ad SDK, which is an ad service and not rebuilt: it only logs what it is asked.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public void showAd() {
		Log.i("StartAppAd", "showAd");
	}

	public void loadAd() {
		Log.i("StartAppAd", "loadAd");
	}

	public void onBackPressed() {
		Log.i("StartAppAd", "onBackPressed");
	}
}
