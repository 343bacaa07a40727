/*
 * Stores and reads the app's user, login, device, goal, daily history and sleep data in SQLite
 * tables through a SqliteHelper created once per instance. Each method asks the helper for a
 * database handle of its own; some close it when done and some leave it open. Calendar days come
 * in as "yyyy-MM-dd" text and are turned into epoch-millisecond strings in the default time zone,
 * and History_Record and Sleep_Record rows are matched on those strings. Some methods build on
 * others: addTempUser and both updateUser overloads re-read through findUser, clearUserPassword
 * goes through updateUser, Query_history asks selectSleepTime for the sleep minutes, and
 * statisticsSleepData starts from selectSleepHistoryByDate.
 */
package com.dalsatro.fragment.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalsatro.bean.SleepBean;
import com.dalsatro.fragment.modl.DeviceManage;
import com.dalsatro.fragment.modl.Goal;
import com.dalsatro.fragment.modl.History_Record;
import com.dalsatro.fragment.modl.LoginID;
import com.dalsatro.fragment.modl.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/***
 * 提供接口: 对user相关表的操作（查询，更新，添加，删除）
 *
 */
public class UserDAO {
	/**
	 * Created once in the constructor and shared by every method, each of which asks it for a new
	 * database handle.
	 */
	private SqliteHelper helper;
	/**
	 * The same value is written as the email, password and sessionid of the placeholder row that
	 * addTempUser creates and looks up by email.
	 */
	public static final String TEMP_USER_NAME = "temp";
	public static final String TEMP_USER_PASSWORD = "temp";

	public UserDAO(Context context) {
		helper = new SqliteHelper(context);
	}

