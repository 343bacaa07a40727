/*
 * Static helpers for a device link. They decode little-endian byte fields from received records
 * into step, time, sleep and history values, and they encode the current time, goals and energy
 * figures into outgoing packets. They also build fixed-layout alarm and notification packets. Unit
 * conversions and the BMR and calorie formulas produce the numbers that go into those packets, and
 * int2byte and signed_transfer_unsigned are the shared encode and decode primitives. Several
 * methods read the system clock, so their results depend on when they are called.
 */
package com.dalsatro.fragment.util;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;

import com.dalsatro.fragment.Encryption.AES;

import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 工具类
 *
 */
public class Help {
	//把int收窄到有符号byte的取值范围并返回
	public static int Unsigned_signed(int i)
	{
		// Java's % keeps the sign of the dividend, so temp lies in -255..255, and the branches
		// then shift it into -128..127. Example: 200 keeps temp 200 and returns 200-256 = -56,
		// while -200 returns -200+256 = 56.
		int temp = i % 256;
		if(i < 0)
		{
			if(temp < -128){
				return temp + 256;
			}else
				return temp;
		}
		else
		{
			if(temp > 127){
				return temp - 256;
			}else
				return temp;
		}
	}
	
	/**
	 * @param 传入的byte
	 * @return 负byte的正形式
	 */
	public static int signed_transfer_unsigned(int i)
	{
		// Masking keeps only the low eight bits, so a byte that was sign-extended to int comes
		// back as 0..255. Example: -56 becomes 200.
		return 0xFF&i;
	}
	/**
	 * 返回相对今天偏移指定天数的日期
	 * @param i
	 * @return
	 */
	public static String Date_projections(int i)
	{
		GregorianCalendar currentDate = new GregorianCalendar();
		// The new calendar starts at the current moment, and i may be negative, so -1 yields
		// yesterday.
		return calcYesterday(currentDate,i);
	}
	
	public static String calcYesterday(GregorianCalendar currentDate,int k)
	{
		// Mutates the caller's calendar in place, and add rolls over months and years, so 31
		// January plus 1 gives 1 February.
		currentDate.add(Calendar.DATE, k);
		// java.sql.Date.toString formats as yyyy-mm-dd and drops the time of day.
		return new Date(currentDate.getTime().getTime()).toString();
	}
	/**
	 *返回手机步数
	 *@param 载入的需要计算的数组
	 */
	public static int step_number(byte[] sn)
	{
		int ok =0;
		// Reads indices 0 (low) to 2 (high), so a non-empty array must hold at least three bytes,
		// while an empty one yields 0. Each branch gives the byte's unsigned value. Example: 0x10,
		// 0x27, 0x00 gives 16 + 39*256 = 10000.
		if(sn.length>0)
		{
			if(sn[0]<0)
			{
				ok= ok+ signed_transfer_unsigned(sn[0]);
			}else
			{
				ok=ok+sn[0];
			}
			if(sn[1]<0)
			{
				ok= ok+signed_transfer_unsigned(sn[1])*256;
			}else
			{
				ok=ok+sn[1]*256;
			}
			if(sn[2]<0)
			{
				ok= ok+signed_transfer_unsigned(sn[2])*256*256;
			}else
			{
				ok=ok+sn[2]*256*256;
			}
		}	
		Log.i("步数",String.valueOf(ok));
		return ok;
	}
	
	/**
	 *返回手机睡眠步数
	 *@param 载入的需要计算的数组
	 */
	public static int sleep_number(byte[] sn)
	{
		int ok =0;
		// Uses the same two-byte decode from index 6 (low) and index 7 (high), so a non-empty
		// array needs at least eight bytes.
		if(sn.length>0)
		{
			if(sn[6]<0)
			{
				ok= ok+ signed_transfer_unsigned(sn[6]);
			}else
			{
				ok=ok+sn[6];
			}
			if(sn[7]<0)
			{
				ok= ok+signed_transfer_unsigned(sn[7])*256;
			}else
			{
				ok=ok+sn[7]*256;
			}
		}	
		return ok;
	}
	
	/**
	 *返回时间
	 *@param 载入的需要计算的数组
	 */
	public static int computation_Time(byte[] sn)
	{
		int ok =0;
		// Decodes index 3 (low) and index 4 (high), so a non-empty array needs at least five
		// bytes. Example: 0x2C, 0x01 gives 44 + 256 = 300.
		if(sn.length>0)
		{
			if(sn[3]<0)
			{
				ok= ok+ signed_transfer_unsigned(sn[3]);
			}else
			{
				ok=ok+sn[3];
			}
			if(sn[4]<0)
			{
				ok= ok+signed_transfer_unsigned(sn[4])*256;
			}else
			{
				ok=ok+sn[4]*256;
			}
		}	
		Log.i("时间",String.valueOf(ok));
		return ok;
	}
	
	
	
