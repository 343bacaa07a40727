/*
 * Reads the main goal reply: code is kept as text, while MainGoal arrives as text that is parsed
 * into an int.
 */
package com.dalsatro.httpclient.response;

import com.alibaba.fastjson.annotation.JSONField;

public class GetMainGoalResponse extends BaseResponse {

    /**
     * GetMainGoal
     */
    private static final long serialVersionUID = -1854266818777104138L;

    public String Code;
    public int  MainGoal;

    @JSONField(name = "MainGoal")
    public void setResultBean(String mainGoal) {
        try {
            // For example "30" gives 30, while " 30" or null throws NumberFormatException, which
            // is caught below.
            MainGoal = Integer.parseInt(mainGoal);
        }
        catch (Exception e) {
            // a missing or non-numeric value leaves MainGoal unchanged
        }

    }

    @JSONField(name = "code")
    public void setCodeBean(String Code) {
        this.Code=Code;
    }

}
