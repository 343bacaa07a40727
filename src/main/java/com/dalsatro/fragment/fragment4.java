/*
 * Supplies BaseFragment with layout fragment4 and page number 4, and with the records held in the
 * static history_Records.
 */
package com.dalsatro.fragment;

import com.dalsatro.fragment.modl.History_Record;
import com.dalsatro.smart.wristband.ll.R;

import java.util.List;

/**
 * The page of the day 3 before today.
 */
public class fragment4 extends BaseFragment {
	/**
	 * Shared by every instance and null until assigned, so historyRecords() may return null.
	 */
	public static List<History_Record> history_Records = null;

	public fragment4() {
		setPage(R.layout.fragment4, 4);
	}

	@Override
	protected List<History_Record> historyRecords() {
		return history_Records;
	}
}
