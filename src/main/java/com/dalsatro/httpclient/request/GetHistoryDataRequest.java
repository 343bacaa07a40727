/*
 * Targets the history data endpoint with no fields of its own, relying on the inherited body.
 */
package com.dalsatro.httpclient.request;

public class GetHistoryDataRequest extends BaseRequest{

    /**
     * GetHistoryData
     */
    private static final long serialVersionUID = -6877963342939719589L;

    @Override
    public String fetchUrl() {
        return IRequest.GET_HISTORY_DATA;
    }
}
