/*
 * Reads the daily goal reply through fastjson-named setters: FitnessGoalModel fills
 * fitnessGoalModel, code fills Code, and Result goes to session.
 */
package com.dalsatro.httpclient.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalsatro.bean.FitnessGoalModel;

public class GetGoalResponse extends BaseResponse {

    /**
     * GetDailyExerciseGoals
     */
    private static final long serialVersionUID = -7422772371792916388L;
    public FitnessGoalModel fitnessGoalModel;
    public String session;
    public String Code;

    @JSONField(name = "FitnessGoalModel")
    public void setResultBean(FitnessGoalModel FitnessGoalModel) {
        fitnessGoalModel =FitnessGoalModel;
    }

    /**
     * Overloads the goal setter; each overload's JSONField name picks the key it receives.
     */
    @JSONField(name = "Result")
    public void setResultBean(String Session) {
        session=Session;
    }

    @JSONField(name = "code")
    public void setCodeBean(String Code) {
        this.Code=Code;
    }

}
