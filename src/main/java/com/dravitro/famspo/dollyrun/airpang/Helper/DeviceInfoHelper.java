/*
 * Builds the device description string that getCommParameter returns: fixed app codes plus a
 * device serial, model, app and OS versions, and screen size in pixels and inches. The serial is
 * the system Android ID hashed with CommFunc.getSHA1String and cached in PreferenceReferenceDTO.
 * When that is empty, a stored device ID is used instead, and a new one is generated from the
 * current time and a random number when none is stored or its length is wrong. Every value is read
 * through MainApplicationClass.m_clsAppCommon, so that application object must exist before any
 * call.
 */
package com.dravitro.famspo.dollyrun.airpang.Helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.CommFunc;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.MainApplicationClass;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.PreferenceReferenceDTO;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Random;

public class DeviceInfoHelper {

    public static final boolean DEBUGGING = false;

    // html 과 함께 넘어가야 하는 값.
    private static final String DEF_USER_AGENT_HEADER = " Dravitro/";

    @SuppressWarnings("unused")
    private static final String DEF_NAVIGATION_TYPE = "normal";
    /**
     * Expected length of a stored device ID. A stored ID of any other length makes getDeviceSn
     * generate and store a new one.
     */
    private static final int DEF_DEVICE_SN_LENGTH = 40;
    @SuppressWarnings("unused")
    private static final String DEF_CUSTOMER_CODE = "";

    /**
     * Fixed codes written unchanged into the parameter string under app_code, app_service_media,
     * market, os and bridge_version.
     */
    private static final String DEF_APP_CODE = "GP";
    private static final String DEF_APP_SERVICE_MEDIA = "AP";
    private static final String DEF_MARKET = "G";
    private static final String DEF_OS = "07";
    private static final String DEF_WEB_BRIDGE_VERSION = "1.0";

	// device 의 정보를 얻어낸다.
	public static String getCommParameter() {
        // Key order and the leading " Dravitro/" prefix make up the format the receiving side
        // parses. device_phone_num is always sent empty.
        return DEF_USER_AGENT_HEADER + "navi_type=" + DEF_NAVIGATION_TYPE + "&" +
                "device_sn=" + getDeviceSn() + "&" +
                "device_phone_num=&" + "app_code=" + DEF_APP_CODE +"&navi_bar_type=app&viewer_type=" + "builtin_viewer"
                + "&" +  "customer_code=" + DEF_CUSTOMER_CODE + "&" + "app_service_media=" + DEF_APP_SERVICE_MEDIA
                + "&" + "market=" + DEF_MARKET + "&" + "os=" + DEF_OS + "&" + "bridge_version=" + DEF_WEB_BRIDGE_VERSION + "&" +
                "model_name=" + getModelName() + "&app_version=" + getAppVersion()+ "&" +
                "os_version=" + getOsVersion() +"&device_lcd_lx=" + getDeviceLcdLx() + "&device_lcd_ly=" + getDeviceLcdLy()
                + "&device_lcd_lx_inch=" + getDeviceLcdLxInch() + "&device_lcd_ly_inch=" + getDeviceLcdLyInch();
    }

    /**
     * Physical height in inches is the pixel height divided by the vertical dots per inch,
     * computed as a float. For example, 1920 px at 440 dpi gives about 4.36.
     */
    private static String getDeviceLcdLyInch() {
        DisplayMetrics dm = MainApplicationClass.m_clsAppCommon.getResources().getDisplayMetrics();
        int nHeightPixels = dm.heightPixels;
        float dpiV = dm.ydpi;
        float value = nHeightPixels/dpiV;
        return String.valueOf(value);
    }

    /**
     * Same calculation as the height method, using width pixels and horizontal dpi.
     */
    private static String getDeviceLcdLxInch () {
        DisplayMetrics dm = MainApplicationClass.m_clsAppCommon.getResources().getDisplayMetrics();
        int nWidthPixels = dm.widthPixels;
        float dpiH = dm.xdpi;
        float value = nWidthPixels/dpiH;
        return String.valueOf(value);
    }

    @SuppressWarnings("unused")
    public static int getDisplayDensity() {
        return MainApplicationClass.m_clsAppCommon.getResources().getDisplayMetrics().densityDpi;
    }

	// Android ID 로 얻는 값
	private static String getDeviceSn() {
        String deviousID = getAndroidID();

        // The fallback runs only when no hashed Android ID can be had, neither cached nor from the
        // system.
        if(TextUtils.isEmpty(deviousID)) {
            // android ID not found. use defined ID
            deviousID = PreferenceReferenceDTO.getDeviceID();

            // A stored ID is reused only if it has exactly DEF_DEVICE_SN_LENGTH characters.
            // Otherwise, or when none is stored, makeDevice_sn writes a new one and it is read
            // back from preferences.
            if(!TextUtils.isEmpty(deviousID)) {
                // is valid id?
                if (deviousID.length() != DEF_DEVICE_SN_LENGTH) {
                    // not valid so get new.
                    makeDevice_sn();

                    // use new one
                    deviousID = PreferenceReferenceDTO.getDeviceID();
                }
            }
            else {
                // make new one
                makeDevice_sn();

                deviousID = PreferenceReferenceDTO.getDeviceID();
            }
        }

        return deviousID;
	}


