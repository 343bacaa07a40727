/*
 * Keeps a list of observers with no nulls and no duplicates, so adding one twice keeps a single
 * entry; both methods lock the instance.
 */
package com.dalsatro.httpclient;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the observers that want replies.
 */
public class Observable {
	private final List<Observer> mObservers = new ArrayList<Observer>();

	public synchronized void addObserver(Observer observer) {
		if (observer != null && !mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}

	public synchronized void deleteObserver(Observer observer) {
		mObservers.remove(observer);
	}
}
