// Stand-in for Kakao's KakaoParameterException (com.kakao.util.KakaoParameterException): thrown for a missing or empty link parameter.
package com.kakao.util;

public class KakaoParameterException extends Exception
{
    public KakaoParameterException(String message)
    {
        super(message);
    }
}
