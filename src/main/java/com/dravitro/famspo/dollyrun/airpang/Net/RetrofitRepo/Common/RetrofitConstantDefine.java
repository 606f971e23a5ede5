/*
 * String keys and result values for the reply envelope that the repo classes parse. A reply has a
 * "response" object with the action fields and a "content" object with the payload. The
 * DEF_RESPONSE_* keys repeat the @SerializedName names in CommonResponseRepo, so a renamed key
 * must change in both places.
 */
package com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common;

public class RetrofitConstantDefine {

    // 기본적으로 들어가는 parameter
    public final static String DEF_CONTENT                                      = "content";
    public final static String DEF_RESPONSE                                     = "response";
    static final String DEF_RESPONSE_ACTION_RESULT                      = "action_result";
    static final String DEF_RESPONSE_ACTION_SUCCESS_MESSAGE             = "action_success_message";
    static final String DEF_RESPONSE_ACTION_FAILURE_CODE                = "action_failure_code";
    static final String DEF_RESPONSE_ACTION_FAILURE_MESSAGE             = "action_failure_reason";
    static final String DEF_RESPONSE_ACTION_LOGOUT_BY_OTHER             = "logout_by_other";
    static final String DEF_RESPONSE_ACTION_LOGOUT_BY_TIMEOUT           = "logout_by_timeout";
    static final String DEF_RESPONSE_ACTION_INITIALIZATION_NOTICE       = "account_info_initialization_notice_xml_url";

    /**
     * The values a caller compares against getActionResult(). A missing result reads as "", which
     * equals neither.
     */
    public final static String ACTION_RESULT_SUCCESS                            = "success";
    public final static String ACTION_RESULT_FAILURE                            = "failure";


}