	/**
	 *计算实际睡眠
	 *@param 载入的需要计算的数组
	 */
	public static int computation_sleep_ttl(byte[] sn)
	{
		int ok =0;
		// Gives the same result as sleep_number: index 6 is the low byte and index 7 the high
		// byte.
		if(sn.length>0)
		{
			if(sn[6]<0)
			{
				ok= ok+ signed_transfer_unsigned(sn[6]);
			}else
			{
				ok=ok+sn[6];
			}
			if(sn[7]<0)
			{
				ok= ok+signed_transfer_unsigned(sn[7])*256;
			}else
			{
				ok=ok+sn[7]*256;
			}
		}	
		return ok;
	}
	
	
	
	/**
	 *计算实际睡眠
	 *@param 载入的需要计算的数组
	 */
	public static int computation_sleep_ttl(byte sn,byte snn)
	{
		// Takes the two bytes directly, with sn as the low byte and snn as the high byte. Example:
		// (byte)0xFF and 0x01 give 255 + 256 = 511.
		int ok =0;
			if(sn<0)
			{
				ok= ok+ signed_transfer_unsigned(sn);
			}else
			{
				ok=ok+sn;
			}
			if(snn<0)
			{
				ok= ok+signed_transfer_unsigned(snn)*256;
			}else
			{
				ok=ok+snn*256;
			}
		return ok;
	}
	//*****************************和单位相关*********************************************
	/**
	 * 返回磅转KG
	 * @param 当前需要的载入的数值
	 * @return当前的返回参数
	 */
	public static int lbsTradKg(float i)
	{
		// The cast truncates toward zero, so 150 lb is 68.04 kg and returns 68.
		return (int) (i*0.45359237);
	}
	
	public static float KgTradLbs(float i)
	{
		// Keeps the fraction, so 68 kg gives about 149.91 lb.
		return (float) (i*2.2046226218488);
	}
	
	/**
	 * 返回英尺英寸转cm
	 * @param 当前需要的载入的数值
	 * @return当前的返回参数
	 */
	public static int feetTradCM(int i,int j)
	{
		// Multiplies total inches by 2.54 and truncates. Example: 5 ft 10 in is 70 in, which is
		// 177.8 cm and returns 177.
		return (int) ((i*12+j)*2.54);
	}
	
	public static int CMTradfeet(int i,int j)
	{
		// Holds the truncated total inches. j == 1 returns whole feet, and any other j returns the
		// leftover inches. Example: 178 cm is 70 in, so j = 1 gives 5 and j = 0 gives 10.
		int Feet = (int) (i/2.54);
		if(j ==1)
		{
			return (Feet/12);
		}else
			return (Feet%12);
	}
	
	/**
	 * 返回本次安装的唯一标识
	 * @param Context context
	 * @return 唯一标识
	 */
	public static String ReadIMEI(Context context)
	{
		return Installation.id(context);
	}
	
	
	/**
	 * @Description: 得到当前 BMR(基础代谢)
	 * @param weight- 得到 用户的体重 单位kg
	 * @param height - 得到 用户的身高 单位cm
	 * @param age - 得到 用户的年龄
	 * @param gender 用户性别，"f" 为女，其他为男
	 * @return double BMR
	 */
	public static double PlanningBmr(int weight,int height,int age,String gender){
		double BMR ;
		
		// Only exactly "f" takes the first branch, so "F" and null both add 5. Example: 70 kg, 175
		// cm, age 30, not "f" gives 700 + 1093.75 - 150 + 5 = 1648.75.
		if("f".equals(gender)){  //female
			BMR = (weight * 10) + (height * 6.25) - (age * 5) - 161;
		}else{  //male
			BMR = (weight * 10) + (height * 6.25) - (age * 5) +5;
		}
		
		return  BMR;
	}
	
