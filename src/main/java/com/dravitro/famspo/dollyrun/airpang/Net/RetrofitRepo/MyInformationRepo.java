/*
 * Holds the parsed reply of the my-information endpoint: a "response" status object passed through
 * to CommonResponseRepo, and a "content.my_info" object of profile values. Each profile getter
 * checks content, then my_info, then the value, and returns "" at the first null or empty one, so
 * callers never get null from them. All values, including age, height and weight, are kept as
 * strings. A Call from MyInformationInterface produces the instance.
 */
package com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo;

import android.text.TextUtils;

import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.CommonResponseRepo;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MyInformationRepo {
    /**
     * Returns "" only when "response" is absent; otherwise it gives whatever CommonResponseRepo
     * returns.
     */
    public String getActionResult(){
        if (null == this.response) return "";
        else return this.response.getActionResult();
    }
    public String getActionSuccessMessage(){
        if (null == this.response) return "";
        else return this.response.getActionSuccessMessage();
    }
    public String getActionFailureCode(){
        if (null == this.response) return"";
        else return this.response.getActionFailureCode();
    }
    public String getActionFailureMessage(){
        if (null == this.response) return"";
        else return this.response.getActionFailureMessage();
    }
    public String getLogoutByOther(){
        if (null == this.response) return"";
        else return this.response.getLogoutByOther();
    }
    public String getLogoutByTimeout(){
        if (null == this.response) return"";
        else return this.response.getLogoutByTimeout();
    }
    public String getInitializationNotice(){
        if (null == this.response) return"";
        else return this.response.getInitializationNotice();
    }

    /**
     * Reads my_info.account_id. Example: "account_id":null and "account_id":"" both give "".
     */
    public String getAccountId(){
        if (null == this.content) return"";
        else if (null == this.content.myInfo) return"";
        else if (TextUtils.isEmpty(this.content.myInfo.accountId)) return"";
        else return this.content.myInfo.accountId;
    }

    /**
     * Returns the photo value verbatim; it is not resolved or checked here.
     */
    public String getPhoto(){
        if (null == this.content) return"";
        else if (null == this.content.myInfo) return"";
        else if (TextUtils.isEmpty(this.content.myInfo.photo)) return"";
        else return this.content.myInfo.photo;
    }

    public String getNickname(){
        if (null == this.content) return"";
        else if (null == this.content.myInfo) return"";
        else if (TextUtils.isEmpty(this.content.myInfo.nickname)) return"";
        else return this.content.myInfo.nickname;
    }
    public String getAge(){
        if (null == this.content) return"";
        else if (null == this.content.myInfo) return"";
        else if (TextUtils.isEmpty(this.content.myInfo.age)) return"";
        else return this.content.myInfo.age;
    }
    public String getGender(){
        if (null == this.content) return"";
        else if (null == this.content.myInfo) return"";
        else if (TextUtils.isEmpty(this.content.myInfo.gender)) return"";
        else return this.content.myInfo.gender;
    }
    /**
     * Reads my_info.region as a raw string.
     */
    public String getRegion(){
        if (null == this.content) return"";
        else if (null == this.content.myInfo) return"";
        else if (TextUtils.isEmpty(this.content.myInfo.region)) return"";
        else return this.content.myInfo.region;
    }

    /**
     * Height and weight come back as text, so callers must parse them before doing arithmetic.
     */
    public String getHeight(){
        if (null == this.content) return"";
        else if (null == this.content.myInfo) return"";
        else if (TextUtils.isEmpty(this.content.myInfo.height)) return"";
        else return this.content.myInfo.height;
    }

    public String getWeight(){
        if (null == this.content) return"";
        else if (null == this.content.myInfo) return"";
        else if (TextUtils.isEmpty(this.content.myInfo.weight)) return"";
        else return this.content.myInfo.weight;
    }






    /**
     * Posts one form field, response_type, to grp_mypage/my_information.php, resolved against the
     * Retrofit base URL.
     */
    public interface MyInformationInterface {
        @POST("grp_mypage/my_information.php")
        @FormUrlEncoded
        Call<MyInformationRepo> getMyInformation(
                @Field("response_type") String responseType
        );
    }
    /**
     * Null when the "response" key is missing, which the status getters check first.
     */
    @SerializedName("response")
    private Response response;
    private class Response extends CommonResponseRepo{

    }
    /**
     * Null when "content" is missing, which makes every profile getter return "".
     */
    @SerializedName("content")
    private Content content;
    private class Content {
        @SerializedName("my_info")
        private MyInfo myInfo;
        /**
         * A non-static inner class filled by Gson from "my_info"; fields for missing keys stay
         * null.
         */
        private class MyInfo{
            @SerializedName("account_id")
            private String accountId;
            @SerializedName("photo")
            private String photo;
            @SerializedName("nickname")
            private String nickname;
            @SerializedName("age")
            private String age;
            @SerializedName("gender")
            private String gender;
            @SerializedName("region")
            private String region;
            @SerializedName("height")
            private String height;
            @SerializedName("weight")
            private String weight;
        }

    }
}
