/*
 * Session data moves through one preference file: createLoginSession writes four keys,
 * getUserDetails and isLoggedIn read them, and logoutUser wipes them. commit stores synchronously
 * before each write method returns.
 */
package com.renlelix.libs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Guarda la sesion del usuario en SharedPreferences. Cada llamada lee las preferencias, asi que
 * todas las instancias ven la misma sesion.
 */
public class SessionManager {
	private static final String PREF_NAME = "NiiboSesion";
	private static final String IS_LOGIN = "IsLoggedIn";
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_TOKEN = "token";

	private SharedPreferences pref;

	public SessionManager(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * All four values go in one edit, so the flag and the details are saved together.
	 */
	public void createLoginSession(String id, String name, String token) {
		pref.edit()
				.putBoolean(IS_LOGIN, true)
				.putString(KEY_ID, id)
				.putString(KEY_NAME, name)
				.putString(KEY_TOKEN, token)
				.commit();
	}

	/**
	 * Keys never written, or cleared by logoutUser, map to null, but the map always holds the
	 * three keys.
	 */
	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_ID, pref.getString(KEY_ID, null));
		user.put(KEY_NAME, pref.getString(KEY_NAME, null));
		user.put(KEY_TOKEN, pref.getString(KEY_TOKEN, null));
		return user;
	}

	public boolean isLoggedIn() {
		return pref.getBoolean(IS_LOGIN, false);
	}

	/**
	 * Clears every key in this file, so isLoggedIn returns false afterwards; the first-use flag in
	 * Utils lives in the default preferences and is untouched.
	 */
	public void logoutUser() {
		pref.edit().clear().commit();
	}
}
