/*
 * Holds the parsed reply of the main-screen endpoint: a "response" status object passed through to
 * CommonResponseRepo, and a "content.main_info" object of six body and target values. Each
 * main_info getter returns "" when content, main_info or the value is null or empty, so callers
 * never get null from them. Numeric values such as height arrive as strings and are not parsed
 * here. A Call from MainInterface produces the instance.
 */
package com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo;

import android.text.TextUtils;

import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.CommonResponseRepo;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MainRepo {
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
     * Example: {"content":{"main_info":{"height":"170"}}} gives "170" here, while getWeight on the
     * same body gives "" because weight is absent.
     */
    public String getHeight(){
        if (null == this.content) return"";
        else if (null == this.content.mainInfo) return"";
        else if (TextUtils.isEmpty(this.content.mainInfo.height)) return"";
        else return this.content.mainInfo.height;
    }
    public String getWeight(){
        if (null == this.content) return"";
        else if (null == this.content.mainInfo) return"";
        else if (TextUtils.isEmpty(this.content.mainInfo.weight)) return"";
        else return this.content.mainInfo.weight;
    }
    public String getAge(){
        if (null == this.content) return"";
        else if (null == this.content.mainInfo) return"";
        else if (TextUtils.isEmpty(this.content.mainInfo.age)) return"";
        else return this.content.mainInfo.age;
    }
    public String getGender(){
        if (null == this.content) return"";
        else if (null == this.content.mainInfo) return"";
        else if (TextUtils.isEmpty(this.content.mainInfo.gender)) return"";
        else return this.content.mainInfo.gender;
    }
    /**
     * Reads main_info.number_target as text; the caller converts it to a number.
     */
    public String getNumberTarget(){
        if (null == this.content) return"";
        else if (null == this.content.mainInfo) return"";
        else if (TextUtils.isEmpty(this.content.mainInfo.numberTarget)) return"";
        else return this.content.mainInfo.numberTarget;
    }
    /**
     * Reads main_info.time_target as text, with no unit or format check.
     */
    public String getTimeTarget(){
        if (null == this.content) return"";
        else if (null == this.content.mainInfo) return"";
        else if (TextUtils.isEmpty(this.content.mainInfo.timeTarget)) return"";
        else return this.content.mainInfo.timeTarget;
    }




    /**
     * Posts one form field, response_type, to grp_main/main.php, resolved against the Retrofit
     * base URL.
     */
    public interface MainInterface {
        @POST("grp_main/main.php")
        @FormUrlEncoded
        Call<MainRepo> getMain(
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
     * Null when "content" is missing, which makes all six content getters return "".
     */
    @SerializedName("content")
    private Content content;
    private class Content {
        @SerializedName("main_info")
        private MainInfo mainInfo;
        /**
         * A non-static inner class filled by Gson; any of its keys missing from the JSON stays
         * null.
         */
        private class MainInfo{
            @SerializedName("height")
            private String height;

            @SerializedName("weight")
            private String weight;

            @SerializedName("age")
            private String age;

            @SerializedName("gender")
            private String gender;

            @SerializedName("number_target")
            private String numberTarget;

            @SerializedName("time_target")
            private String timeTarget;

        }

    }
}
