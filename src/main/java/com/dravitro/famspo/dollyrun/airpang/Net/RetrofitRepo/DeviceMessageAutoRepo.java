/*
 * Maps the reply to an automatic device-message request. Besides the common status values, it
 * carries app-update data and account data under "content". The status getters forward to
 * CommonResponseRepo. The content getters walk content, then app_update_info or account_info, then
 * the single string. They return "" at the first missing level, so callers always get a non-null
 * string. The JSON keys here match the constants in UserSchema.DeviceMessageAuto.Results.
 */
package com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo;

import android.text.TextUtils;

import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.CommonResponseRepo;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class DeviceMessageAutoRepo {
    @SerializedName("response")
    private Response response;

    @SerializedName("content")
    private Content content;

    /**
     * Returns "" when the body had no "response" object; otherwise returns the common response's
     * action result.
     */
    public String getActionResult() {
        if (response == null)
            return "";
        return response.getActionResult();
    }

    public String getActionSuccessMessage() {
        if (response == null)
            return "";
        return response.getActionSuccessMessage();
    }

    public String getActionFailureCode() {
        if (response == null)
            return "";
        return response.getActionFailureCode();
    }

    public String getActionFailureMessage() {
        if (response == null)
            return "";
        return response.getActionFailureMessage();
    }

    public String getLogoutByOther() {
        if (response == null)
            return "";
        return response.getLogoutByOther();
    }

    public String getLogoutByTimeout() {
        if (response == null)
            return "";
        return response.getLogoutByTimeout();
    }

    /**
     * The lookup fails soft at each level. For example, if "content" is present but
     * "app_update_info" is absent, the second check returns "". A null or empty URL string is also
     * turned into "" by TextUtils.isEmpty.
     */
    public String getVersionInfoXmlUrl() {
        if (content == null)
            return "";
        if(content.appUpdateInfo == null){
            return "";
        }
        if(TextUtils.isEmpty(content.appUpdateInfo.versionInfoXmlUrl)){
            return "";
        }
        return content.appUpdateInfo.versionInfoXmlUrl;
    }
    /**
     * Uses the same three-level fallback as the XML URL: a null content, a null app_update_info,
     * or a null or empty status each give "".
     */
    public String getAppUpdateStatus() {
        if (content == null)
            return "";
        if(content.appUpdateInfo == null){
            return "";
        }
        if(TextUtils.isEmpty(content.appUpdateInfo.appUpdateStatus)){
            return "";
        }
        return content.appUpdateInfo.appUpdateStatus;
    }
    /**
     * The account getters use account_info in place of app_update_info. A reply whose
     * "account_info" is JSON null makes all five account getters return "", while the update
     * getters still work.
     */
    public String getAccountIdType() {
        if (content == null)
            return "";
        if(content.accountInfo == null){
            return "";
        }
        if(TextUtils.isEmpty(content.accountInfo.accountIdType)){
            return "";
        }
        return content.accountInfo.accountIdType;
    }
    public String getCompany() {
        if (content == null)
            return "";
        if(content.accountInfo == null){
            return "";
        }
        if(TextUtils.isEmpty(content.accountInfo.company)){
            return "";
        }
        return content.accountInfo.company;
    }
    public String getAccountId() {
        if (content == null)
            return "";
        if(content.accountInfo == null){
            return "";
        }
        if(TextUtils.isEmpty(content.accountInfo.accountId)){
            return "";
        }
        return content.accountInfo.accountId;
    }
    public String getUserName() {
        if (content == null)
            return "";
        if(content.accountInfo == null){
            return "";
        }
        if(TextUtils.isEmpty(content.accountInfo.userName)){
            return "";
        }
        return content.accountInfo.userName;
    }
    public String getNickname() {
        if (content == null)
            return "";
        if(content.accountInfo == null){
            return "";
        }
        if(TextUtils.isEmpty(content.accountInfo.nickname)){
            return "";
        }
        return content.accountInfo.nickname;
    }

    /**
     * The status fields come from CommonResponseRepo; this subclass adds nothing.
     */
    private class Response extends CommonResponseRepo {
    }

    /**
     * Holds the two nested objects. Either may be absent, which is why every content getter checks
     * them for null.
     */
    private class Content {
        @SerializedName("app_update_info")
        private AppUpdateInfo appUpdateInfo;

        @SerializedName("account_info")
        private AccountInfo accountInfo;

        /**
         * Both values are kept as strings exactly as the server sends them; nothing here parses or
         * checks them.
         */
        private class AppUpdateInfo {
            @SerializedName("version_info_xml_url")
            private String versionInfoXmlUrl;

            @SerializedName("app_update_status")
            private String appUpdateStatus;

        }
        /**
         * Five string fields read from "account_info"; each has its own getter with an ""
         * fallback.
         */
        private class AccountInfo {
            @SerializedName("account_id_type")
            private String accountIdType;

            @SerializedName("company")
            private String company;

            @SerializedName("account_id")
            private String accountId;

            @SerializedName("user_name")
            private String userName;

            @SerializedName("nickname")
            private String nickname;

        }
    }
    /**
     * A form-encoded POST whose only field is response_type, to the device_message_auto path under
     * the base URL.
     */
    public interface DeviceMessageAutoInterface {
        @FormUrlEncoded
        @POST("grp_account/device_message_auto.php")
        Call<DeviceMessageAutoRepo> getDeviceMessageAuto(@Field("response_type") String responseType);

    }
}
