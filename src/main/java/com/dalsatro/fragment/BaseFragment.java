package com.dalsatro.fragment;

import android.support.v4.app.Fragment;

import com.dalsatro.fragment.Adapter.ListItem;

import java.util.ArrayList;

public class BaseFragment extends Fragment {
	public ArrayList<ListItem> list_GroupItem = null;// 用listviewData来保存ListItem类型的数据。
	
	/**
	 * Package-private so the click listener can pass it as the chart and sleep date.
	 */
	String date;

	public void setDate(String date) {
		this.date = date;
	}

}
