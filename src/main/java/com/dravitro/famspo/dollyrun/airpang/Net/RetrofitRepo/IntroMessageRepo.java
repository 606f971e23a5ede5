/*
 * Holds the Gson-parsed reply of the intro-message endpoint and hands its values out as strings.
 * The JSON has two top-level objects. "response" feeds the status getters, which pass straight
 * through to CommonResponseRepo. "content" is a nested tree, intro_message → display_info or
 * link_info → argument, whose private fields only the getters here read. Each content getter walks
 * that chain from the top and returns "" as soon as any link is null or the leaf string is null or
 * empty, so callers never get null from them. A Call from IntroMessageInterface produces the
 * instance, and nothing in this class writes its fields after parsing.
 */
package com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo;

import android.text.TextUtils;

import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.CommonResponseRepo;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Gson builds instances by reflection rather than through a constructor, so every field stays null
 * for any key missing from the JSON.
 */
public class IntroMessageRepo {
    /**
     * The status getters return "" only when the "response" object was absent or null; otherwise
     * the value comes unchanged from CommonResponseRepo, whatever that gives for a missing key.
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
    /**
     * Uses the same guard as the other status getters: the flag is passed through as a string and
     * is not interpreted here.
     */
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
     * Reads content.intro_message.display_info.uid. Example: a body with "display_info":{"uid":""}
     * and a body with no "display_info" key both give "", so an empty result cannot tell a missing
     * notice from a blank id.
     */
    public String getNotificationID(){
        if (null == this.content) return"";
        else if (null == this.content.introMessage) return"";
        else if (null == this.content.introMessage.displayInfo) return"";
        else if (TextUtils.isEmpty(this.content.introMessage.displayInfo.uid)) return"";
        else return this.content.introMessage.displayInfo.uid;
    }
    /**
     * Reads the JSON key "title" inside display_info, not the "title" inside link_info.argument,
     * which getLinkWebviewTitle reads.
     */
    public String getNotificationDialogTitle(){
        if (null == this.content) return"";
        else if (null == this.content.introMessage) return"";
        else if (null == this.content.introMessage.displayInfo) return"";
        else if (TextUtils.isEmpty(this.content.introMessage.displayInfo.alertTitle)) return"";
        else return this.content.introMessage.displayInfo.alertTitle;
    }
    /**
     * Reads display_info.message with the same four-step null and empty chain as the title.
     */
    public String getNotificationDialogMessage(){
        if (null == this.content) return"";
        else if (null == this.content.introMessage) return"";
        else if (null == this.content.introMessage.displayInfo) return"";
        else if (TextUtils.isEmpty(this.content.introMessage.displayInfo.message)) return"";
        else return this.content.introMessage.displayInfo.message;
    }
    /**
     * Reads display_info.display_donotshowagain as a raw string; any true/false meaning is left to
     * the caller.
     */
    public String getDoNotShowAgainDisp(){
        if (null == this.content) return"";
        else if (null == this.content.introMessage) return"";
        else if (null == this.content.introMessage.displayInfo) return"";
        else if (TextUtils.isEmpty(this.content.introMessage.displayInfo.displayDonotshowagain)) return"";
        else return this.content.introMessage.displayInfo.displayDonotshowagain;
    }
    /**
     * Reads display_info.display_close; it returns "" when the key is missing, so callers need
     * their own fallback label.
     */
    public String getCloseButtonDisp(){
        if (null == this.content) return"";
        else if (null == this.content.introMessage) return"";
        else if (null == this.content.introMessage.displayInfo) return"";
        else if (TextUtils.isEmpty(this.content.introMessage.displayInfo.displayClose)) return"";
        else return this.content.introMessage.displayInfo.displayClose;
    }

    /**
     * Reads display_view from display_info, the same branch as the dialog title and message, not
     * from link_info.
     */
    public String getLinkButtonDisp(){
        if (null == this.content) return"";
        else if (null == this.content.introMessage) return"";
        else if (null == this.content.introMessage.displayInfo) return"";
        else if (TextUtils.isEmpty(this.content.introMessage.displayInfo.displayView)) return"";
        else return this.content.introMessage.displayInfo.displayView;
    }

    /**
     * Reads link_info.function, the only link_info value held directly on LinkInfo, so its chain
     * stops one level above argument.
     */
    public String getLinkFunckion(){
        if (null == this.content) return"";
        else if (null == this.content.introMessage) return"";
        else if (null == this.content.introMessage.linkInfo) return"";
        else if (TextUtils.isEmpty(this.content.introMessage.linkInfo.function)) return"";
        else return this.content.introMessage.linkInfo.function;
    }

