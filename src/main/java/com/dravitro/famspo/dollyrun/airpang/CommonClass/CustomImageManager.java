/*
 * Static helpers that turn images into Bitmaps and back. loadBitmap4444 rasterizes a drawable
 * resource through the application instance in MainApplicationClass.m_clsAppCommon, so it needs
 * Application.onCreate to have run first. getBitmapFromUrl downloads an image over HTTP into one
 * fixed cache file, decodes it and deletes the file. The remaining helpers write a bitmap to a PNG
 * file, scale it to a Rect's size, or stack one bitmap on another.
 */
package com.dravitro.famspo.dollyrun.airpang.CommonClass;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.dravitro.famspo.dollyrun.airpang.Helper.DeviceInfoHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomImageManager {

    /**
     * The bitmap takes the drawable's intrinsic size, so the drawable must report a positive width
     * and height; Bitmap.createBitmap rejects sizes of zero or less. ARGB_4444 uses 2 bytes per
     * pixel, against 4 for ARGB_8888.
     */
    public static Bitmap loadBitmap4444(int resId)
    {
        Bitmap bitmap = null;
        Drawable drawable = MainApplicationClass.m_clsAppCommon.getResources().getDrawable(resId);
        int w = drawable.getIntrinsicWidth(); //가로
        int h = drawable.getIntrinsicHeight(); //세로
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);
        // A drawable's default bounds are empty, so without setBounds the draw call would paint
        // nothing onto the canvas.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns null on a non-200 response, on an IOException, on a decode exception, or if the
     * cache file is missing after writing. On success it returns a bitmap decoded as ARGB_4444.
     */
    public static Bitmap getBitmapFromUrl(String strURL)
    {
        try {
            // @. download directory가 존재하지 않을경우 만들어 준다.
            File image_path = new File(CommFunc.getImageCacheFileFolderFullPath());
            if (!image_path.exists()) {
                image_path.mkdirs();
            }
            //region File저장 처리

            // @. Image File Path 설정
            File f = new File(image_path, "downloadImage.png"); //인터넷에서 다운로드 받은 이미지를 저장하기 위한 이름
            String strTempAbsolutePath = f.getAbsolutePath();    // 파일을 저장할 때 절대경로상에서 파일이름까지 정의해야 하기 때문에 절대경로를 String에 담아 놓음.

            URL url = new URL(strURL); //인터넷에서 이미지를 가져오는 부분
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);

            // A non-200 status returns null before any body is read or any file is written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;

            InputStream is = conn.getInputStream(); //입력 스트림을 구한다
            BufferedInputStream bis = new BufferedInputStream(is, 4096);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] byteData = new byte[50];
            int size;
            // The whole body is buffered in memory in chunks of up to 50 bytes before the file is
            // written. For example, a 120-byte body is read as 50, 50 and 20, and then read
            // returns -1.
            while (true) {
                size = bis.read(byteData, 0, byteData.length);
                if (size == -1) break;
                baos.write(byteData, 0, size);
            }

            FileOutputStream fos = new FileOutputStream(f); //로컬 캐시 파일에 출력 스트림을 만들고
            fos.write(baos.toByteArray()); // 그 스트림으로 다운로드 받은 데이터를 쓴다.
            fos.close(); // 스트림 종료
            File imgFile = new File(strTempAbsolutePath); // 이미지 임시파일로 저장한것을 불러옴

            // @. File이 없을 경우 pass.
            if (imgFile.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = true;
                options.inDensity = DeviceInfoHelper.getDisplayDensity();
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                try {
                    Bitmap myBitmap = BitmapFactory.decodeFile(strTempAbsolutePath, options);
                    return myBitmap;
                }
                catch (Exception e) {
                    return null;
                }
                finally {
                    // This runs after either return above, so the temporary file is removed
                    // whether decoding succeeds or throws.
                    f.delete();
                }
            }
            return null;
            //endregion
        }
        catch (IOException IOE) {
        }
        return null;
    }

    /**
     * Creates the file if it is absent and writes the bitmap as PNG, which is lossless, so the
     * quality value of 100 has no effect. Any exception is printed and swallowed, so the caller
     * cannot tell whether the write failed. The stream is closed in finally.
     */
    public static void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath) {

        File fileCacheItem = new File(strFilePath);
        OutputStream out = null;

        try
        {
            fileCacheItem.createNewFile();
            out = new FileOutputStream(fileCacheItem);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap ResizeBitmap(Bitmap objSource, Rect rect) {
        Bitmap bitmapReturn = null;
        // Only the Rect's width and height are used, not its position. For example, Rect(10, 20,
        // 110, 70) gives a 100x50 bitmap. Filtering is on, so scaling smooths pixels.
        bitmapReturn = Bitmap.createScaledBitmap(objSource, (rect.right - rect.left), (rect.bottom - rect.top), true);
        return bitmapReturn;
    }

    public static Bitmap ImageOverlayMerge(Bitmap firstImage, Bitmap secondImage) {
        Bitmap bitmapReturn = null;
        // The result takes the first image's size and pixel config. The second image is drawn over
        // it from the top-left corner, and any part that extends past the first image is clipped.
        bitmapReturn = Bitmap.createBitmap(firstImage.getWidth(), firstImage.getHeight(), firstImage.getConfig());

        Canvas canvas = new Canvas(bitmapReturn);
        canvas.drawBitmap(firstImage, 0, 0, null);
        canvas.drawBitmap(secondImage, 0, 0, null);

        return bitmapReturn;
    }
}
