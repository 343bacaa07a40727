/*
 * Reads the daily goal write reply: the code key fills Code, and the Result key is stored in the
 * field named session.
 */
package com.dalsatro.httpclient.response;

import com.alibaba.fastjson.annotation.JSONField;

public class SetFitnessGoalResponse extends BaseResponse {

    /**
     * SetDailyExerciseGoals
     */
    private static final long serialVersionUID = -7422772371792916388L;

    public String session;
    public String Code;

    @JSONField(name = "Result")
    public void setResultBean(String Session) {
        session=Session;
    }

    @JSONField(name = "code")
    public void setCodeBean(String Code) {
        this.Code=Code;
    }

}
