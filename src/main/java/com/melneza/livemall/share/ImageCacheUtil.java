/*
 * Saves bitmaps as JPEG files in a hidden folder on external storage, shrinking them first.
 * getCacheDir creates that folder lazily when storage is mounted. saveBitmapAsJpeg downsamples
 * through compressBitmap to about 400 pixels wide, lowers the JPEG quality until the bytes fit
 * about 100 KB, and writes them under a timestamped name.
 */
package com.melneza.livemall.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCacheUtil {
    /**
     * Volatile so a folder set by one thread is seen by the others. It stays null until the folder
     * has been created.
     */
    private static volatile File cacheDir;

    /**
     * Returns null when storage is not mounted, when the folder cannot be made, or when a storage
     * call throws.
     */
    public static File getCacheDir() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                if (cacheDir == null) {
                    initCacheDir();
                }
                return cacheDir;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cacheDir = null;
        return cacheDir;
    }

    private static void initCacheDir() {
        String cacheDirPath = Environment.getExternalStorageDirectory().getPath() + "/.imagecache/";
        if (ensureDirExists(cacheDirPath)) {
            cacheDir = new File(cacheDirPath);
        }
    }

    /**
     * 保证文件夹存在，不存在就新建；新建失败或路径不是文件夹时返回false
     */
    public static boolean ensureDirExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs();
        } else {
            if (!file.isDirectory()) {
                return false;
            } else {
                return true;
            }
        }
    }

    public static File saveBitmapAsJpeg(Bitmap bitmap) {
        bitmap = compressBitmap(bitmap);
        ByteArrayOutputStream oos = new ByteArrayOutputStream();
        int ratio = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, oos);
        while (true) {
            // The size is checked in whole KB, so up to 103,423 bytes passes. Quality steps down
            // 100, 90, and so on to 10. Once the next step would reach 0, the quality-10 bytes are
            // written even if they are still larger.
            if ((oos.toByteArray().length / 1024) <= 100) {
                break;
            }
            ratio -= 10;
            if (ratio >= 1) {
                oos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, ratio, oos);
            } else {
                break;
            }
        }

        FileOutputStream fos = null;

        File file = null;
        try {
            File imageFile = new File(ImageCacheUtil.getCacheDir(), "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
            fos = new FileOutputStream(imageFile);
            fos.write(oos.toByteArray());
            file = imageFile;
        } catch (IOException e) {
            // 写入失败时返回 null
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                    // Recycles only the downsampled bitmap from compressBitmap, and only when the
                    // file stream was opened.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        return file;
    }

    public static Bitmap compressBitmap(Bitmap bitMap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        // Size is measured in whole KB; above 1024 KB the image is re-encoded at quality 50 before
        // decoding.
        int currrentSize = bos.toByteArray().length / 1024;
        if (currrentSize > 1024) {//如果大于1M,重新压缩一遍
            bos.reset();
            bitMap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(bos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //先只读取图片尺寸，此时把options.inJustDecodeBounds 设为true
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap;
        // This bounds-only pass just fills outWidth. The real decode needs a fresh stream because
        // this one has already been read.
        BitmapFactory.decodeStream(bais, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        //压缩到400
        float targetWidth = 400f;
        // The sample size is the width over 400, truncated. A 1080-wide image gives 2, and a
        // 300-wide image gives 0, which is raised to 1. BitmapFactory rounds other values down to
        // a power of two, so a 1300-wide image (3) decodes at half size.
        int be = (int) (newOpts.outWidth / targetWidth);
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置采样率
        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()), null, newOpts);
        return bitmap;
    }

}
