/*
 * Parent of every response: parse hands the raw body and this instance to JsonParser, and the
 * ISqlite and ICache hooks here are no-op defaults that report nothing stored or cached.
 */
package com.dalsatro.httpclient.response;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalsatro.db.DBHelper;
import com.dalsatro.httpclient.request.BaseRequest;
import com.yi.lib.bean.BaseBean;
import com.yi.lib.exception.ParseException;
import com.yi.lib.parse.JsonParser;
import com.yi.lib.response.IResponse;
import com.yi.lib.response.LibBaseResponse;

import java.util.ArrayList;

/**
 * 
 * 服务端响应基类
 * 
 */
public class BaseResponse extends LibBaseResponse implements ISqlite, ICache {
	public static final boolean DEBUG = false;
	private static final long serialVersionUID = 6688782956294038971L;
			
					
	public String flag = "";
	public int innerErrorCode;
	public String lastTime;
	/**
	 * Set by getByDB and cursorToBean so callers can tell database-loaded data from network data;
	 * it is transient, so Java serialization drops it.
	 */
	private transient boolean isFromDB;

	public BaseResponse() {
		super();
		// Only the no-argument constructor resets debug_data_order; the errorCode constructor
		// leaves it as the superclass set it.
		debug_data_order = 0;
	}

	public BaseResponse(int errorCode) {
		super();
		this.errorCode = errorCode;
	}

	@Override
	public boolean getByDB(DBHelper db, final BaseRequest request) {
		isFromDB = true;
		return false;
	}

	public boolean isFromDB() {
		return isFromDB;
	}

	@Override
	public boolean saveToDB(DBHelper db, BaseRequest request) {
		return false;
	}

	@Override
	public void cursorToBean(Cursor cursor, BaseRequest request) {
		isFromDB = true;
	}

	@Override
	public String toString() {
		// Replaces mBuilder on every call, so the text holds only lastTime, e.g. "lastTime:null"
		// before lastTime is set.
		mBuilder = new StringBuilder();
		mBuilder.append("lastTime:");
		mBuilder.append(lastTime);
		return mBuilder.toString();
	}

	@Override
	public ContentValues newContentValues(final BaseBean bean, BaseRequest request) {
		return null;
	}

	@Override
	public ContentValues newContentValues(BaseRequest request) {
		return null;
	}

	@Override
	public ArrayList<ContentValues> newContentValuesList(BaseRequest request) {
		return null;
	}

	@Override
	public IResponse parse(String responseContent) throws ParseException {
		return JsonParser.parse(responseContent, this);
	}

	@Override
	public String fetchFromCache(BaseRequest request) {
		return null;
	}

	@Override
	public void saveToCache(String cacheData, BaseRequest request) {
	}

	@Override
	public String fetchCacheName(BaseRequest request) {
		return null;
	}
}
