/*
 * Answers and changes the per-account black and mute lists through FriendListProvider, and reads
 * and writes the uinfo table through DatabaseManager and UserInfoDao. Every list check reads the
 * whole list from the ConfigStore again. Every change goes through setListed, whose class lock
 * keeps two concurrent changes from overwriting each other's read-modify-write. The table part
 * replaces whole rows and only tests whether an account has one, so no per-field merge takes
 * place.
 */
package com.ixtero.android.userinfo;

import android.database.Cursor;

import com.ixtero.android.database.DatabaseManager;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.List;

/**
 * Per-account friend settings (black list, message alerts) and the user infos of the uinfo table.
 */
public final class FriendSettingsStore {

	private FriendSettingsStore() {
	}

	public static boolean isBlackListed(String account) {
		return FriendListProvider.getBlackAccounts().contains(account);
	}

	public static void setBlackList(String account, boolean black) {
		setListed(FriendListProvider.KEY_BLACK_LIST, account, black);
	}

	/**
	 * Whether messages of the account raise alerts; true unless it is in the mute list.
	 */
	public static boolean isNeedNotify(String account) {
		return !FriendListProvider.getMuteAccounts().contains(account);
	}

	public static void setNeedNotify(String account, boolean needNotify) {
		// Alerts on means the account is absent from the mute list, hence the negation.
		setListed(FriendListProvider.KEY_MUTE_LIST, account, !needNotify);
	}

	private static synchronized void setListed(String key, String account, boolean listed) {
		if (account == null) {
			return;
		}
		List<String> accounts = FriendListProvider.read(key);
		// Nothing is written when the account already has the wanted state, such as adding one
		// already listed; this also keeps duplicates out of the list.
		if (listed == accounts.contains(account)) {
			return;
		}
		if (listed) {
			accounts.add(account);
		} else {
			accounts.remove(account);
		}
		FriendListProvider.write(key, accounts);
	}

	/**
	 * Stores the user infos in the uinfo table, replacing the stored ones of the same accounts.
	 */
	public static void saveUserInfos(List<UserInfoEntity> userInfos) {
		String sql = "INSERT OR REPLACE INTO uinfo (account,name,icon,sign,gender,email,birth,mobile,phone,title,"
				+ "priority,type,ex,updatetime,pid,bits,domain) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		for (UserInfoEntity u : userInfos) {
			// An info without an account is skipped, so no row is ever written with a null
			// account.
			if (u.getAccount() == null) {
				continue;
			}
			DatabaseManager.getInstance().getDatabase().execSQL(sql, new Object[]{u.getAccount(), u.getName(),
					u.getAvatar(), u.getSignature(), u.getGender(), u.getEmail(), u.getBirthday(), u.getMobile(),
					u.getPhone(), u.getTitle(), u.getPriority(), u.getType(), u.getExtension(), u.getUpdatetime(),
					u.getPid(), u.getBits(), u.getDomain()});
		}
	}

	/**
	 * True when no user info of the account is stored.
	 */
	public static boolean needsFetch(String account) {
		if (account == null) {
			return false;
		}
		Cursor c = DatabaseManager.getInstance().getDatabase()
				.rawQuery("SELECT 1 FROM uinfo WHERE account=?", new String[]{account});
		// A null cursor counts as nothing stored, so the caller goes on to fetch.
		if (c == null) {
			return true;
		}
		try {
			// moveToFirst is false on an empty result, meaning no row exists for the account.
			return !c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/**
	 * Hands the stored user infos of the accounts to the callback (code 200); accounts without one
	 * are left out.
	 */
	public static void fetchUserInfo(List<String> accounts, RequestCallbackWrapper<List<IxteRoUserInfo>> callback) {
		// Reads only the local table and fetches nothing from the server; a null callback just
		// drops the result.
		List<IxteRoUserInfo> users = UserInfoDao.getUsersByAccounts(accounts);
		if (callback != null) {
			callback.onSuccess(users);
		}
	}
}