	/**
	 * Adds step energy (Steps times allSteps) to the share of the daily Bmr that has elapsed since
	 * midnight, at minute resolution. Example: at 12:00, 720 of 1440 minutes have passed, so half
	 * of Bmr is added.
	 */
	public static double Planningcal(double allSteps, int Steps,
			double Bmr) {
		Time time = new Time();// 获取当前时间
		time.setToNow();// 取到系统当前时间
		double hour = time.hour;// 小时
		double Minute = time.minute;// 分钟
		// 计算距凌晨已经走的分钟
		return Steps * allSteps + (hour * 60 + Minute) * Bmr / 1440;
	}
	/**
	 * @Description: 得到现在的 cal(消耗卡路里)
	 * @param par - 每步的卡路里参数
	 * @param step  - 目前走的步数
	 * @param BMR  -
	 * @return double cal
	 * */
	public static double Planningcal(double par,double BMR, int step, int numbers) {
		// numbers == 0 prorates BMR by the minutes since midnight. Any other value adds the whole
		// BMR, because 1440*BMR/1440 equals BMR.
		if(numbers == 0){
			Time time = new Time();// 获取当前时间
			time.setToNow();// 取到系统当前时间
			double hour = time.hour;// 小时
			double Minute = time.minute;// 分钟
			return (step *par+(hour * 60 + Minute)*BMR/1440);
		}else{
			return (step*par+1440*BMR/1440);
		}
		
	}

	
	
	
	public static byte[] insertData(int goal,int Distance,  int cal,double bmr) {
		// Packet layout: bytes 0-2 hold the current hour, minute and second. Bytes 3-5 hold the
		// low three bytes of goal, 6-7 the low two bytes of Distance*10, 8-11 all four bytes of
		// cal, and 12-14 the low three bytes of bmr*100. Higher bytes are dropped, so a
		// Distance*10 above 65535 wraps.
		byte[] setdata = new byte[15];
		
		Time time = new Time();// 获取当前时间
		time.setToNow();// 取到系统当前时间
		int minute = time.minute;//分钟
		int hour = time.hour;// 小时
	    int second = time.second;
	    	// 时
			setdata[0] = (byte) hour;// 时
			setdata[1] = (byte) minute;// 分
			setdata[2] = (byte) second;// 秒
			// 步数
			byte[] Goal = int2byte(goal);// 步数(上一天的)
			setdata[3] = Goal[0];
			setdata[4] = Goal[1];
			setdata[5] = Goal[2];
			// 距离数
			byte[] s  = int2byte(Distance*10);
			setdata[6] = s[0];
			setdata[7] = s[1]; 
			//千卡数
			byte[] cals = int2byte(cal);
			setdata[8] = cals[0];
			setdata[9] = cals[1];
			setdata[10] = cals[2];
			setdata[11] = cals[3];
			//BMR
			byte[] mybmr = int2byte((int)(bmr*100));
			setdata[12] = mybmr[0];
			setdata[13] = mybmr[1];
			setdata[14] = mybmr[2];
			
		return setdata;
	}
	
	
	/**
	 * 闹铃数据，目前返回固定的闹铃时间，参数未使用
	 * @param week：控制星期
	 * @param hour： 时
	 * @param minute：分
	 * @return
	 */
	public static byte[] setAlarmData(int week,int hour,int min)
	{
		byte[] setdata = new byte[4];

		setdata[0] = 00;
		setdata[1] = 00;
		setdata[2] = 8;// 时
		setdata[3] = 6;
		
		return setdata;
	}
	/**
	 * 历史记录
	 * @return 返回 提示
	 */
	public static String HistoryDATE(){
		String HistoryMINUTE = "";
		String HistoryHOUR = "";
		String HistoryDAY = "";
		Calendar ca = Calendar.getInstance();
		// All three fields come from one Calendar snapshot and each is zero-padded to two digits.
		// Example: the 5th at 9:07 gives "Last synced: 05 at 09:07".
		HistoryMINUTE = "" + ca.get(Calendar.MINUTE);// 时间：分
		if (ca.get(Calendar.MINUTE) < 10) {// 如果分小于10
			HistoryMINUTE = "0" + HistoryMINUTE;// 加0
		}

		HistoryHOUR = "" + ca.get(Calendar.HOUR_OF_DAY);// 时间：时
		if (ca.get(Calendar.HOUR_OF_DAY) < 10) {// 如果小时小于10
			HistoryHOUR = "0" + HistoryHOUR;// 加0
		}

		HistoryDAY = "" + ca.get(Calendar.DAY_OF_MONTH);// 时间：号
		if (ca.get(Calendar.DAY_OF_MONTH) < 10) {// 如果号小于10
			HistoryDAY = "0" + HistoryDAY;// 加0
		}

		return "Last synced: " + HistoryDAY + " at " + HistoryHOUR + ":" + HistoryMINUTE;
	}
	
	/**
	 * @Description: 得到 每步消耗的卡路里
	 * @param weight -- 得到 用户的体重 单位kg
	 * @param height - 得到 用户的身高 单位cm
	 * @return 每步消耗的卡路里
	 * */

