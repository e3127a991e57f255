/*
 * Fetches a second ranked list of names as JSON and shows them one per row. onCreate loads the ad
 * view, relabels the last button "Top #50" and sets fonts on the buttons, shows a cancelable wait
 * dialog and starts PrepareData. The task's background step fills mylist with maps that hold only
 * a ranked name, and onPostExecute binds them to the list view and dismisses the dialog. skorlast
 * goes back to SkorInt and kembali just closes this screen.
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

public class SkorIntLast extends Activity {
	// URL to get the latest scores JSON
    private static String url = "http://api.skor.example/tli/skorterakhir.php";
    
    /**
     * Set only by a fetch that returns; if the fetch throws it keeps its prior value, null on
     * first use, and parsing is skipped.
     */
    private JSONObject json;
    /**
     * Kept as fields although they are used only within onCreate.
     */
    private Button last, kembali;
    private ArrayList<HashMap<String, String>> mylist;
    
    private ListView lv;
    protected ProgressDialog waitDialog;
    private AdView mAdView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skorint);
        // Look up the AdView as a resource and load a request.
        mAdView = (AdView) findViewById(R.id.adView);
   	 	mAdView.loadAd(new AdRequest.Builder().build());
        last = ( Button ) findViewById(R.id.last);
        kembali = ( Button ) findViewById(R.id.kembali);
		// This screen shares button ids with SkorInt, so the label is changed to name the screen
		// this button leads to.
		last.setText("Top #50");
    	Button skor = ( Button ) findViewById(R.id.skor);
 	    Typeface fonts = Typeface.createFromAsset(getAssets(),
 	            "font.ttf");
 	    skor.setTypeface(fonts);
 	    kembali.setTypeface(fonts);
 	    last.setTypeface(fonts);
 	    
         waitDialog= MyCustomProgressDialog.ctor(this);
        	waitDialog.setCancelable(true);
        	// The user may close the dialog early with back; onPostExecute dismisses it when the
        	// task ends either way.
        	waitDialog.show();
    	new PrepareData().execute();
    	
    	// Read only in onPostExecute, which runs on the main thread after onCreate returns, so it
    	// is set in time.
    	lv = (ListView) findViewById(R.id.lv);
    }
    
    class PrepareData extends AsyncTask<Void, Void, Void> {
    	@Override
    	protected Void doInBackground(Void... params){
    		// Replaced on each run, so a failed fetch yields an empty list rather than stale or
    		// null rows.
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
		      	Toast.makeText(SkorIntLast.this, "Kami tidak dapat tersambung ke server. Cek koneksi internet dan silahkan coba lagi.", Toast.LENGTH_SHORT).show();
		    }        	
		    try{
		            	// Getting array of scores
		    
			            if(json != null){        	
			            	// A missing "skor" key or a bad element throws into the empty catch
			            	// below; entries already added are still shown.
			            	JSONArray listskor = json.getJSONArray("skor");
			
			            	// looping through all scores
			            	for(int i = 0; i < listskor.length(); i++){
			            					HashMap<String, String> map = new HashMap<String, String>();
			            
										/************ Get JSON Items ************/
					            JSONObject jsonobj = listskor.getJSONObject(i);
					            // Only the rank and name are kept; for element 2 with name "Z" the
					            // row reads "3. Z".
					            map.put("name", (i+1) +". "+ jsonobj.getString("name"));
					            
				               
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
	    	// Only the "name" key is bound to R.id.name; list_item's R.id.score view gets no value
	    	// here.
	    	ListAdapter adapter = new SimpleAdapter(SkorIntLast.this, mylist,R.layout.list_item,
                new String[] { "name" }, new int[] {R.id.name });
	    	lv.setAdapter(adapter);
	    	waitDialog.dismiss();
		    // No rows at all, whether from a failed fetch or an empty "skor" array, gives the
		    // connection message.
		    if (adapter.isEmpty()) {
		    	Toast.makeText(SkorIntLast.this, "Kami tidak dapat tersambung ke server. Cek koneksi internet dan silahkan coba lagi.", Toast.LENGTH_SHORT).show();
		    }
    	}
    }
    public void kembali(View v){
  		overridePendingTransition(R.anim.open_next, R.anim.close_main);
  		finish();
  	}
    /**
     * Despite its name this handler opens SkorInt, and finishing here keeps back from returning to
     * this screen.
     */
    public void skorlast(View v){
		Intent intent = new Intent(this, SkorInt.class);
		startActivity(intent);
		overridePendingTransition(R.anim.open_next, R.anim.close_main);
		finish();
	}
}
