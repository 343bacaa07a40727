/*
 * Pairs a row's layout type with its view-id-to-value map; both fields are public, and the map is
 * kept as the same reference the caller passed.
 */
package com.dalsatro.fragment.Adapter;

import java.util.HashMap;

/**
 * One row of MyAdapter: mType indexes the layouts added with AddType, and mMap maps a view id to
 * the value it shows.
 */
public class ListItem {
	public int mType;
	public HashMap<Integer, Object> mMap;

	public ListItem(int type, HashMap<Integer, Object> map) {
		mType = type;
		mMap = map;
	}
}
