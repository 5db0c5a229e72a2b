/*
 * Drives MainActivity under Robolectric to check its opening screen, its launch button, back
 * handling and the install flow. Each test gets a fresh activity from setUp. Helpers register the
 * game's launcher activity with the shadow package manager, click views and drain the main looper,
 * and read back StartAppAd calls from the log under that tag. install clicks the install button
 * and then polls until a dialog appears or an ad call is logged, so the asserts that follow see
 * the finished outcome.
 */
package den.derange.Tazader_City;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The component that the launch tests expect to be started; the shadow package manager only
	 * knows it after knowGame has run.
	 */
	static final ComponentName GAME = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
	MainActivity activity;
	File worlds;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		worlds = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");
	}

	/**
	 * Registers GAME with a MAIN/LAUNCHER filter so it can be found as the game's launcher
	 * activity; launchButtonStartsNothingWithoutGame skips this and expects no activity to start.
	 */
	void knowGame() {
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(GAME);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(GAME, filter);
	}

	void assertGameStarted() {
		// This takes the next started intent off the shadow's queue; if nothing was started it is
		// null, and the next line throws.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GAME, started.getComponent());
		assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		// Runs the main-thread work queued by the click, so its effects show before the test
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void install() throws Exception {
		activity.findViewById(R.id.button_install).performClick();
		// No dialog exists right after the click, so any prompt seen later comes from work that
		// finishes after it.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Polls up to 500 times at 10 ms each, about 5 seconds, and stops as soon as a dialog
		// shows or any StartAppAd call is logged, whichever outcome comes first.
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null && startAppAd().isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Returns the messages logged under the StartAppAd tag, in order; for example, showAd then
	 * loadAd after a failed install.
	 */
	static List<String> startAppAd() {
		List<String> asked = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartAppAd")) {
			asked.add(item.msg);
		}
		return asked;
	}

	@Test
	public void screenOpensWithInstallButtonAndHiddenLaunchButton() {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.titleText).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button_install).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.button_launch).getVisibility());
	}

	@Test
	public void launchButtonStartsKnownGame() {
		knowGame();
		click(R.id.button_launch);
		assertGameStarted();
	}

	@Test
	public void launchButtonStartsNothingWithoutGame() {
		click(R.id.button_launch);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backLetsStartAppSeePressThenFinishes() {
		activity.onBackPressed();
		// Exactly one ad call is expected, onBackPressed, before the activity finishes.
		assertEquals(Arrays.asList("onBackPressed"), startAppAd());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void installUnpacksMapAndAsks() throws Exception {
		install();
		assertEquals(View.GONE, activity.findViewById(R.id.titleText).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button_launch).getVisibility());
		File map = new File(worlds, "Tazader_City");
		assertTrue(map.isDirectory());
		// The file must hold exactly "Tazader City" with no trailing newline.
		assertEquals("Tazader City", new String(Files.readAllBytes(new File(map, "levelname.txt").toPath()), "UTF-8"));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals(activity.getString(R.string.dialog_title), shadowOf(prompt).getTitle());
		assertEquals(activity.getString(R.string.dialog_message), shadowOf(prompt).getMessage());
		// The prompt cannot be dismissed without pressing one of its buttons.
		assertFalse(shadowOf(prompt).isCancelable());
	}

	@Test
	public void yesOpensGame() throws Exception {
		knowGame();
		install();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the positive button's handler run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertGameStarted();
	}

	@Test
	public void noShowsAndLoadsAd() throws Exception {
		install();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The order matters: showAd must be logged before loadAd.
		assertEquals(Arrays.asList("showAd", "loadAd"), startAppAd());
	}

	@Test
	public void installFailureShowsAdAndNoPrompt() throws Exception {
		// Puts a plain file where the worlds directory belongs, so the map directory cannot be
		// made under it; the test expects the ad calls instead of a prompt.
		worlds.getParentFile().mkdirs();
		assertTrue(worlds.createNewFile());
		install();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList("showAd", "loadAd"), startAppAd());
	}
}
