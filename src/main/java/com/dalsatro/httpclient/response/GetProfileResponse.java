/*
 * Reads a profile reply: the ProfileModel key fills profileModel, the object SetProfileRequest
 * sends under the same key, and code fills Code.
 */
package com.dalsatro.httpclient.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalsatro.bean.ProfileModel;

public class GetProfileResponse extends BaseResponse {

    /**
     * GetProfile
     */
    private static final long serialVersionUID = 4494048573634876304L;

    public ProfileModel profileModel;
    public String Code;

    @JSONField(name = "ProfileModel")
    public void setResultBean(ProfileModel ProfileModel) {
        // Left null when the reply has no ProfileModel key.
        profileModel=ProfileModel;
    }

    @JSONField(name = "code")
    public void setCodeBean(String Code) {
        this.Code=Code;
    }

}
