/*
 * Drives the account screens through Robolectric against the server that AppTest proxies both HTTP
 * and HTTPS to: registration, login and logout, password reset, profile edits, the shared score
 * card, the score lists, the message centre and saving a game's score. Tests prepare players
 * straight through the server with player or session, walk the screens by clicking views and
 * opening each started intent with next, then check the screen and, where it matters, ask the
 * server again through login, post or JSONParser. Asynchronous work finishes inside idle, because
 * AppTest runs each AsyncTask as it starts.
 */
package com.dorsabex.tebak.lagu.indonesia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
	/**
	 * Base of the account pages; the score lists checked in assertRanked live on another host,
	 * reached through the same proxy.
	 */
	private static final String API = "https://api.quizapp.example/tlinew/";

	@Test
	public void registerSendsTheFieldsAndAvatarThenLeadsToLogin() throws Exception {
		MainActivity menu = launch();
		menu.findViewById(R.id.mulai).performClick();
		// With nobody logged in, btn2 of the start dialog opens registration.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
		Register register = next(Register.class, menu);
		type(register, R.id.nama, "Ani");
		type(register, R.id.email, "ani@example.com");
		type(register, R.id.password, "rahasia");
		type(register, R.id.passwordrepeat, "rahasia");
		register.findViewById(R.id.lanjut).performClick();
		Avatar avatar = next(Avatar.class, register);
		// Register passes crud=create, so Avatar registers a new player instead of updating one.
		assertEquals("create", avatar.getIntent().getStringExtra("crud"));
		// Grid positions start at 0 and avatar ids at 1, so position 4 is stored as id_avatar 5,
		// as checked at the end.
		pick(avatar, 4);
		idle(1);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("Sukses terdaftar!", text(done.getWindow().getDecorView(), R.id.tv2));
		done.findViewById(R.id.btn4).performClick();
		next(Login.class, avatar);
		assertFalse(server.plainPaths.contains("/tlinew/register.php"));
		// Logging in through the server proves the account exists with the typed name and the
		// picked avatar.
		JSONObject user = login("ani@example.com", "rahasia").getJSONArray("login").getJSONObject(0);
		assertEquals("Ani", user.getString("nama"));
		assertEquals("5", user.getString("id_avatar"));
	}

	@Test
	public void loginFillsTheSessionAndLogoutClearsIt() throws Exception {
		// The player is made through the server first, so only the app's login path is exercised.
		String id = player("Budi", "budi@example.com", "7", 0);
		MainActivity menu = launch();
		menu.findViewById(R.id.mulai).performClick();
		// btn1 of the same dialog opens Login.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		Login screen = next(Login.class, menu);
		type(screen, R.id.email, "budi@example.com");
		type(screen, R.id.password, "rahasia");
		screen.findViewById(R.id.btnLogin).performClick();
		idle(1);
		// A new SessionManager reads back what the login stored, rather than relying on the
		// screen's own object.
		SessionManager session = new SessionManager(screen);
		assertEquals("Budi", session.getName());
		assertEquals("budi@example.com", session.getEmail());
		assertEquals("7", session.getAvatar());
		assertEquals(id, session.getIDUsers());
		assertFalse(server.plainPaths.contains("/tlinew/login.php"));
		menu = next(MainActivity.class, screen);
		// The settings button is visible once a session exists.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.pengaturan).getVisibility());
		menu.findViewById(R.id.mulai).performClick();
		// While logged in, the dialog's btn2 reads Logout instead of leading to registration.
		Button logout = ShadowDialog.getLatestDialog().findViewById(R.id.btn2);
		assertEquals("Logout", logout.getText().toString());
		logout.performClick();
		// The same SessionManager is asked after the logout; its stored values must be gone.
		assertFalse(session.isLoggedIn());
		assertNull(session.getName());
	}

	@Test
	public void forgotSendsTheEmailAndShowsTheOutcome() throws Exception {
		player("Citra", "citra@example.com", "2", 0);
		// Login is built directly; no menu is needed to reach the reset screen.
		Login screen = Robolectric.buildActivity(Login.class).setup().get();
		screen.findViewById(R.id.forgotpassword).performClick();
		Forgot forgot = next(Forgot.class, screen);
		assertEquals("Password baru telah dikirim di email anda: citra@example.com. "
				+ "Jika ada masalah, silahkan hubungi kami melalui email: admin@songquiz.example", sendForgot(forgot, "citra@example.com"));
		// After a reset the old password no longer works: success comes back as "0".
		assertEquals("0", login("citra@example.com", "rahasia").getString("success"));
		forgot = Robolectric.buildActivity(Forgot.class).setup().get();
		// An unknown email gets the refusal text instead of the confirmation.
		assertTrue(sendForgot(forgot, "nobody@example.com").startsWith("Maaf kami tidak dapat melakukan reset password."));
	}

	@Test
	public void profileShowsTheServersDataAndSavesNameAndAvatar() throws Exception {
		SessionManager session = session("Dedi", "dedi@example.com", "7", 50000);
		Profil profil = profil();
		assertEquals("Dedi", text(profil, R.id.nama));
		assertEquals("dedi@example.com", text(profil, R.id.tvemail2));
		// The total is shown with thousands separators, 50000 as 50,000, next to the rank from the
		// server.
		assertEquals("Skor (50,000), Ranking : (1)", text(profil, R.id.tvscore));
		assertEquals(R.drawable.avatar7, background(profil, R.id.imgavatar));
		type(profil, R.id.password, "baru");
		type(profil, R.id.passwordrepeat, "lain");
		profil.findViewById(R.id.lanjut).performClick();
		idle(1);
		assertEquals("Password tidak sama, silahkan ulangi", ShadowToast.getTextOfLatestToast());
		// Mismatched passwords change nothing on the server: the old password still logs in.
		assertEquals("1", login("dedi@example.com", "rahasia").getString("success"));
		type(profil, R.id.passwordrepeat, "baru");
		type(profil, R.id.nama, "Dedi Baru");
		profil.findViewById(R.id.lanjut).performClick();
		idle(1);
		assertEquals("Sukses mengubah profil anda", ShadowToast.getTextOfLatestToast());
		assertEquals("Dedi Baru", session.getName());
		// After a successful save the new password logs in and the session carries the new name.
		assertEquals("1", login("dedi@example.com", "baru").getString("success"));
		assertFalse(server.plainPaths.contains("/tlinew/updateprofil.php"));
		// Reopening the profile shows that the new name now comes back from the server.
		profil = next(Profil.class, profil);
		idle(1);
		assertEquals("Dedi Baru", text(profil, R.id.nama));
		profil.findViewById(R.id.imgavatar).performClick();
		Avatar avatar = next(Avatar.class, profil);
		assertEquals("update", avatar.getIntent().getStringExtra("crud"));
		// Position 11 becomes avatar id 12, the same zero-based offset as in registration.
		pick(avatar, 11);
		idle(1);
		assertEquals("Avatar telah diubah", ShadowToast.getTextOfLatestToast());
		assertEquals("12", session.getAvatar());
		// profil.php answers fields joined by ###: name, email, avatar id, rank and total.
		assertEquals("Dedi Baru###dedi@example.com###12###1###50000", post("profil.php", "id", session.getIDUsers()));
	}

	@Test
	public void shareShowsTheCardSavesItAndUploadsItWithItsMessage() throws Exception {
		SessionManager session = session("Eka", "eka@example.com", "3", 1234);
		// Field 3 of the ### answer is the rank, read before the card opens so the card can be
		// compared with it.
		String rank = post("profil.php", "id", session.getIDUsers()).split("###")[3];
		Profil profil = profil();
		View share = profil.findViewById(R.id.share);
		assertOnScreen(share);
		// The server keeps uploads across the tests of the class, so only the count added from
		// here is checked.
		int uploads = server.photos.size();
		share.performClick();
		Profil2 card = next(Profil2.class, profil);
		assertEquals("Eka", text(card, R.id.tvnama));
		assertEquals("1,234", text(card, R.id.score));
		assertEquals(rank, text(card, R.id.rank));
		assertEquals(R.drawable.avatar3, background(card, R.id.imgavatar));
		idle(1);
		// The card is written as an image file on external storage, and exactly those bytes must
		// be the new upload.
		File image = new File(Environment.getExternalStorageDirectory(), "profil.jpg");
		assertTrue(image.length() > 0);
		assertEquals(uploads + 1, server.photos.size());
		assertArrayEquals(Files.readAllBytes(image.toPath()), server.photos.get(uploads));
		// The upload's message carries the grouped score and the rank.
		assertTrue(server.photoMessages.get(uploads).startsWith("Total skor saya 1,234, ranking " + rank + ". Ayo bermain"));
		// showedToast matches any toast shown so far, not only the latest.
		assertTrue(ShadowToast.showedToast("Sukses share ke Facebook"));
	}

	@Test
	public void scoreBoardListsEveryPlayerInTheServersOrder() throws Exception {
		player("Fajar", "fajar@example.com", "9", 300);
		player("Gita", "gita@example.com", "4", 200);
		MainActivity menu = launch();
		menu.findViewById(R.id.highscore).performClick();
		ScoreDashboard board = next(ScoreDashboard.class, menu);
		idle(1);
		// Expected rows come from the server's full list, so players registered by earlier tests
		// in the class count too; hence at least two rather than exactly two.
		JSONArray skor = new JSONParser().AmbilJson(API + "lihatskorall.php").getJSONArray("skor");
		ListView list = board.findViewById(R.id.ListView01);
		assertTrue(skor.length() >= 2);
		assertEquals(skor.length(), list.getAdapter().getCount());
		assertOnScreen(list.getChildAt(0));
		for (int i = 0; i < skor.length(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			JSONObject p = skor.getJSONObject(i);
			// The rank is the 1-based row position, not a field from the server.
			assertEquals(String.valueOf(i + 1), text(row, R.id.rank));
			assertEquals(p.getString("nama"), text(row, R.id.name));
			assertEquals(p.getString("score"), text(row, R.id.score));
			// The avatar drawable is looked up by name from id_avatar; id 9, for example, maps to
			// the drawable named avatar9.
			int avatar = board.getResources().getIdentifier("avatar" + p.getString("id_avatar"), "drawable", board.getPackageName());
			assertEquals(avatar, shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void topAndLatestScoresSwapWithEachOther() throws Exception {
		player("Hadi", "hadi@example.com", "1", 150);
		player("Indah", "indah@example.com", "1", 120);
		SkorInt top = Robolectric.buildActivity(SkorInt.class).setup().get();
		idle(1);
		assertRanked(top, "lihatskor.php");
		top.findViewById(R.id.last).performClick();
		SkorIntLast latest = next(SkorIntLast.class, top);
		// Switching finishes the current screen, so the two lists replace each other instead of
		// stacking up.
		assertTrue(top.isFinishing());
		idle(1);
		assertRanked(latest, "skorterakhir.php");
		latest.findViewById(R.id.last).performClick();
		next(SkorInt.class, latest);
		assertTrue(latest.isFinishing());
	}

	@Test
	public void messageCentreListsTheServersMessages() {
		MainActivity menu = launch();
		menu.findViewById(R.id.setting).performClick();
		AksesServerActivity centre = next(AksesServerActivity.class, menu);
		idle(1);
		ListView list = centre.getListView();
		// The server's messages, in the order the list must show them.
		String[] titles = { "Selamat datang", "Lagu baru", "Papan skor" };
		assertEquals(titles.length, list.getAdapter().getCount());
		assertOnScreen(list.getChildAt(0));
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], text(list.getAdapter().getView(i, null, list), R.id.judul));
		}
		// Row 1's body text checks that content, not just the title, reaches the list.
		assertEquals("Kami menambahkan lagu-lagu baru. Coba tebak semuanya.", text(list.getAdapter().getView(1, null, list), R.id.content));
	}

	@Test
	public void aLoggedInPlayersGameTakesItsNameAndSimpanAddsToItsTotal() throws Exception {
		SessionManager session = session("Joko", "joko@example.com", "2", 0);
		// GameTest.play starts a game from the menu; one right and two wrong answers leave a top
		// score of 10 stored under the session's name.
		Start game = GameTest.play(launch(), R.id.btn1);
		GameTest.answer(game, true);
		GameTest.answer(game, false);
		GameTest.answer(game, false);
		assertEquals("Joko#10", GameTest.database(game).ambilTopScore());
		assertOnScreen(game.findViewById(R.id.simpan));
		game.findViewById(R.id.simpan).performClick();
		idle(1);
		assertEquals("Skor anda telah tersimpan di server kami", ShadowToast.getTextOfLatestToast());
		// The player's total started at 0, so the saved 10 becomes the whole total at the end of
		// the profile answer.
		assertTrue(post("profil.php", "id", session.getIDUsers()).endsWith("###10"));
	}

	@Test
	public void registerRefusesAnInvalidEmailAndDifferingPasswords() {
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		type(register, R.id.email, "bukan-email");
		type(register, R.id.password, "satu");
		type(register, R.id.passwordrepeat, "satu");
		register.findViewById(R.id.lanjut).performClick();
		assertEquals("Silahkan masukkan email yang valid", ShadowToast.getTextOfLatestToast());
		// An invalid email is refused and the email field cleared.
		assertEquals("", text(register, R.id.email));
		type(register, R.id.email, "kiki@example.com");
		type(register, R.id.passwordrepeat, "dua");
		register.findViewById(R.id.lanjut).performClick();
		assertEquals("Password tidak sama, silahkan ulangi", ShadowToast.getTextOfLatestToast());
		// Differing passwords are refused and both password fields cleared.
		assertEquals("", text(register, R.id.password));
		assertEquals("", text(register, R.id.passwordrepeat));
		// Neither refusal may start the avatar screen.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void avatarRefusesATakenEmail() throws Exception {
		player("Lina", "lina@example.com", "1", 0);
		// create builds Avatar as Register would, skipping the form.
		pick(create("lina@example.com", "lain"), 2);
		idle(1);
		assertEquals("Pendaftaran gagal. Email telah terdaftar sebelumnya", ShadowToast.getTextOfLatestToast());
		// The second password must not log in, so the existing account keeps its own.
		assertEquals("0", login("lina@example.com", "lain").getString("success"));
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		player("Mira", "mira@example.com", "1", 0);
		Login screen = Robolectric.buildActivity(Login.class).setup().get();
		// Clicking with both fields empty shows the empty-fields message.
		screen.findViewById(R.id.btnLogin).performClick();
		assertEquals("Kotak isian tidak boleh kosong", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.email, "mira@example.com");
		type(screen, R.id.password, "salah");
		screen.findViewById(R.id.btnLogin).performClick();
		idle(1);
		assertEquals("Maaf email/password anda salah. Silahkan ulangi.", ShadowToast.getTextOfLatestToast());
		// A wrong password stores no session and opens no other screen.
		assertFalse(new SessionManager(screen).isLoggedIn());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void everyScreenShowsItsFailureWhenTheServerIsDown() throws Exception {
		// Binding port 0 and closing the socket yields a local port with nothing listening, so
		// every proxied request is refused.
		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		proxyTo(closed);
		try {
			for (Class<? extends Activity> type : new Class[] { ScoreDashboard.class, SkorInt.class, SkorIntLast.class }) {
				// Reset so a toast left by the previous screen cannot satisfy the check.
				ShadowToast.reset();
				Robolectric.buildActivity(type).setup();
				idle(1);
				assertEquals(type.getName(), "Kami tidak dapat tersambung ke server. Cek koneksi internet dan silahkan coba lagi.",
						ShadowToast.getTextOfLatestToast());
			}
			Robolectric.buildActivity(AksesServerActivity.class).setup();
			idle(1);
			assertEquals("Kami tidak dapat menampilkan pusat pesan. Cek koneksi internet dan silahkan ulangi kembali.",
					ShadowToast.getTextOfLatestToast());
			Login screen = Robolectric.buildActivity(Login.class).setup().get();
			type(screen, R.id.email, "nina@example.com");
			type(screen, R.id.password, "rahasia");
			screen.findViewById(R.id.btnLogin).performClick();
			idle(1);
			assertEquals("Kami tidak dapat tersambung ke server. Cek koneksi internet dan silahkan coba lagi.", ShadowToast.getTextOfLatestToast());
			Forgot forgot = Robolectric.buildActivity(Forgot.class).setup().get();
			assertTrue(sendForgot(forgot, "nina@example.com").startsWith("Maaf kami tidak dapat melakukan reset password."));
			pick(create("nina@example.com", "rahasia"), 0);
			idle(1);
			assertEquals("Pendaftaran gagal. Periksa koneksi internet anda", ShadowToast.getTextOfLatestToast());
			// Profil2 takes the card's name, avatar, score and rank from these extras.
			Intent share = new Intent(RuntimeEnvironment.getApplication(), Profil2.class)
					.putExtra("snama", "Nina").putExtra("savatar", "1").putExtra("sskor", "10").putExtra("srank", "1");
			Robolectric.buildActivity(Profil2.class, share).setup();
			idle(1);
			assertTrue(ShadowToast.showedToast("Gagal share ke Facebook"));
			// Profil asks the server for the logged-in player, so a session must exist first.
			new SessionManager(screen).createLoginSession("Nina", "nina@example.com", "1", "1");
			Robolectric.buildActivity(Profil.class).setup();
			idle(1);
			assertEquals("Maaf, kami tidak dapat mengambil data dari server. Pastikan terhubung ke internet dan coba lagi",
					ShadowToast.getTextOfLatestToast());
		} finally {
			// Restores the proxy in finally, so later tests reach the server again even after a
			// failure.
			proxyTo(server.port());
		}
	}

	/**
	 * Reads text from any view, such as list rows and dialog windows, where AppTest's text takes
	 * an activity.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly, without key events.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Touches the avatar at the position and saves it. */
	private static void pick(Avatar avatar, int position) {
		GridView grid = avatar.findViewById(R.id.gridview);
		// The adapter builds the item's view; the position doubles as the item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		avatar.findViewById(R.id.simpan).performClick();
	}

	/** The avatar screen that Register opens for a new player. */
	private static Avatar create(String email, String password) {
		// The extras Avatar reads when Register hands over a new player.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Avatar.class).putExtra("crud", "create")
				.putExtra("nama", "Baru").putExtra("email", email).putExtra("password", password);
		return Robolectric.buildActivity(Avatar.class, intent).setup().get();
	}

	private static int background(Activity screen, int id) {
		// Returns the drawable resource the view's background was created from, for comparison
		// with R.drawable ids.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String sendForgot(Forgot forgot, String email) {
		type(forgot, R.id.tvemail, email);
		forgot.findViewById(R.id.bforgot).performClick();
		idle(1);
		// tve shows the outcome of the reset request, success or refusal.
		return text(forgot, R.id.tve);
	}

	/** The logged-in player's profile, opened from the menu. */
	private static Profil profil() {
		MainActivity menu = launch();
		// The settings button opens the profile only for a logged-in player; callers set up a
		// session first.
		menu.findViewById(R.id.pengaturan).performClick();
		Profil profil = next(Profil.class, menu);
		idle(1);
		return profil;
	}

	private static void assertRanked(Activity screen, String page) throws Exception {
		// Reads the expected rows straight from the page that the screen lists.
		JSONArray skor = new JSONParser().AmbilJson("http://api.skor.example/tli/" + page).getJSONArray("skor");
		ListView list = screen.findViewById(R.id.lv);
		assertTrue(skor.length() >= 2);
		assertEquals(skor.length(), list.getAdapter().getCount());
		assertOnScreen(list.getChildAt(0));
		for (int i = 0; i < skor.length(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals((i + 1) + ". " + skor.getJSONObject(i).getString("name"), text(row, R.id.name));
			// optString gives empty text where a row has no score.
			assertEquals(skor.getJSONObject(i).optString("score"), text(row, R.id.score));
		}
	}

	private static String post(String page, String... fields) throws Exception {
		ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
		// Fields are read as name, value pairs, so an odd count throws on the last name.
		for (int i = 0; i < fields.length; i += 2) {
			form.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		}
		return CustomHttpClient.executeHttpPost(API + page, form);
	}

	private static JSONObject login(String email, String password) {
		// Asks login.php by GET with the email and password put in the query as they are.
		return new JSONParser().AmbilJson(API + "login.php?email=" + email + "&password=" + password);
	}

	/** Registers a player (password "rahasia") through the server, saves a score as its total, returns its id. */
	private static String player(String nama, String email, String avatar, int total) throws Exception {
		post("register.php", "nama", nama, "email", email, "password", "rahasia", "avatarid", avatar);
		String id = login(email, "rahasia").getJSONArray("login").getJSONObject(0).getString("id");
		// A zero total skips the save, so the new player has no saved score.
		if (total > 0) {
			post("simpanskor.php", "id", id, "score", String.valueOf(total));
		}
		return id;
	}

	private static SessionManager session(String nama, String email, String avatar, int total) throws Exception {
		SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
		// Stores the session as a login would, without going through the Login screen.
		session.createLoginSession(nama, email, avatar, player(nama, email, avatar, total));
		return session;
	}
}
