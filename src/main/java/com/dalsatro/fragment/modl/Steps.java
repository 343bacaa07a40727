/*
 * Mutable holder pairing a step count and an int date with a user name or mail, with plain getters
 * and setters.
 */
package com.dalsatro.fragment.modl;

public class Steps {
	// number of steps
	private int steps;
	// Date
	private int date;
	// user mail or user name
	private String usernameMail;
	
	/**
	 * The argument order is steps, date, then user. Both leading ints are unchecked, so swapping
	 * them compiles silently.
	 */
	public Steps(int steps,int date,String usernamemail){
		this.steps=steps;
		this.date=date;
		this.usernameMail=usernamemail;
	}
	
	public int getSteps() {
		return steps;
	}
	public void setSteps(int steps) {
		this.steps = steps;
	}
	public int getDate() {
		return date;
	}
	public void setDate(int date) {
		this.date = date;
	}
	public String getUsernameMail() {
		return usernameMail;
	}
	public void setUsernameMail(String usernameMail) {
		this.usernameMail = usernameMail;
	}
	
	
	
}
