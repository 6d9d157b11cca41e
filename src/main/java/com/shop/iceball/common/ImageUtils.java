/*
 * Image helpers for decoding a scaled-down copy of a file, saving bitmaps as JPEG or PNG, and
 * choosing storage directories. scaleImageToFile measures the image, picks a sample size with
 * calculateInSampleSize, decodes, then writes through saveBitmapAsJpeg. saveBitmapAsPng works on a
 * background thread and reports through SaveCallback.
 */
package com.shop.iceball.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

    /**
     * Divides source height by reqHeight and width by reqWidth and keeps the smaller quotient;
     * 1200 wide by 1600 high against 480x800 gives min(2, 2) = 2. An image within both bounds
     * keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height);
            final int widthRatio = Math.round((float) width);
            inSampleSize = heightRatio / reqHeight;
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高一定(都会大于)等于目标的宽和高。
            if (inSampleSize > widthRatio / reqWidth) {
                inSampleSize = widthRatio / reqWidth;
            }
        }
        return inSampleSize;
    }
    /**
     * Returns external storage only while it is mounted, otherwise null, which saveBitmapAsPng
     * checks.
     */
    private static File getSdCardDir() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory();//获取根目录
        }
        return null;
    }
    public static File scaleImageToFile(Context context,String compPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only dimensions into options, so the sample size is known before
        // pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compPath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        Log.i("FileUtil","options.inSampleSize-->" + options.inSampleSize);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(compPath, options);
        // The file name uses the bitmap's hash code, or the current time if decoding failed.
        long time = bitmap != null ? bitmap.hashCode() : System.currentTimeMillis();
        String filePath = context.getFilesDir() + File.separator + "video-" + time + ".jpg";
        if (bitmap != null) {
            saveBitmapAsJpeg(bitmap, filePath);
        }
        // The File is returned even when decoding failed and nothing was written, so callers
        // should check it exists.
        return new File(filePath);
    }

    public static String getCacheDirPath(Context context) {
        String cachePath = null;
        // Uses the external cache when storage is mounted or not removable, otherwise the internal
        // cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }
    public interface SaveCallback{
        void onSaveSuccess(String picPath);
        void onSaveFailed();
    }
    /**
     * With no mounted storage it shows a toast on the calling thread and never invokes the
     * callback. Otherwise both callback methods run on the new thread, not the UI thread.
     */
    public static void saveBitmapAsPng(final Context context, final Bitmap bitmap, final ImageUtils.SaveCallback callback) {
        final File sdcardDir = getSdCardDir();
        if (sdcardDir == null) {
            Toast.makeText(context, "设备自带的存储不可用", Toast.LENGTH_LONG).show();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 首先保存图片
                    File appDir = new File(sdcardDir, "out_photo");
                    if (!appDir.exists()) {
                        appDir.mkdir();
                    }
                    // Names use second precision, so two saves in the same second write the same
                    // path.
                    String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
                    File file = new File(appDir, fileName);
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        callback.onSaveSuccess(appDir.getPath()+"/" + fileName);
                    } catch (FileNotFoundException e) {
                        callback.onSaveFailed();
                        e.printStackTrace();
                    } catch (IOException e) {
                        callback.onSaveFailed();
                        e.printStackTrace();
                    }
                    // 最后通知图库更新
                    Uri uri = Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    context.sendBroadcast(intent);
                }
            }).start();
        }
    }
    /**
     * Writes at JPEG quality 50; returns false if the file can't be opened, else what compress
     * reports.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String filePath) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        boolean isSuccess = false;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fileOutputStream == null) {
            return false;
        }
        isSuccess = bitmap.compress(format, 50, fileOutputStream);
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

}