    /**
     * This getter and the ones after it go one level deeper into link_info.argument, so they make
     * four null checks before the empty test; a null argument object makes every one of them
     * return "".
     */
    public String getAddDefaultArgument(){
        if (null == this.content) return "";
        else if (null == this.content.introMessage) return "";
        else if (null == this.content.introMessage.linkInfo)  return "";
        else if (null == this.content.introMessage.linkInfo.argument) return "";
        else if (TextUtils.isEmpty(this.content.introMessage.linkInfo.argument.addDefaultArgument)) return "";
        else return this.content.introMessage.linkInfo.argument.addDefaultArgument;
    }
    /**
     * Reads argument.market_url as given, without checking its format.
     */
    public String getLinkAppMarketUrl(){
        if (null == this.content) return "";
        else if (null == this.content.introMessage) return "";
        else if (null == this.content.introMessage.linkInfo)  return "";
        else if (null == this.content.introMessage.linkInfo.argument) return "";
        else if (TextUtils.isEmpty(this.content.introMessage.linkInfo.argument.marketUrl)) return "";
        else return this.content.introMessage.linkInfo.argument.marketUrl;
    }
    /**
     * Reads argument.html_url; a link_info with a function but no argument still gives "" here.
     */
    public String getWebviewLinkUrl(){
        if (null == this.content) return "";
        else if (null == this.content.introMessage) return "";
        else if (null == this.content.introMessage.linkInfo)  return "";
        else if (null == this.content.introMessage.linkInfo.argument) return "";
        else if (TextUtils.isEmpty(this.content.introMessage.linkInfo.argument.htmlUrl)) return "";
        else return this.content.introMessage.linkInfo.argument.htmlUrl;
    }

    /**
     * The JSON key is "title" inside argument; it does not clash with display_info's "title"
     * because Gson maps each key within its own object.
     */
    public String getLinkWebviewTitle(){
        if (null == this.content) return "";
        else if (null == this.content.introMessage) return "";
        else if (null == this.content.introMessage.linkInfo)  return "";
        else if (null == this.content.introMessage.linkInfo.argument) return "";
        else if (TextUtils.isEmpty(this.content.introMessage.linkInfo.argument.webViewTitle)) return "";
        else return this.content.introMessage.linkInfo.argument.webViewTitle;
    }

    /**
     * Reads argument.btn_left, a raw string whose values are not checked here.
     */
    public String getWebviewLeftBtnTypeOfTitlebar(){
        if (null == this.content) return "";
        else if (null == this.content.introMessage) return "";
        else if (null == this.content.introMessage.linkInfo)  return "";
        else if (null == this.content.introMessage.linkInfo.argument) return "";
        else if (TextUtils.isEmpty(this.content.introMessage.linkInfo.argument.btnLeft)) return "";
        else return this.content.introMessage.linkInfo.argument.btnLeft;
    }
    /**
     * Reads argument.js_left, returned verbatim.
     */
    public String getJavascriptOfLeftBtn(){
        if (null == this.content) return "";
        else if (null == this.content.introMessage) return "";
        else if (null == this.content.introMessage.linkInfo)  return "";
        else if (null == this.content.introMessage.linkInfo.argument) return "";
        else if (TextUtils.isEmpty(this.content.introMessage.linkInfo.argument.jsLeft)) return "";
        else return this.content.introMessage.linkInfo.argument.jsLeft;
    }
    /**
     * Reads argument.btn_right, the right-hand counterpart of getWebviewLeftBtnTypeOfTitlebar.
     */
    public String getWebviewRightBtnTypeOfTitlebar(){
        if (null == this.content) return "";
        else if (null == this.content.introMessage) return "";
        else if (null == this.content.introMessage.linkInfo)  return "";
        else if (null == this.content.introMessage.linkInfo.argument) return "";
        else if (TextUtils.isEmpty(this.content.introMessage.linkInfo.argument.btnRight)) return "";
        else return this.content.introMessage.linkInfo.argument.btnRight;
    }

    /**
     * Reads argument.js_right, returned verbatim.
     */
    public String getJavascriptOfRightBtn(){
        if (null == this.content) return "";
        else if (null == this.content.introMessage) return "";
        else if (null == this.content.introMessage.linkInfo)  return "";
        else if (null == this.content.introMessage.linkInfo.argument) return "";
        else if (TextUtils.isEmpty(this.content.introMessage.linkInfo.argument.jsRight)) return "";
        else return this.content.introMessage.linkInfo.argument.jsRight;
    }

