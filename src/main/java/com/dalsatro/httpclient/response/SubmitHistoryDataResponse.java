/*
 * Reads the history upload reply; the Result key is accepted and dropped, leaving only inherited
 * fields.
 */
package com.dalsatro.httpclient.response;

import com.alibaba.fastjson.annotation.JSONField;

public class SubmitHistoryDataResponse extends BaseResponse {

    /**
     * SubmitHistoryData
     */
    private static final long serialVersionUID = -2772421250081430691L;

    @JSONField(name = "Result")
    public void setResultBean(String Result) {
    }

}
