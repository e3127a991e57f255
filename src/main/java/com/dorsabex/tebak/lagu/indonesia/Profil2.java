/*
 * Shows the player's name, formatted score, rank, avatar and current time, saves a picture of that
 * screen to external storage, and shares it as a Facebook photo. Values arrive as intent extras in
 * onCreate. A runnable posted to the root layout captures and saves the image once the view has
 * been measured. A delayed click on the label one second later starts the Facebook flow.
 * loginToFacebook ends any prior session and asks for publish permission; on success it runs
 * uploadtofb, which reads the saved file back and publishes it with a caption built from the same
 * score and rank.
 */
package com.dorsabex.tebak.lagu.indonesia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.restfb.BinaryAttachment;
import com.restfb.DefaultFacebookClient;
import com.restfb.Parameter;
import com.restfb.types.FacebookType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Profil2 extends Activity {

	private String PathGambar = Environment.getExternalStorageDirectory()
			.toString() + "/";
	private String nmFile = "profil.jpg";

	private static String APP_ID = "YOUR_FACEBOOK_APP_ID"; // Replace with your App
														// ID

	Button label;

	TextView tvnama, tvskor, score, tvrank, rank, time, powered;

	/**
	 * rs holds the text of the publish response; it is set only when publishing succeeds, and
	 * onPostExecute picks the success or failure toast by whether it is null.
	 */
	private String rs, snama, savatar, sskor, srank;

	private Facebook facebook = new Facebook(APP_ID);
	String FILENAME = "AndroidSSO_data";

	private AsyncFacebookRunner mAsyncRunner;

	private SharedPreferences mPrefs;

	private Typeface tf, tf2;

	private RelativeLayout relativeLayout;

	private Bitmap myBitmap;

	private String mPath;
	/**
	 * The one location for the screenshot: saveImage writes to it and uploadtofb reads from it, so
	 * both sides depend on this value.
	 */
	private static String path = Environment.getExternalStorageDirectory()
			+ File.separator + "profil.jpg";

	private ImageView imgv;

	DecimalFormat df;

	private Handler hd;
	private Runnable rb;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.profil2);
		mAsyncRunner = new AsyncFacebookRunner(facebook);
		Intent i = getIntent();
		snama = i.getStringExtra("snama");
		savatar = i.getStringExtra("savatar");
		sskor = i.getStringExtra("sskor");
		srank = i.getStringExtra("srank");

		tf = Typeface.createFromAsset(getAssets(), "playtime.ttf");
		tf2 = Typeface.createFromAsset(getAssets(), "font.ttf");

		label = (Button) findViewById(R.id.label);
		tvnama = (TextView) findViewById(R.id.tvnama);
		tvskor = (TextView) findViewById(R.id.tvskor);
		score = (TextView) findViewById(R.id.score);
		tvrank = (TextView) findViewById(R.id.tvrank);
		rank = (TextView) findViewById(R.id.rank);
		powered = (TextView) findViewById(R.id.powered);
		time = (TextView) findViewById(R.id.time);
		imgv = (ImageView) findViewById(R.id.imgavatar);

		tvnama.setTypeface(tf, Typeface.BOLD);
		tvskor.setTypeface(tf, Typeface.BOLD);
		score.setTypeface(tf2, Typeface.BOLD);
		tvrank.setTypeface(tf, Typeface.BOLD);
		rank.setTypeface(tf2, Typeface.BOLD);
		powered.setTypeface(tf, Typeface.BOLD);
		label.setTypeface(tf2, Typeface.BOLD);
		time.setTypeface(tf, Typeface.BOLD);

		tvnama.setText(snama);

		df = new DecimalFormat("###,###.##");

		// Both extras are parsed as int, so a missing or non-numeric sskor or srank throws here;
		// with this pattern 1234567 shows as 1,234,567 in a locale that groups with commas.
		score.setText(df.format(Integer.parseInt(sskor)));
		rank.setText(df.format(Integer.parseInt(srank)));

		try {
			// Builds a drawable name such as avatar3 from the avatar extra; an unknown name yields
			// id 0, and any exception is ignored, leaving the image as laid out.
			int resID = getResources().getIdentifier(
					"avatar" + savatar, "drawable", getPackageName());
			imgv.setBackgroundResource(resID);
		} catch (Exception e) {

		}

		time.setText(getCurrentDate());

		relativeLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		// Posted to the view's queue so it runs after layout, when the measured width and height
		// are set; capturing before that would ask for a zero-size bitmap, which fails, and
		// captureScreen would return null.
		relativeLayout.post(new Runnable() {
			@Override
			public void run() {
				myBitmap = captureScreen(relativeLayout);
				try {
					if (myBitmap != null) {
						saveImage(myBitmap);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		label.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loginToFacebook();
			}
		});
		
		rb = new Runnable() {	
			@Override
			public void run() {
				label.performClick();
			}
		};
		
		hd = new Handler();
		// Clicks the share button by itself after 1000 ms, so the Facebook flow starts without
		// user input and the capture posted above has time to run first.
		hd.postDelayed(rb, 1000);

	}

	/**
	 * Draws the view onto a new ARGB_8888 bitmap of its measured size; it returns null for a null
	 * view or when creation or drawing throws, for example at zero width.
	 */
	public static Bitmap captureScreen(View v) {
		Bitmap screenshot = null;
		try {
			if (v != null) {
				screenshot = Bitmap.createBitmap(v.getMeasuredWidth(),
						v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(screenshot);
				v.draw(canvas);
			}
		} catch (Exception e) {
			Log.d("ScreenShotActivity",
					"Failed to capture screenshot because:" + e.getMessage());
		}
		return screenshot;
	}

	/**
	 * Encodes to PNG in memory, then overwrites the file at path; PNG is lossless, so the quality
	 * value 40 has no effect.
	 */
	public static void saveImage(Bitmap bitmap) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes);

		File f = new File(path);

		f.createNewFile();
		try (FileOutputStream fo = new FileOutputStream(f)) {
			fo.write(bytes.toByteArray());
		}
	}

	private String getCurrentDate() {
		Date current = new Date();
		// The pattern gives day-month-year, then a 12-hour clock time with an AM/PM marker, in the
		// device's default locale.
		SimpleDateFormat frmt = new SimpleDateFormat("dd-MM-yyyy h:mm a");
		String dateString = frmt.format(current);

		return dateString;
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.layout.fadein, R.layout.fadeout);
		super.onBackPressed();
	}

	/**
	 * Logs out first so each share asks for authorization again; if the session still reads as
	 * valid at this check, no dialog opens and nothing is uploaded.
	 */
	public void loginToFacebook() {
		logoutFromFacebook();
		if (!facebook.isSessionValid()) {
			facebook.authorize(Profil2.this,
					new String[] { "publish_actions" },
					new Facebook.DialogListener() {
						@Override
						public void onFacebookError(FacebookError fberror) {
						}

						@Override
						public void onError(DialogError err) {
						}

						@Override
						public void onComplete(Bundle values) {
							// Upload starts only after authorization succeeds; the error, Facebook
							// error and cancel callbacks do nothing.
							new uploadtofb().execute();
						}

						@Override
						public void onCancel() {
						}
					});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result of the Facebook login activity to the SDK so the authorize listener
		// above receives its callback.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	public void logoutFromFacebook() {
		mAsyncRunner.logout(Profil2.this, new AsyncFacebookRunner.RequestListener() {
			@Override
			public void onIOException(IOException e, Object state) {
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {
			}

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {
			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
			}

			@Override
			public void onComplete(String response, Object state) {
				Log.d("Logout from Facebook", response);
				if (Boolean.parseBoolean(response) == true) {
					Profil2.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
				}
			}
		});
	}

	protected ProgressDialog waitDialog;

	public class uploadtofb extends AsyncTask<String, String, String> {

		ArrayList<HashMap<String, String>> contactList;

		public uploadtofb() {
			contactList = new ArrayList<HashMap<String, String>>();
		}

		@Override
		protected void onPreExecute() {
			waitDialog = MyCustomProgressDialog.ctor(Profil2.this);
			waitDialog.setCancelable(true);
			waitDialog.show();
			super.onPreExecute();
		}

		protected String doInBackground(String... params) {

			// Uses the access token obtained by authorize, reads the image back from path, and
			// captions it with the same formatted score and rank shown on screen; any failure,
			// including a missing file, is only printed and leaves rs unchanged.
			DefaultFacebookClient facebookClient = new DefaultFacebookClient(
					facebook.getAccessToken());
			try {
				FacebookType publishMessageResponse = facebookClient.publish(
						"me/photos", FacebookType.class, BinaryAttachment.with(
								"profil.jpg",
								new FileInputStream(path.trim())), Parameter
								.with("message",
										"Total skor saya "
												+ df.format(Integer
														.parseInt(sskor))
												+ ", ranking "
												+ df.format(Integer
														.parseInt(srank))
												+ ". Ayo bermain Tebak Lagu Indonesia, download permainannya disini : https://play.google.com/store/apps/details?id=com.example.tebaklagu #TebakLaguIndonesia"));
				rs = publishMessageResponse.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// cancel also dismisses the dialog; any exception from the second dismiss is ignored.
			waitDialog.cancel();
			try {
				waitDialog.dismiss();
			} catch (Exception e) {

			}
			Toast.makeText(Profil2.this, rs != null ? "Sukses share ke Facebook" : "Gagal share ke Facebook",
					Toast.LENGTH_SHORT).show();
			Toast.makeText(Profil2.this, "Tekan tombol back untuk kembali",
					Toast.LENGTH_LONG).show();

		}

	}

}
