package com.dorsabex.tebak.lagu.indonesia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

@SuppressLint("CommitPrefEdits")
public class SessionManager {

	Context _context;
	private static final String PREF_NAME = "Sesi";
	private static final String IS_LOGIN = "IsLoggedIn";
	public static final String KEY_NAME = "nama";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_AVATAR = "avatar";
	public static final String KEY_IDUSERS = "idusers";
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	/**
	 * Function to initiate Session Manager class
	 * 
	 * @param context
	 */
	public SessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	/**
	 * Function to create login session. 
	 * Contain user's name, email, avatar number and id user.
	 * 
	 * @param name
	 * @param email
	 * @param avatar
	 * @param idusers
	 */
	public void createLoginSession(String name, String email, String avatar,
			String idusers) {
		editor.putBoolean(IS_LOGIN, true);

		editor.putString(KEY_NAME, name);
		editor.putString(KEY_EMAIL, email);
		editor.putString(KEY_AVATAR, avatar);
		editor.putString(KEY_IDUSERS, idusers);

		editor.commit();
	}

	/**
	 * Function to check login session. 
	 * If session is null it will transfer to Main menu activity.
	 * 
	 */
	public void checkLogin() {
		// Check login status
		if (!this.isLoggedIn()) {
			// user is not logged in, redirect him to the main activity
			Intent i = new Intent(_context, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Starting main activity
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(i);
		}
	}

	/**
	 * Function to get stored session data.
	 * Contain user's name, email, avatar number and id user.
	 * 
	 * @return HashMap<String, String>
	 */
	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		// user name
		user.put(KEY_NAME, pref.getString(KEY_NAME, null));

		// user email id
		user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));

		// user avatar
		user.put(KEY_AVATAR, pref.getString(KEY_AVATAR, null));
		
		// user id
		user.put(KEY_IDUSERS, pref.getString(KEY_IDUSERS, null));

		// return user
		return user;
	}

	/**
	 * Function to clear current user session and logout.
	 * 
	 */
	public void logoutUser() {
		// Clearing all data from Shared Preferences
		editor.clear();
		editor.commit();

		// After logout redirect user to the main activity
		Intent i = new Intent(_context, MainActivity.class);
		// Closing all the Activities
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Starting main activity
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		_context.startActivity(i);
	}

	/**
	 * Function to only clear current user session without logout.
	 * It does not transfer to main menu activity but remains on current activity.
	 * 
	 */
	public void logoutUserNoAction() {
		// Clearing all data from Shared Preferences
		editor.clear();
		editor.commit();
	}

	/**
	 * Function to check login session is null or not.
	 * 
	 * @return Boolean
	 */
	public boolean isLoggedIn() {
		return pref.getBoolean(IS_LOGIN, false);
	}

	/**
	 * Function to get stored user's name.
	 * 
	 * @return String
	 */
	public String getName() {
		return pref.getString(KEY_NAME, null);
	}

	/**
	 * Function to get stored user's email.
	 * 
	 * @return String
	 */
	public String getEmail() {
		return pref.getString(KEY_EMAIL, null);
	}

	/**
	 * Function to get stored user's avatar number.
	 * 
	 * @return String
	 */
	public String getAvatar() {
		return pref.getString(KEY_AVATAR, null);
	}

	/**
	 * Function to get stored user's id.
	 * 
	 * @return String
	 */
	public String getIDUsers() {
		return pref.getString(KEY_IDUSERS, null);
	}

}
