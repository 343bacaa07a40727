/*
 * Request for the daily exercise goals endpoint; it sends whatever body the inherited fetchPost
 * produces.
 */
package com.dalsatro.httpclient.request;

public class GetGoalRequest extends BaseRequest{

    /**
     * GetDailyExerciseGoals
     */
    private static final long serialVersionUID = -4486629468837652478L;

    @Override
    public String fetchUrl() {
        return IRequest.GET_GOAL_REQUEST;
    }

}
