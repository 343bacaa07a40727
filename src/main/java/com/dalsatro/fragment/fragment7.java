/*
 * Supplies BaseFragment with layout fragment7 and page number 7, and with the records held in the
 * static history_Records.
 */
package com.dalsatro.fragment;

import com.dalsatro.fragment.modl.History_Record;
import com.dalsatro.smart.wristband.ll.R;

import java.util.List;

/**
 * The page of the day 6 before today.
 */
public class fragment7 extends BaseFragment {
	/**
	 * Shared by every instance and null until assigned, so historyRecords() may return null.
	 */
	public static List<History_Record> history_Records = null;

	public fragment7() {
		setPage(R.layout.fragment7, 7);
	}

	@Override
	protected List<History_Record> historyRecords() {
		return history_Records;
	}
}
