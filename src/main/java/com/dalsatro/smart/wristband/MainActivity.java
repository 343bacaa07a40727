/*
 * Hosts seven day pages in a swipeable pager, one for today and one for each of the six days
 * before, and keeps them in step with the wristband and the local history database. onCreate
 * either sends the user to the details or login screen, or builds the pages, loads each day's
 * history into the fragment classes' static fields, logs the Bluetooth service in with the stored
 * wristlet UUID and starts the notification service once per process. While the activity is
 * resumed, Bluetooth connection and sync broadcasts are each turned into one update broadcast,
 * which the receiver built by FragmentUtil listens for. A finished sync also submits history to
 * the server.
 */
package com.dalsatro.smart.wristband;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.dalsatro.db.DBHelper;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.fragment1;
import com.dalsatro.fragment.fragment2;
import com.dalsatro.fragment.fragment3;
import com.dalsatro.fragment.fragment4;
import com.dalsatro.fragment.fragment5;
import com.dalsatro.fragment.fragment6;
import com.dalsatro.fragment.fragment7;
import com.dalsatro.fragment.modl.Goal;
import com.dalsatro.fragment.server.BluetoothLeService;
import com.dalsatro.fragment.server.NotificationService;
import com.dalsatro.fragment.util.FragmentUtil;
import com.dalsatro.fragment.util.Help;
import com.dalsatro.fragment.util.HistoryUpdateHandler;
import com.dalsatro.httpclient.DataSync;
import com.dalsatro.httpclient.GetHistoryDataObserve;
import com.dalsatro.httpclient.Observable;
import com.dalsatro.httpclient.Observer;
import com.dalsatro.httpclient.response.BaseResponse;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.BaseManager;
import com.dalsatro.util.Constants;
import com.dalsatro.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements
		fragment1.OnHeadlineSelectedListener, HistoryUpdateHandler ,Observer{
	private UserDAO userDAO;
	private ViewPager m_vp;
	public  BluetoothLeService bluetoothLeService;
	DataSync dataSync;
	protected  DBHelper mDB;
	private fragment1 mfragment1;
	private fragment2 mfragment2;
	private fragment3 mfragment3;
	private fragment4 mfragment4;
	private fragment5 mfragment5;
	private fragment6 mfragment6;
	private fragment7 mfragment7;
	private PagerTitleStrip pagerTitleStrip; 
	private PagerTabStrip   pagerTabStrip;   
	private ArrayList<Fragment> fragmentList;
    /**
     * Goals of the current user, loaded from the database in onCreate and again on every resume;
     * null until the first load.
     */
    public  static List<Goal> myGoals=null;
	ArrayList<String> titleList = new ArrayList<String>();
    Intent gattServiceIntent;
	private final static String TAG = MainActivity.class.getSimpleName();
	   private Context context;
		private final int MENU_DEVICES = 0;
		private final int MENU_SETTINGS = 1;
		private final int MENU_HELP = 2;
		private final int MENU_GOALS = 3;
		private final int MENU_QUIT = 4;
    /**
     * Refreshed from the current user's wristlet UUID on each resume.
     */
    public static String mDeviceAddress;    
    private boolean mConnected = false;
	/**
	 * Set outside this class; onResume clears both and sends one update broadcast if either was
	 * set.
	 */
	public static boolean hasRebundle=false;
	public static boolean hasUpdate=false;
	public static boolean IS_EXIT=false;
	/**
	 * 1 after a GATT connected broadcast and 0 after a disconnected one; starts at 0.
	 */
	public static int blueState =0;

	/**
	 * Sends the update broadcast that historyDataReceiver is registered for. The history bytes are
	 * attached only when non-null, and every caller in this class passes null, so the broadcast
	 * carries no extra.
	 */
	private void updateDataList(byte[] historyData){
			Intent updateViewIntent = new Intent(UPDATE_DATE_BROADCAST);
			if(historyData != null ){
			updateViewIntent.putExtra(EXTRAS_HISTORY_UPDATE, historyData);
			}
			sendBroadcast(updateViewIntent);	
		}
	public  BaseManager mManager;
  
	BluetoothAdapter mBluetoothAdapter;
	/**
	 * Order matters here: the database and receiver are set up first, then the current user and
	 * goals are loaded. Pages, titles and history are built only when the user's base data is
	 * complete. The adapter is set after titleList is filled because getPageTitle reads it by
	 * position.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		userDAO = new UserDAO(this);
		m_vp = (ViewPager)findViewById(R.id.viewpager);	
		mManager =BaseManager.createManager(this);
		mDB =DBHelper.getInstance(getApplication());
		context = this;
		dataSync=new DataSync(mManager,context,mhandler);
		 pagerTabStrip = (PagerTabStrip) findViewById(R.id.pagertab);  
	     pagerTabStrip.setTabIndicatorColor(getResources().getColor(android.R.color.holo_green_dark));
	     pagerTabStrip.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark)); 
		// The receiver stays registered for the activity's whole life and is unregistered in
		// onDestroy; errors from unregistering or registering are swallowed.
		historyDataReceiver = FragmentUtil.genHistoryDataReceiver(this);
		IntentFilter intentFilter = new IntentFilter(UPDATE_DATE_BROADCAST);
		try{
			if(historyDataReceiver!=null){
				unregisterReceiver(historyDataReceiver);
			}
		}catch(Exception e){
		}
		try{
			registerReceiver(historyDataReceiver, intentFilter);
		}catch(Exception e){
		}
		Constants.userBean.setUser(userDAO.addTempUser());
		if(Constants.userBean.getUser()!=null){
			myGoals=userDAO.SelectGoal(Constants.userBean.getUser().getEmail());
		}
		// Incomplete base data sends the user to the details screen and finishes before any page
		// is built, so the fragment fields stay null.
		if(!Util.checkUserBaseDataIsComplete()){
			Util.startActivity(this, DetailsActivity.class);
			finish();
		}else{
				// After a recreation the fragment manager has restored the pages, and the pager
				// shows those, so they are the ones kept.
				mfragment1 = (fragment1) restoredOr(0, new fragment1());
				mfragment2 = (fragment2) restoredOr(1, new fragment2());
				mfragment3 = (fragment3) restoredOr(2, new fragment3());
				mfragment4 = (fragment4) restoredOr(3, new fragment4());
				mfragment5 = (fragment5) restoredOr(4, new fragment5());
				mfragment6 = (fragment6) restoredOr(5, new fragment6());
				mfragment7 = (fragment7) restoredOr(6, new fragment7());
				fragmentList = new ArrayList<Fragment>();
				fragmentList.add(mfragment1);
				fragmentList.add(mfragment2);
				fragmentList.add(mfragment3);
				fragmentList.add(mfragment4);
				fragmentList.add(mfragment5);
				fragmentList.add(mfragment6);		
				fragmentList.add(mfragment7);
				// Index 0 is today (offset 0) and index n is n days back, so titles, fragments and
				// history offsets line up by position. getHistoryTitle must follow because it
				// reads indexes 0 to 6.
				titleList.add(Help.Date_projections(0));
				getHistoryTitle();
				// History is loaded into the fragments' static fields before the adapter is
				// attached.
				getHistory();
				MyApplication myApplication = MyApplication.getInstance();
				myApplication.addActivity(this);
				m_vp.setAdapter(new MyViewPagerAdapter(this.getSupportFragmentManager()));	
			// The pager is already attached at this point, so a user without an email gets the
			// pages built before being sent to login.
			if(Constants.userBean.getUser().getEmail()==null){
				Util.startActivity(this, LoginActivity.class);
				finish();
			}else{
			m_vp.setOffscreenPageLimit(1);//缓存页数。
			bluetoothLeService=BluetoothLeService.getInstance();
			if(Constants.userBean.getUser()!=null ){
				bluetoothLeService.login(Constants.userBean.getUser().getWristletUUID(),this);
			}
			// A SYNC extra of true starts a device sync 800 ms later on the main thread through
			// mhandler.
			if(getIntent().getBooleanExtra("SYNC", false)){
				mhandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						bluetoothLeService.syncBlueDeviceByDeviceId(context);
					}
				}, 800);
			}
			// The static flag keeps a later onCreate in the same process from starting the service
			// again.
			if(!NotificationService.hasStart ){
				NotificationService.hasStart=true;
				Intent intent=new Intent(context,NotificationService.class);
				context.startService(intent);
			}
			final BluetoothManager bluetoothManager =
			        (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			// mBluetoothAdapter is assigned only on this path, and onResume reads it.
			mBluetoothAdapter = bluetoothManager.getAdapter();
			IS_EXIT=false;	
			}
		}
	}
	/**
	 * Looks up a page by the tag that FragmentPagerAdapter gives it, built from the pager's view
	 * id and the position; for example, position 2 gives "android:switcher:" plus the id plus
	 * ":2". The fresh instance is used only when no fragment was restored.
	 */
	private Fragment restoredOr(int position, Fragment fresh) {
		Fragment restored = getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
		return restored != null ? restored : fresh;
	}
	/**
	 * Reloads the device address and goals from the current user and registers the GATT receiver,
	 * which onPause unregisters. Pending flags are flushed as one update. If Bluetooth is off, the
	 * system is asked to enable it with request code 1.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		 mDeviceAddress=Constants.userBean.getUser().getWristletUUID();
		myGoals=userDAO.SelectGoal(Constants.userBean.getUser().getEmail());
		  
		 registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
 		if(hasRebundle||hasUpdate){
			hasRebundle=false;
			hasUpdate=false;
			updateDataList(null);	

		}
		 if(!mBluetoothAdapter.isEnabled()) {
			 Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		     startActivityForResult(enableBtIntent, 1);
		 }

	}
	@Override
	protected void onPause() {
		super.onPause();
		// unregisterReceiver throws when the receiver is not registered, so the call is wrapped.
		try{
			unregisterReceiver(mGattUpdateReceiver);
		}catch(Exception e){
			
		}
		// Drops any pending post of syncRunnable so that no sync starts while the activity is
		// paused.
		mhandler.removeCallbacks(syncRunnable);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
		unregisterReceiver(historyDataReceiver);
		}catch(Exception e){
		}
	}
	/**
	 * On connect, only fetches the service from the NotificationService binder and keeps no
	 * reference to it.
	 */
	private ServiceConnection conn = new ServiceConnection() {

	    @Override
	    public void onServiceDisconnected(ComponentName name) {
	    }

	    @Override
	    public void onServiceConnected(ComponentName name, IBinder service) {
	        NotificationService.NotificationBinder binder = (NotificationService.NotificationBinder) service;
	        binder.getService();
	    }
	};
	/**
	 * BIND_AUTO_CREATE creates the service if it is not already running; callbacks go to conn.
	 */
	private void bindService(){
	    Intent intent = new Intent(this, NotificationService.class);
	    bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}
	/**
	 * Serves the prebuilt fragmentList and titleList by position. Both hold seven entries, and a
	 * shorter titleList would put getPageTitle out of range.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return titleList.get(position);
		}
	}
  public static final String MY_MESSAGE_STRING  = "1";
    public static final String MY_UPDATETIME = "2";
    public static final String UPDATE_DATE_BROADCAST="com.dc.updateData";
    /**
     * Every listed action refreshes the pages through one update broadcast. Connect and disconnect
     * also set blueState, a finished sync also uploads history, and device-found does nothing.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.dc.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                blueState = 1;
                updateDataList(null);		
             }else if ("com.dc.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            	 blueState=0;
                 updateDataList(null);		
            }else if ("com.dc.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                updateDataList(null);		
            }else if ("com.dc.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            	updateDataList(null);	
            }else if("10".equals(action)){
            	updateDataList(null);		
            }else if("com.dc.bluetooth.le.ACTION_DATA_SYNC_FINISH".equals(action)){
            	updateDataList(null);		
            	syncHistoryData();
            }else if("com.dc.bluetooth.le.ACTION_DEVICE_FOUND".equals(action)){
            }
        }
    };		
    int queryCountMark=0;
	/**
	 * Must list each action the receiver checks, because an action missing here never reaches
	 * onReceive.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dc.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.dc.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.dc.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.dc.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("10");
		intentFilter.addAction("com.dc.bluetooth.le.ACTION_DATA_SYNC_FINISH");
		intentFilter.addAction("com.dc.bluetooth.le.ACTION_DEVICE_FOUND");
		return intentFilter;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// MENU_DEVICES is not added here, so its case only runs for an item with id 0 coming from
		// R.menu.main.
		menu.add(0, MENU_SETTINGS, 1, getString(R.string.action_settings));
		menu.add(0, MENU_HELP, 2, getString(R.string.action_help));
		// Goals and quit both use order 3, so their relative placement is left to the menu.
		menu.add(0, MENU_GOALS, 3, getString(R.string.Set_goals));
		menu.add(0, MENU_QUIT, 3, getString(R.string.quit));
		return true;
	}

	/**
	 * Quit finishes this activity and then asks MyApplication to exit. The device case passes TYPE
	 * 1 to the scan screen. Every branch still reaches the superclass call, whose result is
	 * returned.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		Intent mIntent = new Intent();
		switch (item.getItemId()) {
		case MENU_DEVICES:
			mIntent.putExtra("TYPE", 1);
			mIntent.setClass(this, DeviceScanActivity.class);
			startActivity(mIntent);
			break;

		case MENU_SETTINGS:
			mIntent.setClass(this, SettingsActivity.class);
			startActivity(mIntent);
			break;
		case MENU_HELP:
			mIntent.setClass(this, HelpActivity.class);
			startActivity(mIntent);
			break;
		case MENU_GOALS:
			mIntent.setClass(this, SetGoalActivity.class);
			startActivity(mIntent);
			break;
		case MENU_QUIT:
			this.finish();
			MyApplication.getInstance().exit();
			break;			
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Re-reads history into the static fields first, then asks each existing page to redraw. The
	 * null checks cover an onCreate that left the pages unbuilt.
	 */
	@Override
	public void refreshView() {
		getHistory();
		if(mfragment1!=null)
		mfragment1.refreshView();
		if(mfragment2!=null)
		mfragment2.refreshView();
		if(mfragment3!=null)
		mfragment3.refreshView();
		if(mfragment4!=null)
		mfragment4.refreshView();
		if(mfragment5!=null)
		mfragment5.refreshView();
		if(mfragment6!=null)
		mfragment6.refreshView();
		if(mfragment7!=null)
		mfragment7.refreshView();
	}
	/**
	 * Today's records are queried even when the UUID is null. The six earlier days are queried
	 * only when a wristlet UUID is set, so without one they keep their previous values. Offset -n
	 * feeds fragment n+1; for example, -3 feeds fragment4.
	 */
	private  void getHistory(){
		String email = Constants.userBean.getUser().getEmail();
		String uuid=Constants.userBean.getUser().getWristletUUID();
		fragment1.history_Records = userDAO.Query_history(Help.Date_projections(0), email,uuid);
		if(uuid!=null){
			fragment2.history_Records = userDAO.Query_history(Help.Date_projections(-1), email,uuid );
			fragment3.history_Records = userDAO.Query_history(Help.Date_projections(-2), email,uuid);
			fragment4.history_Records = userDAO.Query_history(Help.Date_projections(-3), email,uuid);
			fragment5.history_Records = userDAO.Query_history(Help.Date_projections(-4), email,uuid);
			fragment6.history_Records = userDAO.Query_history(Help.Date_projections(-5), email,uuid);
			fragment7.history_Records = userDAO.Query_history(Help.Date_projections(-6), email,uuid);
		}
	}
	/**
	 * Appends the titles for one to six days back after today's title, then gives each fragment
	 * the title at its own index. The fragments must already exist.
	 */
	private void getHistoryTitle(){
		titleList.add(Help.Date_projections(-1));
		titleList.add(Help.Date_projections(-2));
		titleList.add(Help.Date_projections(-3));
		titleList.add(Help.Date_projections(-4));
		titleList.add(Help.Date_projections(-5));
		titleList.add(Help.Date_projections(-6));
		mfragment1.setDate(titleList.get(0));
		mfragment2.setDate(titleList.get(1));
		mfragment3.setDate(titleList.get(2));
		mfragment4.setDate(titleList.get(3));
		mfragment5.setDate(titleList.get(4));
		mfragment6.setDate(titleList.get(5));
		mfragment7.setDate(titleList.get(6));
	}
	/**
	 * Runs when a device sync finishes and uploads history through DataSync with this activity as
	 * the caller.
	 */
	private void syncHistoryData(){
		 dataSync.submitHistoryDataToServer(this);
	}
	@Override
	public void onArticleSelected(int position) {

	}
	/**
	 * Static counters that start at zero; this class never changes them.
	 */
	public static int steps = 0;
	public static int Exercise_time = 0;
	public static int sleep = 0;

	@Override
	public void update(Observable observable,
			BaseResponse response) {
		
	}
	/**
	 * Server history results are delivered to a GetHistoryDataObserve bound to this activity.
	 */
	private void getHistoryDataFromServer(){
		  dataSync.syncHistoryDataFromServer(new GetHistoryDataObserve(this));
	}
    /**
     * Created during construction on the main thread, so its posts run there.
     */
    Handler mhandler=new Handler();
    Thread connectDeviceThread;
	public  static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
	public  static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
	public  static final String EXTRAS_HISTORY_UPDATE = "DEVICE_HISTORY_UPDATE";
	/**
	 * Starts a device sync by device id; onPause removes any pending post of this runnable.
	 */
	Runnable syncRunnable=new Runnable() {
		@Override
		public void run() {
			bluetoothLeService.syncBlueDeviceByDeviceId(context);
		}
	};
	BroadcastReceiver historyDataReceiver;
}
