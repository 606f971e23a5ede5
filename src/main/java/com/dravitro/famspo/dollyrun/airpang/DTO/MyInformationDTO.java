/*
 * Carries a user's profile as Serializable, so it can go into an Intent extra or a Bundle. Every
 * value, height and weight included, is kept as text, with null meaning unset, and the setters
 * store what they get without checks.
 */
package com.dravitro.famspo.dollyrun.airpang.DTO;

import java.io.Serializable;

/**
 * My-info profile handed from step 1 to step 2; every field starts null until the server's value
 * is set.
 */
public class MyInformationDTO implements Serializable
{
    private String m_strAccountId = null;
    private String m_strPhotoURL = null;
    private String m_strNickname = null;
    private String m_strAge = null;
    private String m_strGender = null;
    private String m_strRegion = null;
    private String m_strHeight = null;
    private String m_strWeight = null;

    /**
     * The account id can be set, but this class has no getter for it.
     */
    public void setAccount_id(String strAccountId) { m_strAccountId = strAccountId; }
    public String getPhotoURL() { return m_strPhotoURL; }
    public void setPhotoURL(String strPhotoURL) { m_strPhotoURL = strPhotoURL; }
    public String getNickname() { return m_strNickname; }
    public void setNickname(String strNickname) { m_strNickname = strNickname; }
    public String getAge() { return m_strAge; }
    public void setAge(String strAge) { m_strAge = strAge; }
    public String getGender() { return m_strGender; }
    public void setGender(String strGender) { m_strGender = strGender; }
    public String getRegion() { return m_strRegion; }
    public void setRegion(String strRegion) { m_strRegion = strRegion; }
    public String getHeight() { return m_strHeight; }
    public void setHeight(String strHeight) { m_strHeight = strHeight; }
    public String getWeight() { return m_strWeight; }
    public void setWeight(String strWeight) { m_strWeight = strWeight; }
}
