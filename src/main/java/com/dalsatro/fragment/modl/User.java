/*
 * Mutable user profile holding login credentials, body measurements with unit codes, gender, the
 * goal, session and device identifiers. equals compares two profiles while letting this object's
 * unset text fields match anything. updateUser copies changed profile fields from another User and
 * reports whether anything changed. Session id, type, goal and the three time fields take no part
 * in either method.
 */
package com.dalsatro.fragment.modl;

public class User {
	// user mail
	private String email;
	// user password
	private String password;
	// user name
	private String userName;
	private String birthday;
	private String height;
	/**
	 * Stays at -1 until a constructor or setter supplies a unit. equals and updateUser compare
	 * these ints exactly, so -1 is never treated as a wildcard.
	 */
	private int heightunit = -1;
	private String weight;
	private int weightunit =-1;
	/**
	 * Defaults to "m" rather than null, so a bare User() still has a gender to compare.
	 */
	private String gender = "m";
	private String sessionId;
	private int type = 0;
	// 0 is treated as 1 by getMainGoal()
	private int mainGoal = 1;
	
	/**
	 * Public, and also reachable through getMobileUUID and setMobileUUID.
	 */
	public String mobileUUID;
	private String wristletUUID;
	
	private String BeginTime;
	private String Days;
	private String UpdateTimeStamp;

	
	
	public User() {
		super();
	}
	public User(String email, String password) {
		super();
		this.email = email;
		this.password = password;
	}
	public User(String email, String password, String sessionId) {
		super();
		this.email = email;
		this.password = password;
		this.sessionId = sessionId;
	}
	public User(String email, String userName, String birthday, String height, int heightunit,
			String weight, int weightunit, String gender) {
		super();
		this.email = email;
		this.userName = userName;
		this.birthday = birthday;
		this.height = height;
		this.heightunit = heightunit;
		this.weight = weight;
		this.weightunit = weightunit;
		this.gender = gender;
	}
	public User(int id,String email, String userName, String birthday, String height,
			int heightunit, String weight, int weightunit, String gender,String sessionId) {
		super();
		this.email = email;
		this.userName = userName;
		this.birthday = birthday;
		this.height = height;
		this.heightunit = heightunit;
		this.weight = weight;
		this.weightunit = weightunit;
		this.gender = gender;
		this.sessionId=sessionId;
	}
	

	public int getMainGoal() {
		// Writes 1 back into the field, so reading also changes stored state. After
		// setMainGoal(0), getMainGoal() returns 1.
		if(mainGoal==0){
			mainGoal=1;
		}
		return mainGoal;
	}
	public void setMainGoal(int mainGoal) {
		this.mainGoal = mainGoal;
	}
	
