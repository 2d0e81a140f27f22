package com.lorrivex.pex.Zvirata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/**
 * Starts the app's screens as the phone does, and waits for what its threads hand to the main
 * looper. The app keeps its state in statics, which outlive one test.
 */
class App {
	/** A fresh start: what ActSplash loads, from the record store of this test's phone. */
	static void start() {
		if (Engine.engine != null)
			Engine.engine.suspended = true;
		Engine.engine = null;
		RecordData.recordDatas = null;
		ActRecords.mySettings = null;
		ActRecords.selState = 0;
		ActSplash splash = Robolectric.buildActivity(ActSplash.class).create().get();
		// the splash's own timer would open a second main menu
		splash.finished = true;
	}

	/** The main menu after a start, for a player who has a name. */
	static ActMainMenu menu(String name) {
		start();
		Utils.settingsTM.userName = name;
		Utils.settingsRM.userName = name;
		return Robolectric.buildActivity(ActMainMenu.class).setup().get();
	}

	/** Opens the screen that the given one started last; it must be of the given class. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}
}
