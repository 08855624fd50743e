/*
 * Decodes image files at a reduced size and turns them upright according to their EXIF orientation
 * tag. decodeBitmap first reads only the image bounds and picks a power-of-two sample factor with
 * calculateInSampleSize, which can also be capped by the GL texture limit from GlTextureSizeUtil.
 * It then decodes, reads the orientation through readExif and exifToDegrees, and rotates with
 * rotateBitmap.
 */
package com.melneza.livemall.ui.custom.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

public class CropBitmapUtils {

    public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
        return decodeBitmap(path, reqWidth, reqHeight, false);
    }

    public static Bitmap decodeBitmap(String path,
                                      int reqWidth, int reqHeight, boolean glTextureShouldSmaller) {
        if (path == null)
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels. The flag must be cleared before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, glTextureShouldSmaller);
        options.inJustDecodeBounds = false;
        Bitmap result = null;
        boolean decodeDone = false;
        // Each OutOfMemoryError doubles the sample factor and retries, halving both dimensions of
        // the next attempt.
        while (!decodeDone) {
            try {
                result = BitmapFactory.decodeFile(path, options);
                decodeDone = true;
            } catch (OutOfMemoryError e) {
                Log.w("BitmapLoadUtils", "BitmapLoadUtils decode OutOfMemoryError");
                options.inSampleSize *= 2;
                continue;
            }
        }
        ExifInterface ei = null;
        ei = readExif(path);
        if (ei == null) {
            return result;
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        // Zero degrees leaves the bitmap untouched, so images without a rotation tag come back as
        // decoded.
        return rotateBitmap(result, exifToDegrees(orientation));
    }

    /**
     * When a rotated copy is made, the source bitmap is recycled, so callers must use only the
     * returned bitmap. If the copy runs out of memory, the unrotated original is returned.
     */
    public static Bitmap rotateBitmap(Bitmap b, int degrees) {
        if ((degrees != 0) && (b != null)) {
            Matrix m = new Matrix();
            m.setRotate(degrees, ((float) b.getWidth()) / 2,
                    ((float) b.getHeight()) / 2);
            try {
                Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                        b.getHeight(), m, true);
                if (b != b2) {
                    b.recycle();
                    b = b2;
                }
            } catch (OutOfMemoryError ex) {
            }
        }
        return b;
    }

    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight, boolean glTextureShouldSmaller) {
// Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Example: a 4000 by 3000 image with a 1000 by 1000 target has halves of 2000 by 1500.
        // Both exceed 1000 at factor 1, so the factor becomes 2. At factor 2 the halves are 1000
        // by 750, which ends the loop, and the image decodes at 2000 by 1500.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
// Calculate the largest inSampleSize value that is a power of 2 and keeps both
// height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
            if (glTextureShouldSmaller) {
                // Keep doubling until both dimensions fit into the maximum GL texture size
                int maxSize = GlTextureSizeUtil.queryMaxTextureSize();
                while(width / inSampleSize > maxSize
                        || height / inSampleSize > maxSize) {
                    inSampleSize *= 2;
                }
            }
        }
        return inSampleSize;
    }

    private static ExifInterface readExif(String path) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exif;
    }

    /**
     * Only the three pure rotation tags map to angles; mirrored orientations and any other value
     * give 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
