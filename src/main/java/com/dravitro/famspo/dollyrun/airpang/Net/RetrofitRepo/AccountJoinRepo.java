/*
 * Maps the server's reply to an account sign-up, which is sent as a multipart POST so a file can
 * travel with the form values. The getters forward to the inherited CommonResponseRepo fields and
 * fall back to "" when "response" is missing. This class adds the initialization-notice flag,
 * which the notice repo itself does not expose.
 */
package com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo;

import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.CommonResponseRepo;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public class AccountJoinRepo {
    @SerializedName("response")
    private Response response;

    @SerializedName("content")
    private Content content;

    /**
     * Each getter follows the same null guard, so a body without a "response" key produces "" from
     * all seven methods.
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
     * Returns the server's initialization-notice value from the common response, or "" when there
     * is no response object.
     */
    public String getInitializationNotice() {
        if (response == null)
            return "";
        return response.getInitializationNotice();
    }




    private class Response extends CommonResponseRepo {
    }

    private class Content {

    }
    /**
     * The param map carries the text parts, keyed by the names in UserSchema.AccountJoin.Params.
     * The separate Part carries the file, such as the photo. The relative path is resolved against
     * the Retrofit base URL.
     */
    public interface AccountJoinInterface {
        @Multipart
        @POST("grp_account/account_join.php")
        Call<AccountJoinRepo> getAccountJoin(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part body);
    }
}
