package com.dorsabex.tebak.lagu.indonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class GameTest extends AppTest {
	static final int[] ANSWERS = { R.id.a, R.id.b, R.id.c, R.id.d };

	/** Opens the menu's start dialog, takes the given button and returns the game after its count-down. */
	static Start play(MainActivity menu, int button) {
		menu.findViewById(R.id.mulai).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		Start game = next(Start.class, menu);
		idle(8);
		return game;
	}

	static Database database(android.content.Context context) {
		Database database = new Database(context);
		database.openDB();
		return database;
	}

	static List<String> titles(Start game) {
		List<String> titles = new ArrayList<String>();
		for (int id : ANSWERS) {
			titles.add(text(game, id));
		}
		return titles;
	}

	/** Clicks a button holding the right, or a wrong, title of the song that plays. */
	static void answer(Start game, boolean right) {
		for (int id : ANSWERS) {
			Button button = game.findViewById(id);
			if (database(game).cekjawaban(game.idx, button.getText().toString()) == (right ? 1 : 0)) {
				button.performClick();
				idle(1);
				return;
			}
		}
		fail("no such title");
	}

	/** Names a guest's score at the game's end, then goes back to the menu. */
	static MainActivity nameAndReturn(Start game, String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ed1)).setText(name);
		dialog.findViewById(R.id.btn1).performClick();
		game.onBackPressed();
		return next(MainActivity.class, game);
	}

	@Test
	public void launchCopiesTheDatabaseRebasesModusAndOpensTheMenu() {
		MainActivity menu = launch();
		assertTrue(menu.getDatabasePath("sembilan.db").exists());
		Database database = database(menu);
		// the bundled modus values 2, 4, ... 6 less their smallest, 2
		assertEquals(0, database.getModus(1));
		assertEquals(2, database.getModus(2));
		assertEquals(4, database.getModus(11));
		assertEquals("Tebak Lagu Indonesia", text(menu, R.id.tvskor));
		assertEquals(0, flipmeter(menu));
	}

	@Test
	public void menuShowsTheTopScoreAndItsButtonsOpenTheirScreens() {
		MainActivity menu = launch();
		assertEquals(View.GONE, menu.findViewById(R.id.pengaturan).getVisibility());
		database(menu).ubahTopSkor("Budi", 120);
		new SessionManager(menu).createLoginSession("Ani", "ani@contoh.id", "3", "1");
		menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(1);
		assertEquals("Budi", text(menu, R.id.tvskor));
		assertEquals(120, flipmeter(menu));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.pengaturan).getVisibility());
		assertTrue(playing(R.raw.aftnoon) != null);
		menu.findViewById(R.id.highscore).performClick();
		next(ScoreDashboard.class, menu);
		menu.findViewById(R.id.setting).performClick();
		next(AksesServerActivity.class, menu);
		menu.findViewById(R.id.pengaturan).performClick();
		assertEquals(Profil.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void howToPlayShowsTheBundledPage() throws Exception {
		MainActivity menu = launch();
		menu.findViewById(R.id.caramain).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		WebView page = (WebView) shadowOf(dialog).getView();
		assertEquals("file:///android_asset/tentang.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(new String(menu.getAssets().open("tentang.html").readAllBytes(), "UTF-8").contains("150"));
	}

	@Test
	public void exitDialogClosesOnNoAndEndsTheAppOnYes() {
		MainActivity menu = launch();
		menu.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn5).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());
		menu.findViewById(R.id.keluar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn4).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void startDialogOffersLoginRegisterOrGuestPlay() {
		MainActivity menu = launch();
		menu.findViewById(R.id.mulai).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Login", ((Button) dialog.findViewById(R.id.btn1)).getText().toString());
		dialog.findViewById(R.id.btn1).performClick();
		next(Login.class, menu);
		dialog.findViewById(R.id.btn2).performClick();
		next(Register.class, menu);
		dialog.findViewById(R.id.btn3).performClick();
		next(Start.class, menu);

		new SessionManager(menu).createLoginSession("Ani", "ani@contoh.id", "3", "1");
		menu.findViewById(R.id.mulai).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("Lanjutkan", ((Button) dialog.findViewById(R.id.btn1)).getText().toString());
		dialog.findViewById(R.id.btn1).performClick();
		next(Start.class, menu);
	}

	@Test
	public void playScoresRightTitlesForgivesOneMistakeAndEndsAtTheSecond() {
		Start game = play(launch(), R.id.btn3);
		Database database = database(game);
		assertOnScreen(game.findViewById(R.id.a));
		assertEquals(Arrays.asList(database.ambilPilihan(game.idx, "a"), database.ambilPilihan(game.idx, "b"),
				database.ambilPilihan(game.idx, "c"), database.ambilPilihan(game.idx, "d")).stream().sorted().toList(),
				titles(game).stream().sorted().toList());
		assertEquals(database.ambilLagu(game.idx), game.getResources().getResourceEntryName(game.resID));
		assertTrue(playing(game.resID).getCurrentPositionRaw() > 0);
		game.findViewById(R.id.putarulang).performClick();
		idle(0);
		assertEquals(0, playing(game.resID).getCurrentPositionRaw());

		int first = game.idx;
		answer(game, true);
		assertEquals("Skor anda : 10", text(game, R.id.skor));
		assertTrue(first != game.idx);
		assertTrue(playing(game.resID) != null);
		assertTrue(titles(game).contains(database.ambilPilihan(game.idx, "jawaban")));

		answer(game, false);
		assertFalse(game.findViewById(R.id.salah).isEnabled());
		assertEquals(View.VISIBLE, game.findViewById(R.id.lay5).getVisibility());
		answer(game, false);
		assertOnScreen(game.findViewById(R.id.score));
		assertOnScreen(game.findViewById(R.id.kmbl));
		assertEquals("10", text(game, R.id.score));
	}

	@Test
	public void passAndFiftyFiftyWorkOnceTheTimerEndsAndBackLeads() {
		Start game = play(launch(), R.id.btn3);
		Database database = database(game);
		String right = database.ambilPilihan(game.idx, "jawaban");
		game.findViewById(R.id.lima).performClick();
		List<String> titles = titles(game);
		assertTrue(titles.contains(right));
		assertEquals(2, titles.stream().filter(String::isEmpty).count());
		assertFalse(game.findViewById(R.id.lima).isEnabled());

		int before = game.idx;
		game.findViewById(R.id.pass).performClick();
		idle(1);
		assertFalse(game.findViewById(R.id.pass).isEnabled());
		assertTrue(before != game.idx);
		assertFalse(titles(game).contains(""));

		idle(150);
		assertEquals(View.VISIBLE, game.findViewById(R.id.scrollv).getVisibility());
		assertEquals("0", text(game, R.id.score));
		game.onBackPressed();
		next(MainActivity.class, game);
	}

	@Test
	public void aGameThatIsDestroyedStopsItsTimer() {
		MainActivity menu = launch();
		menu.findViewById(R.id.mulai).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn3).performClick();
		ActivityController<Start> game = Robolectric.buildActivity(Start.class, shadowOf(menu).getNextStartedActivity()).setup();
		idle(8);
		String time = text(game.get(), R.id.waktu);
		game.pause().stop().destroy();
		idle(5);
		assertEquals(time, text(game.get(), R.id.waktu));
	}

	@Test
	public void songsArePickedLeastAskedFirstAndCounted() {
		MainActivity menu = launch();
		Database database = database(menu);
		for (int id = 1; id <= database.jumlahBaris(); id++) {
			database.ubahModus(id, id == 7 ? 0 : 3);
		}
		Start game = play(menu, R.id.btn3);
		assertEquals(7, game.idx);
		assertEquals(1, database.getModus(7));
	}

	@Test
	public void anAnswerCountsOnlyForItsOwnSong() {
		Database database = database(launch());
		// "Dan" is song 1's answer and one of song 10's titles
		assertEquals(1, database.cekjawaban(1, "Dan"));
		assertEquals(0, database.cekjawaban(10, "Dan"));
	}

	@Test
	public void bonusRoundAfterAHundredPointsAsksForSingers() {
		Start game = play(launch(), R.id.btn3);
		for (int i = 0; i < 10; i++) {
			answer(game, true);
		}
		idle(150);
		idle(8);
		AutoCompleteTextView singer = game.findViewById(R.id.penyanyi);
		assertOnScreen(singer);
		assertEquals(6, singer.getAdapter().getCount());

		int before = game.idx;
		singer.setText(database(game).ambilPenyanyi(game.idx));
		game.findViewById(R.id.cekjwbn).performClick();
		assertEquals("Skor anda : 115", text(game, R.id.skor));
		idle(1);
		assertTrue(before != game.idx);
		singer.setText("Bukan Penyanyi");
		game.findViewById(R.id.cekjwbn).performClick();
		idle(1);
		assertOnScreen(game.findViewById(R.id.score));
		assertEquals("115", text(game, R.id.score));
	}

	@Test
	public void gameEndKeepsTheLocalTopScoreUnlessBeatenOrEqualled() {
		Start game = play(launch(), R.id.btn3);
		answer(game, true);
		answer(game, false);
		answer(game, false);
		MainActivity menu = nameAndReturn(game, "Budi");
		idle(1);
		assertEquals("Budi", text(menu, R.id.tvskor));
		assertEquals(10, flipmeter(menu));

		game = play(menu, R.id.btn3);
		answer(game, false);
		answer(game, false);
		menu = nameAndReturn(game, "Ani");
		assertEquals("Budi", text(menu, R.id.tvskor));

		game = play(menu, R.id.btn3);
		answer(game, true);
		answer(game, false);
		answer(game, false);
		menu = nameAndReturn(game, " ");
		assertEquals("Tebak Lagu Indonesia", text(menu, R.id.tvskor));
	}
}
