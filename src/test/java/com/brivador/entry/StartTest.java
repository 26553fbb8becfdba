/*
 * Checks start-up under Robolectric: launching the manifest's launcher activity makes one
 * install-shortcut broadcast, delShortcut sends the matching uninstall, and MyApplication starts
 * the pay SDK only for some subscriber ids. Broadcasts are read from the shadow application. The
 * Env singleton is cleared by reflection before each onCreate so that the newly set id is read,
 * and RecordingUtils shows whether initSDK was called.
 */
package com.brivador.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.brivador.app.Env;
import com.gm.xiaochu.R;
import com.unicom.dcLoader.RecordingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the activity that the package's launch intent names, as Android's launcher does. */
	private void launch() throws Exception {
		// The launch intent comes from the manifest, so the test follows whatever activity it
		// names rather than MainEntry directly; setup() takes the activity through create, start
		// and resume.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Robolectric.buildActivity(activity, intent).setup();
	}

	@Test
	public void launchingTheAppMakesTheDesktopShortcutOnce() throws Exception {
		// The Application must be MyApplication, whose onCreate the last test calls again.
		assertTrue(app instanceof MyApplication);
		launch();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.size());
		Intent add = sent.get(0);
		// The shortcut carries the app's label and icon resource, and duplicate false asks the
		// launcher not to add a second copy.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", add.getAction());
		assertEquals(app.getString(R.string.app_name), add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(app.getResources().getResourceName(R.drawable.icon), icon.resourceName);
		assertFalse(add.getBooleanExtra("duplicate", true));
		// Tapping the shortcut must open MainEntry in this package.
		Intent start = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(app.getPackageName(), start.getComponent().getPackageName());
		assertEquals(MainEntry.class.getName(), start.getComponent().getClassName());

		// A second launch must send no further broadcast.
		launch();
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());
	}

	@Test
	public void delShortcutSendsTheLabelAndLaunchIntent() {
		ShortCutUtil.delShortcut(app);
		Intent del = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", del.getAction());
		assertEquals(app.getString(R.string.app_name), del.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent start = del.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MainEntry.class.getName(), start.getComponent().getClassName());
	}

	@Test
	public void onlyUnicomImsiInitializesTheUnicomSdk() throws Exception {
		// The first two ids must start the SDK; the third, and an id that can't be read (null),
		// must not.
		String[] imsis = {"460010123456789", "460060123456789", "460000123456789", null};
		boolean[] inits = {true, true, false, false};
		Field env = Env.class.getDeclaredField("mEnv");
		env.setAccessible(true);
		for (int i = 0; i < imsis.length; i++) {
			// Without clearing the singleton, Env would keep the first id it read.
			env.set(null, null);
			RecordingUtils sdk = RecordingUtils.install();
			shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsis[i]);
			app.onCreate();
			// The id is the failure message; String.valueOf turns null into "null".
			assertEquals(String.valueOf(imsis[i]), inits[i], sdk.calls.contains("initSDK"));
		}
		// Puts the plain Utils back so later tests don't see this recorder.
		RecordingUtils.reset();
	}
}