	private static String getAppVersion() {
        String version = "";
        String pkgName = MainApplicationClass.m_clsAppCommon.getPackageName();

        // If the package manager cannot find this package, the exception is printed and the
        // version stays an empty string.
        try {
            PackageInfo i = MainApplicationClass.m_clsAppCommon.getPackageManager().getPackageInfo(pkgName, 0);
                version = i.versionName;
        } catch(PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        return version;
	}
	
	private static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	private static String getModelName() {
		return Build.MODEL;
	}

	private static int getAndroidOsVersionCodes() {
		return android.os.Build.VERSION.SDK_INT;
	}

	// 저장된 Android ID 가 없으면 시스템의 Android ID 를 SHA1 으로 변환해 저장한 후 사용한다.
	@SuppressLint("HardwareIds")
    private static String getAndroidID() {
		String androidID = PreferenceReferenceDTO.getAndroidID();
        // The hashed value is cached, so the system ID is read and hashed only while nothing is
        // stored; once stored it is returned as is.
        if(TextUtils.isEmpty(androidID)) {
            // ECLAIR_MR1 is API 7, so the system ID is read only on API 8 and up; below that an
            // empty cache is returned unchanged.
            if (getAndroidOsVersionCodes() > Build.VERSION_CODES.ECLAIR_MR1) {
                androidID = Settings.Secure.getString(MainApplicationClass.m_clsAppCommon.getContentResolver(), Settings.Secure.ANDROID_ID);
                if(!TextUtils.isEmpty(androidID))
                {
                    androidID = CommFunc.getSHA1String(androidID);
                    PreferenceReferenceDTO.setAndroidID(androidID);
                    // Reading back from preferences makes this call return exactly what later
                    // calls will get from the cache.
                    androidID = PreferenceReferenceDTO.getAndroidID();
                }
            }
        }

		return androidID;
	}

	/**
	 * The seed string has 26 digits: 4 for the year, 2 each for month, day, hour, minute and
	 * second, 3 for milliseconds and 9 random. Calendar.MONTH counts from 0, so January is written
	 * as 00.
	 */
	private static void makeDevice_sn() {
        Calendar nowTime = Calendar.getInstance();

        DecimalFormat MonthDateHHMMSS = new DecimalFormat("00");
        DecimalFormat SSS = new DecimalFormat("000");
        DecimalFormat yyyy = new DecimalFormat("0000");
        // Random.nextInt(1000000000) gives 0 to 999999999, padded to nine digits, so 7 becomes
        // 000000007.
        DecimalFormat NINE = new DecimalFormat("000000000");
        Random	Rand = new Random();

        String YYYYMMDDHHMMSSSSSRAND = yyyy.format(nowTime.get(Calendar.YEAR)) +
                MonthDateHHMMSS.format(nowTime.get(Calendar.MONTH)) +
                MonthDateHHMMSS.format(nowTime.get(Calendar.DATE)) +
                MonthDateHHMMSS.format(nowTime.get(Calendar.HOUR_OF_DAY)) +
                MonthDateHHMMSS.format(nowTime.get(Calendar.MINUTE)) +
                MonthDateHHMMSS.format(nowTime.get(Calendar.SECOND)) +
                SSS.format(nowTime.get(Calendar.MILLISECOND)) +
                NINE.format(Rand.nextInt(1000000000));

        // sha1 으로 변환한 후 저장된다.
        PreferenceReferenceDTO.setDeviceID(CommFunc.getSHA1String(YYYYMMDDHHMMSSSSSRAND));
    }

    /**
     * Reads the default display's metrics through WindowManager, while the inch methods use the
     * resources' display metrics.
     */
    private static String getDeviceLcdLx() {
        DisplayMetrics dm =new DisplayMetrics();
        WindowManager  wm = (WindowManager) MainApplicationClass.m_clsAppCommon.getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getMetrics(dm);

        return String.valueOf(dm.widthPixels);
    }

    /**
     * Same as getDeviceLcdLx but returns the pixel height.
     */
    public static String getDeviceLcdLy() {
        DisplayMetrics dm =new DisplayMetrics();
        WindowManager  wm = (WindowManager) MainApplicationClass.m_clsAppCommon.getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getMetrics(dm);

        return String.valueOf(dm.heightPixels);
    }

	@SuppressWarnings("unused")
    public static String getModel() {
        return android.os.Build.MODEL;
    }

}
