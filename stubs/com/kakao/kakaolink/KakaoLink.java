// Stand-in for Kakao's KakaoLink (com.kakao.kakaolink.KakaoLink): hands a text message with its link to the KakaoTalk app by an ACTION_SEND intent.
package com.kakao.kakaolink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.kakao.util.KakaoParameterException;

/**
 * Checks no app key, unlike the real SDK.
 */
public class KakaoLink
{
    static final String KAKAOTALK_PACKAGE = "com.kakao.talk";

    private KakaoLink()
    {
    }

    public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException
    {
        return new KakaoLink();
    }

    public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder()
    {
        return new KakaoTalkLinkMessageBuilder();
    }

    public void sendMessage(KakaoTalkLinkMessageBuilder builder, Context context) throws KakaoParameterException
    {
        if (builder.text == null || builder.linkUrl == null)
            throw new KakaoParameterException("the message needs its text and link");
        String message = builder.text + "\n" + builder.linkUrl;

        // Sends plain text and drops the link label; the real SDK hands KakaoTalk a kakaolink URI.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(KAKAOTALK_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new KakaoParameterException("KakaoTalk is not installed");
        }
    }
}
