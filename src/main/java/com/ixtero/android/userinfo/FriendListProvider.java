/*
 * Reads and writes account lists kept as JSON array text under fixed ConfigStore keys. read builds
 * a fresh list on each call and write replaces the whole entry, so every change is a read, edit
 * and write cycle like the one in FriendSettingsStore.setListed.
 */
package com.ixtero.android.userinfo;

import com.ixtero.android.config.ConfigStore;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The account lists of the friend settings, each kept in the ConfigStore as a JSON array.
 */
public final class FriendListProvider {

	static final String KEY_BLACK_LIST = "friend_black_list";

	static final String KEY_MUTE_LIST = "friend_mute_list";

	private FriendListProvider() {
	}

	/**
	 * The accounts in the black list.
	 */
	public static List<String> getBlackAccounts() {
		return read(KEY_BLACK_LIST);
	}

	/**
	 * The accounts whose messages raise no alert.
	 */
	public static List<String> getMuteAccounts() {
		return read(KEY_MUTE_LIST);
	}

	static List<String> read(String key) {
		List<String> accounts = new ArrayList<>();
		ConfigStore entry = ConfigStore.get(key);
		// A missing entry or a null value gives an empty list, never null, so callers can call
		// contains directly.
		if (entry == null || entry.getValue() == null) {
			return accounts;
		}
		try {
			JSONArray array = new JSONArray(entry.getValue());
			for (int i = 0; i < array.length(); i++) {
				accounts.add(array.getString(i));
			}
		} catch (JSONException e) {
			// an unreadable entry counts as an empty list
		}
		return accounts;
	}

	static void write(String key, List<String> accounts) {
		ConfigStore.put(key, new JSONArray(accounts).toString());
	}
}
