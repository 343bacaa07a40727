/*
 * Carries one sleep sample for a wristband: date and time as longs, an int type and count, and an
 * int sync flag. Each field is private and reached only through its getter and setter.
 */
package com.dalsatro.bean;

public class SleepBean {
	private long dateLong;// 日期的Long
	private long timeLong;// 时间的Long
	private int type;// 类型浅睡／深睡
	private int count;// 数量
	/**
	 * An int rather than a boolean; this class gives its values no meaning.
	 */
	private int hassync;// 是否同步
	private String wristletUUID;// 表带UUID

	public long getDateLong() {
		return dateLong;
	}

	public void setDateLong(long dateLong) {
		this.dateLong = dateLong;
	}

	public long getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(long timeLong) {
		this.timeLong = timeLong;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getHassync() {
		return hassync;
	}

	public void setHassync(int hassync) {
		this.hassync = hassync;
	}

	public String getWristletUUID() {
		return wristletUUID;
	}

	public void setWristletUUID(String wristletUUID) {
		this.wristletUUID = wristletUUID;
	}

}
