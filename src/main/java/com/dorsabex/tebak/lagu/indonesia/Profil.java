/*
 * Profile screen for the logged-in user. onCreate shows a progress dialog and starts PrepareData,
 * which posts the session's user id to the profile endpoint and, back on the UI thread, splits the
 * '###'-delimited reply into name, email, avatar number, rank and score; the scroll view stays
 * hidden until that parse succeeds. The save button runs update only when both password fields
 * match; update posts id, name and password, and on a reply of "1" rewrites the session with the
 * new name and restarts this activity. The share image passes the xscore and xrank set by
 * PrepareData on to Profil2.
 */
package com.dorsabex.tebak.lagu.indonesia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Profil extends Activity {

	private JSONObject json;
	/**
	 * url is used for fetching the profile and url2 for saving changes.
	 */
	private static String url = "http://api.quizapp.example/tlinew/profil.php";
	private static String url2 = "https://api.quizapp.example/tlinew/updateprofil.php";
	JSONParser jsonParser = new JSONParser();
	SessionManager session;
	TextView tvnama, tvpassword, tvpassword2, tvpasswordrepeat, tvemail2,
			tvscore;
	EditText nama, password, passwordrepeat;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask runs onPostExecute on the UI
	 * thread after the background work ends. If the post throws, the field keeps its empty value,
	 * the parse fails, and the error toast is shown.
	 */
	private String response = "";
	private String response2 = "";
	private ScrollView scrollview;
	private ImageView imgavatar, sharefb;
	private Typeface tf, tf2;
	Button lanjut, kembali, label;

	private String xscore, xrank;

	protected ProgressDialog waitDialog, waitDialog2;

	private ArrayList<HashMap<String, String>> mylist;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.profil);

		session = new SessionManager(getApplicationContext());
		tf = Typeface.createFromAsset(getAssets(), "playtime.ttf");
		tf2 = Typeface.createFromAsset(getAssets(), "font.ttf");

		nama = (EditText) findViewById(R.id.nama);
		password = (EditText) findViewById(R.id.password);
		passwordrepeat = (EditText) findViewById(R.id.passwordrepeat);
		nama.clearFocus();

		tvemail2 = (TextView) findViewById(R.id.tvemail2);
		tvscore = (TextView) findViewById(R.id.tvscore);
		sharefb = (ImageView) findViewById(R.id.share);

		imgavatar = (ImageView) findViewById(R.id.imgavatar);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Hidden until PrepareData has parsed a full reply.
		scrollview.setVisibility(View.INVISIBLE);

		tvnama = (TextView) findViewById(R.id.tvnama);
		tvpassword = (TextView) findViewById(R.id.tvpassword);
		tvpassword2 = (TextView) findViewById(R.id.tvpassword2);
		tvpasswordrepeat = (TextView) findViewById(R.id.tvpasswordrepeat);

		lanjut = (Button) findViewById(R.id.lanjut);
		kembali = (Button) findViewById(R.id.kembali);
		label = (Button) findViewById(R.id.label);

		tvnama.setTypeface(tf, Typeface.BOLD);
		tvpassword.setTypeface(tf, Typeface.BOLD);
		tvpassword2.setTypeface(tf, Typeface.BOLD);
		tvpasswordrepeat.setTypeface(tf, Typeface.BOLD);
		nama.setTypeface(tf, Typeface.BOLD);
		tvemail2.setTypeface(tf, Typeface.BOLD);
		tvscore.setTypeface(tf, Typeface.BOLD);

		lanjut.setTypeface(tf2, Typeface.BOLD);
		kembali.setTypeface(tf2, Typeface.BOLD);
		label.setTypeface(tf2, Typeface.BOLD);

		waitDialog = MyCustomProgressDialog.ctor(Profil.this);
		waitDialog.setCancelable(true);
		waitDialog.show();
		new PrepareData().execute();

		lanjut.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Both fields are compared after trimming, so two empty fields count as a match.
				if (password.getText().toString().trim().equals(passwordrepeat.getText().toString().trim())) {
					new update().execute();
				} else {
					Toast.makeText(Profil.this, "Password tidak sama, silahkan ulangi", Toast.LENGTH_LONG).show();
				}

			}
		});

		imgavatar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent i = new Intent(Profil.this, Avatar.class);
				// The crud extra "update" is passed to Avatar, and this screen finishes while
				// Avatar is open.
				i.putExtra("crud", "update");
				Profil.this.startActivity(i);
				Profil.this.finish();
				overridePendingTransition(R.layout.fadein, R.layout.fadeout);

			}
		});

		kembali.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				Profil.this.finish();
				overridePendingTransition(R.layout.fadein, R.layout.fadeout);

			}
		});

		label.setSelected(true);

		sharefb.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				Intent i = new Intent(Profil.this, Profil2.class);
				i.putExtra("snama", session.getName());
				i.putExtra("savatar", session.getAvatar());
				// If PrepareData has not finished yet, xscore is null and String.valueOf returns
				// the text "null".
				i.putExtra("sskor", String.valueOf(xscore));
				i.putExtra("srank", String.valueOf(xrank));
				Profil.this.startActivity(i);
				overridePendingTransition(R.layout.fadein, R.layout.fadeout);

			}
		});

	}

	@Override
	public void onBackPressed() {
		// finish is called before super.onBackPressed, so the fade transition is applied here.
		finish();
		overridePendingTransition(R.layout.fadein, R.layout.fadeout);
		super.onBackPressed();
	}

	class PrepareData extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Relaxes the StrictMode thread policy on the worker thread before the network call.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();

			nvp.add(new BasicNameValuePair("id", session.getIDUsers()));

			try {

				try {

					InetAddress.getByName(url);

				} catch (UnknownHostException e1) {

					e1.printStackTrace();
				}

				// Any exception from the post is swallowed, leaving response at its previous
				// value.
				response = CustomHttpClient.executeHttpPost(url, nvp);

			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Closes the progress dialog before parsing, so it closes on both success and failure.
			waitDialog.cancel();

			try {
				// Response format: name###email###avatar###rank###score
				String[] parts = response.trim().split("###");
				nama.setText(parts[0]);
				tvemail2.setText(parts[1]);

				// This pattern groups thousands using the default locale, so 4500 becomes "4,500"
				// in a comma-grouping locale.
				DecimalFormat df = new DecimalFormat("###,###.##");
				tvscore.setText("Skor (" + df.format(Integer.parseInt(parts[4]))
						+ "), Ranking : (" + df.format(Integer.parseInt(parts[3]))
						+ ")");
				xscore = parts[4];
				xrank = parts[3];

				try {

					// getIdentifier returns 0 when no drawable named avatarN exists. The avatar0
					// fallback is used only when parts[2] is not an integer.
					int resID = getResources().getIdentifier(
							"avatar" + Integer.parseInt(parts[2]), "drawable",
							getPackageName());
					imgavatar.setBackgroundResource(resID);

				} catch (Exception e) {

					imgavatar.setBackgroundResource(R.drawable.avatar0);

				}

				scrollview.setVisibility(View.VISIBLE);

			} catch (Exception e) {
				Toast.makeText(
						Profil.this,
						"Maaf, kami tidak dapat mengambil data dari server. Pastikan terhubung ke internet dan coba lagi",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Posts the edited name and password for the session's user id to url2.
	 */
	class update extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();

			nvp.add(new BasicNameValuePair("id", session.getIDUsers()));
			nvp.add(new BasicNameValuePair("nama", nama.getText().toString()
					.trim()));
			nvp.add(new BasicNameValuePair("password", password.getText()
					.toString().trim()));
			try {

				try {

					InetAddress.getByName(url2);

				} catch (UnknownHostException e1) {

					e1.printStackTrace();
				}

				response2 = CustomHttpClient.executeHttpPost(url2, nvp);

			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {

				// Only an exact "1" after trimming counts as success; anything else, including the
				// empty value left by a failed post, shows the failure toast.
				if (response2.trim().equals("1")) {

					// The email, avatar and id are read before logoutUser clears the session, then
					// the session is rebuilt with the new name.
					String snama = nama.getText().toString();
					String semail = session.getEmail();
					String savatar = session.getAvatar();
					String sid = session.getIDUsers();
					session.logoutUser();
					session.createLoginSession(snama, semail, savatar, sid);

					Toast.makeText(Profil.this,
							"Sukses mengubah profil anda", Toast.LENGTH_LONG)
							.show();

					// Finishes and restarts the same intent so the profile reloads from the
					// server.
					Profil.this.finish();
					Intent i = Profil.this.getIntent();
					startActivity(i);

				} else {

					Toast.makeText(
							Profil.this,
							"Maaf, kami gagal mengubah profil anda. Silahkan cek koneksi internet anda",
							Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				Toast.makeText(
						Profil.this,
						"Maaf, kami tidak dapat mengambil data dari server. Pastikan terhubung ke internet dan coba lagi",
						Toast.LENGTH_LONG).show();
			}
		}

	}

}
