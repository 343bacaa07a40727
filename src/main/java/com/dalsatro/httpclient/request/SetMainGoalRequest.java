/*
 * Main goal write request that only sets its endpoint; it carries no goal field itself.
 */
package com.dalsatro.httpclient.request;

public class SetMainGoalRequest extends BaseRequest{

    /**
     * SetMainGoal
     */
    private static final long serialVersionUID = -2138321034588386870L;

    @Override
    public String fetchUrl() {
        return IRequest.SET_MAINGOAL;
    }

}
