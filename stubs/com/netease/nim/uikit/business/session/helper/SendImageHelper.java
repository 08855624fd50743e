/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.session.helper;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.netease.nim.uikit.common.media.imagepicker.ImagePicker;
import com.netease.nim.uikit.common.media.model.GLImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a picker result (ImageGridActivity's intent) into the picture files to send. The stand-in
 * sends each picked file as it is (no compression).
 */
public class SendImageHelper {
    public interface Callback {
        void sendImage(File file, boolean isOrig);

        void sendImage(List<File> files, boolean isOrig);
    }

    /** Reports each picked picture that exists through sendImage(File, isOrig), one task each. */
    public static void sendImageAfterSelfImagePicker(Context context, Intent data, final Callback callback) {
        boolean isOrig = data.getBooleanExtra(ImagePicker.EXTRA_IS_ORIGINAL, false);
        for (GLImage image : images(data)) {
            new SendImageTask(context, isOrig, image, new Callback() {
                @Override
                public void sendImage(File file, boolean orig) {
                    if (file != null) {
                        callback.sendImage(file, orig);
                    }
                }

                @Override
                public void sendImage(List<File> files, boolean orig) {
                }
            }).execute();
        }
    }

    /** Reports the picked pictures that exist, together, through sendImage(List, isOrig). */
    public static void sendImageAfterSelfScreenShot(Context context, Intent data, Callback callback) {
        boolean isOrig = data.getBooleanExtra(ImagePicker.EXTRA_IS_ORIGINAL, false);
        List<File> files = new ArrayList<>();
        for (GLImage image : images(data)) {
            File file = new File(image.getPath());
            if (file.exists()) {
                files.add(file);
            }
        }
        callback.sendImage(files, isOrig);
    }

    @SuppressWarnings("unchecked")
    private static List<GLImage> images(Intent data) {
        List<GLImage> images = (List<GLImage>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        return images == null ? new ArrayList<GLImage>() : images;
    }

    /** Prepares one picked picture off the main thread, then reports its file (null if it is gone). */
    public static class SendImageTask extends AsyncTask<Void, Void, File> {
        private final boolean isOrig;
        private final GLImage image;
        private final Callback callback;

        public SendImageTask(Context context, boolean isOrig, GLImage image, Callback callback) {
            this.isOrig = isOrig;
            this.image = image;
            this.callback = callback;
        }

        @Override
        protected File doInBackground(Void... params) {
            File file = new File(image.getPath());
            return file.exists() ? file : null;
        }

        @Override
        protected void onPostExecute(File file) {
            callback.sendImage(file, isOrig);
        }
    }
}
