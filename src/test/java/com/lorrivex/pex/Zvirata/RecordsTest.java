/*
 * Tests the records screen against a HighScoreServer started on a free port for each test, with
 * ActRecords.myURL pointed at it. won stores a time-mode level win as the board does. records
 * opens the screen and waits until its loading thread has finished. Rows are read through the
 * list's adapter and joined as position, name, points and time.
 */
package com.lorrivex.pex.Zvirata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorrivex.pex.AnimalsMemoryFree.R;

import com.sun.net.httpserver.HttpServer;

import highscores.HighScoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	HighScoreServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, read back with getPort.
		server = new HighScoreServer(0);
		ActRecords.myURL = "http://127.0.0.1:" + server.getPort() + "/plugin.php";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A level won in time mode, as the board stores it. */
	static void won(int level, int points) {
		Engine.startGame(level, Engine.S_LEVEL, true, true);
		// The engine is suspended before time and points are set, so win stores exactly 12 s and
		// the given points.
		Engine.engine.suspended = true;
		Engine.time = 12000;
		Engine.points = points;
		Engine.engine.win();
	}

	static ActRecords records(ActMainMenu menu) {
		menu.findViewById(R.id.rec).performClick();
		ActRecords records = App.next(menu, ActRecords.class);
		// threadStarted is cleared when the screen's download ends, and the list is read only
		// after that.
		App.waitFor(() -> !records.threadStarted);
		return records;
	}

	static void choose(ActRecords records, int spinner, int position) {
		((Spinner) records.findViewById(spinner)).setSelection(position);
		// Both the finished download and the spinner's new position are awaited.
		App.waitFor(() -> !records.threadStarted && ((Spinner) records.findViewById(spinner)).getSelectedItemPosition() == position);
	}

	static String row(ActRecords records, int index) {
		ListView list = records.findViewById(R.id.ListViewRecords);
		android.view.View row = list.getAdapter().getView(index, null, list);
		return ((TextView) row.findViewById(R.id.cp)).getText() + " " + ((TextView) row.findViewById(R.id.jh)).getText()
				+ " " + ((TextView) row.findViewById(R.id.pts)).getText() + " " + ((TextView) row.findViewById(R.id.t)).getText();
	}

	static int rows(ActRecords records) {
		return ((ListView) records.findViewById(R.id.ListViewRecords)).getAdapter().getCount();
	}

	@Test
	public void recordsAreUploadedAndListed() throws Exception {
		// another player's better score is on the server already
		try (InputStream in = new URL(ActRecords.myURL + "?a=set&nick=Bob&hash=&type=1&pts=1000&mode=1&time=15000").openStream()) {
			in.readAllBytes();
		}
		ActMainMenu menu = App.menu("Ann");
		won(1, 990);
		ActRecords records = records(menu);

		// update uploads the local record. With the other score ahead, 990 ranks 2, and the
		// returned hash is kept in both settings.
		RecordData.update();
		assertEquals(2, ((RecordData) RecordData.recordDatas[0]).position);
		assertFalse(Utils.settingsTM.hash.isEmpty());
		assertEquals(Utils.settingsTM.hash, Utils.settingsRM.hash);
		assertEquals(1, rows(records));
		// Here the name column shows the level's name, and 12000 ms prints as 00:12.
		assertEquals("2 Meadow 990 00:12", row(records, 0));
		assertEquals("Level", ((TextView) records.findViewById(R.id.player)).getText().toString());

		choose(records, R.id.spinner2, 1);
		choose(records, R.id.spinner1, 1);
		// After these two choices the column reads Player, and both scores of level 1 are listed
		// by points.
		assertEquals("Player", ((TextView) records.findViewById(R.id.player)).getText().toString());
		assertEquals(2, rows(records));
		assertEquals("1 Bob 1000 00:15", row(records, 0));
		assertEquals("2 Ann 990 00:12", row(records, 1));

		choose(records, R.id.spinner1, 2);
		assertEquals(2, rows(records));
		choose(records, R.id.spinner2, 2);
		// The last choice gets no rows from this server.
		assertEquals(0, rows(records));

		// rmBut reloads for relax mode, as the header shows.
		records.findViewById(R.id.rmBut).performClick();
		App.waitFor(() -> !records.threadStarted);
		assertEquals("High scores - relax mode", ((TextView) records.findViewById(R.id.header)).getText().toString());
	}

	@Test
	public void aLineTooShortIsLeftOut() throws Exception {
		HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		odd.createContext("/", exchange -> {
			// One full six-field line and one with only two fields.
			byte[] body = "1,7,1,1000,15000,0\n2,Bob".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		odd.start();
		try {
			ActRecords.myURL = "http://127.0.0.1:" + odd.getAddress().getPort() + "/plugin.php";
			App.menu("Ann");
			// opened before its settings are chosen
			ActRecords.mySettings = null;
			ActRecords records = Robolectric.buildActivity(ActRecords.class).setup().get();
			App.waitFor(() -> !records.threadStarted);
			// Only the complete line becomes a row.
			assertEquals(1, rows(records));
			choose(records, R.id.spinner2, 1);
			choose(records, R.id.spinner1, 1);
			// The second field, 7, is shown where the player's name goes.
			assertEquals("1 7 1000 00:15", row(records, 0));
		} finally {
			odd.stop(0);
		}
	}

	@Test
	public void withTheServerDownTheListsAreEmpty() {
		// With the server down, each list stays empty, the screen stays open, the record keeps
		// position -1 and no hash is stored.
		server.stop();
		ActMainMenu menu = App.menu("Ann");
		won(1, 990);
		ActRecords records = records(menu);
		assertEquals(0, rows(records));
		choose(records, R.id.spinner1, 2);
		assertEquals(0, rows(records));
		assertFalse(records.isFinishing());
		RecordData.update();
		assertEquals(-1, ((RecordData) RecordData.recordDatas[0]).position);
		assertTrue(Utils.settingsTM.hash.isEmpty());
	}
}
