/*
 * Runs the launcher screen for a bundled Minecraft PE map. The install button shows an AdBuddiz
 * ad, swaps the title for the launch button, and starts a background thread that extracts the zip
 * asset into the game's worlds folder on external storage. The extraction reports back through a
 * LoadingListener on the UI thread, so its callbacks can show dialogs. A finished load offers to
 * open the game, while a failure or a "no" shows a StartApp interstitial. openGame is shared with
 * the launch button's listener.
 */
package den.derange.Tazader_City;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MainActivity extends AppCompatActivity {
	Button install;
	Button launch;
	/**
	 * Assigned at the start of unpackZip; _dirChecker builds its paths from it, so it must be set
	 * first.
	 */
	String _location;
	/**
	 * Every showAd here is followed by loadAd, so the next interstitial is fetched for later.
	 */
	StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.activity_main);

		AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");

		install = findViewById(R.id.button_install);
		launch = findViewById(R.id.button_launch);
		launch.setOnClickListener(new OpenGameClickListener(this));

		install.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdBuddiz.cacheAds(MainActivity.this);
				AdBuddiz.showAd(MainActivity.this);

				findViewById(R.id.titleText).setVisibility(View.GONE);
				findViewById(R.id.button_launch).setVisibility(View.VISIBLE);

				LoadingListener loadingListener = new LoadingListener() {
					@Override
					public void loadingFinished() {
						// Not cancelable, so the user has to pick either opening the game or the
						// ad path.
						AlertDialog alert = new AlertDialog.Builder(MainActivity.this)
								.setTitle(getString(R.string.dialog_title))
								.setMessage(getString(R.string.dialog_message))
								.setIcon(R.drawable.ic_thumb_up_black_48dp)
								.setCancelable(false)
								.setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										openGame();
									}
								})
								.setNegativeButton(getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										startAppAd.showAd();
										startAppAd.loadAd();
									}
								})
								.create();
						alert.show();
					}

					@Override
					public void onFailure() {
						Log.e("Failed", "!");
						startAppAd.showAd();
						startAppAd.loadAd();
					}
				};

				// Unpacks off the UI thread so the screen doesn't freeze.
				new Thread(new Runnable() {
					public void run() {
						unpackZip("Tazader_City.zip", loadingListener);
					}
				}).start();
			}
		});
	}

	@Override
	public void onBackPressed() {
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

	// Extracts the bundled map archive into Minecraft PE's worlds folder.
	private boolean unpackZip(String mapName, LoadingListener loadingListener)
	{
		// The trailing slash matters, because entry names are appended directly to this string.
		_location = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/games/com.mojang/minecraftWorlds/";
		boolean result = true;

		// An empty suffix creates the worlds folder itself, along with any missing parents.
		_dirChecker("");

		try (InputStream assetStream = getAssets().open(mapName);
				ZipInputStream zipStream = new ZipInputStream(assetStream)) {
			ZipEntry ze = null;

			while ((ze = zipStream.getNextEntry()) != null) {
				// Each chunk read is staged here, written out, then reset, so the file gets
				// exactly count bytes per read.
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int count;

				// A file entry needs its folder to exist already; otherwise FileOutputStream
				// throws FileNotFoundException, which is caught below as an IOException.
				if (ze.isDirectory()) {
					_dirChecker(ze.getName());
				} else {
					try (FileOutputStream fileOutputStream = new FileOutputStream(_location + ze.getName())) {
						while ((count = zipStream.read(buffer)) != -1) {
							outputStream.write(buffer, 0, count);
							fileOutputStream.write(outputStream.toByteArray());
							outputStream.reset();
						}
					}
				}
				zipStream.closeEntry();
			}
			// Posted only after every entry is written; the callback touches views, so it must run
			// on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					loadingListener.loadingFinished();
				}
			});
		}
		catch(IOException e) {
			// Any read or write error stops the whole extraction, and files already written stay
			// on disk.
			result = false;
			runOnUiThread(new Runnable() {
				public void run() {
					loadingListener.onFailure();
				}
			});
			e.printStackTrace();
		}

		return result;
	}

	private void _dirChecker(String dir) {
		File f = new File(_location + dir);

		// mkdirs also creates missing parents; its boolean result is not checked.
		if(!f.isDirectory()) {
			f.mkdirs();
		}
	}

	/**
	 * unpackZip posts one of these to the UI thread: loadingFinished after the last entry, or
	 * onFailure on an IOException.
	 */
	public interface LoadingListener {
		public void loadingFinished();
		public void onFailure();
	}

	public void openGame() {
		final String MINECRAFT_PACKAGE_NAME = "com.mojang.minecraftpe";

		// This is null when the package is not installed or has no launcher activity, and then
		// nothing is started.
		Intent intent = getPackageManager().getLaunchIntentForPackage(MINECRAFT_PACKAGE_NAME);

		if (intent != null) {
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(intent);
		}
	}

}
