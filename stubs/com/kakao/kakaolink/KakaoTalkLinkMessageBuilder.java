// Stand-in for Kakao's KakaoTalkLinkMessageBuilder (com.kakao.kakaolink.KakaoTalkLinkMessageBuilder): keeps the text and the web link of one message.
package com.kakao.kakaolink;

import com.kakao.util.KakaoParameterException;

public class KakaoTalkLinkMessageBuilder
{
    String text;
    String linkLabel;
    String linkUrl;

    KakaoTalkLinkMessageBuilder()
    {
    }

    public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException
    {
        if (text == null || text.isEmpty())
            throw new KakaoParameterException("text is empty");
        this.text = text;
        return this;
    }

    public KakaoTalkLinkMessageBuilder addWebLink(String label, String url) throws KakaoParameterException
    {
        if (url == null || url.isEmpty())
            throw new KakaoParameterException("link url is empty");
        this.linkLabel = label;
        this.linkUrl = url;
        return this;
    }
}