	public static double Calories_per_step(float weight,float height){
		// 0.57 为每英里每磅的消耗系数，0.45359237 为磅与千克的换算，0.4 为步长系数
		return 0.57 * weight / 0.45359237 / (160930.0 / (height * 0.4));
	}
	 
	 /**
	  * Writes the least significant byte first. Using >>> instead of >> makes no difference after
	  * masking with 0xff. Example: 10000 gives 0x10, 0x27, 0x00, 0x00, and -1 gives four 0xFF
	  * bytes.
	  */
	 public static byte[] int2byte(int res) {
		 byte[] targets = new byte[4];
		 targets[0] = (byte) (res & 0xff);// 最低位
		 targets[1] = (byte) ((res >> 8) & 0xff);// 次低位
		 targets[2] = (byte) ((res >> 16) & 0xff);// 次高位
		 targets[3] = (byte) ((res >>> 24) & 0xff);// 最高位,无符号右移。
		 return targets;
		}
	 
	 
		/**
		 *解析时间
		 *@param 载入的需要计算的数组
		 */
		public static int ResolveTime(byte[] mybyte)
		{
			int ok =0;
			if(mybyte.length>0)
			{
				// computation_Time 读取下标 3 和 4
				byte[] timeBytes = new byte[5];
				// Source bytes 4 and 5 go into slots 3 and 4 of a scratch array so
				// computation_Time decodes them as the low and high byte. A non-empty source
				// therefore needs at least six bytes.
				timeBytes[3] = mybyte[4];
				timeBytes[4] = mybyte[5];
				 ok = computation_Time(timeBytes);
			}
			
			return ok;
		}
		
		public static int CountAge(String year)
		{
			// Treats only the first four characters as the birth year and subtracts them from the
			// current year, so month and day are ignored. A shorter string throws
			// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
			String newAge = year.substring(0, 4);
			int newAges = Calendar.getInstance().get(Calendar.YEAR);
			return newAges - Integer.parseInt(newAge);
		}
		
		/**
		 * Reads little-endian fields of HS and never uses byte 0. The cases are: i = 1 steps
		 * (bytes 1-3), 2 minutes (4-5), 3 sleep steps (6-8), 4 steps times a distance factor
		 * (9-10), and 5 steps times a calorie factor (11-13) plus a BMR value (14-16). Any other i
		 * returns "0", and case 5 needs at least 17 bytes.
		 */
		public static String Historic(int i,byte[] HS)
		{
			String stringHistoric = "0";
			switch (i) {
			case 1:
				// ***************************步数************************************
				int slashNumber = signed_transfer_unsigned(HS[1])+signed_transfer_unsigned(HS[2])*256+signed_transfer_unsigned(HS[3])*256*256; // 步数

				stringHistoric = String.valueOf(slashNumber);
				
				break;
			case 2:
				// ***************************时间**************************************
				int Time_parameter = signed_transfer_unsigned(HS[4]) + signed_transfer_unsigned(HS[5]) * 256; // 得到的分钟
				
				stringHistoric = String.valueOf(Time_parameter);
				
				break;
			case 3:
				// ***************************睡眠步数**************************************
				int sleepStep = signed_transfer_unsigned(HS[6]) + signed_transfer_unsigned(HS[7]) * 256+signed_transfer_unsigned(HS[8])*256*256;// 得到的睡眠步数
				
				stringHistoric = String.valueOf(sleepStep);
				break;
			case 4:
				// ***************************距离**************************************
				double Distance_parameter = (signed_transfer_unsigned(HS[9]) + signed_transfer_unsigned(HS[10]) * 256)/10;// 距离的参数
				
				// The factor is summed and divided by 10 as ints, so its fraction is lost before
				// it becomes a double. Example: bytes 25, 0 give 2.0, and 1000 steps then yield
				// "2000.0".
				stringHistoric = String.valueOf((signed_transfer_unsigned(HS[1])+signed_transfer_unsigned(HS[2])*256+signed_transfer_unsigned(HS[3])*256*256)*Distance_parameter);
				
				break;
			case 5:
				//************************消耗卡路里及BMR参数**********************************
				double Calorie_parameters = ((signed_transfer_unsigned(HS[11]) + signed_transfer_unsigned(HS[12])* 256+signed_transfer_unsigned(HS[13])*256*256)*1.0)/1000000;//卡路里参数
				
				double BMR_parameters = ((signed_transfer_unsigned(HS[14]) + signed_transfer_unsigned(HS[15])* 256+signed_transfer_unsigned(HS[16])*256*256) * 1.0)/100;//BMR参数
				
				Log.i("卡路里参数和BMR参数", Calorie_parameters+" "+BMR_parameters);
				
				// The calorie factor is its 24-bit value divided by 1,000,000, and the BMR value
				// is its 24-bit value divided by 100. Example: a factor of 40000 gives 0.04, so
				// 10000 steps contribute 400.
				stringHistoric = String.valueOf((signed_transfer_unsigned(HS[1])+signed_transfer_unsigned(HS[2])*256+signed_transfer_unsigned(HS[3])*256*256)*Calorie_parameters+1.0*BMR_parameters);
				
				break;
				
			default:
				break;
			}
			
			return stringHistoric;
		}
		
