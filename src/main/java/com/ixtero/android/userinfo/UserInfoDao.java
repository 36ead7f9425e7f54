/*
 * Reads and writes user rows in the local database by building SQL strings and mapping the
 * returned cursors. User details live in table uinfo, links from pid to account live in duser, and
 * per-account paths live in user_path. Most lookups go through queryUserInfos, which reads a fixed
 * 17-column select list by position, so every query that feeds it must keep that column order;
 * one-column queries use querySingleColumn instead. Account, pid and path values pass through
 * SqlEscaper before they are placed inside quotes, while search text has its single quotes
 * doubled. When the database returns no cursor, a read yields an empty list, null or 0.
 */
package com.ixtero.android.userinfo;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixtero.android.database.DatabaseManager;
import com.ixtero.android.database.util.SqlEscaper;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.ArrayList;
import java.util.List;

public final class UserInfoDao {

	/**
	 * 从本地数据库加载所有用户信息
	 */
	public final static List<IxteRoUserInfo> loadAllUsers() {
		// Returns every uinfo row, with no filter and no specified order.
		final String sql = String.format("SELECT %s FROM %s", "account,name,icon,sign,gender,email,birth,mobile,phone,title,priority,type,ex,updatetime,pid,bits,domain", "uinfo");
		return queryUserInfos(sql);
	}
	
	/**
	 * Lists the pid values linked to an account in duser: an account with several links gives
	 * several entries, and an unknown account gives an empty list.
	 */
	public final static List<String> getPidsByAccount(String account) { 
	  final String sql = String.format("SELECT %s FROM %s where account='%s'", "pid", "duser", SqlEscaper.escape(account));
    	return querySingleColumn(sql);
	}

    public final static IxteRoUserInfo getUserByAccount(String account) {
	  final String sql = String.format("SELECT %s FROM %s where account='%s'", "account,name,icon,sign,gender,email,birth,mobile,phone,title,priority,type,ex,updatetime,pid,bits,domain", "uinfo", SqlEscaper.escape(account));
	  List<IxteRoUserInfo> list = queryUserInfos(sql);
	  // Zero matching rows and more than one matching row both give null, so a caller can't tell a
	  // missing user from duplicated rows.
	  return list.size() ==1 ? list.get(0) : null;
	}

    public final static List<IxteRoUserInfo> getUsersByPid(String pid) {
	  // Works in two steps: the pid is resolved to accounts through duser, then those accounts'
	  // details come from uinfo; a pid with no links ends in an empty list via getUsersByAccounts.
	  final String sql = String.format("SELECT %s FROM %s where pid='%s'", "account", "duser", SqlEscaper.escape(pid));
	  List<String> s = querySingleColumn(sql);
	  return getUsersByAccounts(s);
	}
    
