/*
 * Tests the start of the app. The splash loads the cards and level names and then opens the main
 * menu. A missing name is asked for once. The menu's exit paths save settings, which App.start
 * reloads for the next start.
 */
package com.lorrivex.pex.Zvirata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.lorrivex.pex.AnimalsMemoryFree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashLoadsTheGameAndOpensTheMainMenu() {
		// Unlike App.start, this splash is left to open the main menu by itself.
		ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
		assertEquals(46, Engine.cards.length);
		assertEquals(10, ActMainMenu.levelNum);
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.splash2).getVisibility());

		// A tap on the first image shows the second, and the splash then finishes.
		splash.findViewById(R.id.splash1).performClick();
		App.idle();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.splash2).getVisibility());
		App.waitFor(splash::isFinishing);

		ActMainMenu menu = App.next(splash, ActMainMenu.class);
		assertEquals(10, Engine.levelNames.length);
		assertEquals("Meadow", Engine.levelNames[0]);
		assertEquals("Arctic", Engine.levelNames[9]);
		assertFalse(menu.isFinishing());
	}

	@Test
	public void firstStartAsksForTheNameOnce() {
		App.start();
		// Built right after App.start with no saved name, the menu asks for one.
		ActMainMenu menu = Robolectric.buildActivity(ActMainMenu.class).setup().get();
		AlertDialog ask = App.dialog();
		assertTrue(ask.isShowing());
		((EditText) shadowOf(ask).getView()).setText("Ann");
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Ann", Utils.settingsTM.userName);
		assertEquals("Ann", Utils.settingsRM.userName);

		// after a restart the saved name is there and nothing is asked
		App.start();
		assertEquals("Ann", Utils.settingsRM.userName);
		Robolectric.buildActivity(ActMainMenu.class).setup();
		// Only the first prompt was ever shown, so the second menu asked nothing.
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		// an empty entry becomes "..."
		Utils.settingsTM.userName = "";
		// Clearing the name in memory makes the next menu ask again, and an entry of blanks counts
		// as empty.
		Robolectric.buildActivity(ActMainMenu.class).setup();
		((EditText) shadowOf(App.dialog()).getView()).setText("  ");
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("...", Utils.settingsTM.userName);
		assertEquals("...", Utils.settingsRM.userName);
	}

	@Test
	public void menuButtonsSaveAndClose() {
		ActMainMenu menu = App.menu("Ann");
		menu.findViewById(R.id.market).performClick();
		// The market button starts an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW, shadowOf(menu).getNextStartedActivity().getAction());

		Utils.settingsTM.bestTournamentPoints = 7;
		// Exit here, and Back below, each save the settings. The value changed just before each
		// one is still there after App.start reloads them.
		menu.findViewById(R.id.exit).performClick();
		assertTrue(menu.isFinishing());
		App.start();
		assertEquals(7, Utils.settingsTM.bestTournamentPoints);

		menu = App.menu("Ann");
		Utils.settingsRM.tournamentLevel = 3;
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
		App.start();
		assertEquals(3, Utils.settingsRM.tournamentLevel);
	}
}
