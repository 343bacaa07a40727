/*
 * Database hooks through which a response loads itself for a request, saves itself, and converts
 * between Cursor rows and ContentValues; BaseResponse's defaults return false or null.
 */
package com.dalsatro.httpclient.response;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalsatro.db.DBHelper;
import com.dalsatro.httpclient.request.BaseRequest;
import com.yi.lib.bean.BaseBean;

import java.util.ArrayList;

public interface ISqlite {

	public boolean getByDB(DBHelper db, BaseRequest request);

	public boolean saveToDB(DBHelper db, BaseRequest request);

	public void cursorToBean(Cursor cursor, BaseRequest request);

	public ContentValues newContentValues(BaseRequest request);

	public ContentValues newContentValues(final BaseBean bean, BaseRequest request);

	public ArrayList<ContentValues> newContentValuesList(BaseRequest request);
}
