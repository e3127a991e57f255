/*
 * Fetches a ranked score list as JSON and shows each entry's name and score in a list. onCreate
 * sets up the ad view and button fonts, shows a cancelable wait dialog and starts PrepareData. Its
 * background step fills mylist with one map per entry, and onPostExecute binds those maps to the
 * list view and closes the dialog. The two button handlers either close this screen or switch to
 * SkorIntLast.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkorInt extends Activity {
	// URL to get the score list JSON
    private static String url = "http://api.skor.example/tli/lihatskor.php";
    
    /**
     * Set only when the fetch returns; if it throws, json keeps its earlier value, which is null
     * on a first run, so parsing is skipped.
     */
    private JSONObject json;
    
    /**
     * One map per row, with key "name" holding the 1-based rank plus name and key "score" holding
     * the score; rebuilt empty on each task run.
     */
    private ArrayList<HashMap<String, String>> mylist;
    private ListView lv;
    protected ProgressDialog waitDialog;
    private AdView mAdView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skorintnew);
        // Look up the AdView as a resource and load a request.
        mAdView = (AdView) findViewById(R.id.adView);
   	 	mAdView.loadAd(new AdRequest.Builder().build());
   	 	Button skor = ( Button ) findViewById(R.id.skor);
 	    Button last = ( Button ) findViewById(R.id.last);
 	    Button kembali = ( Button ) findViewById(R.id.kembali);
 	    Typeface fonts = Typeface.createFromAsset(getAssets(),
 	            "font.ttf");
 	    skor.setTypeface(fonts);
 	    last.setTypeface(fonts);
 	    kembali.setTypeface(fonts);
         // Cancelable, so back can close the dialog while the fetch is still running;
         // onPostExecute cancels it again when the task ends.
         waitDialog= MyCustomProgressDialog.ctor(this);
        	waitDialog.setCancelable(true);
        	waitDialog.show();
    	new PrepareData().execute();
  
    	// Assigned after the task starts, but lv is read only in onPostExecute, which runs on the
    	// main thread after onCreate has returned.
    	lv = (ListView) findViewById(R.id.lv);
    }
    
    class PrepareData extends AsyncTask<Void, Void, Void> {
    	@Override
    	protected Void doInBackground(Void... params){
    		// A fresh list on each run, so nothing is shown twice and a failed fetch leaves it
    		// empty rather than null, which the adapter needs.
    		mylist = new ArrayList<HashMap<String, String>>();
    		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	    	try {
		    	InetAddress.getByName(url);
	    	} catch (UnknownHostException e) {
	    		e.printStackTrace();
	    	}
		    try{
		      	json = JSONfunctions.getJSONfromURL(url);
		    }catch(Exception e){
		      	Toast.makeText(SkorInt.this, "Kami tidak dapat tersambung ke server. Cek koneksi internet dan silahkan coba lagi.", Toast.LENGTH_SHORT).show();
		    }        	
		    try{
		            	// Getting array of scores
		    
			            if(json != null){        	
			            	// If "skor" is missing or an element lacks "name" or "score", the
			            	// exception is swallowed below and rows parsed before it stay in
			            	// mylist.
			            	JSONArray listskor = json.getJSONArray("skor");
			
			            	// looping through all scores
			            	for(int i = 0; i < listskor.length(); i++){
			            					HashMap<String, String> map = new HashMap<String, String>();
			            
										/************ Get JSON Items ************/
					            JSONObject jsonobj = listskor.getJSONObject(i);
					            // Example: element 0 with name "X" is stored as "1. X", and
					            // element 1 with name "Y" as "2. Y".
					            map.put("name", (i+1) +". "+ jsonobj.getString("name"));
					            map.put("score", jsonobj.getString("score"));
				               
				                // adding HashList to ArrayList
				                mylist.add(map);
				            }
			            return null;
		    	}
		    } catch (Exception e) {
		    }
    		return null;
    	}
    	@Override
	    protected void onPostExecute(Void result){
	    	super.onPostExecute(result);
	    	// Each row of list_item gets the "name" value in R.id.name and the "score" value in
	    	// R.id.score.
	    	ListAdapter adapter = new SimpleAdapter(SkorInt.this, mylist,R.layout.list_item,
                new String[] { "name", "score" }, new int[] {R.id.name, R.id.score });
	    	lv.setAdapter(adapter);
	    	waitDialog.cancel();
		    // An empty adapter covers a failed fetch, a parse error on the first element and an
		    // empty "skor" array, so all three show the same connection message.
		    if (adapter.isEmpty()) {
		    	Toast.makeText(SkorInt.this, "Kami tidak dapat tersambung ke server. Cek koneksi internet dan silahkan coba lagi.", Toast.LENGTH_SHORT).show();
		    }
    	}
    }
    public void kembali(View v){
  		// The transition is set before finish so that it applies to this screen closing.
  		overridePendingTransition(R.anim.open_next, R.anim.close_main);
  		finish();
  	}
    /**
     * Finishing after the start means back from SkorIntLast does not return to this screen.
     */
    public void skorlast(View v){
		Intent intent = new Intent(this, SkorIntLast.class);
		startActivity(intent);
		overridePendingTransition(R.anim.open_next, R.anim.close_main);
		finish();
	}
}
