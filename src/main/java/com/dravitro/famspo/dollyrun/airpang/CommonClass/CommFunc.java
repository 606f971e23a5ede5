/*
 * Static helpers used across the app: toasts and confirm dialogs, network checks, lookup of a
 * value by dotted path in JSON, hex-encoded SHA digests, time-based ID strings, OS version
 * comparison, URL query separators, and file and folder work on external storage, including
 * removing music entries from the media store. The helpers are mostly independent of each other.
 * DisplayToast and the cache path builders read the application object and the shared Toast held
 * in MainApplicationClass, so those must be set before they are called. Folder paths are the
 * external storage root joined with constants from ConstantDefine.
 */
package com.dravitro.famspo.dollyrun.airpang.CommonClass;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dravitro.famspo.dollyrun.airpang.R;
import com.dravitro.famspo.dollyrun.airpang.View.CustomAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class CommFunc {
    /**
     * Used by getImageCacheFileFolderFullPath to get the package name.
     */
    private static Context getApplicationContext() {
        return MainApplicationClass.m_clsAppCommon;
    }

    /**
     * Reuses the one shared Toast, resetting its text and its short duration each time instead of
     * creating a new toast.
     */
    public static void DisplayToast(String str_mesage) {

        MainApplicationClass.m_objToast.setText(str_mesage);

        MainApplicationClass.m_objToast.setDuration(Toast.LENGTH_SHORT);

        MainApplicationClass.m_objToast.show();
    }
    /**
     * Toast.LENGTH_SHORT selects a short toast; any other value selects a long one.
     */
    public static void amToast(Context context, String strMsg, int nDurTime){
        if(nDurTime == Toast.LENGTH_SHORT){
            Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks mobile, then Wi-Fi, then WiMAX, stopping at the first one that reports connected.
     */
    public static boolean tellNetConnected(Context mContext){
        return tellConnectedMobile3G(mContext)||tellConnectedWifi(mContext)||tellConnectedMobileWiBro(mContext);
    }

    /**
     * getNetworkInfo gives null on devices without that network type; null counts as not
     * connected.
     */
    private static boolean tellConnectedMobile3G(Context mContext) {
        ConnectivityManager connManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    private static boolean tellConnectedWifi(Context mContext) {
        ConnectivityManager connManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        return false;

    }
    private static boolean tellConnectedMobileWiBro(Context mContext) {
        ConnectivityManager connManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        return false;

    }
    /**
     * Shorthand that shows only a confirm button and leaves the activity open.
     */
    public static void DisplayConfirmDialogBox(final Context context, String msg) {
        DisplayConfirmDialogBox( context, msg, false, false );
    }
    public static void DisplayConfirmDialogBox(final Context context, int msg) {
        DisplayConfirmDialogBox( context, msg, false, false );
    }

    /**
     * Builds a non-cancelable dialog titled with the app name. The context must be an Activity,
     * since it is cast to one for finishing and for the isFinishing check. With bIsFinish the
     * confirm button closes that activity, and bUseCancelBtn adds a cancel button that only
     * dismisses.
     */
    public static void DisplayConfirmDialogBox(final Context context, String msg, boolean bUseCancelBtn, final boolean bIsFinish) {


        CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder( context );
        customBuilder.setTitle( R.string.app_name );

        customBuilder.setMessage(msg);
        customBuilder.setCancelable( false );
        customBuilder.useConfirmButton( true );

        customBuilder.setConfirmButton( new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity is finished before the dialog is dismissed.
                if (bIsFinish == true)
                    ((Activity) context).finish();
                dialog.dismiss();
            }
        } );
        if( bUseCancelBtn ) {
            customBuilder.useCancelButton( true );
            customBuilder.setCancelButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        // Nothing is shown while the activity is finishing.
        if( !((Activity) context).isFinishing() )
            customBuilder.create().show();
    }

    /**
     * Same as the String overload, except that msg is a string resource id.
     */
    public static void DisplayConfirmDialogBox(final Context context, int msg, boolean bUseCancelBtn, final boolean bIsFinish) {

        CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder( context );
        customBuilder.setTitle( R.string.app_name );

        customBuilder.setMessage(msg);
        customBuilder.setCancelable( false );
        customBuilder.useConfirmButton( true );

        customBuilder.setConfirmButton( new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (bIsFinish == true)
                    ((Activity) context).finish();
                dialog.dismiss();
            }
        } );
        if( bUseCancelBtn ) {
            customBuilder.useCancelButton( true );
            customBuilder.setCancelButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        if( !((Activity) context).isFinishing() )
            customBuilder.create().show();
    }





    // path is dot-separated; a numeric segment is the array index of the object name before it
    public static String getStringFromJSON(JSONObject json, String path) {
        // A null object yields "". A missing name along the path also yields "", either through
        // the has checks or through the JSONException caught below.
        if( json == null )
            return "";

        String					strReturn = "";
        String 					strKey1 = null;

        int						nKeyIdx1 = 0;
        int						nKeyIdx2 = 0;
        int						nDepth = 0;

        // First pass counts the name segments before the last dot, ignoring numeric ones, and the
        // text after the last dot becomes the final key; for "a.list.1.c" that is 2 names and key
        // "c".
        while( ( nKeyIdx2 = path.indexOf( '.', nKeyIdx1 ) ) != -1 )
        {
            strKey1 = path.substring( nKeyIdx1, nKeyIdx2 );

            if( isNumber( strKey1 ) == false )
                nDepth++;

            nKeyIdx1 = nKeyIdx2 + 1;
        }

        strKey1 = path.substring( nKeyIdx1, path.length() );

        try
        {
            // With no names before the key, such as "c" alone, the key is read directly from the
            // top object.
            if( nDepth == 0 )
                return json.getString(strKey1);

            // One entry per name segment, holding the array index that follows it, or -1 when the
            // next segment is not a number.
            class DTO {
                private String m_strObjectName;
                private int m_nJSONArrayIdx;

                DTO(String objName, int nArrayIdx) {
                    m_strObjectName = objName;
                    m_nJSONArrayIdx = nArrayIdx;
                }
            }
            DTO 	arroObject[] = new DTO[nDepth];

            nKeyIdx1 = 0;
            nDepth = 0;
            while( ( nKeyIdx2 = path.indexOf( '.', nKeyIdx1 ) ) != -1 )
            {
                String strSegment = path.substring( nKeyIdx1, nKeyIdx2 );

                // A number attaches to the entry just before it, so "list.1" becomes the single
                // entry (list, 1); a path that starts with a number has no entry to attach it to.
                if( isNumber( strSegment ) )
                    arroObject[nDepth>0?nDepth-1:nDepth].m_nJSONArrayIdx = Integer.valueOf(strSegment);
                else {
                    arroObject[nDepth] = new DTO(strSegment, -1);
                    nDepth++;
                }

                nKeyIdx1 = nKeyIdx2 + 1;
            }

            nDepth = 0;
            // Walks down from the top through plain objects until the first entry with an array
            // index, steps into that array element and stops; later entries are handled by the
            // loop further below.
            for( int nIdx = 0, nObjLen = arroObject.length; nIdx < nObjLen; ++nIdx )
            {
                if( arroObject[nIdx].m_nJSONArrayIdx ==  -1 )
                {
                    if( json.has( arroObject[nIdx].m_strObjectName ) )
                    {
                        json = json.getJSONObject( arroObject[nIdx].m_strObjectName );
                        nDepth++;
                        continue;
                    }
                    else
                        return "";
                }
                else
                {
                    JSONArray arrjson = json.getJSONArray( arroObject[nIdx].m_strObjectName );
                    // A path ending in an index and a dot, like "a.list.0.", has an empty final
                    // key, so the array element itself is returned as a string.
                    if( TextUtils.isEmpty( strKey1 ) && ( nIdx + 1 == nObjLen ) )
                    {
                        return arrjson.getString( arroObject[nIdx].m_nJSONArrayIdx );
                    }
                    json = arrjson.getJSONObject( arroObject[nIdx].m_nJSONArrayIdx );
                    nDepth++;
                    break;
                }
            }

            // Points nDepth back at the entry just handled, so the next loop continues with the
            // entry after it.
            if( nDepth != 0 )
                nDepth--;

            // Continues past the first array: each later entry is entered as an object or, with an
            // index, as an array element, until the last entry is reached; e.g. for "list.0.a.b"
            // it enters "a" inside list[0] and stops with nDepth at 1.
            for( int nIdx = nDepth, nObjLen = arroObject.length; nObjLen > nIdx + 1; ++nIdx )
            {
                if( nIdx == nDepth && arroObject[nIdx].m_nJSONArrayIdx ==  -1 )
                    return "";

                if( arroObject[nIdx+1].m_nJSONArrayIdx !=  -1 )
                {
                    JSONArray arrjson = json.getJSONArray( arroObject[nIdx+1].m_strObjectName );
                    if( TextUtils.isEmpty( strKey1 ) && ( ( nIdx + 1 + 1 ) == nObjLen ) )
                    {
                        return arrjson.getString( arroObject[nIdx+1].m_nJSONArrayIdx );
                    }
                    json = arrjson.getJSONObject( arroObject[nIdx+1].m_nJSONArrayIdx );
                }
                else{
                    if( json.has( arroObject[nIdx+1].m_strObjectName ) )
                        json = json.getJSONObject( arroObject[nIdx+1].m_strObjectName );
                    else
                        return "";
                }

                if( arroObject.length == nIdx + 2 ) {
                    nDepth = nIdx + 1;
                    break;
                }
            }

            nDepth++;

            // Worked example "a.list.1.c": entries are (a,-1) and (list,1); the walk enters a and
            // takes list[1]; nDepth goes 2, 1, 2 and equals the entry count, so "c" is read from
            // list[1]. A missing final key leaves the result as "".
            if( nDepth == arroObject.length )
            {
                if( json.has( strKey1 ) )
                    strReturn = json.getString( strKey1 );
            }
            else
                return "";

        }
        catch (JSONException e)
        {
            // Only JSONException is caught here, and the result stays "".
            e.printStackTrace();
        }
        return strReturn;
    }

    /**
     * Accepts digits with an optional dot and more digits, such as "12" or "1.5", and rejects
     * empty text; segments passed in from a path never contain a dot.
     */
    private static boolean isNumber( String str )
    {
        if( TextUtils.isEmpty(str) )
            return false;

        Pattern isPattern = Pattern.compile("([\\p{Digit}]+)(([.]?)([\\p{Digit}]+))?");
        Matcher isMatch = isPattern.matcher(str);
        if( isMatch.matches() )
            return true;

        return false;
    }

    /**
     * Writes each byte as two lowercase hex digits, high half first: 0x3F gives "3f" and -1 gives
     * "ff". The do-while runs twice per byte, taking the low half on the second pass; an empty
     * array gives "".
     */
    public static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ?
                        (char) ('0' + halfbyte) :
                        (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Encodes the text as ISO-8859-1, one byte per character, so str.length() equals the byte
     * count; characters outside that charset become '?' before hashing. The 20-byte digest comes
     * back as 40 lowercase hex digits.
     */
    public static String getSHA1String(String str) {
        MessageDigest sh = null;
        try {
            sh = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {

        }
        try {
            sh.update(str.getBytes("iso-8859-1"), 0, str.length());
        } catch (UnsupportedEncodingException e) {

        }
        return convertToHex(sh.digest());
    }

    /**
     * Same encoding and hex conversion as getSHA1String, with the "SHA256" algorithm name
     * requested instead.
     */
    public static String getSHA256String(String str) {
        MessageDigest sh = null;
        try {
            sh = MessageDigest.getInstance("SHA256");
        } catch (NoSuchAlgorithmException e) {

        }
        try {
            sh.update(str.getBytes("iso-8859-1"), 0, str.length());
        } catch (UnsupportedEncodingException e) {

        }
        return convertToHex(sh.digest());
    }

    /**
     * Builds a 26-digit string: a 4-digit year, then month, day, hour, minute and second as 2
     * digits each, 3 millisecond digits, and a random number below 1000000000 padded to 9 digits.
     * Two calls in the same millisecond differ only in the random part.
     */
    public static String makeUUID() {
        Calendar calendar = Calendar.getInstance();

        DecimalFormat df1 = new DecimalFormat("00");
        DecimalFormat df2 = new DecimalFormat("000");
        DecimalFormat df3 = new DecimalFormat("000000000");

        StringBuilder sb = new StringBuilder();
        sb.append(new DecimalFormat("0000").format(calendar.get(Calendar.YEAR)));

        // Calendar.MONTH is zero-based, so January is written as "00" and December as "11".
        sb.append(df1.format(calendar.get(Calendar.MONTH)));
        sb.append(df1.format(calendar.get(Calendar.DAY_OF_MONTH)));
        sb.append(df1.format(calendar.get(Calendar.HOUR_OF_DAY)));
        sb.append(df1.format(calendar.get(Calendar.MINUTE)));
        sb.append(df1.format(calendar.get(Calendar.SECOND)));
        sb.append(df2.format(calendar.get(Calendar.MILLISECOND)));
        sb.append(df3.format(new Random().nextInt(1000000000)));
        return sb.toString();
    }

    public static boolean isCheckAppFolder(String filepath) {
        File file = new File(filepath);

        // new File never returns null, so only existence decides; a file and a folder both count.
        return (file != null && file.exists());

    }

    public static boolean isExistFile(String filepath) {
        File file = new File(filepath);

        // Same test as isCheckAppFolder.
        return (file != null && file.exists());
    }

    /**
     * A null or empty path is ignored; File.delete removes a file or an empty folder, and its
     * result is not reported.
     */
    public static void deleteFile(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return;
        }

        if (isExistFile(filepath)) {
            File file = new File(filepath);
            file.delete();
        }
    }

    /**
     * Removes the folder named by DEF_RESOURCE_FOLDER_DELETE_MUSIC_FOLDER under the external
     * storage root; the empty append adds nothing.
     */
    public static void removeDir(Context mContext){

        StringBuffer sb = new StringBuffer();
        String strPackage = Environment.getExternalStorageDirectory().getAbsoluteFile().toString();
        sb.append( "" );
        sb.append(strPackage);
        sb.append(ConstantDefine.DEF_RESOURCE_FOLDER_DELETE_MUSIC_FOLDER );
        removeFullPath(mContext, sb.toString());
    }

    /**
     * Deletes a folder tree depth first, files before their folder. Each call runs its own
     * media-store query for music whose path contains the sample-music folder name. The first file
     * found in a folder exhausts that cursor, deleting every matched media row, so later files in
     * the same folder are only removed from disk.
     */
    public static void removeFullPath(Context mContext, String removePath){
        File file = new File(removePath);
        File[] childFileList = file.listFiles();

        ContentResolver contentResolver = mContext.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = ConstantDefine.projection;
        String selection = MediaStore.Audio.Media.IS_MUSIC + " = 1" + " AND " + MediaStore.MediaColumns.DATA
                + " like ?";

        String[] selectionArgs = new String[] {"%"+ConstantDefine.DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FOLDER+"%"};
        Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);

        // A missing folder lists nothing, and only the cursor is closed.
        for(File childFile : childFileList != null ? childFileList : new File[0]){
            if(childFile.isDirectory()){
                removeFullPath(mContext, childFile.getAbsolutePath());
            }else{
                // moveToNext leaves the cursor at its end, so this loop does its work only once
                // per call.
                while (cursor.moveToNext()){
                    cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.DATA));

                    int currentAudioId = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Audio.Media._ID));
                    Uri trackUri = ContentUris.withAppendedId(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            currentAudioId );
                    mContext.getContentResolver().delete(trackUri, null, null);
                }
                childFile.delete();
            }
        }
        // Runs after the children are gone, because File.delete does not remove a folder that
        // still has entries.
        file.delete();
        cursor.close();
    }

    /**
     * Creates the sample-music folder and any parents when it is missing, and returns whether it
     * exists afterwards.
     */
    public static boolean checkAppResourceFolder() {

        StringBuffer sb = new StringBuffer();
        String strPackage = Environment.getExternalStorageDirectory().getAbsoluteFile().toString();
        sb.append( "" );
        sb.append(strPackage);
        sb.append(ConstantDefine.DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FOLDER );


        File file = new File(sb.toString());
        boolean isCheck = file.exists();
        if (isCheck)
            return isCheck;
        file.mkdirs();
        return file.exists();
    }

    /**
     * Like checkAppResourceFolder, but it only checks and creates nothing.
     */
    public static boolean isAppResourceFolder() {
        StringBuffer sb = new StringBuffer();
        String strPackage = Environment.getExternalStorageDirectory().getAbsoluteFile().toString();
        sb.append( "" );
        sb.append(strPackage);
        sb.append(ConstantDefine.DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FOLDER );

        return new File(sb.toString()).exists();
    }

    /**
     * Gives <storage root>/Android/data/<package name>/.cache/Image/ with a trailing slash; the
     * folder is not created here.
     */
    public static String getImageCacheFileFolderFullPath() {
        StringBuffer osFileFolderPath = new StringBuffer();

        String sdcardFolder = Environment.getExternalStorageDirectory().getAbsoluteFile().toString();

        osFileFolderPath.append( sdcardFolder );
        osFileFolderPath.append( "/Android/data/" );
        osFileFolderPath.append( CommFunc.getApplicationContext().getPackageName() );
        osFileFolderPath.append( "/.cache/Image/" );
        return osFileFolderPath.toString();
    }

    /**
     * Gives <storage root>/android/data/<package name>/.cache/, with the android segment in lower
     * case as written and a trailing slash; nothing is created.
     */
    public static String getCacheFileFolderFullPath() {
        StringBuffer osFileFolderPath = new StringBuffer();

        String sdcardFolder = Environment.getExternalStorageDirectory().getAbsoluteFile().toString();

        osFileFolderPath.append( sdcardFolder );
        osFileFolderPath.append( "/android/data/" );
        osFileFolderPath.append( MainApplicationClass.m_clsAppCommon.getPackageName() );
        osFileFolderPath.append( "/.cache/" );
        return osFileFolderPath.toString();
    }

    /**
     * Compares dotted versions part by part, a longer number being the greater, so "10" ranks
     * above "9"; with all shared parts equal the longer version is above; equal strings return
     * false.
     */
    public static boolean chkSafetyOsVersion(String strSafetyOsVersion) {
        String strOsVersion = "";

        strOsVersion = android.os.Build.VERSION.RELEASE;

        String[] arrOsVersion = strOsVersion.split("\\.");
        String[] arrSafetyOsVersion = strSafetyOsVersion.split("\\.");
        // The starting value covers the case where every shared part is equal: then the longer OS
        // version wins, e.g. OS "8.1" against "8" gives true.
        boolean bUpper = arrOsVersion.length > arrSafetyOsVersion.length;
        int releaseLen = Math.min(arrOsVersion.length, arrSafetyOsVersion.length);

        for (int i = 0; i < releaseLen; i++) {
            // Parts of different length compare by length and parts of equal length compare as
            // text: "9" against "10" gives -1, so the OS is below; "12" against "11" gives 1.
            int nCompare = arrOsVersion[i].length() != arrSafetyOsVersion[i].length()
                    ? arrOsVersion[i].length() - arrSafetyOsVersion[i].length()
                    : arrOsVersion[i].compareTo(arrSafetyOsVersion[i]);
            if (nCompare > 0) {
                bUpper = true;
                break;
            } else if (nCompare < 0) {
                bUpper = false;
                break;
            }
        }

        return bUpper;
    }

    /**
     * Returns the separator to put before extra query parameters: "" for a null or empty URL, "&"
     * when it already has a '?', "?" when a '/' follows the scheme, and "/?" otherwise.
     */
    public static String getAdditionalParam(String strPartialUrl) {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(strPartialUrl)) {
            if (strPartialUrl.indexOf('?') == -1) {
                if (strPartialUrl.indexOf('/', 8) == -1) {
                    sb.append("/?");
                }
                else {
                    sb.append("?");
                }
            }
            else {
                sb.append("&");
            }
        }

        return( sb.toString() );
    }


    /**
     * Copies the whole input file over the output path through file channels. Failures while
     * opening or copying are printed and swallowed, so a caller only sees exceptions thrown while
     * closing.
     */
    public static void filecopy(String inputFileName , String outputFilePath) throws Exception {

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel ifc = null;
        FileChannel ofc = null;

        try{
            fis = new FileInputStream(inputFileName);
            fos = new FileOutputStream(outputFilePath);
            ifc = fis.getChannel();
            ofc = fos.getChannel();

            ifc.transferTo(0,ifc.size(),ofc);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // Channels are closed before their streams, and each close runs only for what was
            // opened.
            if(ofc!=null)ofc.close();
            if(ifc!=null)ifc.close();
            if(fis !=null) fis.close();
            if(fos != null) fos.close();
        }

    }

    /**
     * Errors are logged and swallowed; the streams are closed either way.
     */
    public static void assertFileCopy(Context context, String resName, File filePath) throws Exception {

        // resName is a path inside the app's assets; the target file is created or overwritten.
        AssetManager assetManager = context.getAssets();

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try{
            inputStream = assetManager.open(resName);
            outputStream = new FileOutputStream(filePath);

            byte[] buffer = new byte[1024];
            int read;
            while((read = inputStream.read(buffer)) != -1){
                outputStream.write(buffer, 0, read);

            }

            // Streams are closed here and set to null so the finally block does not close them
            // again; after a failure they are still non-null and get closed there.
            inputStream.close();
            inputStream = null;

            outputStream.flush();
            outputStream.close();
            outputStream = null;

        }catch (Exception e){
            Log.e("tag", e.getMessage());
        }finally {
            if (inputStream != null) inputStream.close();
            if (outputStream != null) outputStream.close();
        }
    }

    public static int fileCounting(String folderPath, String filePath)
    {
        if(TextUtils.isEmpty(folderPath))
            return 0;
        File file = new File(folderPath);
        if(file.exists() && file.isDirectory())
        {
            File[] files = file.listFiles();
            for ( int i = 0; i<files.length; i++ )
            {
                String str = files[i].getName();
            }
        }
        return 0;
    }



    /**
     * extension goes into a regular expression as it is, so matching is case-sensitive ("mp3"
     * matches "a.mp3" but not "a.MP3") and a dot in it matches any character.
     */
    public static boolean CheckFileExtension(String fileName, String extension)
    {
        // The name has to end in a dot and the extension.
        return fileName.matches(".*\\." + extension);
    }

    /**
     * Returns the folder's entries whose names end in the given extension, in listFiles order;
     * null for an empty path or a path that is not a folder, and an empty array when nothing
     * matches.
     */
    public static File[] getFileListFromFolder(String folderPath, String extension)
    {
        if(TextUtils.isEmpty(folderPath))
            return null;
        File file = new File(folderPath);


        if(file.exists() && file.isDirectory())
        {
            File[] files = file.listFiles();
            int idx = 0;
            int cnt = 0;
            // The first pass counts matches so the result array can be sized exactly; the second
            // pass fills it in the same order.
            for ( int i = 0; i<files.length; i++ )
            {
                String str = files[i].getName();
                if(CheckFileExtension(str, extension))
                {
                    cnt++;
                }
            }

            File files2[] = new File[cnt];
            for ( int i = 0; i<files.length; i++ )
            {
                String str = files[i].getName();
                if(CheckFileExtension(str, extension))
                {
                    files2[idx++] = files[i];
                }
            }

            return files2;
        }
        return null;
    }

}
