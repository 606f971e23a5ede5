/*
 * Maps the reply to a login attempt, which posts an account id and password as form fields. Gson
 * fills "response" and "content". The getters read the CommonResponseRepo values, including the
 * initialization notice, and return "" when "response" is absent. Content declares no fields, so
 * the login reply carries nothing beyond the common status values this class exposes.
 */
package com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo;

import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.CommonResponseRepo;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class AccountLoginRepo {
    @SerializedName("response")
    private Response response;

    @SerializedName("content")
    private Content content;

    /**
     * A missing "response" object gives "" here and in every other getter, so a login that fails
     * to parse cannot be told apart from an empty result field.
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
     * The field names match the keys in UserSchema.AccountLogin.Params. All three values go out as
     * strings in one form-encoded body to the path under the base URL.
     */
    public interface AccountLoginInterface {
        @FormUrlEncoded
        @POST("grp_account/account_login.php")
        Call<AccountLoginRepo> getAccountLogin(@Field("response_type") String responseType,
                                               @Field("account_id") String accountId,
                                               @Field("account_pwd") String accountPwd);
    }
}
