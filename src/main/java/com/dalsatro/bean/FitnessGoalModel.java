/*
 * Carries one user's daily exercise goals between server replies and the screens as plain get and
 * set properties, with no checks. Nothing here parses the values, so a caller that needs numbers
 * converts the text itself and must handle null or non-numeric text.
 */
package com.dalsatro.bean;

import java.io.Serializable;

/**
 * The daily exercise goals. Every value is a String, as the server sends them.
 */
public class FitnessGoalModel implements Serializable {
	/**
	 * Kept fixed so that serialized copies still match this class while its fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String steps;
	private String distance;
	private String caloriesBurned;
	private String activeMinutes;
	private String userName;

	public String getSteps() {
		return steps;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCaloriesBurned() {
		return caloriesBurned;
	}

	public void setCaloriesBurned(String caloriesBurned) {
		this.caloriesBurned = caloriesBurned;
	}

	public String getActiveMinutes() {
		return activeMinutes;
	}

	public void setActiveMinutes(String activeMinutes) {
		this.activeMinutes = activeMinutes;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
