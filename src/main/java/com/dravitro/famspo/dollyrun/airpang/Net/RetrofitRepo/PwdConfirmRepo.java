/*
 * Parses the reply to a form POST that sends the account password to the password confirm
 * endpoint. Only the action fields of "response" are read through null-safe getters, and "content"
 * is mapped to an empty class, so none of its data is kept.
 */
package com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo;

import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.CommonResponseRepo;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class PwdConfirmRepo
{
    /**
     * Stays null when the reply has no "response" object; every getter below checks for that.
     */
    @SerializedName("response") private Response response;
    @SerializedName("content") private Content content;

    /**
     * Adds nothing; it exists so this class can map "response" to the shared action fields.
     */
    private class Response extends CommonResponseRepo{}

    private class Content
    {

    }

    /**
     * Two levels of defaulting: a null envelope gives "" here, and a null or empty field gives ""
     * inside CommonResponseRepo.
     */
    public String getActionResult() { if (response == null) return ""; else return response.getActionResult(); }
    public String getActionSuccessMessage() { if (response == null) return ""; else return response.getActionSuccessMessage(); }
    public String getActionFailureCode() { if (response == null) return ""; else return response.getActionFailureCode(); }
    public String getActionFailureMessage() { if (response == null) return ""; else return response.getActionFailureMessage(); }
    public String getLogoutByOther() { if (response == null) return ""; else return response.getLogoutByOther(); }
    public String getLogoutByTimeout() { if (response == null) return ""; else return response.getLogoutByTimeout(); }
    public String getInitializationNotice() { if (response == null) return ""; else return response.getInitializationNotice(); }

    public interface PwdConfirmInterface
    {
        @FormUrlEncoded
        @POST("grp_mypage/password_confirm.php")
        Call<PwdConfirmRepo> getPwdConfirm(@Field("response_type") String strResponseType,
                                           @Field("account_pwd") String accountPwd
                                            );
    }
}
