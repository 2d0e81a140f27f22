/*
 * Robolectric tests that drive the game through its real screens (main menu, mode menu, level
 * list, board and winner screen) by clicking cards by cell index. The helpers read the deal from
 * Engine.engine.mixedPairs, so a test can pick matching or non-matching cells whatever the
 * shuffle. Engine keeps its state in statics. For that reason stopClock suspends the engine after
 * each test, and App.start resets it before the next. waitFor polls the main looper until flips,
 * timeouts and screen changes have shown up.
 */
package com.lorrivex.pex.Zvirata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorrivex.pex.AnimalsMemoryFree.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Engine.engine outlives the test, so it is suspended here, as App.start does before a fresh
	 * start.
	 */
	@After
	public void stopClock() {
		if (Engine.engine != null)
			Engine.engine.suspended = true;
	}

	/** Tournament or Levels, then the mode's button; the level list comes only with Levels. */
	static ActMenuTournament modeMenu(ActMainMenu menu, int button) {
		menu.findViewById(button).performClick();
		// App.next asserts that the started screen is ActMenuTournament.
		return App.next(menu, ActMenuTournament.class);
	}

	/** Levels, the mode, then the level's button: the board with its intro dialog answered. */
	static ActGameBoard level(boolean timeMode, int level) {
		ActMenuTournament modes = modeMenu(App.menu("Ann"), R.id.levels);
		(timeMode ? modes.tournamentTM : modes.tournamentRM).performClick();
		ActMainMenuLevels levels = App.next(modes, ActMainMenuLevels.class);
		// contButtons is zero-based, so level 1 is index 0.
		levels.contButtons[level - 1].performClick();
		return begin(levels);
	}

	static ActGameBoard begin(android.app.Activity from) {
		ActGameBoard board = App.next(from, ActGameBoard.class);
		// The positive answer to the intro dialog starts play, and the engine must then not be
		// paused.
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(Engine.engine.paused);
		return board;
	}

	static Card card(int cell) {
		// Index i of the shuffled deal is the i-th child of the board view, as cell relies on.
		return (Card) Engine.engine.mixedPairs.get(cell);
	}

	static View cell(ActGameBoard board, int cell) {
		return board.board.getChildAt(cell);
	}

	/** The cell of the other card of the pair, or of a card not of the pair. */
	static int partner(int cell, boolean same) {
		for (int i = 0; i < Engine.engine.mixedPairs.size(); i++) {
			// Found cards are skipped, so a removed pair is never picked. With same false, any
			// unfound card of another value qualifies.
			if (i != cell && (card(i).val == card(cell).val) == same && !card(i).found)
				return i;
		}
		throw new AssertionError("no card");
	}

	/** Turns the pair of the cell and waits until it is gone. */
	static void findPair(ActGameBoard board, int cell) {
		int other = partner(cell, true);
		cell(board, cell).performClick();
		cell(board, other).performClick();
		// The pair's second card turns invisible only once the looper has handled the match, so
		// the test waits instead of checking at once.
		App.waitFor(() -> cell(board, other).getVisibility() == View.INVISIBLE);
	}

	/** Finds every pair left; the level is won. */
	static ActWinner win(ActGameBoard board) {
		// Cells matched by an earlier findPair in this loop are already found and skipped, so each
		// pair is turned only once.
		for (int i = 0; i < Engine.engine.mixedPairs.size(); i++) {
			if (!card(i).found)
				findPair(board, i);
		}
		App.waitFor(board::isFinishing);
		return App.next(board, ActWinner.class);
	}

	static List<Integer> dealt() {
		List<Integer> vals = new ArrayList<Integer>();
		for (Storable s : Engine.engine.mixedPairs)
			vals.add(((Card) s).val * 10 + (((Card) s).found ? 1 : 0));
		return vals;
	}

	static void back(ActGameBoard board) {
		board.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(board.isFinishing());
	}

	static String text(android.app.Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	@Test
	public void aLevelIsWonAndItsBestScoreListed() {
		ActGameBoard board = level(true, 1);
		assertEquals("Meadow", text(board, R.id.header));
		// Level 1 deals 6 cards, three pairs.
		assertEquals(6, board.board.getChildCount());
		// five cells fit in a row of the board; the sixth starts the next
		assertEquals(cell(board, 0).getRight() + 4, cell(board, 1).getLeft());
		assertEquals(cell(board, 0).getLeft(), cell(board, 5).getLeft());
		// The cells sit 4 px apart both across and down.
		assertEquals(cell(board, 0).getBottom() + 4, cell(board, 5).getTop());
		// Time mode starts from the level's limit, about 30 s for level 1; the delta of 1000
		// allows for ticks before the check.
		assertEquals(30000, Engine.time, 1000);
		ActWinner winner = win(board);

		// With no mismatch the points stay at 1000. The time left is checked only for its leading
		// minutes.
		assertTrue(text(winner, R.id.win_txt).startsWith("Level completed: Meadow\nPoints: 1000\nTime left: 00:"));
		assertTrue(((android.widget.ImageView) winner.findViewById(R.id.win_img)).getDrawable() != null);
		assertEquals("OK", text(winner, R.id.cont));
		winner.findViewById(R.id.cont).performClick();
		ActMainMenuLevels levels = App.next(winner, ActMainMenuLevels.class);
		// After the win, the level's button shows its best points in brackets.
		assertEquals("Meadow (1000)", levels.contButtons[0].getText().toString());
		RecordData record = (RecordData) RecordData.recordDatas[0];
		assertEquals(1, record.level);
		assertEquals(1000, record.pts);
	}

	@Test
	public void cardsTurnAndAMismatchOfASeenCardCostsAPoint() {
		ActGameBoard board = level(false, 1);
		// a is cell 0 and b any card of another value. c is the first cell matching neither, so
		// clicking it starts a new turn instead of completing a pair.
		int a = 0, b = partner(a, false), c = 0;
		while (card(c).val == card(a).val || card(c).val == card(b).val)
			c++;
		cell(board, a).performClick();
		cell(board, b).performClick();
		// A face-up card no longer has the back drawable bck.
		assertNotSame(board.bck, cell(board, b).getBackground());
		// The first mismatch costs nothing, since neither card had been seen.
		assertEquals(1000, Engine.points);
		// the next click turns the two down
		cell(board, c).performClick();
		assertSame(board.bck, cell(board, a).getBackground());
		assertSame(board.bck, cell(board, b).getBackground());
		// a, seen before, is part of a mismatch again
		cell(board, a).performClick();
		// c and a mismatch, and a was seen in the first turn, so one point goes: 1000 becomes 999.
		assertEquals(999, Engine.points);
		// the clock runs up in relax mode
		App.waitFor(() -> Engine.time >= 300);
		// Setting the clock to 13 hours checks the hour field of the display, which must read 13.
		Engine.time = 13 * 3600000L;
		App.waitFor(() -> text(board, R.id.time).startsWith("13:00:"));
	}

	@Test
	public void aBoardPausedAndResumedPlaysOn() {
		ActGameBoard board = level(false, 1);
		int a = 0, b = partner(a, true);
		cell(board, a).performClick();
		// Pausing and resuming the same board keeps card a face up and in play.
		board.onPause();
		board.onResume();
		// the card left face up is compared with the next one
		cell(board, b).performClick();
		assertTrue(card(a).found);
		App.waitFor(() -> cell(board, b).getVisibility() == View.INVISIBLE);

		// with no game to go on with, the board goes back to the menu
		App.start();
		// After App.start there is no game, so a board built directly finishes and starts the main
		// menu.
		ActGameBoard none = Robolectric.buildActivity(ActGameBoard.class).setup().pause().get();
		assertTrue(none.isFinishing());
		assertEquals(ActMainMenu.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void timeOverOffersToPlayAgain() {
		ActGameBoard board = level(true, 2);
		// One card of level 2 is turned up and the clock set to 150 ms, so time runs out with a
		// card face up.
		cell(board, 7).performClick();
		Engine.time = 150;
		// The time-over dialog and the board's winner label must both be showing.
		App.waitFor(() -> App.dialog().isShowing() && board.winner.getVisibility() == View.VISIBLE);
		assertEquals("Time over", board.winner.getText().toString());
		// Play again redeals level 2 on the same board: 8 cells and the full clock of about 40 s.
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, Engine.engine.level);
		assertEquals(40000, Engine.time, 1000);
		assertEquals(8, board.board.getChildCount());
		assertEquals(View.INVISIBLE, board.winner.getVisibility());
		// the card left face up on the old board plays no part in the new deal
		findPair(board, 0);
		assertEquals(View.INVISIBLE, cell(board, 0).getVisibility());

		// Running out again, the engine suspends itself. No closes the board and opens the main
		// menu.
		Engine.time = 150;
		App.waitFor(() -> Engine.engine.suspended && App.dialog().isShowing());
		App.press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(board.isFinishing());
		assertEquals(ActMainMenu.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSavedLevelResumesWithItsCardsTimeAndPoints() {
		// Level 4 in relax mode with one pair found, one card left up, 990 points and a running
		// clock, so each part of the saved state differs from a fresh deal.
		ActGameBoard board = level(false, 4);
		findPair(board, 0);
		cell(board, partner(0, false)).performClick();
		Engine.points = 990;
		App.waitFor(() -> Engine.time > 0);
		List<Integer> cards = dealt();
		back(board);
		// continued at once, the game goes on as it was
		Engine.engine.continueGame(false);
		assertEquals(cards, dealt());
		assertEquals(990, Engine.points);
		// pauseGame stores the game, after which the relax time saved for level 4 must be above
		// zero.
		Engine.engine.pauseGame();
		long time = Utils.settingsRM.getTimes(4);
		assertTrue(time > 0);

		// resumed after a restart, from the record store
		ActMenuTournament modes = modeMenu(App.menu("Ann"), R.id.levels);
		modes.tournamentRM.performClick();
		ActMainMenuLevels levels = App.next(modes, ActMainMenuLevels.class);
		levels.contButtons[3].performClick();
		// This time the continue question is on the level list, so it is answered before the board
		// is opened, unlike in begin.
		App.press(AlertDialog.BUTTON_POSITIVE);
		board = App.next(levels, ActGameBoard.class);
		assertEquals(cards, dealt());
		assertEquals(990, Engine.points);
		assertEquals(time, Engine.time, 1000);
		// The restored board keeps the cell of the pair found at 0 hidden.
		assertEquals(View.INVISIBLE, cell(board, 0).getVisibility());
		back(board);

		// No deals anew
		modes = modeMenu(App.next(board, ActMainMenu.class), R.id.levels);
		modes.tournamentRM.performClick();
		levels = App.next(modes, ActMainMenuLevels.class);
		levels.contButtons[3].performClick();
		App.press(AlertDialog.BUTTON_NEGATIVE);
		board = begin(levels);
		assertEquals(1000, Engine.points);
		// Level 4 deals 16 cards, and none may carry a found flag over.
		for (int i = 0; i < 16; i++)
			assertFalse(card(i).found);
	}

	@Test
	public void aTournamentCarriesPointsAndClockAndResumes() {
		ActMenuTournament modes = modeMenu(App.menu("Ann"), R.id.tournament);
		modes.tournamentTM.performClick();
		ActGameBoard board = begin(modes);
		assertEquals(1, Engine.engine.level);
		// every level's time added up
		assertEquals(1210000, Engine.time, 1000);
		// 995 tells carried points apart from a fresh 1000.
		Engine.points = 995;
		ActWinner winner = win(board);
		// Inside a tournament the winner's button reads Continue instead of OK.
		assertEquals("Continue", text(winner, R.id.cont));
		// The clock left after level 1 must be the clock that level 2 starts with.
		long time = Engine.time;
		winner.findViewById(R.id.cont).performClick();

		board = App.next(winner, ActGameBoard.class);
		assertEquals("Farm", text(board, R.id.header));
		assertEquals(8, board.board.getChildCount());
		assertEquals(995, Engine.points);
		assertEquals(time, Engine.time, 1000);
		List<Integer> cards = dealt();
		back(board);
		// Back saves the tournament, and its stored clock is compared after the restart.
		time = Utils.settingsTM.tournamentTime;

		modes = modeMenu(App.next(board, ActMainMenu.class), R.id.tournament);
		modes.tournamentTM.performClick();
		// Positive resumes level 2 with the same deal, points and clock.
		App.press(AlertDialog.BUTTON_POSITIVE);
		board = App.next(modes, ActGameBoard.class);
		assertEquals(2, Engine.engine.level);
		assertEquals(cards, dealt());
		assertEquals(995, Engine.points);
		assertEquals(time, Engine.time, 1000);
		back(board);

		modes = modeMenu(App.next(board, ActMainMenu.class), R.id.tournament);
		modes.tournamentTM.performClick();
		// Negative starts the tournament over at level 1 with 1000 points.
		App.press(AlertDialog.BUTTON_NEGATIVE);
		App.next(modes, ActGameBoard.class);
		assertEquals(1, Engine.engine.level);
		assertEquals(1000, Engine.points);
	}

	@Test
	public void playAgainAfterLosingATournamentLevelDealsLevelOne() {
		ActMenuTournament modes = modeMenu(App.menu("Ann"), R.id.tournament);
		Utils.settingsTM.tournamentLevel = 3;
		// A saved tournament at level 3 with 1.5 s left, so the resumed game times out almost at
		// once.
		Utils.settingsTM.tournamentTime = 1500;
		modes.tournamentTM.performClick();
		App.press(AlertDialog.BUTTON_POSITIVE);
		ActGameBoard board = App.next(modes, ActGameBoard.class);
		// Level 3 deals 12 cards.
		assertEquals(12, board.board.getChildCount());
		App.waitFor(() -> Engine.engine.suspended && App.dialog().isShowing());
		// Play again after a lost tournament level restarts at level 1 with its 6 cards.
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, Engine.engine.level);
		assertEquals(6, board.board.getChildCount());
		assertEquals("Meadow", text(board, R.id.header));
	}

	@Test
	public void theLastLevelOfARelaxTournamentStoresItsRecord() {
		ActMenuTournament modes = modeMenu(App.menu("Ann"), R.id.tournament);
		Utils.settingsRM.tournamentLevel = 10;
		Utils.settingsRM.tournamentTime = 5000;
		// A saved relax tournament at the last level, 10, with 980 points carried.
		Utils.settingsRM.tournamentPoints = 980;
		modes.tournamentRM.performClick();
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(10, Engine.engine.level);
		// all but one pair already found
		for (int i = 0; i < Engine.engine.mixedPairs.size(); i++)
			card(i).found = card(i).val != card(0).val;
		// The flags are set before the board opens, so only one pair is left to turn.
		ActGameBoard board = App.next(modes, ActGameBoard.class);
		assertEquals("Arctic", text(board, R.id.header));
		ActWinner winner = win(board);
		// The relax win text has no time line, and the points stay at 980 with no mismatch.
		assertEquals("Level completed: Arctic\nPoints: 980", text(winner, R.id.win_txt));
		assertEquals("OK", text(winner, R.id.cont));
		winner.findViewById(R.id.cont).performClick();
		RecordData record = (RecordData) RecordData.recordDatas[0];
		// A tournament record is stored with level 0.
		assertEquals(0, record.level);
		assertEquals(980, record.pts);

		// the best tournament points are on the mode's button, also after a restart
		modes = modeMenu(App.menu("Ann"), R.id.tournament);
		// Only relax mode has a best tournament score, so only its button shows one in brackets.
		assertEquals("Relax mode (980)", modes.tournamentRM.getText().toString());
		assertEquals("Time mode", modes.tournamentTM.getText().toString());
	}
}
