/*
 * Base day page. onCreateView inflates the layout given by setPage, attaches a MyAdapter with four
 * row layouts over list_GroupItem, and fills it through refreshView. refreshView passes
 * MainActivity's blueState and Exercise_time, plus historyRecords(), to
 * FragmentUtil.setListViewData with its final flag false. setPage must run before the view is
 * created, since the default layout 0 cannot be inflated.
 */
package com.dalsatro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalsatro.fragment.Adapter.ListItem;
import com.dalsatro.fragment.Adapter.MyAdapter;
import com.dalsatro.fragment.modl.History_Record;
import com.dalsatro.fragment.util.FragmentUtil;
import com.dalsatro.smart.wristband.MainActivity;
import com.dalsatro.smart.wristband.ll.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A day page. The earlier days (fragment2 to fragment7) give their layout and page number and
 * use this view; fragment1, today, builds its own.
 */
public class BaseFragment extends Fragment {
	/**
	 * Public, and replaced with a fresh list each time onCreateView runs.
	 */
	public ArrayList<ListItem> list_GroupItem = null;// 用listviewData来保存ListItem类型的数据。
	
	/**
	 * Package-private so BandListItemClickListener can read it; null until setDate runs.
	 */
	String date;
	private int layout;
	private int index;
	private MyAdapter adapter;

	public void setDate(String date) {
		this.date = date;
	}

	protected void setPage(int layout, int index) {
		this.layout = layout;
		this.index = index;
	}

	/**
	 * The page's records, kept by each page class in its static history_Records.
	 */
	protected List<History_Record> historyRecords() {
		// Defaults to null, which refreshView passes on unchanged.
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layout, container, false);
		ListView listView = (ListView) view.findViewById(R.id.listView1);
		list_GroupItem = new ArrayList<ListItem>();
		adapter = new MyAdapter(getActivity(), list_GroupItem);
		// Registration order maps row types 0 to 3 onto these four layouts.
		adapter.AddType(R.layout.main_list_item);
		adapter.AddType(R.layout.main_list_item2);
		adapter.AddType(R.layout.main_list_item3);
		adapter.AddType(R.layout.main_list_item4);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BandListItemClickListener(this, index));
		refreshView();
		return view;
	}

	public void refreshView() {
		// Before onCreateView the adapter is null, and once detached the activity is null;
		// refreshes in either state are skipped.
		if (adapter != null && getActivity() != null) {
			FragmentUtil.setListViewData(MainActivity.blueState, MainActivity.Exercise_time,
					historyRecords(), list_GroupItem, getActivity(), adapter, false);
		}
	}
}
