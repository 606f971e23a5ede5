/*
 * Maps the reply to a profile-change request, which posts the nickname, age, gender, region,
 * height and weight as form fields. The getters forward to the inherited CommonResponseRepo
 * values, including the initialization notice. Each returns "" when the body has no "response"
 * object. Content declares no fields, so the reply carries no updated profile back. Callers read
 * only the result and failure values to learn whether the change was accepted.
 */
package com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo;

import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.CommonResponseRepo;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class InformationChangeRepo {
    @SerializedName("response")
    private Response response;

    @SerializedName("content")
    private Content content;

    /**
     * With "response" absent, this returns "", not null. Callers that test for a particular result
     * string will simply see no match.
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
     * Forwards the initialization-notice value so a profile update can report it too; returns ""
     * when there is no response.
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
     * Every value, numeric ones such as age, height and weight included, is passed and sent as a
     * String. Formatting is left to the caller, and the server receives the text as given. The
     * field names match UserSchema.InformationChange.Params, apart from response_type, which comes
     * from CommonRequestParams.
     */
    public interface InformationChangeInterface {
        @FormUrlEncoded
        @POST("grp_mypage/information_change.php")
        Call<InformationChangeRepo> getInformationChange(@Field("response_type") String responseType,
                                                         @Field("nickname") String nickname,
                                                         @Field("age") String age,
                                                         @Field("gender") String gender,
                                                         @Field("region") String region,
                                                         @Field("height") String height,
                                                         @Field("weight") String weight);
    }
}