    public final static List<IxteRoUserInfo> searchUsers(String keyword) {
      // 单引号转义，避免拼接出错误的 SQL
      final String escaped = keyword == null ? "" : keyword.replace("'", "''");
	  // A null keyword becomes empty, which gives like '%%' and matches every row whose name or
	  // account is non-null; keyword ab gives pattern %ab%, a substring match on either column,
	  // with no row limit.
	  final String sql = String.format("SELECT %s FROM %s where name like '%%%s%%' or account like '%%%s%%'", "account,name,icon,sign,gender,email,birth,mobile,phone,title,priority,type,ex,updatetime,pid,bits,domain", "uinfo", escaped, escaped);
    	return queryUserInfos(sql);
	}
    
   
    public final static String getUserPath(String account) {
    	final String sql = String.format("SELECT path from %s where account='%s'", "user_path", SqlEscaper.escape(account));
        // Only the first row's path is used; no row, or no cursor, returns null.
        Cursor c = DatabaseManager.getInstance().getDatabase().query(sql);
        String path = null;
        if (c != null) {
            if (c.moveToNext()) {
                path = c.getString(0);
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return path;
    }
    
    
	/**
	 * Maps each row to a UserInfoEntity by column position 0 to 16, matching the select list from
	 * account through domain; path, password and bizrole are left unset. If reading a row throws,
	 * the rows already mapped are kept and returned, and the cursor is still closed.
	 */
	private final static List<IxteRoUserInfo> queryUserInfos(String sql) {
		Cursor c = DatabaseManager.getInstance().getDatabase().query(sql);
		if (c == null)
			return new ArrayList<IxteRoUserInfo>();
		List<IxteRoUserInfo> uies = new ArrayList<>();
		try {
			while (c.moveToNext()) {
				UserInfoEntity uie = new UserInfoEntity();
				uie.setAccount(c.getString(0));
				uie.setName(c.getString(1));
				uie.setAvatar(c.getString(2));
				uie.setSignature(c.getString(3));
				uie.setGender(c.getInt(4));
				uie.setEmail(c.getString(5));
				uie.setBirthday(c.getString(6));
				uie.setMobile(c.getString(7));
				uie.setPhone(c.getString(8));
				uie.setTitle(c.getString(9));
				uie.setPriority(c.getLong(10));
				uie.setType(c.getInt(11));
				uie.setExtension(c.getString(12));
				uie.setUpdatetime(c.getLong(13));
				uie.setPid(c.getString(14));
				uie.setBits(c.getLong(15));
				uie.setDomain(c.getString(16));
				uies.add(uie);
			}
		} catch (Exception e) {
		}
		if (!c.isClosed()) {
			c.close();
		}
		return uies;
	}
    
	/**
	 * Collects column 0 of every row as a string, for queries that select a single column such as
	 * pid or account.
	 */
	private final static List<String> querySingleColumn(String sql) {
        Cursor c = DatabaseManager.getInstance().getDatabase().query(sql);
        if (c == null)
            return new ArrayList<String>();
        List<String> accounts = new ArrayList<>();
        while (c.moveToNext()) {
        	accounts.add(c.getString(0));
        }
        if (!c.isClosed()) {
            c.close();
        }
        return accounts;
    }

	/**
	 * 从本地数据库获取用户的更新时间戳
	 * @param accid IM帐号id
	 */
	public final static long getUpdateTime(String accid) {
		// A result of 0 stands both for no stored row and for a stored zero.
		long time = 0;
		String sql = String.format("SELECT updatetime from %s where account='%s'",
				"uinfo", SqlEscaper.escape(accid));
		Cursor c = DatabaseManager.getInstance().getDatabase().query(sql);
		if (c != null) {
			if (c.moveToNext()) {
				time = c.getLong(0);
			}
			if (!c.isClosed()) {
				c.close();
			}
		}
		return time;
	}
	
	public final static void deleteByPid(String pid) {
		// Removes only the duser links for this pid; the users' rows in uinfo stay.
		String sql = String.format("delete FROM %s where pid='%s'", "duser", SqlEscaper.escape(pid));
		DatabaseManager.getInstance().getDatabase().execSQL(sql);
	}
	
	/**
	 * 在指定的user列表里查询 name 或者 account 匹配的用户
	 * @param text 查询文本，为空时返回列表中前10条
	 * @param accounts 限定的帐号列表，为空时在全部用户中查询
	 * @return 匹配的用户
	 */
	public final static List<IxteRoUserInfo> searchUsersIn(String text, List<String> accounts) {

		// With no accounts to restrict to, the search widens to all of uinfo through searchUsers,
		// which has no limit and ignores the 8-character rule below.
		if(accounts == null || accounts.size() == 0){
			return searchUsers(text);
		}
		
		StringBuilder inSql = new StringBuilder();
		boolean first = true;
		// Builds the IN clause, so accounts a and b give in ('a', 'b').
		inSql.append("in ('");
		for(String account : accounts){
			if(first) { 
				inSql.append(SqlEscaper.escape(account)).append("'");
				first = false;
			}else{
				inSql.append(", '").append(SqlEscaper.escape(account)).append("'");
			}
		}
		inSql.append(")");

		// Empty or null text returns at most 10 of the listed accounts, in no specified order.
		if (TextUtils.isEmpty(text)) {
			final String sql = String.format("SELECT %s FROM %s where account %s limit 10", "account,name,icon,sign,gender,email,birth,mobile,phone,title,priority,type,ex,updatetime,pid,bits,domain", "uinfo", inSql.toString());
			return queryUserInfos(sql);
		} else {
			// 单引号转义，避免拼接出错误的 SQL
			final String escapedText = text.replace("'", "''");
			/**
			 * 长度超过8位时精确匹配 name 或 account，否则模糊匹配
			 */
		
			if(text.length() > 8) {
				// Text longer than 8 characters, such as zhangsan01 with 10, must equal the name
				// or account exactly; text of 8 or fewer, such as zhang, matches as a substring.
				// Both branches return at most 20 rows.
				final String sql = String.format("SELECT %s FROM %s where (name = '%s' or account = '%s') and account %s limit 20"
						, "account,name,icon,sign,gender,email,birth,mobile,phone,title,priority,type,ex,updatetime,pid,bits,domain", "uinfo", escapedText, escapedText, inSql.toString());
				return  queryUserInfos(sql);
			}else {
				final String sql = String.format("SELECT %s FROM %s where (name like '%%%s%%' or account like '%%%s%%') and account %s limit 20"
						, "account,name,icon,sign,gender,email,birth,mobile,phone,title,priority,type,ex,updatetime,pid,bits,domain", "uinfo", escapedText, escapedText, inSql.toString());
				return queryUserInfos(sql);
			}
		}
	}

	public final static List<IxteRoUserInfo> getUsersByAccounts(List<String> accounts) {
		if(accounts == null || accounts.size() == 0) {
			return new ArrayList<>();
		}
		
		StringBuilder sqlAccounts = new StringBuilder();
		for(String account : accounts){
			sqlAccounts.append("'").append(SqlEscaper.escape(account)).append("'").append(",");
		}
		// Each account is followed by a comma, and this line drops the last comma, so a and b give
		// 'a','b'.
		sqlAccounts.deleteCharAt(sqlAccounts.length() - 1);
		final String sql = String.format("SELECT %s FROM %s where account in (%s)", "account,name,icon,sign,gender,email,birth,mobile,phone,title,priority,type,ex,updatetime,pid,bits,domain", "uinfo", sqlAccounts.toString());
		return queryUserInfos(sql);
	}

    public final static void saveUserPath(String account, String path) {
        StringBuilder userValueString = new StringBuilder();
        if (userValueString.length() == 0){
            userValueString.append(" select '");
        }
        else{
            userValueString.append(" union select '");
        }
        userValueString.append(SqlEscaper.escape(account));
        userValueString.append("','");
        userValueString.append(SqlEscaper.escape(path));
        userValueString.append("'");
        
        if (userValueString.length() > 0) {
            // Writes one account-to-path row with INSERT OR REPLACE from a select of two escaped
            // literals; in SQLite, a conflict on a unique key in user_path replaces the older row
            // instead of failing.
            DatabaseManager.getInstance().getDatabase().execSQL("INSERT OR REPLACE INTO user_path (account,path)" + userValueString);
        }
    }

}
