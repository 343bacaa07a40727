/*
 * Today's page. Unlike the other days, it builds its view once in onCreate and returns that same
 * view from onCreateView. Rows come from FragmentUtil.setListViewData over the static
 * history_Records with the final flag true. onCreate and onResume take Exercise_time from the
 * "History" preferences. refreshView instead uses MainActivity's live steps and exercise time and
 * also saves them through Util.saveCurrentDay. Tapping row 0 starts a wristband sync; rows 1 to 5
 * open the same chart and sleep screens as the earlier days.
 */
package com.dalsatro.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dalsatro.fragment.Adapter.ListItem;
import com.dalsatro.fragment.Adapter.MyAdapter;
import com.dalsatro.fragment.modl.History_Record;
import com.dalsatro.fragment.util.FragmentUtil;
import com.dalsatro.smart.wristband.ChartActivity;
import com.dalsatro.smart.wristband.MainActivity;
import com.dalsatro.smart.wristband.SleepActivity;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class fragment1 extends BaseFragment {
	private Context context;
	private View mMainView;
	public Handler mHandler;
	private MyAdapter mAdapter_ListGroup = null;
	/**
	 * Static, so it is shared by every instance and is read as-is at each update, including while
	 * null.
	 */
	public static List<History_Record> history_Records = null;// 保存历史记录
	private ListView listView;
	private Handler handler = new Handler();
	private List<Map<String, Object>> list;
	ProgressBar progressBar1;
	private int prostatus = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated against the activity's viewpager for layout params but not attached, because
		// the pager adds it when onCreateView returns it.
		mMainView = inflater.inflate(R.layout.fragment1, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);		
		listView = (ListView) mMainView.findViewById(R.id.listView1);
		context = getActivity();

		// Fills the inherited list_GroupItem. BaseFragment's own adapter is never built here,
		// because onCreateView is overridden.
		list_GroupItem = new ArrayList<ListItem>();		
		mAdapter_ListGroup = new MyAdapter(context, list_GroupItem);
		mAdapter_ListGroup.AddType(R.layout.main_list_item);
		mAdapter_ListGroup.AddType(R.layout.main_list_item2);
		mAdapter_ListGroup.AddType(R.layout.main_list_item3);
		mAdapter_ListGroup.AddType(R.layout.main_list_item4);
		listView.setAdapter(mAdapter_ListGroup);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				switch (position) {
				// Hides the indicator and shows the progress bar on the tapped row before the sync
				// starts. The host activity must be a MainActivity, or the cast throws
				// ClassCastException.
				case 0:
					// 显示同步进度并开始同步手环数据
					view.findViewById(R.id.IndicateImageView).setVisibility(View.INVISIBLE);
					view.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
					((MainActivity) getActivity()).bluetoothLeService.syncBlueDeviceByDeviceId(getActivity());
					break;
				case 1:
					FragmentUtil.toShowChart(getActivity(), ChartActivity.TYPE_STEPS, date);
					break;
				case 2:
					FragmentUtil.toShowChart(getActivity(), ChartActivity.TYPE_DISTANCE, date);
					break;
				case 3:
					FragmentUtil.toShowChart(getActivity(), ChartActivity.TYPE_CALORIES, date);
					break;
				case 4:
					FragmentUtil.toShowChart(getActivity(), ChartActivity.TYPE_VAM, date);
					break;
				case 5:
					Bundle bundle = new Bundle();
					bundle.putString("date", date);
					Util.startActivity(getActivity(), SleepActivity.class, bundle);

					break;

				default:
					break;
				}

			}

		});
		// A missing key gives 0.
		SharedPreferences myPreferences = context.getSharedPreferences("History", Context.MODE_PRIVATE);
		// The list first shows the stored exercise time rather than MainActivity.Exercise_time,
		// until refreshView runs.
		int HistoryExercise_time = myPreferences.getInt("Exercise_time", 0);
		updateListView(MainActivity.blueState, HistoryExercise_time);

	}

	public interface OnHeadlineSelectedListener {
		public void onArticleSelected(int position);
	}

	OnHeadlineSelectedListener mCallback;




	private HashMap<Integer, Object> getHashMap3(String name) {
		HashMap<Integer, Object> map = new HashMap<Integer, Object>();
		map.put(R.id.textView2, name);
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// mMainView outlives view recreation, so it must leave its old parent first; returning it
		// while still attached makes the container throw IllegalStateException.
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeView(mMainView);
		}
		return mMainView;
	}



	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Redraws the rows, then saves the day's values.
	 */
	public void updateListView(int statu, int steps, int Exercise_time) {
		// 首先更新表格
		FragmentUtil.setListViewData(statu, Exercise_time, history_Records, list_GroupItem,context,mAdapter_ListGroup,true);
		// 在保存在当日的记录中
		Util.saveCurrentDay(getActivity(), statu, steps, Exercise_time);

	}

	/**
	 * Redraws only and saves nothing. It is skipped until onCreate has set context.
	 */
	public void updateListView(int statu, int Exercise_time) {
		if (context != null) {
			FragmentUtil.setListViewData(statu, Exercise_time, history_Records, list_GroupItem,context,mAdapter_ListGroup,true);
		}

	}

	public int index(int type, int mini, int group) {
		return FragmentUtil.index(type, mini, group);
	}

	@Override
	public void onResume() {
		super.onResume();
		// On each resume the page reloads the stored exercise time and redraws.
		SharedPreferences myPreferences = context.getSharedPreferences("History", Context.MODE_PRIVATE);
		int HistoryExercise_time = myPreferences.getInt("Exercise_time", 0);
		updateListView(MainActivity.blueState, HistoryExercise_time);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void refreshView() {
		// Overrides the base refreshView, so any call to it here both redraws the rows and saves
		// the current day.
		updateListView(MainActivity.blueState, MainActivity.steps, MainActivity.Exercise_time);
	}

}
