package com.dalsatro.httpclient;

import com.dalsatro.httpclient.response.BaseResponse;

/**
 * Receives each finished request's response, unless the task was cancelled.
 */
public interface Observer
{
    /**
     * Called with the response delivered by the observed object.
     *
     * @param o        the observable object.
     * @param response the response that was received.
     */
    void update(Observable o, BaseResponse response);
}
