/*
 * Reads the profile write reply, keeping only the code key in Code; the Result value is accepted
 * and dropped.
 */
package com.dalsatro.httpclient.response;

import com.alibaba.fastjson.annotation.JSONField;

public class SetProfileResponse extends BaseResponse {

    /**
     * SetProfile
     */
    private static final long serialVersionUID = -7422772371792916388L;

    public String Code;

    @JSONField(name = "Result")
    public void setResultBean(String Result) {

    }

    @JSONField(name = "code")
    public void setCodeBean(String Code) {
        this.Code=Code;
    }

}
