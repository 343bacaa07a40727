/*
 * Runs each server call as a background task that sends headers encrypted with AES, reads the
 * reply (gzip or plain), decrypts it and parses it into the task's response, then saves a
 * successful result to the database and the cache. If the device is offline, or the connection is
 * refused or times out, the task reads the cached reply instead. A request can also be flagged to
 * read only from cache or only from the database. Each request method starts an HttpTask and keeps
 * it in a shared list, so that cancel or deleteObserver can stop every task of one observer. A
 * finished task removes itself from that list, and a multipart subclass uploads files.
 */
package com.dalsatro.httpclient;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalsatro.bean.FitnessGoalModel;
import com.dalsatro.bean.HistoryBean;
import com.dalsatro.bean.ProfileModel;
import com.dalsatro.fragment.Encryption.AES;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.httpclient.request.BaseRequest;
import com.dalsatro.httpclient.request.ChangePasswordRequest;
import com.dalsatro.httpclient.request.ForgetPasswordRequest;
import com.dalsatro.httpclient.request.GetGoalRequest;
import com.dalsatro.httpclient.request.GetHistoryDataRequest;
import com.dalsatro.httpclient.request.GetMainGoalRequest;
import com.dalsatro.httpclient.request.GetProfileRequest;
import com.dalsatro.httpclient.request.LoginRequest;
import com.dalsatro.httpclient.request.LogoutRequest;
import com.dalsatro.httpclient.request.MultiDataRequest;
import com.dalsatro.httpclient.request.RegisterUserRequest;
import com.dalsatro.httpclient.request.SetFitnessGoalRequest;
import com.dalsatro.httpclient.request.SetMainGoalRequest;
import com.dalsatro.httpclient.request.SetProfileRequest;
import com.dalsatro.httpclient.request.SubmitHistoryDataRequest;
import com.dalsatro.httpclient.response.BaseResponse;
import com.dalsatro.httpclient.response.ChangePasswordResponse;
import com.dalsatro.httpclient.response.ForgetPasswordResponse;
import com.dalsatro.httpclient.response.GetGoalResponse;
import com.dalsatro.httpclient.response.GetHistoryDataResponse;
import com.dalsatro.httpclient.response.GetMainGoalResponse;
import com.dalsatro.httpclient.response.GetProfileResponse;
import com.dalsatro.httpclient.response.LoginResponse;
import com.dalsatro.httpclient.response.LogoutResponse;
import com.dalsatro.httpclient.response.RegisterUserResponse;
import com.dalsatro.httpclient.response.SetFitnessGoalResponse;
import com.dalsatro.httpclient.response.SetMainGoalResponse;
import com.dalsatro.httpclient.response.SetProfileResponse;
import com.dalsatro.httpclient.response.SubmitHistoryDataResponse;
import com.dalsatro.util.BaseManager;
import com.dalsatro.util.Constants;
import com.yi.lib.net.HttpConnectWrapper;
import com.yi.lib.utils.FileUtils;
import com.yi.lib.utils.LogUtils;
import com.yi.lib.utils.ToolUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class HttpManager extends BaseManager {
    /**
     * Tasks that have started and are not yet finished or cancelled; each request method adds to
     * this plain list, and onPostExecute and cancel(Observer) remove from it.
     */
    private LinkedList<HttpTask> mHttpTasks = new LinkedList<HttpTask>();
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static HttpManager mManager = new HttpManager();
    /**
     * Static, so the setting applies to every task, uploads included, that builds its headers
     * after it changes.
     */
    private static boolean isCompress = false;

    public static synchronized HttpManager getInstance() {
        return mManager;
    }

    /**
     * Tasks that have already built their headers keep the value they read.
     */
    public synchronized void setCompress(boolean zip) {
        isCompress = zip;
    }

    /**
     * One request/response exchange; isCanceled is checked again before each major step, so a
     * cancel takes effect between steps rather than only at the start.
     */
    protected class HttpTask extends BaseTask {
        /**
         * Kept as a field so cancel() can disconnect the connection of an attempt that is running.
         */
        protected HttpConnectWrapper wrapper;
        protected boolean isCanceled;

        public HttpTask(Context context, BaseRequest request, BaseResponse response,
                        Observer observer) {
            super(context, request, response, observer);
        }

        public HttpTask(Context context, int tipId,
                        BaseRequest request, BaseResponse response, Observer observer) {
            super(context, tipId, request, response, observer);
        }

        public boolean isCanceled() {
            return this.isCanceled;
        }

        /**
         * Returns this so a caller can start the task and add it to mHttpTasks in one expression.
         */
        public HttpTask execute() {
            super.execute(new Void[0]);
            return this;
        }

        /**
         * The flag is set before disconnecting, so background steps that check it skip parsing,
         * saving and delivery; the boolean cancel overload of the base task then runs.
         */
        @Override
        protected void cancel() {
            super.cancel();
            isCanceled = true;
            if (wrapper != null) {
                wrapper.disconnect();
            }
            this.cancel(true);
        }

        /**
         * Chooses a source: a network request while online posts to the server; a network request
         * while offline reads the cache; a cache-only request reads the cache; any other request
         * loads from the database. A cache-only flag first clears isRequestNetwork, so such a
         * request never reaches the network.
         */
        @Override
        protected Void doInBackground(Void... params) {
            if(mRequest.isRequestFromCache){
                mRequest.isRequestNetwork = false;
            }
            if (false == isCanceled) {
                LogUtils.v("http Request:" + mRequest.toString());
                if (mRequest.isRequestNetwork) {
                    if (ToolUtils.isNetworkAvailable(mContext)) {
                        wrapper = new HttpConnectWrapper(mContext);

                        // initURL is called statically, so the URL is set on the wrapper class and
                        // not only on this instance; it must run before the post.
                        HttpConnectWrapper.initURL(mRequest.fetchUrl());
                        Log.d("Tag", "request url:" + mRequest.fetchUrl());
                        InputStream is = null;
                        String returnValue = null;
                        try {
                            Hashtable<String, String> heads = new Hashtable<String, String>();
                            setRequestHeader(mRequest, heads);
                            // When compression is on, accept-encoding is added to the user's headers.
                            if (isCompress) {
                                heads.put("accept-encoding", "gzip");
                            }

                            if (false == isCanceled) {
                                is = wrapper.httpPost(mRequest.fetchPost().getBytes(), heads);
                                // The reply comes back as one string with its line breaks dropped,
                                // and it is decrypted before parsing.
                                returnValue = getStreamString(wrapper, is);
                                returnValue = AES.DecryptToString(returnValue);
                                LogUtils.d("http server:" + returnValue);
                                // parse yields a new response object; copying flag keeps the
                                // caller's marker across the swap. A null result makes the next
                                // line throw, which lands in the catch below with errorCode 1.
                                BaseResponse response = (BaseResponse) mResponse.parse(returnValue);
                                response.flag = mResponse.flag;
                                mResponse = response;
                                response.errorCode = 0;
                            }

                            // Only an exchange that succeeded and was not cancelled is saved; the
                            // decrypted text is cached so fetchFromCache can parse it again later.
                            if (false == isCanceled &&
                                mResponse.errorCode == 0) {
                                mResponse.saveToDB(mDB, mRequest);
                                mResponse.saveToCache(returnValue, mRequest);
                            }
                        } catch (Exception e) {
                            LogUtils.w("doInBackground", e);
                            // Only a refused connection or a timeout falls back to the cache. Even
                            // then errorCode is set to 1 afterwards, overriding the 0 from
                            // fetchFromCache, so observers get cached data together with the error
                            // and its message.
                            if(e instanceof ConnectException || e instanceof SocketTimeoutException) {
                                // server is not available, get data from cache
                                fetchFromCache();
                            }

                            mResponse.errorCode = 1;
                            mResponse.errorMessage = e.getMessage();
                        } finally {
                            FileUtils.closeStream(is);
                        }
                    } else {
                        // Offline path: innerErrorCode -1 sets this case apart from the exception
                        // path, and errorCode stays as fetchFromCache set it.
                        if (false == isCanceled) {
                            // network is not available, get data from cache
                            fetchFromCache();
                            mResponse.innerErrorCode = -1;
                        }
                    }
                } else {
                    if (mRequest.isRequestFromCache) {
                        if (false == isCanceled) {
                            // Any exception from reading the cache is dropped, and mResponse keeps
                            // whatever state it had reached.
                            try {
                                fetchFromCache();
                            }catch (Exception e){}
                        }
                    } else {
                        if (false == isCanceled) {
                            // Database-only path: errorCode is cleared before getByDB fills the
                            // response from mDB.
                            mResponse.errorCode = 0;
                            mResponse.getByDB(mDB, mRequest);
                            LogUtils.v("http Response:" + mResponse.toString());
                        }
                    }
                }
            } else {
                LogUtils.v("http Task canceld");
            }

            return null;
        }

        /**
         * The flag is saved first because parse replaces mResponse. A null parse becomes
         * BaseResponse(-1). Otherwise errorCode is forced to 0 unless the parsed value is -1; for
         * example, a cached reply parsed with errorCode 5 ends at 0, while -1 stays -1.
         */
        private void fetchFromCache(){
            String returnValue = mResponse.fetchFromCache(mRequest);
            String flag = mResponse.flag;
            mResponse = (BaseResponse) mResponse.parse(returnValue);
            if(mResponse == null){
                mResponse = new BaseResponse(-1);
            }else if(mResponse.errorCode != -1){
                mResponse.errorCode = 0;
            }
            mResponse.flag = flag;
            LogUtils.v("http Response: network error");
        }

        /**
         * Delivery through the base class happens only when the task was not cancelled, but
         * removal always runs; LinkedList.remove just returns false if cancel(Observer) already
         * removed the task.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (false == isCanceled) {
                super.onPostExecute(result);
            } else {
                LogUtils.v("http Task canceld");
            }

            //remove task
            mHttpTasks.remove(this);
        }

        /**
         * References are compared by identity, and mInit by equals; if either mInit is null the
         * tasks are unequal, so such a task equals no task, itself included. LinkedList.remove and
         * removeAll use this method.
         */
        @Override
        public boolean equals(Object obj) {
            HttpTask task = (HttpTask) obj;
            return  (task != null &&
                    mContext == task.mContext &&
                    mRequest == task.mRequest &&
                    mResponse == task.mResponse &&
                    mInit != null && task.mInit != null && mInit.equals(task.mInit));
        }
    }

    /**
     * Matches observers by identity. The tasks are collected first and removed after the loop,
     * because removing during the for-each would throw ConcurrentModificationException.
     */
    @Override
    public void cancel(Observer observer) {
        ArrayList<HttpTask> removeTasks = new ArrayList<HttpTask>();
        for (HttpTask task : mHttpTasks) {
            if (task.mObserver == observer) {
                task.cancel();
                removeTasks.add(task);
            }
        }
        mHttpTasks.removeAll(removeTasks);
    }

    /**
     * Unregisters the observer before cancelling its pending tasks, so no later result is
     * delivered to it.
     */
    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        cancel(observer);
    }


    /**
     * Uses gzip when the reported Content-Encoding ends with "gzip" in any letter case, so "GZIP"
     * and "x-gzip" both match. readLine strips line ends, so "a\nb" becomes "ab". Returns null for
     * a null stream or for any read error.
     */
    private static String getStreamString(HttpConnectWrapper wrapper, InputStream is) {
        String s = null;
        if (is != null) {
            BufferedReader br = null;
            GZIPInputStream gzs = null;
            try {
                String encode = wrapper.getContentEncoding();
                if(TextUtils.isEmpty(encode) || !encode.toLowerCase().endsWith("gzip")){
                    br = new BufferedReader(new InputStreamReader(is));
                }else {
                    gzs = new GZIPInputStream(is);
                    br = new BufferedReader(new InputStreamReader(gzs));
                }

                StringBuffer buffer = new StringBuffer();
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    buffer.append(line);
                }
                s = buffer.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                    if (gzs != null) {
                        gzs.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return s;
    }

    /**
     * Each request method pairs a request with the response type that parses its reply, starts the
     * task, then records it in mHttpTasks.
     */
    @Override
    public void userRegister(Context context, Observer observer) {
        RegisterUserRequest request = new RegisterUserRequest();
        RegisterUserResponse response = new RegisterUserResponse();
        mHttpTasks.add(new HttpTask(context, request, response, observer).execute());
    }

    @Override
    public void login(Context context, Observer observer) {
        LoginRequest request = new LoginRequest();
        LoginResponse response = new LoginResponse();
        mHttpTasks.add(new HttpTask(context, request, response, observer).execute());
    }

    @Override
    public void logout(Context context, Observer observer) {
        LogoutRequest request = new LogoutRequest();
        LogoutResponse response = new LogoutResponse();
        mHttpTasks.add(new HttpTask(context, request, response, observer).execute());
    }


    /**
     * The email goes into the request; the login headers are still added by setRequestHeader as
     * for every other call.
     */
    @Override
    public void forgetPassword(Context context, String email, Observer observer) {
        ForgetPasswordRequest request = new ForgetPasswordRequest(email);
        ForgetPasswordResponse response = new ForgetPasswordResponse();
        mHttpTasks.add(new HttpTask(context, request, response, observer).execute());
    }

    /**
     * The history list is handed to the request as given; uploading it uses the same posting path
     * as every other call.
     */
    @Override
    public void submitHistoryData(Context context, List<HistoryBean> history, Observer observer) {
        SubmitHistoryDataRequest request = new SubmitHistoryDataRequest(history);
        SubmitHistoryDataResponse response = new SubmitHistoryDataResponse();
        mHttpTasks.add(new HttpTask(context, request, response, observer).execute());
    }

    @Override
    public void changePassword(Context context, String password, Observer observer) {
        ChangePasswordRequest request = new ChangePasswordRequest(password);
        ChangePasswordResponse response = new ChangePasswordResponse();
        mHttpTasks.add(new HttpTask(context, request, response, observer).execute());
    }

    @Override
    public void setProfile(Context context, ProfileModel profileModel, Observer observer) {
        SetProfileRequest request = new SetProfileRequest(profileModel);
        SetProfileResponse response = new SetProfileResponse();
        mHttpTasks.add(new HttpTask(context, request, response, observer).execute());
    }

    @Override
    public void getProfile(Context context, Observer observer) {
        GetProfileRequest request = new GetProfileRequest();
        GetProfileResponse response = new GetProfileResponse();
        mHttpTasks.add(new HttpTask(context, request, response, observer).execute());
    }

    @Override
    public void setGoal(Context context, FitnessGoalModel goal, Observer observer) {
        SetFitnessGoalRequest request = new SetFitnessGoalRequest(goal);
        SetFitnessGoalResponse response = new SetFitnessGoalResponse();
        mHttpTasks.add(new HttpTask(context, request, response, observer).execute());
    }

    @Override
    public void getGoal(Context context, Observer observer) {
        GetGoalRequest request = new GetGoalRequest();
        GetGoalResponse response = new GetGoalResponse();
        mHttpTasks.add(new HttpTask(context, request, response, observer).execute());
    }

    @Override
    public void getHistoryData(Context context, Observer observer) {
        GetHistoryDataRequest request = new GetHistoryDataRequest();
        GetHistoryDataResponse response = new GetHistoryDataResponse();
        mHttpTasks.add(new HttpTask(context, request, response, observer).execute());
    }

    /**
     * Carries no argument; both the main-goal calls, like most others here, send user values
     * through the headers built in setRequestHeader.
     */
    @Override
    public void setMainGoal(Context context, Observer observer){
        SetMainGoalRequest request = new SetMainGoalRequest();
        SetMainGoalResponse response = new SetMainGoalResponse();
        mHttpTasks.add(new HttpTask(context, request, response, observer).execute());
    }

    @Override
    public void getMainGoal(Context context, Observer observer){
        GetMainGoalRequest request = new GetMainGoalRequest();
        GetMainGoalResponse response = new GetMainGoalResponse();
        mHttpTasks.add(new HttpTask(context, request, response, observer).execute());
    }

    /**
     * Every value is AES-encrypted. User-Agent and MainGoal are always added, and the other fields
     * only when non-null. If the user lookup or an encryption throws, the headers added so far are
     * kept, the rest are skipped, and the request is still sent.
     */
    private void setRequestHeader(BaseRequest request, Hashtable<String, String> heads) {

        try {
            User item = Constants.userBean.getUser();
            if (item.getSessionId() != null ) {
                heads.put("Session",  AES.EncryptToString(item.getSessionId()));
            }
            heads.put("User-Agent", AES.EncryptToString("android"));

            if(item.getMobileUUID() != null){
                heads.put("MobileUDID", AES.EncryptToString(item.getMobileUUID()));
            }
            if(item.getEmail() != null) {
                // The email gets a fixed suffix appended before encryption.
                heads.put("UserName", AES.EncryptToString(item.getEmail() + "@DC.com"));
            }
            if(item.getPassword() != null) {
                heads.put("Password", AES.EncryptToString(item.getPassword()));
            }
            if(item.getWristletUUID() != null) {
                heads.put("DeviceUDID", AES.EncryptToString(item.getWristletUUID()));
            }
            if(item.getBeginTime() != null){
                heads.put("BeginTime", AES.EncryptToString(item.getBeginTime()));
            }
            if(item.getDays() != null){
                heads.put("Days", AES.EncryptToString(item.getDays()));
            }
            // The stored stamp only decides whether the header is sent; the value sent is the
            // current time in whole seconds, so 12345678 ms becomes "12345".
            if(item.getUpdateTimeStamp() != null){
                heads.put("UpdateTimeStamp", AES.EncryptToString( String.valueOf(new Date().getTime()/1000)));
            }
            // getMainGoal goes through String.valueOf, so even a null result is sent as text and
            // not skipped.
            heads.put("MainGoal", AES.EncryptToString(String.valueOf(item.getMainGoal())));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Multipart upload task that keeps a typed reference to the request so the files and their
     * names reach httpMultiPost.
     */
    class UploadFileHttpTask extends HttpTask {
        MultiDataRequest request;

        public UploadFileHttpTask(Context context, MultiDataRequest request, BaseResponse response,
                                  Observer observer) {
            super(context, request, response, observer);
            this.request = request;
        }

        public UploadFileHttpTask(Context context, int tipId,
                                  MultiDataRequest request, BaseResponse response, Observer observer) {
            super(context, tipId, request, response, observer);
            this.request = request;
        }

        /**
         * Unlike the base task, it adds no user headers, does not use the cache or database, does
         * nothing when offline, and does not reset errorCode to 0 after a parse.
         */
        @Override
        protected Void doInBackground(Void... params) {
            if (false == isCanceled) {
                LogUtils.v("http Request:" + mRequest.toString());
                if (mRequest.isRequestNetwork) {
                    if (ToolUtils.isNetworkAvailable(mContext)) {
                        wrapper = new HttpConnectWrapper(mContext);

                        HttpConnectWrapper.initURL(mRequest.fetchUrl());
                        InputStream is = null;
                        String returnValue = null;
                        try {
                            Hashtable<String, String> heads = null;
                            // Both branches end with a table; the first only adds the gzip header
                            // when compression is on.
                            if (isCompress) {
                                heads = new Hashtable<String, String>();
                                heads.put("accept-encoding", "gzip");
                            }
                            if (heads == null) {
                                heads = new Hashtable<String, String>();
                            }
                            // The JSON's UTF-8 bytes are read back as ISO-8859-1, so each byte
                            // becomes one header character; for example, "é" (two UTF-8 bytes)
                            // becomes two characters.
                            heads.put("jsonParams", new String(mRequest.fetchPost().getBytes("UTF-8"), "ISO8859-1"));

                            if (false == isCanceled) {
                                is = wrapper.httpMultiPost(null, heads, request.files, request.fileNames);
                                returnValue = getStreamString(wrapper, is);
                                returnValue = AES.DecryptToString(returnValue);
                                LogUtils.d("http server:" + returnValue);
                                BaseResponse response = (BaseResponse) mResponse.parse(returnValue);
                                // A null parse sets errorCode 1 on the original response and
                                // returns early, leaving that response in place.
                                if (null == response) {
                                    mResponse.errorCode = 1;
                                    return null;
                                }
                                response.flag = mResponse.flag;
                                mResponse = response;
                            }
                        } catch (Exception e) {
                            LogUtils.w("doInBackground", e);
                            mResponse.errorCode = 1;
                        } finally {
                            FileUtils.closeStream(is);
                        }
                    }
                }
            } else {
                LogUtils.v("http Task canceld");
            }

            return null;
        }
    }
}
