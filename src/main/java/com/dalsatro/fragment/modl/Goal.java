/*
 * Holds one Trad_table row of daily goals as mutable ints, and an unset goal reads as 0. With a
 * step goal of 0 a sync falls back to 10000 steps. A goal of 0 makes its day-page row show the
 * value alone.
 */
package com.dalsatro.fragment.modl;

/**
 * A user's daily goals, as kept in Trad_table.
 */
public class Goal {
	private int steps;
	private int distance;
	private int calories_burned;
	private int active_Minutes;
	private String username;

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getCalories_burned() {
		return calories_burned;
	}

	public void setCalories_burned(int calories_burned) {
		this.calories_burned = calories_burned;
	}

	public int getActive_Minutes() {
		return active_Minutes;
	}

	public void setActive_Minutes(int active_Minutes) {
		this.active_Minutes = active_Minutes;
	}

	/**
	 * The user name can be set here but has no getter.
	 */
	public void setUsername(String username) {
		this.username = username;
	}
}
