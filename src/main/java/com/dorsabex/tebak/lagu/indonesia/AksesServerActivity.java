/*
 * Fetches a list of messages from a server as JSON and shows them in a list below a banner ad.
 * onCreate loads the ad, applies the asset font to the title and back button, then starts
 * AmbilData. AmbilData shows a progress dialog and downloads the JSON on a background thread into
 * the shared json field. When the download finishes, it turns the "artikel" array into
 * daftar_artikel and binds that to the list through a SimpleAdapter. The back button handler and
 * the system back key both finish the activity with a fade transition.
 */
package com.dorsabex.tebak.lagu.indonesia;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AksesServerActivity extends ListActivity {
	private ProgressDialog pDialog;
	private AdView mAdView;
    JSONParser jParser = null;
    /**
     * Endpoint that doInBackground hands to JSONParser.AmbilJson; the response must be an object
     * holding an "artikel" array.
     */
    private static String link_url = "http://api.quizapp.example/tli/pusatpesan.php";
    StrictMode.ThreadPolicy policy;
    /**
     * Written on the background thread in doInBackground and read in onPostExecute; it stays null
     * when the download throws, and null is what triggers the error toast.
     */
    JSONObject json = null;
    /**
     * AR_ID, AR_JUDUL and AR_CONTENT are used three ways: as the keys read from each JSON item, as
     * the keys of each row map, and as the SimpleAdapter "from" keys. Renaming one changes all
     * three.
     */
    private static final String AR_ID = "id";
    private static final String AR_JUDUL = "judul";
    private static final String AR_CONTENT = "content";
    JSONArray artikel = null;
    /**
     * Created once per activity instance, so each run of AmbilData appends rows to it rather than
     * replacing them.
     */
    ArrayList<HashMap<String, String>> daftar_artikel = new ArrayList<HashMap<String, String>>();
	private TextView pusatpesan;
	private Button kembali;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mc_main);
		   // Look up the AdView as a resource and load a request.
	    mAdView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder()
	    // This will request test ads on the emulator and device by passing this hashed device ID.
	    .addTestDevice("YOUR_TEST_DEVICE_ID")
	   .build();
	    mAdView.loadAd(adRequest);
		pusatpesan = (TextView) findViewById(R.id.pusatpesan);
		Typeface fonts = Typeface.createFromAsset(getAssets(), "font.ttf");
		pusatpesan.setTypeface(fonts);
		kembali = (Button) findViewById(R.id.kembali);
		kembali.setTypeface(fonts);
		// Runs on every onCreate, so each time the activity is created the messages are fetched
		// again.
		new AmbilData().execute(); // panggil data dari internet. jalankan metoda AmbilData	
	}
	
	/**
	 * Takes a View so it can serve as a click handler; the fade transition is applied after finish
	 * so it animates this activity's exit.
	 */
	public void kembali(View view){
		finish();
        overridePendingTransition(R.layout.fadein, R.layout.fadeout);
	}

	@Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.layout.fadein, R.layout.fadeout);
		super.onBackPressed();    	
    }
	
    /**
     * Result and progress types are unused; the downloaded data travels through the json field
     * instead of the return value.
     */
    class AmbilData extends AsyncTask<String, String, String> {
          @Override
			protected void onPreExecute() {
						super.onPreExecute();
            	 		pDialog = MyCustomProgressDialog.ctor(AksesServerActivity.this);	 		
            	 		pDialog.setCancelable(true);
                        pDialog.show();                        
                        // onPreExecute runs on the UI thread, so this lifts StrictMode's thread
                        // checks for that thread before the download starts.
                        policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                }
                
                @Override
                protected String doInBackground(String... args) {
                        try {
                                // Any exception here is swallowed and leaves json untouched, which
                                // is null on the first run, so onPostExecute shows the connection
                                // toast.
                                jParser = new JSONParser();

                                // ambil data dari internet
                                json = jParser
                                        .AmbilJson(link_url);

                        } catch (Exception e) {
                        }

                        // Returning null is fine because onPostExecute ignores its argument.
                        return null;
                }

                @Override
                protected void onPostExecute(String file_url) {
	            	// The dialog is dismissed before the outcome is checked, so it closes on both
	            	// success and failure.
	            	pDialog.dismiss();
	                    // updating UI from Background Thread
                        runOnUiThread(new Runnable() {
                                public void run() {
                                        /**
                                         * Cek kondisi bila json bernilai null atau
                                         * gagal mendapatkan json via internet
                                         * */

                                        if (json == null) {
                                                Toast.makeText(AksesServerActivity.this,
                                                                "Kami tidak dapat menampilkan pusat pesan. Cek koneksi internet dan silahkan ulangi kembali.", Toast.LENGTH_LONG).show();

                                        } else {

                                        	   // A JSONException partway through the array keeps
                                        	   // the rows added so far, and the adapter below still
                                        	   // binds them.
                                        	   try {
     				                                // Getting array of articles
                                        		  artikel = json.getJSONArray("artikel");
     				                                // loop through all articles
													for (int i = 0; i < artikel.length(); i++) {
     				                                    // getJSONObject and getString throw JSONException
     				                                    // when an element or key is missing, which stops the
     				                                    // loop at that item.
     				                                    JSONObject ar = artikel.getJSONObject(i);
     				 
     				                                    // Storing each json item in variable
     				                                    String id = ar.getString(AR_ID);
     				                                    String judul = ar.getString(AR_JUDUL);
     				                                    String content = ar.getString(AR_CONTENT);
     				                                // serta membuat hashmap untuk
     						                        // menampung daftar data
     						                        	HashMap<String, String> map = new HashMap<String, String>();

     				 
     				                                    // adding each child node to HashMap key => value
     				                                    map.put(AR_ID, id);
     				                                    map.put(AR_JUDUL, judul);
     				                                    map.put(AR_CONTENT, content);
     				                                    // Each item becomes one list row holding three
     				                                    // string entries.
     				                                    daftar_artikel.add(map);	
     												}
     				                            } catch (JSONException e) {
     				                                e.printStackTrace();
     				                            } 

                                                /**
                                                 * memasukkan data json dalam listview
                                                 * */

                                                ListAdapter adapter = new SimpleAdapter(
                                                                AksesServerActivity.this, daftar_artikel,
                                                                R.layout.mc_list_item, new String[] {
                                                		AR_JUDUL, AR_CONTENT, AR_ID }, new int[] {
                                                                R.id.judul, R.id.content,R.id.kode });

                                                // SimpleAdapter pairs the from-keys and view ids by
                                                // position: judul fills R.id.judul, content fills
                                                // R.id.content and id fills R.id.kode.
                                                setListAdapter(adapter);

                                                ListView lv = getListView();

                                                // item clicks do nothing
                                                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                                        @Override
                                                        public void onItemClick(AdapterView<?> parent,
                                                                        View view, int position, long id) {
                                                        }
                                                });
                                        }         
                                }
                        });
                }

        }
    
}
