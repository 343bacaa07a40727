/*
 * Carries the user's profile between the server and the app as text properties, with no conversion
 * or validation. Weight and height stay in kg and cm whatever unitLength and unitWeight say. A
 * screen that shows other units converts on display and writes kg and cm back here.
 */
package com.dalsatro.bean;

import java.io.Serializable;

/**
 * The profile as the server keeps it: weight in kg, height in cm, and the units the user picked.
 */
public class ProfileModel implements Serializable {
	/**
	 * Kept fixed so that serialized copies still match this class while its fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String birthday;
	private String gender;
	private String height;
	private String nickName;
	private String weight;
	private String unitLength;
	private String unitWeight;

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getUnitLength() {
		return unitLength;
	}

	public void setUnitLength(String unitLength) {
		this.unitLength = unitLength;
	}

	public String getUnitWeight() {
		return unitWeight;
	}

	public void setUnitWeight(String unitWeight) {
		this.unitWeight = unitWeight;
	}
}
