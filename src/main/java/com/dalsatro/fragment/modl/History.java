/*
 * Mutable holder pairing an activity time and an int date with a user name or mail, with plain
 * getters and setters.
 */
package com.dalsatro.fragment.modl;

public class History {
	// user name or mail
	private String userNameMail;
	// the date
	private int date;
	// activity time
	private int activitytime;
	
	/**
	 * The argument order is activity time, date, then user, which differs from the field order.
	 * Swapping the two ints compiles silently.
	 */
	public History(int activitytime,int date,String usernameMail){
		this.activitytime = activitytime;
		this.date = date;
		this.userNameMail = usernameMail;
	}
	
	public int getActivitytime() {
		return activitytime;
	}
	
	public void setActivitytime(int activitytime) {
		this.activitytime = activitytime;
	}
	public int getDate() {
		return date;
	}
	public void setDate(int date) {
		this.date = date;
	}
	public String getUserNameMail() {
		return userNameMail;
	}
	public void setUserNameMail(String userNameMail) {
		this.userNameMail = userNameMail;
	}

	
}
