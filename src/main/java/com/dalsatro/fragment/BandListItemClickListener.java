/*
 * Routes taps on an earlier day's list. Row 0 opens DevicesActivity. Rows 1 to 4 open
 * ChartActivity for steps, distance, calories and TYPE_VAM at the fragment's date. Row 5 opens
 * SleepActivity with the date under the key "date", and other positions do nothing.
 */
package com.dalsatro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.util.FragmentUtil;
import com.dalsatro.smart.wristband.ChartActivity;
import com.dalsatro.smart.wristband.DevicesActivity;
import com.dalsatro.smart.wristband.SleepActivity;
import com.dalsatro.util.Util;

public class BandListItemClickListener implements AdapterView.OnItemClickListener {
	int index; // 第几个页面的fragment
	BaseFragment fragment;

	public BandListItemClickListener(BaseFragment fragment, int index) {
		this.index=index;
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("arg2", position + " ");
		// Cases are fixed row positions, so reordering the rows in the list needs these cases
		// changed to match.
		switch (position) {
		case 0:
			new UserDAO(fragment.getActivity());
			Intent mIntent2 = new Intent(fragment.getActivity(),
					DevicesActivity.class);
			fragment.startActivity(mIntent2);
			break;
		case 1:
			// fragment.date is read at tap time and stays null if setDate was never called.
			FragmentUtil.toShowChart(fragment.getActivity(), ChartActivity.TYPE_STEPS, fragment.date);
			break;
		case 2:
			FragmentUtil.toShowChart(fragment.getActivity(), ChartActivity.TYPE_DISTANCE, fragment.date);
			break;
		case 3:
			FragmentUtil.toShowChart(fragment.getActivity(), ChartActivity.TYPE_CALORIES, fragment.date);
			break;
		case 4:
			FragmentUtil.toShowChart(fragment.getActivity(), ChartActivity.TYPE_VAM, fragment.date);
			break;
		case 5:
			Bundle bundle = new Bundle();
			bundle.putString("date", fragment.date);
			Util.startActivity(fragment.getActivity(), SleepActivity.class,
					bundle);
			break;

		default:
			break;
		}

	}

}
