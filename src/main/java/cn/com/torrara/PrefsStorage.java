/*
 * Backs the DRM SDK's key-value storage with a private SharedPreferences file named mystorage, one
 * string per key.
 */
package cn.com.torrara;

import android.content.Context;
import android.content.SharedPreferences;

import com.bokecc.sdk.mobile.util.DWSdkStorage;

public class PrefsStorage implements DWSdkStorage {
	
	public final MyApplication application;
	public SharedPreferences preferences;
	
	public PrefsStorage(MyApplication application) {
		this.application = application;
		preferences = application.getApplicationContext().getSharedPreferences("mystorage", Context.MODE_PRIVATE);
	}
	
	@Override
	public String get(String key) {
		// A missing key yields an empty string rather than null.
		return preferences.getString(key, "");
	}

	@Override
	public void put(String key, String value) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(key, value);
		// commit writes synchronously, so the value is on disk when put returns.
		edit.commit();
	}

}
