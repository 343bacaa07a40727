/*
 * Wraps one private SharedPreferences file, named after the package plus "_preferences", behind
 * getters and setters for a sync flag, the last login account, a session string and the sync time.
 * getInstance lazily builds one shared instance under the class lock. Every setter opens an editor
 * and commits synchronously. SYNC_DATE is written as a String by setLastSyncDate and as a long by
 * SetTime, so whichever type was stored last decides which getter succeeds.
 */
package com.dalsatro.fragment.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {
		private static final String ACCOUNT_DETAIL_HASSYNC = "account_detail_has_sync";
		private static final String LAST_LOGIN_ACCOUNT = "last_login_account";
		private static final String SYNC_DATE = "sync_date";
		private static final String SESSION = "isSession";
		/**
		 * Holds the first instance that getInstance builds, so contexts passed later are ignored.
		 * The public constructor can still create separate instances over the same file.
		 */
		private static MyPreference preference = null;
		private String packageName = "";
		private SharedPreferences sharedPreference = null;

		public MyPreference(Context context) {
			packageName = context.getPackageName() + "_preferences";
			sharedPreference = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		}

		public static synchronized MyPreference getInstance(Context context) {
			if (preference == null) {
				preference = new MyPreference(context);
			}
			return preference;
		}

		public boolean isAccountDetailHasSync() {
			return sharedPreference.getBoolean(ACCOUNT_DETAIL_HASSYNC, false);
		}

		public void setAccountDetailHasSync(boolean hasSync) {
			SharedPreferences.Editor editor = sharedPreference.edit();
			editor.putBoolean(ACCOUNT_DETAIL_HASSYNC, hasSync);
			editor.commit();
		}

		/**
		 * Stores a String under SYNC_DATE; getTime reads that key as a long, which throws
		 * ClassCastException, caught to return 0.
		 */
		public void setLastSyncDate(String datetime) {
			SharedPreferences.Editor editor = sharedPreference.edit();
			editor.putString(SYNC_DATE, datetime);
			editor.commit();
		}
		
		public String getLastSyncDate() {
			try {
				// If SYNC_DATE holds a long written by SetTime, getString throws
				// ClassCastException and the catch returns "".
				return sharedPreference.getString(SYNC_DATE, "");
			} catch (Exception e) {
			}
			return "";

		}

		public void setLastLoginAccount(String account) {
			SharedPreferences.Editor editor = sharedPreference.edit();
			editor.putString(LAST_LOGIN_ACCOUNT, account);
			editor.commit();
		}

		public String getLastLoginAccount() {
			// Returns null rather than "" when no account has been stored.
			return sharedPreference.getString(LAST_LOGIN_ACCOUNT, null);

		}
		
		public void SetSession(String istrue)
		{
			SharedPreferences.Editor editor = sharedPreference.edit();
			editor.putString(SESSION, istrue);
			editor.commit();
		}
		
		public String GetSession()
		{
			return sharedPreference.getString(SESSION, "");
		}
		
		public void SetTime(long time)
		{
			SharedPreferences.Editor edit = sharedPreference.edit();  
	        // Replaces any String that setLastSyncDate stored under the same key.
	        edit.putLong(SYNC_DATE, time);  
	        edit.commit(); 
		}
		
		public long getTime()
		{
			try {
		           return sharedPreference.getLong(SYNC_DATE, 0);  
		        } catch (Exception e) {  
		        }  
			return 0;
		}
	}