	public String getBeginTime() {
		return BeginTime;
	}
	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}
	public String getDays() {
		return Days;
	}
	public void setDays(String days) {
		Days = days;
	}
	public String getUpdateTimeStamp() {
		return UpdateTimeStamp;
	}
	public void setUpdateTimeStamp(String updateTimeStamp) {
		UpdateTimeStamp = updateTimeStamp;
	}


	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public int getHeightunit() {
		return heightunit;
	}
	public void setHeightunit(int heightunit) {
		this.heightunit = heightunit;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public int getWeightunit() {
		return weightunit;
	}
	public void setWeightunit(int weightunit) {
		this.weightunit = weightunit;
	}
	public String getGender() {
		return gender;
	}
	public String getWristletUUID() {
		return wristletUUID;
	}
	public void setWristletUUID(String wristletUUID) {
		this.wristletUUID = wristletUUID;
	}
	public String getMobileUUID() {
		return mobileUUID;
	}
	public void setMobileUUID(String mobileUUID) {
		this.mobileUUID = mobileUUID;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}

	@Override
	public boolean equals(Object o){
		if(o instanceof User){
			User newUser = (User)o;
			// A null text field on this object matches any value in the other, but gender needs
			// both sides null or equal, and the unit ints must match exactly. The test is
			// therefore not symmetric. Example: new User() has null texts, gender "m" and units
			// -1. It equals another User with email "a" and those defaults. The reverse call
			// fails, because that user's email is not null and new User()'s email is null.
			return (this.getBirthday()==null||
					this.getBirthday().equals(newUser.getBirthday()))&&
					(this.getWristletUUID()==null||
					(this.getWristletUUID().equals(newUser.getWristletUUID())))&&
					(this.getEmail()==null||
					this.getEmail().equals(newUser.getEmail()))&&
					(this.getGender()==null ? newUser.getGender()==null :
					this.getGender().equals(newUser.getGender()))&&
					(this.getHeight()==null||
					this.getHeight().equals(newUser.getHeight()))&&
					this.getHeightunit()==(newUser.getHeightunit())&&
					(this.getPassword()==null||
					this.getPassword().equals(newUser.getPassword()))&&
					(this.getUserName()==null||
					this.getUserName().equals(newUser.getUserName()))&&
					(this.getWeight()==null||
					this.getWeight().equals(newUser.getWeight()))&&
					this.getWeightunit()==(newUser.getWeightunit())&&
					(this.getMobileUUID()==null||
					this.getMobileUUID().equals(newUser.getMobileUUID()));
		}
		else
			return false;
	}
	
	/**
	 * Must get a non-null u. It compares birthday, both UUIDs, email, gender, height, password,
	 * user name, weight and both units, copying each differing value into this object. It returns
	 * true if at least one field was replaced.
	 */
	public boolean updateUser(User u){
		boolean hasUpdated = false;
		// This null-aware test is reused for every text field. A change from null to a value, from
		// a value to null, or between two values all copy u's value. A null in u therefore clears
		// the field here.
		if(this.getBirthday()==null ? u.getBirthday()!=null : !this.getBirthday().equals(u.getBirthday())){
			this.setBirthday(u.getBirthday());
			hasUpdated = true;
		}
		if(this.getWristletUUID()==null ? u.getWristletUUID()!=null : !this.getWristletUUID().equals(u.getWristletUUID())){
			this.setWristletUUID(u.getWristletUUID());
			hasUpdated = true;
		}
		if(this.getMobileUUID()==null ? u.getMobileUUID()!=null : !this.getMobileUUID().equals(u.getMobileUUID())){
			this.setMobileUUID(u.getMobileUUID());
			hasUpdated = true;
		}
		if(this.getEmail()==null ? u.getEmail()!=null : !this.getEmail().equals(u.getEmail())){
			this.setEmail(u.getEmail());
			hasUpdated = true;
		}
		if(this.getGender()==null ? u.getGender()!=null : !this.getGender().equals(u.getGender())){
			this.setGender(u.getGender());
			hasUpdated = true;
		}
		if(this.getHeight()==null ? u.getHeight()!=null : !this.getHeight().equals(u.getHeight())){
			this.setHeight(u.getHeight());
			hasUpdated = true;
		}
		if(this.getHeightunit()!=(u.getHeightunit())){
			this.setHeightunit(u.getHeightunit());
			hasUpdated = true;
		}
		if(this.getPassword()==null ? u.getPassword()!=null : !this.getPassword().equals(u.getPassword())){
			this.setPassword(u.getPassword());
			hasUpdated = true;
		}
		if(this.getUserName()==null ? u.getUserName()!=null : !this.getUserName().equals(u.getUserName())){
			this.setUserName(u.getUserName());
			hasUpdated = true;
		}
		if(this.getWeight()==null ? u.getWeight()!=null : !this.getWeight().equals(u.getWeight())){
			this.setWeight(u.getWeight());
			hasUpdated = true;
		}
		if(this.getWeightunit()!=(u.getWeightunit())){
			this.setWeightunit(u.getWeightunit());
			hasUpdated = true;
		}
		return hasUpdated;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
