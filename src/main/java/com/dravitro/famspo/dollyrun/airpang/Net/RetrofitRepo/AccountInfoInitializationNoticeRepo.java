/*
 * Maps the server's reply to an account-info initialization notice request, which is a
 * form-encoded POST sent to a URL the caller supplies in full. Gson fills the two fields from the
 * "response" and "content" keys. Each getter forwards to the shared CommonResponseRepo fields.
 * Content declares no fields, so nothing in a "content" body is kept.
 */
package com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo;

import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.CommonResponseRepo;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class AccountInfoInitializationNoticeRepo {
    @SerializedName("response")
    private Response response;

    @SerializedName("content")
    private Content content;

    /**
     * When the body has no "response" object, the field stays null and every getter returns ""
     * rather than throwing. Callers can therefore compare results as strings without a null check.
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





    private class Response extends CommonResponseRepo {
    }

    private class Content {

    }

    public interface AccountInfoInitializationNoticeInterface {
        @FormUrlEncoded
        @POST
        Call<AccountInfoInitializationNoticeRepo> getAccountInfoInitializationNotice(@Url String fullUrl,
                                                                                     @Field("response_type") String responseType);
    }
}
