/*
 * Cookies are held twice, in a concurrent in-memory map and in a private preferences file, and
 * each change is committed to the file at once. The constructor rebuilds the map from the stored
 * JSON text and drops expired cookies. addCookie, clearExpired and clear then keep both copies in
 * step, and encode and decode convert between a cookie and its JSON text.
 */
package com.pelvitec.dframe.net.asyn;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cookie store kept in SharedPreferences, one entry per cookie (keyed by name and domain), so
 * cookies outlive the process.
 */
public class PersistentCookieStore implements CookieStore {

	/**
	 * Cookies stored under another file name would not be read back, so renaming this loses the
	 * ones already saved.
	 */
	private static final String COOKIE_PREFS = "CookiePrefsFile";

	private final SharedPreferences cookiePrefs;
	/**
	 * Keys are name and domain joined by "@", so a new cookie with the same name and domain
	 * replaces the old one. The concurrent map lets callers iterate while other threads add.
	 */
	private final Map<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();

	public PersistentCookieStore(Context context) {
		cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
			// Every stored value is read back as text. An entry that is not valid JSON or has no
			// name decodes to null and is left out of the map.
			Cookie cookie = decode(String.valueOf(entry.getValue()));
			if (cookie != null) {
				cookies.put(entry.getKey(), cookie);
			}
		}
		// Cookies that expired while the app was not running are dropped from both the map and the
		// file before first use.
		clearExpired(new Date());
	}

	@Override
	public void addCookie(Cookie cookie) {
		// For example, cookie "sid" with domain "d" is stored under "sid@d". A null domain gives
		// "sid@null".
		String key = cookie.getName() + "@" + cookie.getDomain();
		// A cookie that arrives already expired works as a delete of the stored copy.
		if (cookie.isExpired(new Date())) {
			cookies.remove(key);
			cookiePrefs.edit().remove(key).commit();
		} else {
			cookies.put(key, cookie);
			cookiePrefs.edit().putString(key, encode(cookie)).commit();
		}
	}

	@Override
	public List<Cookie> getCookies() {
		// Returns a snapshot list, so changes to it do not reach the store.
		return new ArrayList<Cookie>(cookies.values());
	}

	@Override
	public boolean clearExpired(Date date) {
		boolean cleared = false;
		SharedPreferences.Editor editor = cookiePrefs.edit();
		// Removals go through the iterator. All file removals share one editor, which is committed
		// once and only when something was removed.
		for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Cookie> entry = it.next();
			if (entry.getValue().isExpired(date)) {
				it.remove();
				editor.remove(entry.getKey());
				cleared = true;
			}
		}
		if (cleared) {
			editor.commit();
		}
		return cleared;
	}

	@Override
	public void clear() {
		cookies.clear();
		cookiePrefs.edit().clear().commit();
	}

	private static String encode(Cookie cookie) {
		JSONObject json = new JSONObject();
		try {
			json.put("name", cookie.getName());
			json.put("value", cookie.getValue());
			json.put("domain", cookie.getDomain());
			json.put("path", cookie.getPath());
			json.put("secure", cookie.isSecure());
			// The expiry is written as epoch milliseconds only when it is set. A cookie without
			// one is never treated as expired here.
			if (cookie.getExpiryDate() != null) {
				json.put("expiry", cookie.getExpiryDate().getTime());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}

	private static Cookie decode(String text) {
		try {
			JSONObject json = new JSONObject(text);
			// Only the name is required, because getString throws when it is absent. A missing
			// value, domain or path becomes null, and a missing secure flag becomes false.
			BasicClientCookie cookie = new BasicClientCookie(json.getString("name"), json.optString("value", null));
			cookie.setDomain(json.optString("domain", null));
			cookie.setPath(json.optString("path", null));
			cookie.setSecure(json.optBoolean("secure"));
			if (json.has("expiry")) {
				cookie.setExpiryDate(new Date(json.getLong("expiry")));
			}
			return cookie;
		} catch (JSONException e) {
			return null;
		}
	}
}
