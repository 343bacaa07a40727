/*
 * Builds the six rows of a day page from the page's first history record and the first goal in
 * MainActivity.myGoals, then tells the adapter to redraw. Value rows with a goal get the goal and
 * the percentage reached. Rows without one show the value alone. It also opens ChartActivity for
 * one type and date. Its receiver calls refreshView on MainActivity.UPDATE_DATE_BROADCAST.
 */
package com.dalsatro.fragment.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsatro.fragment.Adapter.ListItem;
import com.dalsatro.fragment.Adapter.MyAdapter;
import com.dalsatro.fragment.modl.Goal;
import com.dalsatro.fragment.modl.History_Record;
import com.dalsatro.fragment.server.BluetoothLeService;
import com.dalsatro.smart.wristband.ChartActivity;
import com.dalsatro.smart.wristband.MainActivity;
import com.dalsatro.smart.wristband.ll.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the seven day pages share: their six rows, the chart they open and the receiver that
 * redraws them.
 */
public class FragmentUtil {
	/** Row layouts, in the order the pages add them to MyAdapter. */
	private static final int TYPE_BAND = 0;
	/**
	 * TYPE_GOAL rows carry goalValueText and plan_PBr while TYPE_VALUE rows lack them, so each
	 * needs its own layout.
	 */
	private static final int TYPE_GOAL = 1;
	private static final int TYPE_VALUE = 2;
	private static final int TYPE_SLEEP = 3;

	/**
	 * Fills the rows in the order the click listeners expect: 0 the band, 1 steps, 2 distance,
	 * 3 calories, 4 active minutes, 5 sleep. exerciseTime stands for the active minutes when the
	 * page has no record.
	 */
	public static void setListViewData(int status, int exerciseTime, List<History_Record> records,
			ArrayList<ListItem> list, Context context, MyAdapter adapter, boolean today) {
		// Only the first record and first goal are used; a null or empty list counts as no data.
		History_Record record = records != null && records.size() > 0 ? records.get(0) : null;
		Goal goal = MainActivity.myGoals != null && MainActivity.myGoals.size() > 0
				? MainActivity.myGoals.get(0) : null;
		// The caller's list is refilled in place, so the adapter holding it sees the new rows.
		list.clear();

		HashMap<Integer, Object> band = new HashMap<Integer, Object>();
		// The indicator gets 1 only for status 1 and 0 for any other status.
		band.put(R.id.IndicateImageView, status == 1 ? 1 : 0);
		// While a sync runs MyAdapter shows the progress bar; a String leaves it as it is.
		band.put(R.id.progressBar1, BluetoothLeService.IS_SYNC ? (Object) "0" : (Object) 0);
		// Today's page shows Help.HistoryDATE(); other days show the title_devices text.
		band.put(R.id.textView2, today ? Help.HistoryDATE() : context.getString(R.string.title_devices));
		list.add(new ListItem(TYPE_BAND, band));

		list.add(valueRow(context, R.string.steps, record == null ? "0" : record.getSteps(),
				goal == null ? 0 : goal.getSteps()));
		list.add(valueRow(context, R.string.distance, record == null ? "0" : record.getDistance(),
				goal == null ? 0 : goal.getDistance()));
		list.add(valueRow(context, R.string.calories, record == null ? "0" : record.getCalories(),
				goal == null ? 0 : goal.getCalories_burned()));
		// exerciseTime is used only when there is no record; a record with a null time shows "0"
		// through valueRow.
		list.add(valueRow(context, R.string.active_minutes,
				record == null ? String.valueOf(exerciseTime) : record.getTime(),
				goal == null ? 0 : goal.getActive_Minutes()));

		HashMap<Integer, Object> sleep = new HashMap<Integer, Object>();
		sleep.put(R.id.StepsText, context.getString(R.string.sleep));
		// Sleep has no goal and is not parsed, e.g. 7 and 45 give "7h 45m".
		sleep.put(R.id.CurrentValueText, record == null ? "0h 0m"
				: record.getSleepHour() + "h " + record.getSleepMin() + "m");
		list.add(new ListItem(TYPE_SLEEP, sleep));

		// Must run on the main thread, since it changes what the adapter shows.
		adapter.notifyDataSetChanged();
	}

	/**
	 * A row with its goal and the share of it reached, or with the value alone when no goal is
	 * set.
	 */
	private static ListItem valueRow(Context context, int label, String value, int goal) {
		HashMap<Integer, Object> map = new HashMap<Integer, Object>();
		map.put(R.id.StepsText, context.getString(label));
		map.put(R.id.CurrentValueText, value == null ? "0" : value);
		// A goal of 0 or less, which is also what a missing goal becomes, means no goal.
		if (goal <= 0) {
			return new ListItem(TYPE_VALUE, map);
		}
		int percent = 0;
		try {
			// The value over the goal, capped at 100 and truncated: 7500 steps of 10000 gives 75,
			// and 12000 gives 100. Text that does not parse leaves 0.
			percent = (int) Math.min(100, Float.parseFloat(value) * 100 / goal);
		} catch (Exception e) {
		}
		map.put(R.id.goalValueText, String.valueOf(goal));
		// Both goal and percent are stored as text.
		map.put(R.id.plan_PBr, String.valueOf(percent));
		return new ListItem(TYPE_GOAL, map);
	}

	/**
	 * Opens the chart of one type (ChartActivity.TYPE_STEPS to TYPE_VAM) for the page's date.
	 */
	public static void toShowChart(Activity activity, int type, String date) {
		Intent intent = new Intent(activity, ChartActivity.class);
		// The keys are "TYPE" and "date", differing in case, so a reader must use the same
		// spelling.
		intent.putExtra("TYPE", type);
		intent.putExtra("date", date);
		activity.startActivity(intent);
	}

	public static BroadcastReceiver genHistoryDataReceiver(final HistoryUpdateHandler handler) {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Other actions are ignored, so the receiver can be registered for several actions
				// at once.
				if (MainActivity.UPDATE_DATE_BROADCAST.equals(intent.getAction())) {
					handler.refreshView();
				}
			}
		};
	}

	/**
	 * The position of item type in group when each group holds mini items.
	 */
	public static int index(int type, int mini, int group) {
		// E.g. type 2 in group 3 with 4 items a group is at 3 * 4 + 2 = 14; type must stay below
		// mini for positions not to overlap.
		return group * mini + type;
	}
}
