/*
 * Holds one day's history record for a user and wristband, with every value kept as a String. The
 * fields are public and also reachable through getters and setters, so both routes read and write
 * the same value. Neither route checks or converts anything.
 */
package com.dalsatro.bean;

public class HistoryBean {
	/**
	 * Public fields let callers skip the setters entirely, so a value can be changed without going
	 * through any method of this class.
	 */
	public String userName;
	public String wristletUUID;
	public String date; // 历史记录日期
	/**
	 * Counts and targets below are Strings, so any arithmetic on them needs the caller to parse
	 * first.
	 */
	public String steps; // 历史记录步数
	public String activeTime; // 历史记录的运动时间
	public String paraGoal; // 历史记录的计划运动量
	public String paraDistance; // 历史记录的目标距离
	public String paraCalorie; // 历史记录的目标卡路里
	public String paraBMR;// 历史记录基础代谢
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getWristletUUID() {
		return wristletUUID;
	}
	public void setWristletUUID(String wristletUUID) {
		this.wristletUUID = wristletUUID;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getSteps() {
		return steps;
	}
	public void setSteps(String steps) {
		this.steps = steps;
	}
	public String getActiveTime() {
		return activeTime;
	}
	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}
	public String getParaGoal() {
		return paraGoal;
	}
	public void setParaGoal(String paraGoal) {
		this.paraGoal = paraGoal;
	}
	public String getParaDistance() {
		return paraDistance;
	}
	public void setParaDistance(String paraDistance) {
		this.paraDistance = paraDistance;
	}
	public String getParaCalorie() {
		return paraCalorie;
	}
	public void setParaCalorie(String paraCalorie) {
		this.paraCalorie = paraCalorie;
	}
	public String getParaBMR() {
		return paraBMR;
	}
	public void setParaBMR(String paraBMR) {
		this.paraBMR = paraBMR;
	}
	
}
