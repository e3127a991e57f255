/*
 * Shows the full leaderboard fetched from a server as a ranked list, with a banner ad and a back
 * button. onCreate shows a progress dialog and starts PrepareData. Its background step downloads
 * JSON and fills three parallel lists of names, scores and avatar numbers, plus their count. On
 * the UI thread, GetSearchResults turns those lists into rows ranked by their order in the
 * response, and the dialog is cancelled whether or not the list could be built.
 */
package com.dorsabex.tebak.lagu.indonesia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreDashboard extends Activity {

	private AdView mAdView;
	private ArrayList<HashMap<String, String>> mylist;
	private ListView lv1;
	private List<String> name, score, avatar;
	Button kembali;
	Button label;
	private Typeface tf;
	private JSONObject json = null;
	private int length;
	private static String url = "http://api.tebaklagu.example/tlinew/lihatskorall.php";
	protected ProgressDialog waitDialog;

	/**
	 * Function to initiate Score Dashboard Activity class
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_activity);

		tf = Typeface.createFromAsset(getAssets(), "font.ttf");

		// Initiate google advertisement UI class
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		label = (Button) findViewById(R.id.label);
		kembali = (Button) findViewById(R.id.kembali);

		label.setTypeface(tf);
		kembali.setTypeface(tf);

		// Back button
		kembali.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.layout.fadein, R.layout.fadeout);
			}
		});

		// Loading progress dialog
		waitDialog = MyCustomProgressDialog.ctor(ScoreDashboard.this);
		// The dialog is cancellable, so the user can close it before the download ends;
		// onPostExecute cancels it in either outcome.
		waitDialog.setCancelable(true);
		waitDialog.show();

		// Load the score list
		new PrepareData().execute();
	}

	/**
	 * Function to load and prepare the list of all players data. Asynchronous mode.
	 * 
	 */
	class PrepareData extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			mylist = new ArrayList<HashMap<String, String>>();
			// Lifts StrictMode limits for the thread that does the network work.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			// A failed lookup is only printed; the fetch below runs either way.
			try {
				// Check to servername
				InetAddress.getByName(url);
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
			}
			try {
				// Try get the JSON from server
				json = JSONfunctions.getJSONfromURL(url);
			} catch (Exception e) {
				Toast.makeText(
						ScoreDashboard.this,
						"Kami tidak dapat tersambung ke server. Cek koneksi internet dan silahkan coba lagi.",
						Toast.LENGTH_SHORT).show();
			}

			// Collect all retrieved data from server to be prepared to display
			try {
				// With no JSON the three lists stay null; GetSearchResults then throws, and
				// onPostExecute turns that into the connection-failure toast.
				if (json == null) {
				} else {
					JSONArray listskor = json.getJSONArray("skor");

					name = new ArrayList<String>();
					score = new ArrayList<String>();
					avatar = new ArrayList<String>();

					// Set before the loop; if an entry lacks a key, the loop stops early with the
					// lists shorter than length, and GetSearchResults then fails on the missing
					// index, which onPostExecute reports with the same toast.
					length = listskor.length();

					for (int i = 0; i < listskor.length(); i++) {
						JSONObject jsonobj = listskor.getJSONObject(i);
						name.add(jsonobj.getString("nama"));
						score.add(jsonobj.getString("score"));
						avatar.add(jsonobj.getString("id_avatar"));
					}
				}
			} catch (Exception e) {

			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			try {
				// Once all data ready then show into list view
				ArrayList<ScoreSearchResults> searchResults = GetSearchResults();
				// The adapter is set only after every row is built, so a failure leaves the list
				// without data.
				lv1 = (ListView) findViewById(R.id.ListView01);
				lv1.setAdapter(new ScoreBaseAdapter(ScoreDashboard.this,
						searchResults));
			} catch (Exception e) {
				Toast.makeText(
						ScoreDashboard.this,
						"Kami tidak dapat tersambung ke server. Cek koneksi internet dan silahkan coba lagi.",
						Toast.LENGTH_SHORT).show();
			}
			waitDialog.cancel();

		}

	}

	/**
	 * Function to display and manage the list view.
	 * Contains player's name and his score and ranking.
	 * 
	 * @return ArrayList<ScoreSearchResults>
	 */
	private ArrayList<ScoreSearchResults> GetSearchResults() {
		ArrayList<ScoreSearchResults> results = new ArrayList<ScoreSearchResults>();

		String[] arrayname = new String[name.size()];
		name.toArray(arrayname);

		String[] arrayscore = new String[score.size()];
		score.toArray(arrayscore);

		String[] arrayavatar = new String[avatar.size()];
		avatar.toArray(arrayavatar);

		// Rank is position plus one in server order, so the third entry gets rank 3; no sorting is
		// done here.
		for (int i = 0; i < length; i++) {
			ScoreSearchResults sr1 = new ScoreSearchResults();
			sr1.setRank(String.valueOf(i + 1));
			sr1.setName(arrayname[i]);
			sr1.setScore(arrayscore[i]);
			// The avatar number is trimmed before it becomes part of the drawable name, so " 7"
			// becomes avatar7; an unknown name gives resource id 0.
			int resID = getResources().getIdentifier(
					"avatar" + arrayavatar[i].trim(), "drawable",
					getPackageName());
			sr1.setImageNumber(resID);
			results.add(sr1);
		}

		return results;
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.layout.fadein, R.layout.fadeout);
		super.onBackPressed();
	}
}
