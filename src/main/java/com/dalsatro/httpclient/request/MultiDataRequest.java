/*
 * Carries public file name and File arrays; it overrides nothing inherited.
 */
package com.dalsatro.httpclient.request;

import java.io.File;

public class MultiDataRequest extends BaseRequest {

    public String[] fileNames;
    public File[] files;


}
