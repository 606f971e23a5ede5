/*
 * Uploads a profile photo as a multipart POST and holds the parsed reply. Only the "response"
 * status object carries data: Content has no fields, so whatever the server puts under "content"
 * is dropped. The getters therefore expose just the pass-through status values, each "" when
 * "response" is absent.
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

public class ProfilePhotoRepo {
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
    public interface ProfilePhotoInterface {

        /**
         * 사진 업로드
         */
        @POST("grp_mypage/profile_photo.php")
        @Multipart
        Call<ProfilePhotoRepo> getProfilePhoto(
                @PartMap Map<String, RequestBody> parameter,
                @Part MultipartBody.Part file
        );
    }
    @SerializedName("response")
    private Response response;
    /**
     * This empty subclass gives Gson a concrete type for the fields inherited from
     * CommonResponseRepo.
     */
    private class Response extends CommonResponseRepo{

    }
    @SerializedName("content")
    private Content content;
    /**
     * With no fields, Gson skips every key under "content".
     */
    private class Content {

    }
}
