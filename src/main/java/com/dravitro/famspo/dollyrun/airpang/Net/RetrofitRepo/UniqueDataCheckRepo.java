/*
 * Parses the reply to a uniqueness check. The caller posts a check type and a value to check, then
 * reads the outcome from the shared action fields. "content" maps to an empty class, so the answer
 * is carried only in "response", by the result string and any failure code and reason.
 */
package com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo;

import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.CommonResponseRepo;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class UniqueDataCheckRepo
{
    /**
     * Stays null if the reply has no "response" object; the getters then return "".
     */
    @SerializedName("response") private Response response;
    @SerializedName("content") private Content content;

    /**
     * Reuses the shared envelope fields unchanged.
     */
    private class Response extends CommonResponseRepo{}

    private class Content
    {

    }

    /**
     * The caller decides from this string; "" here can come from a missing envelope, not only from
     * an empty server value.
     */
    public String getActionResult() { if (response == null) return ""; else return response.getActionResult(); }
    public String getActionSuccessMessage() { if (response == null) return ""; else return response.getActionSuccessMessage(); }
    public String getActionFailureCode() { if (response == null) return ""; else return response.getActionFailureCode(); }
    public String getActionFailureMessage() { if (response == null) return ""; else return response.getActionFailureMessage(); }
    public String getLogoutByOther() { if (response == null) return ""; else return response.getLogoutByOther(); }
    public String getLogoutByTimeout() { if (response == null) return ""; else return response.getLogoutByTimeout(); }
    public String getInitializationNotice() { if (response == null) return ""; else return response.getInitializationNotice(); }

    public interface UniqueDataCheckInterface
    {
        /**
         * "check_type" chooses what kind of value is checked and "check_value" carries the value
         * itself. All three are sent as form fields to a path resolved against the base URL.
         */
        @FormUrlEncoded
        @POST("grp_account/unique_data_check.php")
        Call<UniqueDataCheckRepo> getUniqueDataCheck(@Field("response_type") String strResponseType,
                                                       @Field("check_type") String strCheckType,
                                                       @Field("check_value") String strCheckValue                                                     );
    }
}
