/*
 * Collects name, email and a repeated password, checks them, and hands them to the avatar screen
 * with a crud extra of create. Validation runs only when the continue button is pressed: the email
 * regex first, then the password match.
 */
package com.dorsabex.tebak.lagu.indonesia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Register extends Activity {

	
	private Typeface tf, tf2;
	EditText email, password, passwordrepeat, nama;
	TextView tvemail, tvpassword, tvpasswordrepeat, tvnama;
	Button lanjut, label;
	JSONParser jsonParser = new JSONParser();
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.register);
		
		tf = Typeface.createFromAsset(getAssets(), "playtime.ttf");
		tf2 = Typeface.createFromAsset(getAssets(), "font.ttf");
		
		nama = (EditText)findViewById(R.id.nama);
		email = (EditText)findViewById(R.id.email);
		password = (EditText)findViewById(R.id.password);
		passwordrepeat = (EditText)findViewById(R.id.passwordrepeat);
		
		tvnama = (TextView)findViewById(R.id.tvnama);
		tvemail = (TextView)findViewById(R.id.tvemail);
		tvpassword = (TextView)findViewById(R.id.tvpassword);
		tvpasswordrepeat = (TextView)findViewById(R.id.tvpasswordrepeat);
		
		lanjut = (Button)findViewById(R.id.lanjut);
		label = (Button)findViewById(R.id.label);
		
		email.setTypeface(tf, Typeface.BOLD);
		password.setTypeface(tf, Typeface.BOLD);
		passwordrepeat.setTypeface(tf, Typeface.BOLD);
		nama.setTypeface(tf, Typeface.BOLD);
		
		tvemail.setTypeface(tf, Typeface.BOLD);
		tvpassword.setTypeface(tf, Typeface.BOLD);
		tvpasswordrepeat.setTypeface(tf, Typeface.BOLD);
		tvnama.setTypeface(tf, Typeface.BOLD);
		
		lanjut.setTypeface(tf2, Typeface.BOLD);
		label.setTypeface(tf2, Typeface.BOLD);
		
		// Created once here, so the compiled pattern is reused on every click.
		final EmailValidator emailValid = new EmailValidator();
		
		lanjut.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// An invalid email clears only the email field and stops; the passwords are not
				// compared until the email passes.
				if(emailValid.validate(email.getText().toString()) == false)
				{
					Toast.makeText(Register.this, "Silahkan masukkan email yang valid", Toast.LENGTH_LONG).show();
					email.setText("");
				}
				else if(password.getText().toString().trim().equals(passwordrepeat.getText().toString().trim()))
				{
					// Reached only when the trimmed passwords are equal, so leading and trailing
					// spaces are dropped both for the comparison and for the values passed on.
					Intent in = new Intent(Register.this, Avatar.class);
					in.putExtra("nama", nama.getText().toString().trim());
					in.putExtra("password", password.getText().toString().trim());
					in.putExtra("email", email.getText().toString().trim());
					in.putExtra("crud", "create");
					startActivity(in);
					// Finishing this activity removes it from the back stack, so pressing back on
					// the next screen does not return here.
					finish();
					overridePendingTransition(R.layout.fadein, R.layout.fadeout);
				}
				else
				{
					// A mismatch clears both password fields but keeps the name and email.
					Toast.makeText(Register.this, "Password tidak sama, silahkan ulangi", Toast.LENGTH_LONG).show();
					password.setText("");
					passwordrepeat.setText("");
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
	
	public class EmailValidator {

		private Pattern pattern;
		private Matcher matcher;

		private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		public EmailValidator() {
			pattern = Pattern.compile(EMAIL_PATTERN);
		}

		public boolean validate(final String email) {

			// matches requires the whole string to fit the pattern, not just a substring.
			matcher = pattern.matcher(email);
			return matcher.matches();

		}
	}

}
