/*
 * Reads history records from the JSON key HistoryRecordModels into historyBeanList, the same key
 * SubmitHistoryDataRequest uses when uploading.
 */
package com.dalsatro.httpclient.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalsatro.bean.HistoryBean;

import java.util.List;

public class GetHistoryDataResponse extends BaseResponse {

    /**
     * GetHistoryData
     */
    private static final long serialVersionUID = -2772421250081430691L;
    public List<HistoryBean> historyBeanList;

    @JSONField(name = "HistoryRecordModels")
    public void setResultBean(List<HistoryBean> HistoryRecordModels) {
        // The list is kept as delivered and stays null when the key is absent.
        historyBeanList =HistoryRecordModels;
    }

}
