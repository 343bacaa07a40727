/*
 * Reads the main goal write reply, keeping only the code key in Code; the Result value is accepted
 * and dropped.
 */
package com.dalsatro.httpclient.response;

import com.alibaba.fastjson.annotation.JSONField;

public class SetMainGoalResponse extends BaseResponse {

    /**
     * SetMainGoal
     */
    private static final long serialVersionUID = -1854266818777104138L;

    public String Code;

    @JSONField(name = "Result")
    public void setResultBean(String Result) {

    }

    @JSONField(name = "code")
    public void setCodeBean(String Code) {
        this.Code=Code;
    }

}
