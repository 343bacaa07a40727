/*
 * Holds one day of history for the day pages. FragmentUtil shows the text fields as stored and
 * turns null into "0". It parses them with Float.parseFloat only to work out the share of a goal.
 */
package com.dalsatro.fragment.modl;

/**
 * One day of history. The counts are Strings as stored; sleep is split into hours and minutes.
 */
public class History_Record {
	private String steps;
	private String time;
	private String target;
	private String distance;
	private String calories;
	private String date;
	/**
	 * Sleep shows as hours then minutes, e.g. 7 and 5 give "7h 5m"; nothing keeps sleepMin below
	 * 60.
	 */
	private int sleepHour;
	private int sleepMin;

	public String getSteps() {
		return steps;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCalories() {
		return calories;
	}

	public void setCalories(String calories) {
		this.calories = calories;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getSleepHour() {
		return sleepHour;
	}

	public void setSleepHour(int sleepHour) {
		this.sleepHour = sleepHour;
	}

	public int getSleepMin() {
		return sleepMin;
	}

	public void setSleepMin(int sleepMin) {
		this.sleepMin = sleepMin;
	}
}
