/*
 * Home screen of the quiz. On create it loads a banner ad, opens the local database, deletes eight
 * fixed database files under the app's data directory, starts background music through AudioPlay,
 * and shows the stored top score on a flip-digit meter. Layout buttons call the public handlers,
 * which open other activities or dialogs. mulai and showExitDialog each show a progress dialog
 * behind a translucent custom dialog and store both in the shared dialog and waitDialog fields, so
 * the back-key handler and onDestroy can dismiss them. Leaving for Start or confirming exit stops
 * AudioPlay and finishes this activity.
 */
package com.dorsabex.tebak.lagu.indonesia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brivalor.flipdigit.lib.Flipmeter;

import java.io.File;

import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * Built with this activity as context before onCreate runs; it must be opened in onCreate
	 * before ambilTopScore is called, and it is closed in onDestroy.
	 */
	private Database database = new Database(this);
	SessionManager session;
	private Dialog dialog;
	private AdView mAdView;
	private JSONObject json;
	private Flipmeter flipMeter = null;
	private TextView tvstatus, tv1, tvstatus2, tv2;
	private Button bt1, bt2, bt3, bt4, bt5;
	private String response = "0";
	protected ProgressDialog waitDialog;
	MediaPlayer mediaPlayer2;
	private volatile boolean running = true;
	/**
	 * Read by onBackPressed: while true, back opens the exit dialog instead of finishing at once;
	 * showExitDialog and its stay button both set it to true.
	 */
	Boolean confirmExit = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		session = new SessionManager(getApplicationContext());

		mAdView = (AdView) findViewById(R.id.adViewmain);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Opened before the file deletions below and before ambilTopScore, which reads the top
		// score from it.
		database.openDB();

		// Each delete has its own try block, so one failure does not skip the rest. File.delete
		// returns false rather than throwing when the file is absent, so the catch only sees
		// unchecked exceptions such as SecurityException.
		try {
			final File dbFile1 = new File(
					"/data/data/com.dorsabex.tebak.lagu.indonesia/databases/tebaklaguindonesia.db");
			dbFile1.delete();
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}

		try {
			final File dbFile2 = new File(
					"/data/data/com.dorsabex.tebak.lagu.indonesia/databases/tebaklaguindonesiadua.db");
			dbFile2.delete();
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}
		try {
			final File dbFile3 = new File(
					"/data/data/com.dorsabex.tebak.lagu.indonesia/databases/tebaklaguindonesiatiga.db");
			dbFile3.delete();
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}
		try {
			final File dbFile4 = new File(
					"/data/data/com.dorsabex.tebak.lagu.indonesia/databases/tebaklaguindonesiaempat.db");
			dbFile4.delete();
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}

		try {
			final File dbFile5 = new File(
					"/data/data/com.dorsabex.tebak.lagu.indonesia/databases/tebaklaguindonesialima.db");
			dbFile5.delete();
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}

		try {
			final File dbFile6 = new File(
					"/data/data/com.dorsabex.tebak.lagu.indonesia/databases/tebaklaguindonesiaenam.db");
			dbFile6.delete();
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}

		try {
			final File dbFile7 = new File(
					"/data/data/com.dorsabex.tebak.lagu.indonesia/databases/tebaklaguindonesiatujuh.db");
			dbFile7.delete();
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}

		try {
			final File dbFile8 = new File(
					"/data/data/com.dorsabex.tebak.lagu.indonesia/databases/tebaklaguindonesiadelapan.db");
			dbFile8.delete();
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}

		// Keeps the display awake while this activity's window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		flipMeter = (Flipmeter) findViewById(R.id.Flipmeter);

		Animation magnifierslow = AnimationUtils.loadAnimation(this,
				R.anim.magnifiersmall);
		ImageView animImageView = (ImageView) findViewById(R.id.animv);
		animImageView.startAnimation(magnifierslow);

		// AudioPlay is used statically; the music keeps playing until stopAudio is called on one
		// of the leave paths. mediaPlayer2 is released on exit and again checked in onDestroy.
		AudioPlay.playAudio(this, R.raw.aftnoon);
		mediaPlayer2 = MediaPlayer.create(this, R.raw.jump);

		Button mulai = (Button) findViewById(R.id.mulai);
		Button highscore = (Button) findViewById(R.id.highscore);
		Button setting = (Button) findViewById(R.id.setting);
		Button caramain = (Button) findViewById(R.id.caramain);
		Button keluar = (Button) findViewById(R.id.keluar);
		Button pengaturan = (Button) findViewById(R.id.pengaturan);

		TextView tvskortertinggi = (TextView) findViewById(R.id.tvskortertinggi);
		TextView tvskor = (TextView) findViewById(R.id.tvskor);

		// The top score comes back as one '#'-separated string: part 0 is shown as text and part 1
		// is parsed as an int for the meter, e.g. "Player#1200" shows "Player" and sets the meter
		// to 1200. Fewer than two parts or a non-numeric second part throws here, uncaught in
		// onCreate.
		String[] detailtopskor = database.ambilTopScore().split("#");

		tvskor.setText(detailtopskor[0]);
		flipMeter.setValue(Integer.parseInt(detailtopskor[1]), true);

		Typeface font = Typeface.createFromAsset(getAssets(), "font.ttf");
		mulai.setTypeface(font);
		highscore.setTypeface(font);
		setting.setTypeface(font);
		caramain.setTypeface(font);
		keluar.setTypeface(font);
		pengaturan.setTypeface(font);
		tvskortertinggi.setTypeface(font);
		tvskor.setTypeface(font);

		// The profile button is shown only while a session is logged in.
		if (session.isLoggedIn()) {
			pengaturan.setVisibility(Button.VISIBLE);
		} else {
			pengaturan.setVisibility(Button.GONE);
		}

	}

	public void mulai(View v) {

		// The progress dialog is shown first as a backdrop under the custom dialog; both must be
		// dismissed together, which the back-key handler does.
		waitDialog = MyCustomProgressDialogHome.ctor(MainActivity.this);
		waitDialog.setCancelable(true);
		waitDialog.show();

		// Dialog class
		dialog = new Dialog(MainActivity.this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog);
		bt1 = (Button) dialog.findViewById(R.id.btn1);
		bt2 = (Button) dialog.findViewById(R.id.btn2);
		bt3 = (Button) dialog.findViewById(R.id.btn3);
		tvstatus = (TextView) dialog.findViewById(R.id.status);
		tv1 = (TextView) dialog.findViewById(R.id.tv1);

		Typeface fonts = Typeface.createFromAsset(getAssets(), "font.ttf");
		bt1.setTypeface(fonts);
		bt2.setTypeface(fonts);
		bt3.setTypeface(fonts);
		tv1.setTypeface(fonts);
		tvstatus.setTypeface(fonts);

		// The same three buttons change role with the session: logged in gives continue, logout
		// and play without login; logged out gives login, register and play without login.
		if (session.isLoggedIn()) {
			tvstatus.setText("Anda login sebagai : " + session.getName());
			bt1.setText("Lanjutkan");
			bt2.setText("Logout");
			bt3.setText("Tanpa Login");

		} else {
			tvstatus
					.setText("Silahkan Login untuk menyimpan skor menggunakan akun anda. Jika belum memiliki akun, silahkan Register terlebih dahulu atau lanjutkan tanpa login ");
			bt1.setText("Login");
			bt2.setText("Register");
			bt3.setText("Tanpa Login");

		}

		// Logged in: go to Start, stop the music and finish. Logged out: open Login on top of this
		// activity, keeping it and the music alive.
		bt1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (session.isLoggedIn()) {
					Intent in = new Intent(MainActivity.this, Start.class);
					MainActivity.this.startActivity(in);
					AudioPlay.stopAudio();
					MainActivity.this.finish();
					overridePendingTransition(R.layout.fadein, R.layout.fadeout);
				} else {
					Intent intent = new Intent(MainActivity.this, Login.class);
					MainActivity.this.startActivity(intent);
					overridePendingTransition(R.layout.fadein, R.layout.fadeout);
				}

			}
		});

		bt2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (session.isLoggedIn()) {

					// After logout, MainActivity is restarted with CLEAR_TOP and NEW_TASK and this
					// instance finishes, so onCreate runs again and hides the profile button for
					// the logged-out session.
					session.logoutUser();
					AudioPlay.stopAudio();

					Intent a = new Intent(getApplicationContext(),
							MainActivity.class);
					a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					a.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MainActivity.this.startActivity(a);
					MainActivity.this.finish();
					overridePendingTransition(R.layout.fadein, R.layout.fadeout);

				} else {
					Intent intent = new Intent(MainActivity.this,
							Register.class);
					MainActivity.this.startActivity(intent);
					overridePendingTransition(R.layout.fadein, R.layout.fadeout);
				}

			}
		});

		// Starts the game without checking the session.
		bt3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent in = new Intent(MainActivity.this, Start.class);
				MainActivity.this.startActivity(in);
				AudioPlay.stopAudio();
				MainActivity.this.finish();
				overridePendingTransition(R.layout.fadein, R.layout.fadeout);

			}
		});

		dialog.getWindow().setWindowAnimations(R.style.MyDialogAnimation);
		// Returning true for every key makes the dialog consume all key events. Only back acts,
		// dismissing both this dialog and the progress backdrop.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialogInterface.dismiss();
					waitDialog.dismiss();
				}
				return true;
			}
		});
		dialog.show();
	}

	public void pengaturan(View v) {
		Intent intent = new Intent(this, Profil.class);
		startActivity(intent);
		overridePendingTransition(R.layout.fadein, R.layout.fadeout);
	}

	public void skor(View v) {
		Intent intent = new Intent(this, ScoreDashboard.class);
		startActivity(intent);
		overridePendingTransition(R.layout.fadein, R.layout.fadeout);
	}

	/**
	 * Shows the bundled HTML help page in a WebView dialog.
	 */
	public void caramain(View v) {
		show_dialog("file:///android_asset/tentang.html");
	}

	public void messagecenter(View v) {
		Intent intent = new Intent(this, AksesServerActivity.class);
		startActivity(intent);
		overridePendingTransition(R.layout.fadein, R.layout.fadeout);
	}

	public void keluar(View v) {
		showExitDialog();
	}

	/**
	 * Sets confirmExit, then builds the exit dialog the same way mulai builds its dialog, with the
	 * progress dialog as backdrop.
	 */
	public void showExitDialog() {
		confirmExit = true;
		waitDialog = MyCustomProgressDialogHome.ctor(MainActivity.this);
		waitDialog.setCancelable(true);
		waitDialog.show();
		// Dialog class
		dialog = new Dialog(MainActivity.this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_out);

		bt4 = (Button) dialog.findViewById(R.id.btn4);
		bt5 = (Button) dialog.findViewById(R.id.btn5);
		tv2 = (TextView) dialog.findViewById(R.id.tv2);
		tvstatus2 = (TextView) dialog.findViewById(R.id.status2);

		Typeface fonts = Typeface.createFromAsset(getAssets(), "font.ttf");
		bt4.setTypeface(fonts);
		bt5.setTypeface(fonts);
		tv2.setTypeface(fonts);
		tvstatus2.setTypeface(fonts);

		// Confirming exit stops and releases the jump sound and the music before finishing.
		bt4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (mediaPlayer2 != null) {
					mediaPlayer2.stop();
					mediaPlayer2.release();
				}
				AudioPlay.stopAudio();
				MainActivity.this.finish();
			}
		});

		// The stay button cancels both dialogs and returns to the home screen.
		bt5.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				confirmExit = true;
				dialog.cancel();
				waitDialog.dismiss();
			}
		});

		dialog.getWindow().setWindowAnimations(R.style.MyDialogAnimation);
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialogInterface.dismiss();
					waitDialog.dismiss();
				}
				return true;
			}
		});
		dialog.show();
	}

	/**
	 * With confirmExit false, back stops the sounds and finishes directly; otherwise it asks
	 * through the exit dialog.
	 */
	@Override
	public void onBackPressed() {
		if (!confirmExit) {
			if (mediaPlayer2 != null) {
				mediaPlayer2.stop();
				mediaPlayer2.release();
			}
			AudioPlay.stopAudio();
			finish();
		} else {
			showExitDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Builds an alert whose body is a WebView loading the given URL. The WebViewClient loads every
	 * followed link in the same WebView instead of handing it to another app.
	 */
	private void show_dialog(String url) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Tebak Lagu Indonesia 3.0");

		WebView wv = new WebView(this);
		wv.loadUrl(url);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);

				return true;
			}
		});

		alert.setView(wv);
		alert.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		alert.show();
	}

	/**
	 * Closes the database and dismisses any dialogs still attached so no window outlives the
	 * activity, then releases the jump sound.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (database != null)
			database.close();
		if (dialog != null)
			dialog.dismiss();
		if (waitDialog != null)
			waitDialog.dismiss();
		if (mediaPlayer2 != null)
			mediaPlayer2.release();
	}

	/**
	 * Returns the installed versionCode, or 0 when the package lookup throws
	 * NameNotFoundException.
	 */
	public int getVersion() {
		int v = 0;

		try {
			v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			// Happens when the application cannot be found on the phone.
			// Usually never.
		}
		return v;
	}
}
