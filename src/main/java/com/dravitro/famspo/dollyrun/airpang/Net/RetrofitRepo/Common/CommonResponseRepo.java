/*
 * Response fields shared by every reply envelope are mapped by @SerializedName keys, and the
 * getters turn a missing or blank value into "" so callers can compare strings without null
 * checks. The repo classes nest a subclass of this under their "response" key.
 */
package com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonResponseRepo
{
    @Expose @SerializedName("action_result")                   private String m_strActionResult;
    @Expose @SerializedName("action_success_message")          private String m_strActionSuccessMessage;
    @Expose @SerializedName("action_failure_code")             private String m_strActionFailureCode;
    @Expose @SerializedName("action_failure_reason")           private String m_strActionFailureMessage;
    @Expose @SerializedName("logout_by_other")                 private String m_strLogoutByOther;
    @Expose @SerializedName("logout_by_timeout")               private String m_strLogoutByTimeout;
    @Expose @SerializedName("account_info_initialization_notice_xml_url") private String m_strInitializationNotice;

    /**
     * TextUtils.isEmpty is true for both null and "", so a reply without "action_result" and a
     * reply with an empty one both yield "". No getter returns null.
     */
    public String getActionResult() { if (TextUtils.isEmpty(m_strActionResult)) return ""; else return m_strActionResult; }
    public String getActionSuccessMessage() { if (TextUtils.isEmpty(m_strActionSuccessMessage)) return ""; else return m_strActionSuccessMessage; }
    public String getActionFailureCode() { if (TextUtils.isEmpty(m_strActionFailureCode)) return ""; else return m_strActionFailureCode; }
    public String getActionFailureMessage() { if (TextUtils.isEmpty(m_strActionFailureMessage)) return ""; else return m_strActionFailureMessage; }
    public String getLogoutByOther() { if (TextUtils.isEmpty(m_strLogoutByOther)) return ""; else return m_strLogoutByOther; }
    public String getLogoutByTimeout() { if (TextUtils.isEmpty(m_strLogoutByTimeout)) return ""; else return m_strLogoutByTimeout; }
    public String getInitializationNotice() { if (TextUtils.isEmpty(m_strInitializationNotice)) return ""; else return m_strInitializationNotice; }
}
