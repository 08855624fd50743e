/*
 * Maps a selection rectangle drawn in view coordinates onto the pixels of a source bitmap and cuts
 * that region out. The constructor captures all the view geometry once. cropFromFile decodes a
 * file through CropBitmapUtils.loadBitmap and passes the result to cropBitmap. cropBitmap converts
 * the selection's offset and size by a single scale factor and clamps the rectangle to the bitmap
 * before copying it.
 */
package com.melneza.livemall.ui.custom.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapCropper {
    private float viewWidth;
    private float bitmapViewWidth;
    private float selectionTop;
    private float selectionLeft;
    private float imageTop;
    private float imageLeft;
    private float selectionWidth;
    private float selectionHeight;

    public BitmapCropper(float viewWidth, float bitmapViewWidth,
                         float selectionTop, float selectionLeft, float imageTop, float imageLeft,
                         float selectionWidth, float selectionHeight) {
        this.viewWidth = viewWidth;
        this.bitmapViewWidth = bitmapViewWidth;
        this.selectionTop = selectionTop;
        this.selectionLeft = selectionLeft;
        this.imageTop = imageTop;
        this.imageLeft = imageLeft;
        this.selectionWidth = selectionWidth;
        this.selectionHeight = selectionHeight;
    }

    /**
     * Returns null when the path is null or the file cannot be decoded; otherwise the image is
     * decoded toward a 4000 by 4000 target, with EXIF rotation applied, before cropping.
     */
    public Bitmap cropFromFile(String srcPath) {
        Bitmap srcBitmap = CropBitmapUtils.loadBitmap(srcPath, 4000, 4000);
        if (srcBitmap == null) {
            return null;
        }
        return cropBitmap(srcBitmap);
    }

    public Bitmap cropBitmap(Bitmap srcBitmap) {
        // View units per source pixel. For example, viewWidth 1, bitmapViewWidth 1000 and a
        // 2000-pixel-wide bitmap give 0.5, so a selection 100 view units from the image edge
        // starts at source x 200.
        float scale = viewWidth * (bitmapViewWidth / srcBitmap.getWidth());
        // The offset is an absolute distance between the selection and image corners, so the
        // result is the same whichever corner lies further left or up.
        float croppedX = Math.abs(selectionLeft - imageLeft) / scale;
        float croppedY = Math.abs(selectionTop - imageTop) / scale;
        float croppedWidth = selectionWidth / scale;
        float croppedHeight = selectionHeight / scale;
        if (croppedX < 0) {
            croppedX = 0;
        }
        if (croppedY < 0) {
            croppedY = 0;
        }
        // Width and height are shrunk so the rectangle never reaches past the bottom or right
        // edge, which Bitmap.createBitmap would reject with an exception.
        if (croppedY + croppedHeight > srcBitmap.getHeight()) {
            croppedHeight = srcBitmap.getHeight() - croppedY;
        }
        if (croppedX + croppedWidth > srcBitmap.getWidth()) {
            croppedWidth = srcBitmap.getWidth() - croppedX;
        }
        String phoneModel = Build.MODEL;
        // On this device model a downsampled copy is returned instead of the cropped region
        if (StringUtils.isEqual("HM NOTE 1LTE", phoneModel)){
            LogUtils.logDebug("hongmi image compress = " + StringUtils.isEqual("HM NOTE 1LTE", phoneModel));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTempStorage = new byte[100 * 1024];
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inSampleSize = 4;
            options.inInputShareable = true;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            Bitmap bitmap_a = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
            return bitmap_a;
        } else {
            // Float coordinates are truncated toward zero when cast to int.
            Bitmap resultBitmap = Bitmap.createBitmap(srcBitmap, (int) croppedX, (int) croppedY, (int) croppedWidth, (int) croppedHeight);
            return resultBitmap;
        }
    }
}
