/*
 * Holds one sleep span as a mutable bean; its length is toTime minus fromTime, e.g. 23:00 to 01:30
 * gives 9000000 ms. Nothing checks that toTime follows fromTime.
 */
package com.dalsatro.bean;

/**
 * One span of sleep: its start and end in epoch milliseconds and the movements counted in it.
 */
public class SleepDesBean {
	private long fromTime;
	private long toTime;
	private int moveCnt;

	public long getFromTime() {
		return fromTime;
	}

	public void setFromTime(long fromTime) {
		this.fromTime = fromTime;
	}

	public long getToTime() {
		return toTime;
	}

	public void setToTime(long toTime) {
		this.toTime = toTime;
	}

	public int getMoveCnt() {
		return moveCnt;
	}

	public void setMoveCnt(int moveCnt) {
		this.moveCnt = moveCnt;
	}
}
