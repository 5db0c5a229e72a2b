/*
 * Forwards every click to the held activity's openGame; MapLoadingDialogListener also reaches the
 * activity through it.
 */
package den.derange.Tazader_City;

import android.view.View;

class OpenGameClickListener implements View.OnClickListener {
	final MainActivity activity;

	OpenGameClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openGame();
	}
}