		// 加密返回String
		public String EncryptionString(String key) {
			// This is an instance method, so it needs a Help object. If AES throws, the stack
			// trace is printed and null is returned.
			String shujuString = null;
			try {
				shujuString = AES.EncryptToString(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return shujuString;
		}

		// 解密返回String
		public String DecryptionString(String key) {
			// Like EncryptionString, it returns null on any exception from AES.DecryptToString.
			String shujuString = null;
			try {
				shujuString = AES.DecryptToString(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return shujuString;
		}
		
		public static byte[] genSetAlarmData(int hour, int min, boolean isOpen){
			// Packet layout: byte 0 is slot 0, byte 1 is 0xFF when isOpen and 0x00 otherwise, and
			// bytes 2 and 3 are hour and min cut to their low eight bits.
			byte[] data = new byte[4];
			//index
			data[0] = 0x00;
			//status
			if (isOpen){
				data[1] = (byte) 0xff;
			} else {
				data[1] = 0x00;
			}
			data[2] = (byte) hour;
			data[3] = (byte) min;
			return data;
		}
		
		
		public static byte[] genNotificationSMSData(int msgCnt){
			byte[] data = new byte[5];
			data[0] = (byte) 0x14;//type 短信类型为  20
			// Only the low eight bits of msgCnt are kept, so 256 messages are sent as 0.
			data[1] = (byte)msgCnt;//数量
			data[2] = (byte)0x80;
			data[3] = (byte)0x80;
			data[4] = (byte)0x01;
			
			return data;
		}
		
		public static byte[] genNotificationCallData(int callCnt,int callStatus){
			byte[] data = new byte[5];
			// Status 0 uses the incoming packet, 1 the pickup packet with count 0, and 2 the
			// pickup packet with callCnt. The pickup builder switches type only when the count is
			// above zero, so status 2 with callCnt 0 produces the same bytes as status 1.
			if (callStatus == 0) {//incomming call
				data = genNotificationIncomingCallData();
			}
			else if (callStatus == 1) {//call pick up
				data = genNotificationCallPickupData(0);
			} else if (callStatus == 2) { // 未接来电
				data = genNotificationCallPickupData(callCnt);
			} 
			else {//reserved
				// Any other status fills the fresh array with the same bytes as
				// genNotificationIncomingCallData, leaving indices 1 and 3 at zero.
				data[0] = 0x11;
				data[2] = (byte)0xC0;
				data[4] = 0x03;
			}
			return data;
		}
		
		public static byte[] genNotificationMessageData(int msgType){
			// Only 0 selects the mail packet; 1 and every other value return the no-argument
			// message packet.
			if (msgType == 0) {
				return genNotificationMailData();
			} else if (msgType == 1) {
				return genNotificationMessageData();
			} else {
				return genNotificationMessageData();
			}
		}

		public static byte[] genNotificationIncomingCallData() {

			byte[] data = new byte[5];
			data[0] = 0x11;
			data[1] = 0x00;
			data[2] = (byte) 0xC0;
			data[3] = 0x00;
			data[4] = 0x03;

			return data;
		}

		public static byte[] genNotificationMessageData() {
			byte[] data = new byte[5];
			data[0] = 0x15;
			data[1] = 0x00;
			data[2] = (byte) 0xf8;
			data[3] = 0x00;
			data[4] = 0x01;

			return data;
		}

		public static byte[] genNotificationMailData() {
			byte[] data = new byte[5];
			data[0] = 0x13;
			data[1] = 0x00;
			data[2] = (byte) 0xf8;
			data[3] = 0x00;
			data[4] = 0x01;

			return data;
		}

		public static byte[] genNotificationCallPickupData(int missCallCnt) {
			byte[] data = new byte[5];

			// Any count above zero selects the first type byte, while zero or a negative count
			// selects the other. Byte 1 stores the count's low eight bits.
			if (missCallCnt > 0) {// missed call
				data[0] = 0x12;
			} else {// call received
				data[0] = 0x10;
			}

			data[1] = (byte) missCallCnt; // 来电数量
			data[2] = (byte) 0xC0;
			data[3] = 0x00;
			data[4] = 0x01;

			return data;
		}
}
