/*
 * Main goal read request; it adds no fields, so its body comes from inherited code.
 */
package com.dalsatro.httpclient.request;

public class GetMainGoalRequest extends BaseRequest{

    /**
     * GetMainGoal
     */
    private static final long serialVersionUID = -2016234802043520912L;

    @Override
    public String fetchUrl() {
        return IRequest.GET_MAINGOAL;
    }
}
