/*
 * Shows a form for an email address, posts it as the single parameter "email" to the reset
 * endpoint in url on a background task, and replaces the form with a result message. A click shows
 * a cancellable progress dialog and starts forgotasynt. doInBackground stores the server reply in
 * the response field, and onPostExecute, running on the UI thread, picks the message from that
 * reply and hides the dialog.
 */
package com.dorsabex.tebak.lagu.indonesia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Forgot extends Activity
{
	private Button bforgot;
	private TextView tve, tvemail;
	protected ProgressDialog waitDialog;
	private Typeface tf, tf2;
	private static String url = "http://api.songquiz.example/tlinew/forgotpassword.php";
	/**
	 * Starts as "0" and keeps that value when the request throws, so a failed request shows the
	 * same message as a refusal from the server.
	 */
	private String response = "0";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);	
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.forgotpassword);
        
        Button label = (Button) findViewById(R.id.label);
        tve = (TextView) findViewById(R.id.tve);
        tvemail = (TextView) findViewById(R.id.tvemail);
        bforgot = (Button) findViewById(R.id.bforgot);
        
        tf = Typeface.createFromAsset(getAssets(), "playtime.ttf");
        Typeface fonts = Typeface.createFromAsset(getAssets(), "font.ttf");
        label.setTypeface(fonts);
        bforgot.setTypeface(fonts);
        tve.setTypeface(tf, Typeface.BOLD);
        tvemail.setTypeface(tf, Typeface.BOLD);
        
        bforgot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				waitDialog = MyCustomProgressDialog.ctor(Forgot.this);
				waitDialog.setCancelable(true);
				waitDialog.show();
				new forgotasynt().execute();
			}
		});
    
    }
    
    /**
     * Runs the post off the UI thread; its result reaches onPostExecute only through the outer
     * response field.
     */
    class forgotasynt extends AsyncTask<Void, Void, Void> {
    	
    	String res = "";
    	
    	
    	@Override
    	protected Void doInBackground(Void... arg0) {
    		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			// The email text is read on the background thread at the moment the task runs.
			postParameters.add(new BasicNameValuePair("email", tvemail.getText().toString()));
			try {
				// set policy permit all to allow the http request
				       StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				       StrictMode.setThreadPolicy(policy);
				 try {
					 InetAddress.getByName(url);
					
				 } catch (UnknownHostException e1) {
					e1.printStackTrace();
				 }
				
				response = CustomHttpClient.executeHttpPost(url, postParameters); 	      
			} catch (Exception e) {
			}
    		return null;
    	}
    	
    	@Override
    	protected void onPostExecute(Void result) 
    	{
		         super.onPostExecute(result);
		          
		          // Only an exact "0" counts as failure; any other reply shows the success text.
		          if(response.equals("0"))
		          {
		        	  tve.setText("Maaf kami tidak dapat melakukan reset password. Silahkan coba kembali atau hubungi kami melalui email: admin@songquiz.example");
		        	  // Both branches hide the email field and the button, so a new attempt needs
		        	  // the screen to be opened again.
		        	  tvemail.setVisibility(View.INVISIBLE);
		        	  bforgot.setVisibility(View.INVISIBLE);
		          }
		          else
		          {
		        	  tve.setText("Password baru telah dikirim di email anda: "+tvemail.getText().toString()+". Jika ada masalah, silahkan hubungi kami melalui email: admin@songquiz.example");
		        	  tvemail.setVisibility(View.INVISIBLE);
		        	  bforgot.setVisibility(View.INVISIBLE);
		          }
		         waitDialog.hide();
		    }
    }
    
    @Override
    public void onBackPressed()
    {
    	// Finishes with the fade resources as the transition before the default back handling.
    	finish();
       	   overridePendingTransition(R.layout.fadein, R.layout.fadeout);
		super.onBackPressed();
		
    }

}
