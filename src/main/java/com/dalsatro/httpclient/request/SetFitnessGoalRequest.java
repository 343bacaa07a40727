/*
 * Uploads a daily exercise goal: fastjson serializes the FitnessGoalModel field under that same
 * key, the key GetGoalResponse reads, the JSON passes through AES.EncryptToString, and the result
 * is sent URL-encoded as requestdata.
 */
package com.dalsatro.httpclient.request;

import com.alibaba.fastjson.JSONObject;
import com.dalsatro.bean.FitnessGoalModel;
import com.dalsatro.fragment.Encryption.AES;

import java.net.URLEncoder;

public class SetFitnessGoalRequest extends BaseRequest {

    /**
     * SetDailyExerciseGoals
     */
    private static final long serialVersionUID = 1924363458298353986L;
    public com.dalsatro.bean.FitnessGoalModel FitnessGoalModel;

    /**
     * Leaves the field null; fastjson omits null fields by default, so the JSON holds no goal
     * unless the field is assigned before fetchPost.
     */
    public SetFitnessGoalRequest() {
    }

    public SetFitnessGoalRequest(FitnessGoalModel FitnessGoalModel) {
        this.FitnessGoalModel = FitnessGoalModel;
    }

    @Override
    public String fetchUrl() {
        return IRequest.SET_DAILY_GOAL_REQUEST;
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
