/*
 * Parses the reply to a version check that is posted to a URL the caller supplies. It holds the
 * shared action fields and a nested "content" tree of version_info, which holds the app version
 * strings and a link_info with a market URL and a force-update flag. Each content getter walks
 * that tree from the top and stops with "" at the first missing level or empty value, so callers
 * never test for nulls.
 */
package com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo;

import android.text.TextUtils;

import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.CommonResponseRepo;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class VersionInfoRepo
{
    /**
     * Null when "response" is absent; the action getters then return "".
     */
    @SerializedName("response") private Response response;
    @SerializedName("content") private Content content;

    private class Response extends CommonResponseRepo{}

    private class Content
    {
        /**
         * Nested classes mirror the JSON nesting: content, version_info, then link_info. A key
         * that is absent at any level leaves that field null.
         */
        @SerializedName("version_info") private VersionInfo versionInfo;
        private class VersionInfo
        {
            @SerializedName("recent_app_version") private String recentAppVersion;
            @SerializedName("current_app_version") private String currentAppVersion;
            @SerializedName("link_info") private LinkInfo linkInfo;
            private class LinkInfo
            {
                @SerializedName("market_url") private String marketUrl;
                /**
                 * Kept as the raw string from the server; no parsing to a boolean is done here.
                 */
                @SerializedName("force_update") private String forceUpdate;
            }
        }
    }

    public String getActionResult() { if (response == null) return ""; else return response.getActionResult(); }
    public String getActionSuccessMessage() { if (response == null) return ""; else return response.getActionSuccessMessage(); }
    public String getActionFailureCode() { if (response == null) return ""; else return response.getActionFailureCode(); }
    public String getActionFailureMessage() { if (response == null) return ""; else return response.getActionFailureMessage(); }
    public String getLogoutByOther() { if (response == null) return ""; else return response.getLogoutByOther(); }
    /**
     * The shared initialization notice field is parsed but has no getter on this class.
     */
    public String getLogoutByTimeout() { if (response == null) return ""; else return response.getLogoutByTimeout(); }

    /**
     * Checks content, then versionInfo, then the string. For example, {"content":{}} stops at the
     * versionInfo check and returns "".
     */
    public String getRecentAppVersion() { if (content == null) return ""; if (content.versionInfo == null) return ""; else if (TextUtils.isEmpty(content.versionInfo.recentAppVersion)) return ""; else return content.versionInfo.recentAppVersion; }
    public String getCurrentAppVersion() { if (content == null) return ""; if (content.versionInfo == null) return ""; else if (TextUtils.isEmpty(content.versionInfo.currentAppVersion)) return ""; else return content.versionInfo.currentAppVersion; }
    /**
     * One level deeper than the version getters. If version_info has recent_app_version but no
     * link_info, this returns "" while getRecentAppVersion returns the value.
     */
    public String getMarketUrl() { if (content == null) return ""; if (content.versionInfo == null) return ""; if (content.versionInfo.linkInfo == null) return ""; else if (TextUtils.isEmpty(content.versionInfo.linkInfo.marketUrl)) return ""; else return content.versionInfo.linkInfo.marketUrl; }
    /**
     * Follows the same chain as getMarketUrl, so a missing flag and a reply without link_info both
     * read as "".
     */
    public String getForceUpdate() { if (content == null) return ""; if (content.versionInfo == null) return ""; if (content.versionInfo.linkInfo == null) return ""; else if (TextUtils.isEmpty(content.versionInfo.linkInfo.forceUpdate)) return ""; else return content.versionInfo.linkInfo.forceUpdate; }

    public interface VersionInfoInterface
    {
        @FormUrlEncoded
        @POST
        Call<VersionInfoRepo> getVersionInfo(@Url String strUrl, @Field("response_type") String strResponseType);
    }
}