	/**
	 * Only email, password and sessionid are written, so every other column keeps its table
	 * default. No duplicate check is made, so adding the same email twice leaves two rows, and
	 * findUser returns whichever row the cursor yields first.
	 */
	public void addUser(User user) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "Insert into u_user(email, password,sessionid) values(?,?,?)";
		db.execSQL(
				sql,
				new Object[] { user.getEmail(), user.getPassword(),
						user.getSessionId() });
		db.close();
	}

	/**
	 * 插入一个临时用户
	 * 
	 * @return
	 */
	public User addTempUser() {
		// Looking the row up first means repeated calls reuse the one placeholder row instead of
		// inserting another.
		User tmpUser = findUser(TEMP_USER_NAME);
		if (tmpUser == null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = "Insert into u_user(email, password,sessionid) values(?,?,?)";
			db.execSQL(sql,
					new Object[] { UserDAO.TEMP_USER_NAME, TEMP_USER_PASSWORD, UserDAO.TEMP_USER_NAME });
			db.close();
		}
		// Re-reading after the insert makes the returned User carry the stored values. setType(0)
		// changes only the returned object and is not written to the table.
		tmpUser = findUser(TEMP_USER_NAME);
		tmpUser.setType(0);
		return tmpUser;
	}
	
	public void updateOrInsertUserInfo(){
		
	}

	/**
	 * Rows are deleted by the usename argument, and the new row is then written from
	 * deviceManage's own username, devicename and devicestate, with devicestate going into
	 * isexist.
	 */
	public void InsertName(DeviceManage deviceManage,String usename) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "Insert into my_device(uname,devicename,isexist) values(?,?,?)";
		String sql1 = "delete from my_device where uname = ?";
		db.execSQL(sql1,new String[] {String.valueOf(usename)});
		db.execSQL(sql,
				new Object[] { deviceManage.getUsername(), deviceManage.getDevicename(),deviceManage.getDevicestate()});
		db.close();
	}

	/**
	 * Returns the device name only when the first matching row has isexist equal to "yes", and
	 * null otherwise. A null Username makes the lookup fall back to the my_device row whose _id is
	 * 1.
	 */
	public String SelectDevice(String Username) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (Username != null) {
			String sql = "select * from my_device where uname = ?";
			Cursor result = db.rawQuery(sql,new String[] {String.valueOf(Username)});
			if (result.moveToNext()) {
				String isConnected = result.getString(result
						.getColumnIndex("isexist"));

				// equals is called on the stored value, so the isexist column must not be null in
				// the row that was read.
				if (isConnected.equals("yes")) {
					String devicename = result.getString(result
							.getColumnIndex("devicename"));
					result.close();
					return devicename;
				}
			}
			result.close();
		} else {
			String sql = "select * from my_device where _id = ?";
			Cursor result = db.rawQuery(sql,new String[] {"1"});
			if (result.moveToNext()) {
				String isConnected = result.getString(result
						.getColumnIndex("isexist"));

				if (isConnected.equals("yes")) {
					String devicename = result.getString(result
							.getColumnIndex("devicename"));
					result.close();
					return devicename;
				}
			}
			result.close();

		}

		return null;
	}
	
	/**
	 * Keeps an account in Login_id, where verifyUser looks for it.
	 */
	public void addLoginID(LoginID loginID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "Insert into Login_id(uname, upassword) values(?,?)";
		db.execSQL(sql, new Object[] { loginID.getUname(), loginID.getUpassword() });
		db.close();
	}

	/**
	 * True when at least one Login_id row has this uname. String.valueOf turns a null name into
	 * the text "null", so that literal is what gets looked up.
	 */
	public boolean verifyUser(String name){
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from Login_id where uname = ?";
		Cursor result = db.rawQuery(sql,new String[]{String.valueOf(name)});
		boolean found = result.moveToNext();
		result.close();
		return found;
	}
	/**
	 * Same check as verifyUser, but matched on the _id column, with the id bound as text.
	 */
	public boolean verifyAll(String id){
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from Login_id where _id = ?";
		Cursor result = db.rawQuery(sql,new String[]{String.valueOf(id)});
		boolean found = result.moveToNext();
		result.close();
		return found;
	}
	/**
	 * Returns the _id of the first row with this uname, or 0 when no row matches. A caller cannot
	 * tell "not found" apart from a stored _id of 0.
	 */
	public int selectId(String username){
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select _id from Login_id where uname = ?";
		Cursor result = db.rawQuery(sql,new String[]{String.valueOf(username)});
		if(result.moveToNext()){
			int id = result.getInt(result.getColumnIndex("_id"));
			result.close();
			return id;
		}
		result.close();
		return 0;
	}
	/**
	 * 删除所有用户数据
	 */
	public void deleteAllUser(){
		// Removes every u_user row, the temp placeholder included. This method leaves the handle
		// open.
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "delete from u_user ";
		db.execSQL(sql);
	}
	
	/**
	 * Builds the SET clause from the fields that carry a value: non-null objects, unit values
	 * other than -1, and a main goal other than 0. The placeholders and their values are added in
	 * the same order. Email is appended last and oldEmail is bound to the WHERE clause, so the
	 * matched row can be renamed. Example: email "b", password "p", everything else unset, and
	 * oldEmail "a" gives "update u_user set password=?,email=? where email=?" with values [p, b,
	 * a].
	 */
	public void updateUser(User user,String oldEmail) {
		SQLiteDatabase db = helper.getWritableDatabase();
		StringBuffer setString = new StringBuffer();
		List<String> setList = new ArrayList<String>();  //所有的设置
		List<Object> paramValList = new ArrayList<Object>(); //所有的参数值
		
		// With a null email the method does nothing at all.
		if(user.getEmail()!=null){
			if(user.getBirthday()!=null){
				setList.add("birthday=?");
				paramValList.add(user.getBirthday());
			}
			if(user.getWristletUUID()!=null){
				setList.add("device_uuid=?");
				paramValList.add(user.getWristletUUID());
			}
			if(user.getGender()!=null){
				setList.add("gender=?");
				paramValList.add(user.getGender());
			}
			if(user.getHeight()!=null){
				setList.add("height=?");
				paramValList.add(user.getHeight());
			}
			if(user.getPassword()!=null){
				setList.add("password=?");
				paramValList.add(user.getPassword());
			}
			if(user.getSessionId()!=null){
				setList.add("sessionid=?");
				paramValList.add(user.getSessionId());
			}
			if(user.getHeightunit()!=-1){
				setList.add("heightunit=?");
				paramValList.add(user.getHeightunit());
			}
			if(user.getUserName()!=null){
				setList.add("username=?");
				paramValList.add(user.getUserName());
			}
			if(user.getWeight()!=null){
				setList.add("weight=?");
				paramValList.add(user.getWeight());
			}
			if(user.getWeightunit()!=-1){
				setList.add("weightunit=?");
				paramValList.add(user.getWeightunit());
			}
			if(user.getMainGoal()!=0){
				setList.add("maingoal=?");
				paramValList.add(user.getMainGoal());
			}
			setList.add("email=?");
			paramValList.add(user.getEmail());
			
			// Joins the pieces with commas and no comma after the last one, for example
			// "gender=?,email=?".
			for(int i=0;i<setList.size();i++){
				setString.append(setList.get(i));
				if(i<setList.size()-1){
					setString.append(",");
				}
			}
			// Must be added after every SET value, because the WHERE placeholder comes last in the
			// statement.
			paramValList.add(oldEmail);
			
			String sql = "update u_user set "+setString.toString()+" where email=?";
			db.execSQL(sql,
					paramValList.toArray());
			// Reads the row back under its new email and prints it to standard output.
			User u = findUser(user.getEmail());
			System.out.println(u);
		}
	
	}
	
	/**
	 * Works like the two-argument overload, but the email only selects the row and is never
	 * changed. Only the fields that pass the same unset checks are written.
	 */
	public void updateUser(User user) {
		SQLiteDatabase db = helper.getWritableDatabase();
		StringBuffer setString = new StringBuffer();
		List<String> setList = new ArrayList<String>();  //所有的设置
		List<Object> paramValList = new ArrayList<Object>(); //所有的参数值
		
		if(user.getEmail()!=null){
			if(user.getBirthday()!=null){
				setList.add("birthday=?");
				paramValList.add(user.getBirthday());
			}
			if(user.getWristletUUID()!=null){
				setList.add("device_uuid=?");
				paramValList.add(user.getWristletUUID());
			}
			if(user.getGender()!=null){
				setList.add("gender=?");
				paramValList.add(user.getGender());
			}
			if(user.getHeight()!=null){
				setList.add("height=?");
				paramValList.add(user.getHeight());
			}
			if(user.getPassword()!=null){
				setList.add("password=?");
				paramValList.add(user.getPassword());
			}
			if(user.getSessionId()!=null){
				setList.add("sessionid=?");
				paramValList.add(user.getSessionId());
			}
			if(user.getHeightunit()!=-1){
				setList.add("heightunit=?");
				paramValList.add(user.getHeightunit());
			}
			if(user.getUserName()!=null){
				setList.add("username=?");
				paramValList.add(user.getUserName());
			}
			if(user.getWeight()!=null){
				setList.add("weight=?");
				paramValList.add(user.getWeight());
			}
			if(user.getWeightunit()!=-1){
				setList.add("weightunit=?");
				paramValList.add(user.getWeightunit());
			}
			if(user.getMainGoal()!=0){
				setList.add("maingoal=?");
				paramValList.add(user.getMainGoal());
			}
			
			for(int i=0;i<setList.size();i++){
				setString.append(setList.get(i));
				if(i<setList.size()-1){
					setString.append(",");
				}
			}
			paramValList.add(user.getEmail());
			
			String sql = "update u_user set "+setString.toString()+" where email=?";
			db.execSQL(sql,
					paramValList.toArray());
			User u = findUser(user.getEmail());
			System.out.println(u);
		}
	
	}
	
	/**
	 * 更新用户主打目标
	 * @param mainGoal
	 * @param email
	 */
	public void updateMainGoal(int mainGoal, String email) {
		// A null email skips the update. The goal is bound as its decimal text.
		if(email!=null){
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = "update u_user set maingoal=? where email=?";
			db.execSQL(sql,new String[]{String.valueOf(mainGoal),email});
		}
	}

	/**
	 * 按邮箱查找用户，不存在时返回null
	 * @param userEmail
	 */
	public User findUser(String userEmail) {
		// Returns null when no row has this email. Otherwise every column is copied into a new
		// User, and the password and session id are included.
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from u_user where email=?";
		Cursor result = db.rawQuery(sql, new String[]{userEmail});
		User user = new User();
		if(result.moveToNext()){
			String username = result.getString(result
					.getColumnIndex("username"));
			String height = result
					.getString(result.getColumnIndex("height"));
			String weight = result
					.getString(result.getColumnIndex("weight"));
			String gender = result
					.getString(result.getColumnIndex("gender"));
			int heightunit = result.getInt(result
					.getColumnIndex("heightunit"));
			int weightunit = result.getInt(result
					.getColumnIndex("weightunit"));
			String birthday = result.getString(result
					.getColumnIndex("birthday"));
			String password = result.getString(result.getColumnIndex("password"));
			String email = result.getString(result.getColumnIndex("email"));
			String deviceUUID = result.getString(result.getColumnIndex("device_uuid"));
			String sessionId = result.getString(result.getColumnIndex("sessionid"));
			int mainGoal = result.getInt(result.getColumnIndex("maingoal"));
			// A stored maingoal of 0 is reported as 1. Because updateUser skips a goal of 0, a 0
			// read here can only come from rows that were never given a goal.
			if(mainGoal==0){
				mainGoal=1;
			}
			user.setEmail(email);
			user.setUserName(username);
			user.setBirthday(birthday);
			user.setHeight(height);
			user.setWeight(weight);
			user.setGender(gender);
			user.setHeightunit(heightunit);
			user.setWeightunit(weightunit);
			user.setPassword(password);
			user.setWristletUUID(deviceUUID);
			user.setSessionId(sessionId);
			user.setMainGoal(mainGoal);
		}else{
			user=null;
		}
		result.close();
		return user;
	}
	
	/**
	 * 清空用户密码
	 * 
	 * @param email
	 * @param olderEmail
	 */
	public void clearUserPassword(String email,String olderEmail) {
		// The empty password is not null, so updateUser writes it. The same call moves the row
		// from olderEmail to email. Any other fields that User(email, "") leaves set are written
		// as well.
		updateUser(new User(email, ""),olderEmail);
	}
	
	

	/**
	 * Parses data into midnight epoch milliseconds and reads that day's History_Record row for the
	 * email and device, giving a one-element list. On a parse or query failure the exception is
	 * printed, and the method returns null if the failure came before the list was created.
	 */
	public List<History_Record> Query_history(String data,String email, String uuid) {
		SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd" );
		List<History_Record> historyList = null;
		try {
			data = String.valueOf(sdf.parse(data).getTime());
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = "select * from History_Record where date=? and email=? and wristletUUID=?";
			Cursor result = db.rawQuery(sql, new String[] {String.valueOf(data), email, uuid });
			History_Record record = new History_Record();
			historyList = new ArrayList<History_Record>();
			// Only the first matching row is used. A day with no row gets "0" in every field, so
			// callers always get one record once parsing succeeds.
			if (result.getCount() > 0 && result.moveToNext()) {
				String steps = result.getString(result
						.getColumnIndex("steps"));
				String time = result
						.getString(result.getColumnIndex("time"));
				String target = result
						.getString(result.getColumnIndex("target"));
				String distance = result
						.getString(result.getColumnIndex("distance"));
				String calories = result
						.getString(result.getColumnIndex("calories"));
				record.setSteps(steps);
				record.setTime(time);
				record.setTarget(target);
				record.setDistance(distance);
				record.setCalories(calories);
				// The record's date is the millisecond string, not the "yyyy-MM-dd" input.
				record.setDate(data);
			}else{
				record.setSteps("0");
				record.setTime("0");
				record.setTarget("0");
				record.setDistance("0");
				record.setCalories("0");
				record.setDate(data);
			}
			result.close();
			// The value is split into hours and minutes, so for example 125 becomes 2 hours and 5
			// minutes.
			int sleepMin = selectSleepTime(data, uuid);
			record.setSleepHour(sleepMin/60);
			record.setSleepMin(sleepMin%60);
			
			historyList.add(record);
			return historyList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyList;
	}
	/**
	 * 获得上次同步数据天数
	 * @param email
	 * @param wristletUUID
	 * @return
	 */
	public int getSyncCount(String email, String wristletUUID)
	{
		// Starts from 7 and replaces it with the whole number of days since the newest row dated
		// before today's midnight. The result is then held between 1 and 7. Example: a newest row
		// at yesterday's midnight with the time now 15:00 gives 39 hours, which is 1 day. A row
		// ten days old gives 10, which is lowered to 7.
		int count = 7;
		
		try
		{
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = "select * from History_Record where date < ? and email=? and wristletUUID=? order by date desc";
			SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd");
			// Dates are stored as epoch milliseconds, so rows before today are those before today's
			// midnight.
			Cursor result = db.rawQuery(sql, new String[]{String.valueOf(sdf.parse(sdf.format(new Date())).getTime()),email, wristletUUID});
			if(result.getCount()>0&&result!=null){
				result.moveToFirst();
				String time = result.getString(result
						.getColumnIndex("date"));
				result.close();
				db.close();
				if(time==null)
				{
					return count;
				}
				// A date that is not numeric throws here. The exception is swallowed, so the
				// default of 7 is returned.
				long periodTime = (new Date().getTime() - Long.valueOf(time));
				if(periodTime>0)
				{
					count = (int) (periodTime/1000/60/60/24);
				}
			}
		}
		catch(Exception e)
		{
			
		}
		
		if(count>7){
			count = 7;
		}
		// A gap under one day rounds down to 0, which is raised to 1 so at least one day is
		// synced.
		if(count==0){
			count = 1;
		}
		return count;
	}
	
	/**
	 * Returns every row for the email, newest first, with the stored milliseconds formatted back
	 * to "yyyy-MM-dd". Column indexes are looked up once, before the loop. No email match gives an
	 * empty list.
	 */
	public List<History_Record> QueryAllHistory(String email) {
		SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd" );
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from History_Record where email=? order by date desc";
		Cursor result = db.rawQuery(sql, new String[] {  email });

		List<History_Record> historyList = new ArrayList<History_Record>();
		int stepsIndex = result.getColumnIndex("steps");
		int timeIndex = result.getColumnIndex("time");
		int targetIndex = result.getColumnIndex("target");
		int distanceIndex = result.getColumnIndex("distance");
		int caloriesIndex = result.getColumnIndex("calories");
		int dateIndex = result.getColumnIndex("date");
		while (result.moveToNext()) {
			String steps = result.getString(stepsIndex);
			String time = result.getString(timeIndex);
			String target = result.getString(targetIndex);
			String distance = result.getString(distanceIndex);
			String calories = result.getString(caloriesIndex);
			String date = String.valueOf(result.getLong(dateIndex));
			Date dateValue = new Date(Long.valueOf(date));
			date = sdf.format(dateValue);
			History_Record record = new History_Record();
			record.setSteps(steps);
			record.setTime(time);
			record.setTarget(target);
			record.setDistance(distance);
			record.setCalories(calories);
			record.setDate(date);
			historyList.add(record);
		}
		result.close();
		db.close();
		return historyList;
	}
	
	/**
	 * Reads every History_Record row, oldest first, with no filter on email, device or hassync.
	 * Dates stay as millisecond strings. An exception leaves the result null.
	 */
	public List<History_Record> QueryAllNotSyncHistory(){
		List<History_Record> historyList = null;
		try{
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = "select * from History_Record  order by date asc";
			Cursor result = db.rawQuery(sql, null);
		
			historyList = new ArrayList<History_Record>();
			int stepsIndex = result.getColumnIndex("steps");
			int timeIndex = result.getColumnIndex("time");
			int targetIndex = result.getColumnIndex("target");
			int distanceIndex = result.getColumnIndex("distance");
			int caloriesIndex = result.getColumnIndex("calories");
			int dateIndex = result.getColumnIndex("date");
			while (result.moveToNext()) {
				String steps = result.getString(stepsIndex);
				String time = result.getString(timeIndex);
				String target = result.getString(targetIndex);
				String distance = result.getString(distanceIndex);
				String calories = result.getString(caloriesIndex);
				String date = String.valueOf(result.getLong(dateIndex));
				History_Record record = new History_Record();
				record.setSteps(steps);
				record.setTime(time);
				record.setTarget(target);
				record.setDistance(distance);
				record.setCalories(calories);
				record.setDate(date);
				historyList.add(record);
			}
			result.close();
			db.close();
			return historyList;
		}catch(Exception e){
			
		}
		return historyList;
	}
	
	/**
	 * Returns an open cursor over all users, highest _id first. The caller must close it, and the
	 * database is not closed here.
	 */
	public Cursor select() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("u_user", null, null, null, null, null,
				"_id desc");
		return cursor;
	}

	/**
	 * Adds a new Trad_table row on every call without checking for one already there. SelectGoal
	 * only reads the first matching row.
	 */
	public void InsertGoal(int step, int Distance, int calories_Burned,
			int Active_Minutes, String username) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "Insert into Trad_table(Steps,Distance,calories_Burned,Active_Minutes,username) values(?,?,?,?,?)";
		db.execSQL(sql, new Object[] { step, Distance, calories_Burned,
				Active_Minutes, username });
		db.close();
	}

	/**
	 * Updates every Trad_table row with this username. Nothing is inserted when no row exists.
	 */
	public void updateGoal(int step, int Distance, int calories_Burned,
			int Active_Minutes, String username) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "update Trad_table set Steps=?,Distance=?,calories_Burned=?,Active_Minutes=? where username = ?";
		db.execSQL(sql, new Object[] { step, Distance, calories_Burned,
				Active_Minutes, username });
		db.close();
	}

	/**
	 * Returns a one-element list built from the first row for username. It returns null when there
	 * is no row or when an exception is caught.
	 */
	public List<Goal> SelectGoal(String username) {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = "select * from Trad_table where username=?";
			Cursor result = db.rawQuery(sql,
					new String[] { String.valueOf(username) });
			Goal goal = new Goal();
			List<Goal> goals = new ArrayList<Goal>();
			if (result.moveToNext()) {
				int steps = result
						.getInt(result.getColumnIndex("Steps"));
				int Distance = result.getInt(result
						.getColumnIndex("Distance"));
				int calories = result.getInt(result
						.getColumnIndex("calories_Burned"));
				int Active_Minutes = result.getInt(result
						.getColumnIndex("Active_Minutes"));
				String myusername = result.getString(result
						.getColumnIndex("username"));
				Log.i("username", username);
				goal.setSteps(steps);
				goal.setDistance(Distance);
				goal.setCalories_burned(calories);
				goal.setActive_Minutes(Active_Minutes);
				goal.setUsername(myusername);
				goals.add(goal);
				result.close();
				return goals;

			}
			result.close();
		} catch (Exception e) {

		}
		Log.i("没有插入目标值", "没有插入目标值");
		return null;
	}
	public void deleteGoal(String Username){
		SQLiteDatabase database = helper.getWritableDatabase();
		String sql = "delete from Trad_table where username = ?";
		database.execSQL(sql, new String[] { String.valueOf(Username) });
	}
	/**
	 * updatetime is not stored, and the time argument goes into the date column.
	 */
	public void InsertSteps(int Steps, int updatetime, String time,
			String name) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "Insert into Steps(Steps,username,date) values(?,?,?)";
		db.execSQL(sql, new Object[] { Steps,  name, time });
		db.close();
	}
	
	/**
	 * Inserts or updates the row keyed by day, email and device. If parsing fails, the raw text is
	 * kept and used as the key. An update writes hasSync, while an insert always stores '0'.
	 */
	public void InsertHistory(String date,String steps,String time,String target,String distance,String calories,String hasSync,String email, String wristletUUID){
		SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd" );
		try {
			date = String.valueOf(sdf.parse(date).getTime());
		} catch (ParseException e1) {
			
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from History_Record where date=? and email=? and wristletUUID=?";
		Cursor result = db.rawQuery(sql, new String[] { String.valueOf(date) ,email, wristletUUID });
		boolean exists = result.moveToNext();
		result.close();
		if (exists) {
			String sql1 = "update History_Record set steps=?, time=?,target=?,distance=?,calories=?, hassync=? where date= ? and email = ? and wristletUUID=?";
			db.execSQL(sql1, new Object[] { steps ,time,target,distance,calories,hasSync,date, email, wristletUUID});
			db.close();
		}else{
			String sql1 = "Insert into History_Record(date, steps, time,target,distance,calories, hassync, email, wristletUUID)values(?,?,?,?,?,?,'0', ?, ?)";
			db.execSQL(sql1, new Object[] { date, steps ,time,target,distance,calories, email, wristletUUID});
			db.close();
		}
	}
	
	/**
	 * 存储历史纪录，当date存在是不会替换原有日期数据
	 * @param date
	 * @param steps
	 * @param time
	 * @param target
	 * @param distance
	 * @param calories
	 * @param hasSync
	 * @param email
	 * @param wristletUUID
	 */
	public void InsertHistoryWithoutExist(String date,String steps,String time,String target,String distance,String calories,String hasSync,String email, String wristletUUID){
		// The existence check matches on day and email only. A row from another device for the
		// same day therefore blocks the insert, and existing rows are never changed. hasSync is
		// not used, and '0' is stored.
		SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd" );
		try {
			date = String.valueOf(sdf.parse(date).getTime());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from History_Record where date=? and email=?";
		Cursor result = db.rawQuery(sql, new String[] { String.valueOf(date), email });
		boolean exists = result.moveToNext();
		result.close();
		if (!exists) {
			String sql1 = "Insert into History_Record(date, steps, time,target,distance,calories, hassync, email, wristletUUID)values(?,?,?,?,?,?,'0', ?, ?)";
			db.execSQL(sql1, new Object[] { date, steps ,time,target,distance,calories, email, wristletUUID});
		}
		db.close();
	}
	
	/**
	 * 插入睡眠记录，已存在时更新
	 * @param date
	 * @param time
	 * @param count
	 * @param type
	 * @param wristletUUID
	 * @param hassync
	 */
	public synchronized void InsertSleepHistory(String date, String time,int count, int type, String wristletUUID, int hassync){
		// Synchronized on this instance so two calls cannot both miss the slot and both insert.
		// date and time are stored exactly as passed, so the readers below only find rows whose
		// date is the epoch-millisecond string. Errors are printed and swallowed.
		try{
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = "select * from Sleep_Record where date=? and time=? and wristletUUID=?";
			Cursor result = db.rawQuery(sql, new String[] { String.valueOf(date) ,time , wristletUUID});
			if (result != null && result.moveToNext()) {
				// The slot's row is replaced whatever its type, so the row found is matched by its
				// own type.
				String sql1 = "update Sleep_Record set date=?, time=?,type=?,count=?,hassync=? where date= ? and time=? and wristletUUID=? and type=?";
				db.execSQL(sql1, new Object[] { date, time, type, count, hassync, date, time, wristletUUID, result.getInt(result.getColumnIndex("type")) });
			} else {
				String sql1 = "Insert into Sleep_Record(date, time, type,count,hassync, wristletUUID)values(?,?,?,?,'0', ?)";
				db.execSQL(sql1, new Object[] { date, time, type, count, wristletUUID });
			}
			if(result != null) {
				result.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	/**
	 * Gets a writable handle and closes it.
	 */
	public void closeDatabase(){
		SQLiteDatabase db = helper.getWritableDatabase();
		db.close();
	}

	/**
	 * Collects the type 0 rows for the day in ascending time. Each is keyed by the sum of its date
	 * and time, so date 1000 and time 60000 give the key "61000". LinkedHashMap keeps the query
	 * order. An unparseable date returns an empty map.
	 */
	public LinkedHashMap<String, SleepBean> selectSleepHistoryByDate(String date, String wristletUUID) {
		LinkedHashMap<String, SleepBean> sleepMap = new LinkedHashMap<String, SleepBean>();
		SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd" );
		
		long dateLong;
		try {
			dateLong = sdf.parse(date).getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
			return sleepMap;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from Sleep_Record where date=? and wristletUUID=? and type=0 order by time asc";
		Cursor result = db.rawQuery(sql,new String[] { String.valueOf(dateLong), wristletUUID});
		if (result.getCount()>0) {
			int dateIndex = result.getColumnIndex("date");
			int timeIndex = result.getColumnIndex("time");
			int typeIndex = result.getColumnIndex("type");
			int countIndex = result.getColumnIndex("count");
			int hassyncIndex = result.getColumnIndex("hassync");
			int wristletUUIDIndex = result.getColumnIndex("wristletUUID");
			while (result.moveToNext()) {
				SleepBean sb = new SleepBean();
				sb.setCount(result.getInt(countIndex));
				sb.setDateLong(result.getLong(dateIndex));
				sb.setHassync(result.getInt(hassyncIndex));
				sb.setTimeLong(result.getLong(timeIndex));
				sb.setType(result.getInt(typeIndex));
				sb.setWristletUUID(result.getString(wristletUUIDIndex));
				// Two rows whose sums are equal share one key, so the later row replaces the
				// earlier one.
				sleepMap.put(String.valueOf(sb.getDateLong()+sb.getTimeLong()), sb);
			}
		}
		result.close();
		return sleepMap;
	}
	
	/**
	 * Computes a five-entry moving average of the counts, using integer division. For example,
	 * counts 1 through 6 give the sums 15 and 20 and the averages 3 and 4. Fewer than five entries
	 * give no averages.
	 */
	public void statisticsSleepData(String date, String wristletUUID){
		LinkedHashMap<String, SleepBean> sleepHistoryBeanMaps = selectSleepHistoryByDate(date, wristletUUID);
		List<Integer> dataStat = new ArrayList<Integer>();
		Collection<SleepBean> shMapColl = sleepHistoryBeanMaps.values();
		Object[] sbArr = shMapColl.toArray();
		
		for(int i=4;i<shMapColl.size();i++){
			int sum=0;
			for(int j=0;j<5;j++){
				SleepBean sb = (SleepBean) sbArr[i-j];
				sum += sb.getCount();
			}
			dataStat.add(sum/5);
		}
		
	}
	
	/**
	 * 按照日期查询每日步数（分段）
	 * @param date
	 * @param wristletUUID
	 * @return
	 */
	public Map<String, SleepBean> selectDailyStepHistoryByDate(String date, String wristletUUID) {
		// Like selectSleepHistoryByDate, but it keeps type 1 rows with a nonzero count. A HashMap
		// does not keep the ascending time order of the query.
		Map<String, SleepBean> sleepMap = new HashMap<String, SleepBean>();
		SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd" );
		
		long dateLong;
		try {
			dateLong = sdf.parse(date).getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
			return sleepMap;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from Sleep_Record where date=? and wristletUUID=? and type=1 and count<>0 order by time asc";
		Cursor result = db.rawQuery(sql,new String[] { String.valueOf(dateLong), wristletUUID});
		if (result.getCount()>0) {
			int dateIndex = result.getColumnIndex("date");
			int timeIndex = result.getColumnIndex("time");
			int typeIndex = result.getColumnIndex("type");
			int countIndex = result.getColumnIndex("count");
			int hassyncIndex = result.getColumnIndex("hassync");
			int wristletUUIDIndex = result.getColumnIndex("wristletUUID");
			while (result.moveToNext()) {
				SleepBean sb = new SleepBean();
				sb.setCount(result.getInt(countIndex));
				sb.setDateLong(result.getLong(dateIndex));
				sb.setHassync(result.getInt(hassyncIndex));
				sb.setTimeLong(result.getLong(timeIndex));
				sb.setType(result.getInt(typeIndex));
				sb.setWristletUUID(result.getString(wristletUUIDIndex));
				sleepMap.put(String.valueOf(sb.getDateLong()+sb.getTimeLong()), sb);
			}
		}
		result.close();
		return sleepMap;
	}


	/**
	 * 按照日期查询睡眠时间
	 * @param date
	 * @param wristletUUID
	 * @return
	 */
	public int selectSleepTime(String date, String wristletUUID) {
		int count=0;
		SQLiteDatabase db = helper.getWritableDatabase();
		// This counts type 0 rows rather than summing count, and the caller treats the number as
		// minutes. date must already be the epoch-millisecond string, as Query_history passes it.
		String sql = "select count(1) as count from Sleep_Record where date=? and type=0 and wristletUUID=?";
		Cursor result = db.rawQuery(sql,new String[] { String.valueOf(date), wristletUUID});
		// count(1) always returns one row, so the loop reads it once and gives 0 when no rows
		// match.
		if (result.getCount()>0) {
			int dateIndex = result.getColumnIndex("count");
			while (result.moveToNext()) {
				 count = result.getInt(dateIndex);
				break;
			}
		}
		result.close();
		return count;
	}
	
	/**
	 * 获取最后一次睡眠数据的时间点
	 * @param wristletUUID
	 * @return
	 */
	public long getLatestSleepTime(String wristletUUID){
		// Reads the newest row for the device, ordered by date and then time, and returns the sum
		// of its date and time. It returns 0 when the device has no rows or when an exception is
		// swallowed.
		long dateLongStr = 0l;
		long timeLongStr = 0l;
		long timeLong = 0l;
		try{
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = "select date, time from Sleep_Record where wristletUUID=? order by date desc, time desc";
			Cursor result = db.rawQuery(sql,new String[] { wristletUUID});
			if (result.getCount()>0) {
				while (result.moveToNext()) {
					dateLongStr = result.getLong(result.getColumnIndex("date"));
					timeLongStr = result.getLong(result.getColumnIndex("time"));
					break;
				}
			}
			result.close();
			timeLong = dateLongStr + timeLongStr;
		}catch(Exception e){
			
		}
		return timeLong;
	}
}
