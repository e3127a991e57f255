/*
 * Signs a user in by sending the entered email and password as URL query parameters and reading a
 * JSON reply on a background task. On success it stores the account through SessionManager and
 * opens MainActivity as a fresh task. The click handler builds url and starts Masuk only when both
 * fields hold non-blank text. Masuk shows a progress dialog, fetches and parses the reply in
 * doInBackground, and leaves its verdict in the shared field success, which onPostExecute reads to
 * choose one of three outcomes. The forgot button swaps this screen for Forgot.
 */
package com.dorsabex.tebak.lagu.indonesia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends Activity
{
	private static final String LOGIN_URL = "https://api.songquiz.example/tlinew/login.php?";

	private Typeface tf, tf2;
	private TextView tvemail, tvpassword;
	private Button label, login, forgot;
	EditText email, password;
	
	private String sid, snama, semail, savatar;
	String url = LOGIN_URL;
	protected ProgressDialog waitDialog;
	/**
	 * Written on the background thread and read in onPostExecute: null means no reply could be
	 * read, "1" means accepted, and any other value means rejected.
	 */
	String success; 
	
	SessionManager session;
	
	@Override
	    public void onCreate(Bundle icicle) {
	        super.onCreate(icicle);
	        setContentView(R.layout.login);
	        
	        tf = Typeface.createFromAsset(getAssets(), "playtime.ttf");
	        tf2 = Typeface.createFromAsset(getAssets(), "font.ttf");
	        email = (EditText) findViewById(R.id.email);
	        password = (EditText) findViewById(R.id.password);
	        tvemail = (TextView) findViewById(R.id.tvemail);
	        tvpassword = (TextView) findViewById(R.id.tvpassword);
	        label = (Button) findViewById(R.id.label);
	        login = (Button) findViewById(R.id.btnLogin);
	        forgot = (Button) findViewById(R.id.forgotpassword);
	        
	        
	        
	        email.setTypeface(tf, Typeface.BOLD);
	        password.setTypeface(tf, Typeface.BOLD);
	        tvemail.setTypeface(tf, Typeface.BOLD);
	        tvpassword.setTypeface(tf, Typeface.BOLD);
	        
	        label.setTypeface(tf2, Typeface.BOLD);
	        login.setTypeface(tf2, Typeface.BOLD);
	        forgot.setTypeface(tf2, Typeface.BOLD);
	        
	        session = new SessionManager(getApplicationContext());
	        
	        forgot.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Opening Forgot finishes this screen, so pressing back in Forgot does not
					// return to the login form.
					Intent in = new Intent(Login.this, Forgot.class);
					startActivity(in);
					finish();
		      		 overridePendingTransition(R.layout.fadein, R.layout.fadeout);
				}
			});
	        
	        login.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					// rebuild from the base address so a retry does not append to the previous attempt
					url = LOGIN_URL + "email=" + Uri.encode(email.getText().toString()) + "&password=" + Uri.encode(password.getText().toString());
					// The check uses trimmed text, so input made only of spaces is refused, while
					// leading or trailing spaces are still sent in url.
					if(email.getText().toString().trim().length() > 0 && password.getText().toString().trim().length() > 0)
					{
						new Masuk().execute();
					}
					else
					{
						 Toast.makeText(getApplicationContext(), "Kotak isian tidak boleh kosong", Toast.LENGTH_LONG).show();
					}
					
				}
			});
	}
	
	
	
	public class Masuk extends AsyncTask<String, String, String> 
	{
		
		ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
		@Override
		 protected void onPreExecute() 
		{
	    super.onPreExecute();
	    waitDialog = MyCustomProgressDialog.ctor(Login.this);
	    waitDialog.setCancelable(true);
	    waitDialog.show();
	    }
		
		 @Override
	    protected String doInBackground(String... arg0) 
		{
			JSONParser jParser = new JSONParser();
			// Cleared first so a value from an earlier attempt cannot carry into this attempt's
			// outcome.
			success = null;
			
			// getting JSON string from URL
			JSONObject json = jParser.AmbilJson(url);
			// If json is null, the first getString throws and success stays null, which
			// onPostExecute reports as a connection problem.
			try {
				success = json.getString("success");
				Log.e("error", "nilai sukses="+success);
				//untuk masuk
				JSONArray hasil = json.getJSONArray("login");
				// success is assigned before the login array is read, so it already holds the
				// server flag if reading the array throws.
				if(success.equals("1"))
				{
				// Each entry of the login array is passed to createLoginSession in turn with
				// trimmed fields; a missing key throws into the catch below.
				for (int i = 0; i < hasil.length(); i++)
				{
					JSONObject c = hasil.getJSONObject(i);
						// Storing each json item in variable
						
						snama = c.getString("nama").trim();
						semail = c.getString("email").trim();
						savatar = c.getString("id_avatar").trim();
						sid = c.getString("id").trim();
						
						session.createLoginSession(snama, semail, savatar, sid);
						Log.e("ok"," ambil data");
				}
				}
				else
				{
					Log.e("erro","tidak bisa ambil data 0");
				}
				
			} 
				catch (Exception e) 
			{
				Log.e("erro","tidak bisa ambil data 1");
			}

		return null;

		}

		 @Override
		 protected void onPostExecute(String result) 
		 {
			 super.onPostExecute(result);
			 waitDialog.hide();
			 waitDialog.dismiss();
			 // Comparing from the literal side keeps a null success from throwing.
			 if("1".equals(success))
			 {
				 AudioPlay.stopAudio();
					Intent in = new Intent(Login.this, MainActivity.class);
					// NEW_TASK together with CLEAR_TASK drops the existing back stack, so pressing
					// back in MainActivity does not return here.
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(in);
					finish();
		      		 overridePendingTransition(R.layout.fadein, R.layout.fadeout);
			 }
			 else if (success == null)
			 {
				 Toast.makeText(getApplicationContext(), "Kami tidak dapat tersambung ke server. Cek koneksi internet dan silahkan coba lagi.", Toast.LENGTH_LONG).show();
			 }
			 else
			 {
				 Toast.makeText(getApplicationContext(), "Maaf email/password anda salah. Silahkan ulangi.", Toast.LENGTH_LONG).show();
			 }
			
		 }

	}
	
	@Override
    public void onBackPressed()
    {
    	finish();
       	   overridePendingTransition(R.layout.fadein, R.layout.fadeout);
		super.onBackPressed();
		
    }
}
