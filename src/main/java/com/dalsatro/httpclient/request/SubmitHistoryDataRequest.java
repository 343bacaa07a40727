/*
 * Uploads a list of history records: fastjson writes the list as a JSON array under
 * HistoryRecordModels, the key GetHistoryDataResponse reads back, and the encrypted, URL-encoded
 * text becomes requestdata.
 */
package com.dalsatro.httpclient.request;

import com.alibaba.fastjson.JSONObject;
import com.dalsatro.bean.HistoryBean;
import com.dalsatro.fragment.Encryption.AES;

import java.net.URLEncoder;
import java.util.List;

public class SubmitHistoryDataRequest extends BaseRequest {

    /**
     * SubmitHistoryData
     */
    private static final long serialVersionUID = 6645221455459398500L;

    public List<HistoryBean> HistoryRecordModels;

    public SubmitHistoryDataRequest(List<HistoryBean> HistoryRecordModels) {
        // Stores the caller's list reference, so entries added or changed before fetchPost runs
        // are included in the upload.
        this.HistoryRecordModels = HistoryRecordModels;
    }

    @Override
    public String fetchUrl() {
        return IRequest.SUBMIT_HISTORY;
    }

    @Override
    public String fetchPost() {
        String outputStr = null;
        try {
            outputStr = AES.EncryptToString(JSONObject
                    .toJSONString(this));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return "requestdata=" + URLEncoder.encode(outputStr);
    }
}
