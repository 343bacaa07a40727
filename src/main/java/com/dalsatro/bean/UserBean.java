/*
 * Holds the current User in one shared place; setUser accepts null, after which getUser returns
 * null as well.
 */
package com.dalsatro.bean;

import com.dalsatro.fragment.modl.User;

/**
 * Holds the current user. It starts with an empty User, so getUser() is never null before a
 * caller replaces it.
 */
public class UserBean {
	private User user = new User();

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
