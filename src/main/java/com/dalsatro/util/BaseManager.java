/*
 * Base of the objects screens use to reach the server, and createManager returns the HttpManager
 * singleton whatever context it is given. Each call is wrapped in a BaseTask, an AsyncTask that
 * carries the request, the response object to fill and the observer to tell. When the task ends,
 * onPostExecute passes this manager and the response to that observer on the main thread, unless
 * cancel has cleared the observer first.
 */
package com.dalsatro.util;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.dalsatro.db.DBHelper;
import com.dalsatro.httpclient.HttpManager;
import com.dalsatro.httpclient.IManager;
import com.dalsatro.httpclient.Observable;
import com.dalsatro.httpclient.Observer;
import com.dalsatro.httpclient.request.BaseRequest;
import com.dalsatro.httpclient.response.BaseResponse;

/**
 * The manager every screen talks to the server through. Each call runs as a BaseTask that
 * hands its response to its observer.
 */
public abstract class BaseManager extends Observable implements IManager {

	public static BaseManager createManager(Context context) {
		return HttpManager.getInstance();
	}

	/**
	 * Cancels the unfinished tasks of this observer.
	 */
	public abstract void cancel(Observer observer);

	protected class BaseTask extends AsyncTask<Void, Void, Void> {
		protected Context mContext;
		protected BaseRequest mRequest;
		protected BaseResponse mResponse;
		public Observer mObserver;
		protected DBHelper mDB;
		/**
		 * When the task was made; with the request and response it tells tasks apart.
		 */
		protected Long mInit;

		public BaseTask(Context context, BaseRequest request, BaseResponse response,
				Observer observer) {
			mContext = context;
			mRequest = request;
			mResponse = response;
			mObserver = observer;
			mDB = DBHelper.getInstance((Application) context.getApplicationContext());
			mInit = System.nanoTime();
		}

		public BaseTask(Context context, int tipId, BaseRequest request, BaseResponse response,
				Observer observer) {
			this(context, request, response, observer);
		}

		/**
		 * Clearing the observer is what cancelling means here: the task may still run to its end,
		 * but onPostExecute then tells no one.
		 */
		protected void cancel() {
			mObserver = null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mObserver != null) {
				mObserver.update(BaseManager.this, mResponse);
			}
		}
	}
}
