/*
 * Reads the reply to a form POST that uploads sports data as one string field. Only the shared
 * action fields are exposed; "content" maps to an empty class, so a caller can see success,
 * failure code and reason, and the logout flags.
 */
package com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo;

import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.CommonResponseRepo;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class SportsDataRepo
{
    /**
     * Null when the reply lacks "response", which makes every getter return "".
     */
    @SerializedName("response") private Response response;
    @SerializedName("content") private Content content;

    private class Response extends CommonResponseRepo{}

    /**
     * No fields are declared, so whatever the server puts under "content" is parsed into nothing.
     */
    private class Content
    {

    }

    /**
     * Returns "" both for a missing envelope and for a missing field, so an empty result means
     * neither success nor failure.
     */
    public String getActionResult() { if (response == null) return ""; else return response.getActionResult(); }
    public String getActionSuccessMessage() { if (response == null) return ""; else return response.getActionSuccessMessage(); }
    public String getActionFailureCode() { if (response == null) return ""; else return response.getActionFailureCode(); }
    public String getActionFailureMessage() { if (response == null) return ""; else return response.getActionFailureMessage(); }
    public String getLogoutByOther() { if (response == null) return ""; else return response.getLogoutByOther(); }
    public String getLogoutByTimeout() { if (response == null) return ""; else return response.getLogoutByTimeout(); }
    public String getInitializationNotice() { if (response == null) return ""; else return response.getInitializationNotice(); }

    public interface SportsDataInterface
    {
        /**
         * The whole sports payload travels as the single "sports_data" form field, already encoded
         * as a string by the caller.
         */
        @FormUrlEncoded
        @POST("grp_main/sports_data.php")
        Call <SportsDataRepo> getSportsData(@Field("response_type") String response_type,
                                            @Field("sports_data") String sports_data);
    }
}