    /**
     * reload_on_resume is kept as a String, not a boolean. Example: "Y" comes back as "Y", and an
     * absent key comes back as "", so callers must parse it.
     */
    public String getWebviewReloadOnResume(){
        if (null == this.content) return "";
        else if (null == this.content.introMessage) return "";
        else if (null == this.content.introMessage.linkInfo)  return "";
        else if (null == this.content.introMessage.linkInfo.argument) return "";
        else if (TextUtils.isEmpty(this.content.introMessage.linkInfo.argument.reloadOnResume)) return "";
        else return this.content.introMessage.linkInfo.argument.reloadOnResume;
    }
    /**
     * Reads argument.js_on_resume with the same chain as the other argument getters.
     */
    public String getWebviewJsOnResume(){
        if (null == this.content) return "";
        else if (null == this.content.introMessage) return "";
        else if (null == this.content.introMessage.linkInfo)  return "";
        else if (null == this.content.introMessage.linkInfo.argument) return "";
        else if (TextUtils.isEmpty(this.content.introMessage.linkInfo.argument.jsOnResume)) return "";
        else return this.content.introMessage.linkInfo.argument.jsOnResume;
    }
    /**
     * Reads the JSON key "template", not a key named after the title bar.
     */
    public String getTypeOfTitlebar(){
        if (null == this.content) return "";
        else if (null == this.content.introMessage) return "";
        else if (null == this.content.introMessage.linkInfo)  return "";
        else if (null == this.content.introMessage.linkInfo.argument) return "";
        else if (TextUtils.isEmpty(this.content.introMessage.linkInfo.argument.template)) return "";
        else return this.content.introMessage.linkInfo.argument.template;
    }
    /**
     * Reads argument.motion_close as a raw string.
     */
    public String getEnableFlippingClose(){
        if (null == this.content) return "";
        else if (null == this.content.introMessage) return "";
        else if (null == this.content.introMessage.linkInfo)  return "";
        else if (null == this.content.introMessage.linkInfo.argument) return "";
        else if (TextUtils.isEmpty(this.content.introMessage.linkInfo.argument.motionClose)) return "";
        else return this.content.introMessage.linkInfo.argument.motionClose;
    }
    /**
     * Reads argument.post as a single string; it is not split into separate fields here.
     */
    public String getPostArgument(){
        if (null == this.content) return "";
        else if (null == this.content.introMessage) return "";
        else if (null == this.content.introMessage.linkInfo)  return "";
        else if (null == this.content.introMessage.linkInfo.argument) return "";
        else if (TextUtils.isEmpty(this.content.introMessage.linkInfo.argument.post)) return "";
        else return this.content.introMessage.linkInfo.argument.post;
    }


    /**
     * This Retrofit service posts a form-encoded body with one field, response_type, and has the
     * reply converted into IntroMessageRepo.
     */
    public interface IntroMessageInterface {
        /**
         * The path has no leading slash, so Retrofit resolves it against the base URL's path
         * rather than the host root.
         */
        @POST("grp_account/intro_message.php")
        @FormUrlEncoded
        Call<IntroMessageRepo> getIntroMessage(
                @Field("response_type") String responseType
        );
    }
    /**
     * Filled from the top-level "response" key; it is null when that key is absent or null, which
     * the status getters turn into "".
     */
    @SerializedName("response")
    private Response response;
    /**
     * This empty subclass gives Gson a concrete type to fill with the fields inherited from
     * CommonResponseRepo.
     */
    private class Response extends CommonResponseRepo{

    }
    /**
     * Filled from "content"; when it is null, every content getter returns "" at its first check.
     */
    @SerializedName("content")
    private Content content;
    /**
     * Content and its nested classes are non-static inner classes that Gson creates without
     * calling a constructor, so their fields also default to null.
     */
    private class Content {
        @SerializedName("intro_message")
        private IntroMessage introMessage;
        private class IntroMessage{
            /**
             * Holds the dialog texts; it is null when "display_info" is missing, which every
             * display getter checks.
             */
            @SerializedName("display_info")
            private DisplayInfo displayInfo;
            private class DisplayInfo{
                @SerializedName("uid")
                private String uid;
                /**
                 * This is the dialog title, read by getNotificationDialogTitle.
                 */
                @SerializedName("title")
                private String alertTitle;
                @SerializedName("message")
                private String message;

                @SerializedName("display_donotshowagain")
                private String displayDonotshowagain;
                @SerializedName("display_view")
                private String displayView;
                @SerializedName("display_close")
                private String displayClose;
            }

            /**
             * Holds the target of the link; it is null when "link_info" is missing, which every
             * link getter checks.
             */
            @SerializedName("link_info")
            private LinkInfo linkInfo;
            private class LinkInfo{
                @SerializedName("function")
                private String function;

                /**
                 * Holds the link's parameters; getLinkFunckion works even when this is null.
                 */
                @SerializedName("argument")
                private Argument argument;
                private class Argument{
                    @SerializedName("add_default_argument")
                    private String addDefaultArgument;
                    @SerializedName("market_url")
                    private String marketUrl;

                    @SerializedName("html_url")
                    private String htmlUrl;
                    @SerializedName("btn_left")
                    private String btnLeft;
                    @SerializedName("js_left")
                    private String jsLeft;
                    @SerializedName("btn_right")
                    private String btnRight;
                    @SerializedName("js_right")
                    private String jsRight;
                    /**
                     * Maps the "title" key inside argument; getLinkWebviewTitle reads it.
                     */
                    @SerializedName("title")
                    private String webViewTitle;
                    /**
                     * Stored as a String, so Gson keeps whatever text the server sends.
                     */
                    @SerializedName("reload_on_resume")
                    private String reloadOnResume;
                    @SerializedName("js_on_resume")
                    private String jsOnResume;
                    @SerializedName("template")
                    private String template;
                    @SerializedName("motion_close")
                    private String motionClose;
                    @SerializedName("post")
                    private String post;



                }
            }
        }

    }
}
