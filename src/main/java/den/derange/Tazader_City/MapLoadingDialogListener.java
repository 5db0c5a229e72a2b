/*
 * Shows the install-finished yes/no dialog, reaching the activity through the
 * OpenGameClickListener it wraps. "Yes" opens the game and "no" shows a StartApp interstitial,
 * then loads the next one. Unlike MainActivity's inline listener, it sets no icon and leaves the
 * dialog cancelable. On failure it only logs.
 */
package den.derange.Tazader_City;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

class MapLoadingDialogListener implements MainActivity.LoadingListener {
	final OpenGameClickListener clickListener;

	MapLoadingDialogListener(OpenGameClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void loadingFinished() {
		AlertDialog alert = new AlertDialog.Builder(clickListener.activity)
				.setTitle(clickListener.activity.getString(R.string.dialog_title))
				.setMessage(clickListener.activity.getString(R.string.dialog_message))
				.setPositiveButton(clickListener.activity.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clickListener.activity.openGame();
					}
				})
				.setNegativeButton(clickListener.activity.getString(R.string.dialog_no),  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clickListener.activity.startAppAd.showAd();
						clickListener.activity.startAppAd.loadAd();
					}
				})
				.create();
		alert.show();
	}

	@Override
	public void onFailure() {
		Log.e("Failed", "!!!!");
	}
}
