/*
 * Holds one Login_id row as a read-only value set in the constructor; only the name and password
 * have getters, so id and usessionid are stored but not readable from outside.
 */
package com.dalsatro.fragment.modl;

/**
 * An account as kept in Login_id.
 */
public class LoginID {
	private int id;
	private String uname;
	private String upassword;
	private String usessionid;

	public LoginID(int id, String uname, String upassword, String usessionid) {
		this.id = id;
		this.uname = uname;
		this.upassword = upassword;
		this.usessionid = usessionid;
	}

	public String getUname() {
		return uname;
	}

	public String getUpassword() {
		return upassword;
	}
}
