/*
 * Shows a splash screen while a background task prepares the local database: on first launch it
 * copies the bundled asset file into the app's database path, then opens it through Database and
 * rewrites every row's modus value. A handler runnable waits at least 3000 ms, then polls the task
 * status every 100 ms and starts MainActivity only once the task has finished.
 */
package com.dorsabex.tebak.lagu.indonesia;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Splash extends Activity {
	/**
	 * The same name is used for the bundled asset and for the file under the app's database
	 * directory.
	 */
	private String database = "sembilan.db";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.splash);
		// Kept final so the runnable can check the task's status.
		final AsyncTask<Void, Void, Void> prepare = new prepareDatabase().execute();
		// run() executes on the main thread after 3000 ms, and again every 100 ms until the database
		// task has finished.
		new Handler().postDelayed(
			new Runnable() {
				public void run() {
					// Example: if the task ends about 3.25 s after start, the checks near 3.0 s
					// and 3.1 s repost, and the first check after 3.25 s proceeds.
					if (prepare.getStatus() != AsyncTask.Status.FINISHED) {
						new Handler().postDelayed(this, 100);
						return;
					}
					Intent mainMenu= new Intent(Splash.this, MainActivity.class);
					// MainActivity is given this extra only when it is opened from here.
					mainMenu.putExtra("tayangkancekupdate", "tayang");
					startActivity(mainMenu);
					finish();
					overridePendingTransition(R.layout.fadein,R.layout.fadeout);
				}
			}
			, 3000);
	}
	protected void onDestroy() {

	    super.onDestroy();

	}
	class prepareDatabase extends AsyncTask<Void, Void, Void> {
    	@Override
    	protected Void doInBackground(Void... params){
    		// getDatabasePath gives where the app keeps this database by name; its parent
    		// directory may not exist yet on a fresh install.
    		String dir = getDatabasePath(database).getParent() + "/";
    		String myPath = dir + database;

    		File makedir = new File(dir);
    		// The boolean result is ignored, so an existing directory is fine.
    		makedir.mkdir();
    		File myFile = new File(myPath);
    		// The copy happens only when no file is there, so an existing database with its
    		// changes is kept on later launches.
    		if(!myFile.exists()) {
    			try {
    				InputStream in = Splash.this.getApplicationContext().getAssets().open(database);
    				OutputStream out = new FileOutputStream(myPath);
    				byte[] buf = new byte[1024] ;
    				int len;
    				// read returns -1 at end of stream, so this copies the asset in chunks of up
    				// to 1024 bytes.
    				while((len = in.read(buf)) > 0) {
    					out.write(buf, 0, len);
    				}

    				try {
    					SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    					// Opens the copied file read-write and sets its version to 1.
    					checkDB.setVersion(1);
    					checkDB.close();
    				} catch (SQLiteException e) {
    					e.printStackTrace();
    				} 

    				in.close();
    				out.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		} 
    		Database database = new Database(Splash.this);
	    	database.openDB();
	    	// Example: if modusterkecil returns 5 and rows 1 to 3 hold 5, 7 and 9, they become 0,
	    	// 2 and 4.
	    	int x = database.jumlahBaris();
	    	int modusterkecil = database.modusterkecil();
	    	// shift every modus down by the smallest one
	    	for(int i=1;i<=x;i++){
	    		int modus = database.getModus(i);
	    		database.ubahModus(i,modus-modusterkecil);	
	    	}
    		return null;
    	}
    	@Override
	    protected void onPostExecute(Void result){
	    	super.onPostExecute(result);
	    	new Handler().postDelayed(
	    			new Runnable(){
	    				@Override
	    				public void run() {
	    					
	    				}
	    			}
	    			, 1000*1);
    	}
    }
}
