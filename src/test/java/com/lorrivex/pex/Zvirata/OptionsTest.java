/*
 * Tests the options screen opened from the main menu: renaming through the name dialog and
 * deleting records only after Yes. rename first gives both settings a hash, so each test can see
 * what the rename does to it.
 */
package com.lorrivex.pex.Zvirata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorrivex.pex.AnimalsMemoryFree.R;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	static ActOptions options() {
		ActMainMenu menu = App.menu("Ann");
		menu.findViewById(R.id.set).performClick();
		return App.next(menu, ActOptions.class);
	}

	static void rename(String entry) {
		ActOptions options = options();
		Utils.settingsTM.hash = Utils.settingsRM.hash = "h1";
		options.changeName.performClick();
		((EditText) shadowOf(App.dialog()).getView()).setText(entry);
		App.press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void aNewNameIsSavedInBothSettings() {
		rename("Bob");
		// The rename empties the hash, and the new name in both settings survives App.start, which
		// reloads them.
		assertEquals("", Utils.settingsTM.hash);
		App.start();
		assertEquals("Bob", Utils.settingsTM.userName);
		assertEquals("Bob", Utils.settingsRM.userName);
		assertEquals("", Utils.settingsRM.hash);
	}

	@Test
	public void theNameKeepsOnlyLettersAndDigits() {
		rename("J o,e\n1");
		// The spaces, the comma and the line break are dropped by the name filter.
		assertEquals("Joe1", Utils.settingsTM.userName);
	}

	@Test
	public void deleteAllAsksFirst() {
		ActOptions options = options();
		RecordsTest.won(2, 900);
		options.deleteAll.performClick();
		// No keeps the one stored record. Yes then clears the cached list and the store, which
		// loads as null.
		App.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, RecordStore.loadAllObjects(new RecordData()).length);
		options.deleteAll.performClick();
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertNull(RecordData.recordDatas);
		assertNull(RecordStore.loadAllObjects(new RecordData()));
	}
}
