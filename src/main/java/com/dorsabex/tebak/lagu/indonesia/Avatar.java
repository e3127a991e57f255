/*
 * Lets the user pick one of sixteen avatar images and then either registers a new account or
 * changes the logged-in user's avatar, depending on the "crud" intent extra. onCreate reads the
 * extras and fills a four-column grid from mThumbIds. A tap records the 1-based avatarid, and the
 * save button runs reg when crud is "create" and edit otherwise. reg first posts the email to a
 * check endpoint and registers only when the answer is "0". Both tasks leave the server reply in
 * the shared response field, which their onPostExecute turns into a dialog or a toast. waitDialog
 * and dialog are shared by the tasks and dismissed in onDestroy.
 */
package com.dorsabex.tebak.lagu.indonesia;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Avatar extends Activity {
	private Typeface tfbutton,tftop,tftext;
	private Dialog dialog;
	private Button bt1,bt2,bt3,simpan,label,bt4,bt5;
	private TextView tv1,tv2,tvstatus,tvstatus2,tvatavat;
	private String email,password,nama,avatarid,crud,sid;
	/**
	 * Registration endpoint; reg posts nama, email, password and avatarid here.
	 */
	private static String url = "https://api.quizapp.example/tlinew/register.php";
	/**
	 * Avatar update endpoint; edit posts avatarid and the session user id here.
	 */
	private static String url2 = "http://api.quizapp.example/tlinew/updateavatar.php";
	/**
	 * Supplies the user id for edit, and is rewritten with the new avatar after a successful
	 * change.
	 */
	SessionManager session;
    /**
     * Shared by both tasks and the success dialog; each use replaces it, and onDestroy dismisses
     * whichever instance is current.
     */
    protected ProgressDialog waitDialog;
	
    /**
     * Order matters: position i shows avatar(i+1), which matches the avatarid computed in the grid
     * click listener.
     */
    private Integer[] mThumbIds = {
    		  R.drawable.avatar1, R.drawable.avatar2, 
    		  R.drawable.avatar3, R.drawable.avatar4,
    		  R.drawable.avatar5,R.drawable.avatar6, 
   		      R.drawable.avatar7, R.drawable.avatar8,
   		      R.drawable.avatar9,R.drawable.avatar10, 
   		      R.drawable.avatar11, R.drawable.avatar12,
   		      R.drawable.avatar13,R.drawable.avatar14, 
   		      R.drawable.avatar15, R.drawable.avatar16,
    		};
    
	/**
	 * Email check endpoint; its reply decides whether reg goes on to register.
	 */
	String urlcekemail="http://api.quizapp.example/tlinew/cekdataemail.php";
	/**
	 * Reply read by onPostExecute: "1" means success, "2" means the email already exists, and
	 * anything else, including the initial empty string, is treated as a connection failure.
	 */
	private String response="";
	private String getemail="";
	
	/**
	 * Runs the email check and then the registration in one background pass; the outcome is
	 * reported only through the response field.
	 */
	public class reg extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		ArrayList<HashMap<String, String>> contactList;

		public reg() {
			contactList = new ArrayList<HashMap<String, String>>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			waitDialog = MyCustomProgressDialog.ctor(Avatar.this);					
			waitDialog.setCancelable(true);
			waitDialog.show();

		}

		@Override
		protected String doInBackground(String... arg0) {
			ArrayList<NameValuePair> nvpe = new ArrayList<NameValuePair>();		
			nvpe.add(new BasicNameValuePair("email", email));
			try {
				// DNS Resolve
				try {
					InetAddress.getByName(urlcekemail);
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}

				// check whether the email is already registered
				getemail = CustomHttpClient.executeHttpPost(urlcekemail, nvpe);
				
				
			} catch (Exception e) {
			}
			// Three outcomes: "0" registers, "1" rewrites response to "2", and any other reply
			// leaves response as it was, so onPostExecute falls through to the connection-failure
			// toast.
			if (getemail.trim().equals("0")) {
				ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();		
				nvp.add(new BasicNameValuePair("nama", nama)); 
				nvp.add(new BasicNameValuePair("email", email)); 
				nvp.add(new BasicNameValuePair("password", password)); 
				nvp.add(new BasicNameValuePair("avatarid", avatarid)); 
				
				try {
					// DNS Resolve
					try {
						InetAddress.getByName(url);
					} catch (UnknownHostException e) {
						e.printStackTrace();
					}

					// Making a request to url and getting response
					response = CustomHttpClient.executeHttpPost(url, nvp);
					
					
				} catch (Exception e) {
				}
								
			} else if (getemail.trim().equals("1")) {
				// Turns the check's "already registered" answer into the code onPostExecute maps
				// to the duplicate-email message.
				response= "2";
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The task's progress dialog is closed before waitDialog is reused for the dialog
			// shown behind the success dialog.
			waitDialog.hide();
			waitDialog.dismiss(); 
			// On success, a second waitDialog is shown under a translucent dialog that offers
			// login (bt4) or returning to Start (bt5).
			if (response.trim().equals("1")) {
				waitDialog = MyCustomProgressDialogHome.ctor(Avatar.this);	  
				waitDialog.setCancelable(true);
				waitDialog.show();
				
		        dialog = new Dialog(Avatar.this,android.R.style.Theme_Translucent);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_out);
		        //ini tipe dari button
		        bt4 = (Button)dialog.findViewById(R.id.btn4);
		        bt5 = (Button)dialog.findViewById(R.id.btn5);         
		        tv2 =(TextView)dialog.findViewById(R.id.tv2);     
		        tvstatus2 =(TextView)dialog.findViewById(R.id.status2);  
		        bt4.setTypeface(tfbutton);
		        bt5.setTypeface(tfbutton);
				tv2.setTypeface(tftop);
				tvstatus2.setTypeface(tftext);
		        tv2.setText("Sukses terdaftar!");		     
		        tvstatus2.setText("Anda ingin login menggunakan user anda?");
		        bt4.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {							
						Intent in = new Intent(Avatar.this, Login.class);		
						startActivity(in);	
						finish();
						overridePendingTransition(R.layout.fadein, R.layout.fadeout);
					}		
				});
		        bt5.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {							
						Intent in = new Intent(Avatar.this, Start.class);		
						startActivity(in);	
						finish();
						AudioPlay.stopAudio();
						overridePendingTransition(R.layout.fadein, R.layout.fadeout);
					}		
				});
				dialog.getWindow().setWindowAnimations(R.style.MyDialogAnimation);
				// Returning true consumes every key while the dialog is open; only back does
				// anything, closing both this dialog and the one behind it.
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog,
							int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
							waitDialog.dismiss();
						}
						return true;
					}
				});
		        dialog.show();
				
			}  else if (response.trim().equals("2")) {
				Toast.makeText(getApplicationContext(),
						"Pendaftaran gagal. Email telah terdaftar sebelumnya", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"Pendaftaran gagal. Periksa koneksi internet anda", Toast.LENGTH_LONG)
						.show();
			}

		}
	}
	
	
	
	
	/**
	 * Sends the chosen avatar for the session user and, on success, stores it in the session.
	 */
	public class edit extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		ArrayList<HashMap<String, String>> contactList;

		public edit() {
			contactList = new ArrayList<HashMap<String, String>>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			waitDialog = MyCustomProgressDialog.ctor(Avatar.this);				
			waitDialog.setCancelable(true);
			waitDialog.show();

		}

		@Override
		protected String doInBackground(String... arg0) {
			
			ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();		
			nvp.add(new BasicNameValuePair("avatarid", avatarid)); 
			// The user id comes from the session, so edit needs a logged-in session instead of the
			// intent extras.
			nvp.add(new BasicNameValuePair("id", session.getIDUsers()));
			
			try {
				// DNS Resolve
				try {
					InetAddress.getByName(url);
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}

				// Making a request to url and getting response
				response = CustomHttpClient.executeHttpPost(url2, nvp);
				
				
			} catch (Exception e) {
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			waitDialog.hide();
			waitDialog.dismiss(); 
			if (crud.equals("create")) {
					if (response.trim().equals("1")) {
						waitDialog = MyCustomProgressDialogHome.ctor(Avatar.this);	  
						waitDialog.setCancelable(true);
						waitDialog.show();
						
				        dialog = new Dialog(Avatar.this,android.R.style.Theme_Translucent);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setCancelable(true);
						dialog.setContentView(R.layout.dialog_out);
				        //ini tipe dari button
				        bt4 = (Button)dialog.findViewById(R.id.btn4);
				        bt5 = (Button)dialog.findViewById(R.id.btn5);         
				        tv2 =(TextView)dialog.findViewById(R.id.tv2);     
				        tvstatus2 =(TextView)dialog.findViewById(R.id.status2);  
				        tv2.setText("Sukses terdaftar!");		     
				        tvstatus2.setText("Silahkan login menggunakan user anda");
				        bt4.setOnClickListener(new View.OnClickListener() {					
							@Override
							public void onClick(View arg0) {							
							
							}		
						});
				        bt5.setOnClickListener(new View.OnClickListener() {					
							@Override
							public void onClick(View arg0) {							
								Intent in = new Intent(Avatar.this, Start.class);		
								in.putExtra("mode", "tanpalogin");
								AudioPlay.stopAudio();
								startActivity(in);	
								finish();
							}		
						});
						dialog.getWindow().setWindowAnimations(R.style.MyDialogAnimation);
						dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									dialog.dismiss();
									waitDialog.dismiss();
								}
								return true;
							}
						});
				        dialog.show();
						
					} else if (response.trim().equals("2")) {
						Toast.makeText(getApplicationContext(),
								"Pendaftaran gagal. Email telah terdaftar sebelumnya", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(getApplicationContext(),
								"Pendaftaran gagal. Periksa koneksi internet anda", Toast.LENGTH_LONG)
								.show();
					}

			} else {
				
					// Update path: "1" refreshes the session, and anything else shows the failure
					// toast.
					if (response.trim().equals("1")) {
								
						Toast.makeText(getApplicationContext(), "Avatar telah diubah", Toast.LENGTH_LONG).show();
						// Name, email and id are read before logoutUserNoAction so they can be
						// passed back to createLoginSession with the new avatarid.
						String snama = session.getName();
						String semail = session.getEmail();
						String sid = session.getIDUsers();
						session.logoutUserNoAction();
						session.createLoginSession(snama, semail,avatarid,sid);	
					} else {
						Toast.makeText(getApplicationContext(),
								"Pengubahan avatar gagal. Periksa koneksi internet anda", Toast.LENGTH_LONG)
								.show();
					}
					// The screen closes whether or not the update succeeded.
					finish();
			}

		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
          super.onCreate(savedInstanceState); 
          setContentView(R.layout.avatar);
          session = new SessionManager(getApplicationContext());
          
          Toast.makeText(this, 
        		  "Sentuh avatar untuk memilih. Geser kebawah untuk avatar lainnya", 
        		  Toast.LENGTH_LONG)
          .show();
          
          tftop = Typeface.createFromAsset(getAssets(),"font.ttf");
          tfbutton= Typeface.createFromAsset(getAssets(),"font.ttf");
          tftext= Typeface.createFromAsset(getAssets(),"font.ttf");

          Intent i = getIntent();
          // crud must be present in the intent; a missing extra makes equals throw a
          // NullPointerException here.
          crud = i.getStringExtra("crud");
          // Only registration reads email, password and nama from the intent; the edit path gets
          // the user from the session.
          if (crud.equals("create")) {
        	  email = i.getStringExtra("email");
        	  password = i.getStringExtra("password");
        	  nama = i.getStringExtra("nama");        
          }
          label = (Button)findViewById(R.id.label);
          
          simpan = (Button)findViewById(R.id.simpan);
          final ImageView imgv = (ImageView)findViewById(R.id.imgv);
          tvatavat = (TextView)findViewById(R.id.tvatavat);
          
          label.setTypeface(tftop);
          simpan.setTypeface(tfbutton);
          tvatavat.setTypeface(tfbutton);
          
          GridView gridview = (GridView)findViewById(R.id.gridview);
          gridview.setAdapter(new MyAdapter());
          // Four columns with sixteen images gives four rows.
          gridview.setNumColumns(4);
          gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                 @Override
                 public void onItemClick( AdapterView<?> parent, View v, int position, long id ){                
                    // MyAdapter.getItemId returns the position, so tapping position 0 gives
                    // avatarid "1", and position 15 gives "16".
                    avatarid = String.valueOf(id+1);      
                    
                    try {
                    	// Builds the drawable name from the same 1-based number, so position 4
                    	// looks up "avatar5". The avatar0 fallback applies only when one of these
                    	// calls throws.
                    	int resID = getResources().getIdentifier("avatar" + (id+1) , "drawable", getPackageName());
                        imgv.setBackgroundResource(resID);
					} catch (Exception e) {
						imgv.setBackgroundResource(R.drawable.avatar0);					
					}                   
                    
                 }   
            });
          
          simpan.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View arg0) {		
				// Picks the task by the crud extra read in onCreate; avatarid is whatever the last
				// grid tap set.
				if (crud.equals("create")) {
					new reg().execute();
				} else {
					new edit().execute();		
				}
			}		
         });
          
    }
    
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.layout.fadein, R.layout.fadeout);
		super.onBackPressed();    	
    }

    /**
     * Dismissing both dialogs here keeps them from outliving the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null)
            dialog.dismiss();
        if (waitDialog != null)
            waitDialog.dismiss();
    }

    public class MyAdapter extends BaseAdapter{
         public int getCount() {
             // One grid cell per entry in mThumbIds.
             return mThumbIds.length;
          }

          public Object getItem(int arg0) {
             return mThumbIds[arg0];
          }

          public long getItemId(int arg0) {
             // Returns the position itself; the grid click listener relies on this to derive
             // avatarid.
             return arg0;
          }

          public View getView(int position, View convertView, ViewGroup parent) {
             View grid;


             // Reuses a recycled cell when the grid offers one, and inflates mygrid_layout only
             // for a new cell.
             if(convertView == null){
                  grid = getLayoutInflater().inflate(R.layout.mygrid_layout, parent, false);
           }else{
                  grid = convertView;
           }

          ImageView imageView = (ImageView) grid.findViewById(R.id.image);
          imageView.setImageResource(mThumbIds[position]);           
          imageView.setAdjustViewBounds(false);
          return grid;
       }
    }
    
}
