package com.melneza.livemall.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannevel.baseframe.ui.view.LoadingLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves share pictures (captured bitmaps and downloaded images) and sends them to WeChat through
 * the WeChat SDK. share.ShareImageSaver is the same thing under another name; its callers use this.
 * Pictures for sharing go to the app's pictures folder, pictures "saved to the album" go to the
 * public pictures folder (falling back to the app's own when that can't be written).
 */
public class ImageSaver {

    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 150;

    private final Context context;

    private ImageSaver(Context context) {
        this.context = context;
    }

    public static ImageSaver getInstance(Context context) {
        return new ImageSaver(context);
    }

    public static ImageSaver create(Context context) {
        return new ImageSaver(context);
    }

    //=================================== 保存 ===================================

    /**
     * Writes the bitmap as a JPEG named name into the share folder; the path, or null without a
     * bitmap or when writing fails.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        String path = saveShareImage(bitmap, new File(shareDir(), name).getAbsolutePath());
        return TextUtils.isEmpty(path) ? null : path;
    }

    /**
     * Writes the bitmap as a JPEG to path (parent folders made); the path, or "" on failure.
     */
    public static String saveShareImage(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        } finally {
            close(out);
        }
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering the quality until it fits maxBytes (or quality 10).
     * With recycle the source is recycled once the smaller copy exists. Null for a null bitmap.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, boolean recycle, int maxBytes) {
        if (bitmap == null) {
            return null;
        }
        int quality = 100;
        byte[] bytes = toJpeg(bitmap, quality);
        while (bytes.length > maxBytes && quality > 10) {
            quality -= 10;
            bytes = toJpeg(bitmap, quality);
        }
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (recycle && result != null && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Saves the bitmap into the album folder and tells the media scanner; the path or null.
     */
    public String saveBitmapToGallery(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        String path = saveShareImage(bitmap, new File(albumDir(), name).getAbsolutePath());
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        scanFile(new File(path));
        return path;
    }

    /**
     * Copies each image (url or local path) into the album folder; the saved files' uris.
     * Blocking: callers run it off the main thread.
     */
    public ArrayList<Uri> toImageUris(List<String> images) throws IOException {
        ArrayList<Uri> uris = new ArrayList<>();
        if (images == null) {
            return uris;
        }
        for (String image : images) {
            if (TextUtils.isEmpty(image)) {
                continue;
            }
            File file = new File(albumDir(), System.currentTimeMillis() + "_" + uris.size() + ".jpg");
            writeBytes(file, readBytes(image));
            scanFile(file);
            uris.add(Uri.fromFile(file));
        }
        return uris;
    }

    public void saveImages(List<String> images) throws IOException {
        toImageUris(images);
    }

    /**
     * Local paths of the images: local files as they are, urls downloaded into the share folder.
     */
    public ArrayList<String> resolveImagePaths(List<String> images) throws IOException {
        ArrayList<String> paths = new ArrayList<>();
        if (images == null) {
            return paths;
        }
        for (String image : images) {
            if (TextUtils.isEmpty(image)) {
                continue;
            }
            if (isRemote(image)) {
                File file = new File(shareDir(), "dl_" + System.currentTimeMillis() + "_" + paths.size() + ".jpg");
                writeBytes(file, readBytes(image));
                paths.add(file.getAbsolutePath());
            } else {
                paths.add(localPath(image));
            }
        }
        return paths;
    }

    public ArrayList<Uri> downloadImages(List<String> urls) throws IOException {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : resolveImagePaths(urls)) {
            uris.add(Uri.fromFile(new File(path)));
        }
        return uris;
    }

    /**
     * The bytes of an image: an http(s) url is downloaded, anything else is read as a local file
     * (a file:// uri included).
     */
    public static byte[] readBytes(String image) throws IOException {
        if (isRemote(image)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(image).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + image);
                }
                return readAll(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        }
        return readAll(new FileInputStream(localPath(image)));
    }

    //=================================== 微信分享 ===================================

    /** One image to a WeChat chat. */
    public boolean shareImage(String path, LoadingLayout loadingLayout) {
        boolean sent = sendImage(path, null, SendMessageToWX.Req.WXSceneSession);
        hide(loadingLayout);
        return sent;
    }

    /** One image to the WeChat moments, with the text as its description. */
    public boolean shareImageWithText(String path, String text, LoadingLayout loadingLayout) {
        boolean sent = sendImage(path, text, SendMessageToWX.Req.WXSceneTimeline);
        hide(loadingLayout);
        return sent;
    }

    /** Local images to a WeChat chat, one request per image. */
    public void shareImages(List<String> paths, LoadingLayout loadingLayout) {
        if (paths != null) {
            for (String path : paths) {
                sendImage(path, null, SendMessageToWX.Req.WXSceneSession);
            }
        }
        hide(loadingLayout);
    }

    /** Local images to the WeChat moments, each with the text. */
    public void shareImagesWithText(List<String> paths, String text) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            sendImage(path, text, SendMessageToWX.Req.WXSceneTimeline);
        }
    }

    /** Downloads the images off the main thread, then shares them to a WeChat chat. */
    public void shareRemoteImages(final List<String> images, final LoadingLayout loadingLayout) {
        resolveThen(images, loadingLayout, new PathsReady() {
            @Override
            public void onReady(List<String> paths) {
                shareImages(paths, loadingLayout);
            }
        });
    }

    /** Downloads the images off the main thread, then shares them to the moments with the text. */
    public void shareRemoteImagesToTimeline(final List<String> images, final String text,
                                            final LoadingLayout loadingLayout) {
        resolveThen(images, loadingLayout, new PathsReady() {
            @Override
            public void onReady(List<String> paths) {
                shareImagesWithText(paths, text);
                hide(loadingLayout);
            }
        });
    }

    /**
     * A mini program card: userName is the program's original id, path its page, webpageUrl the
     * page for old WeChat versions; the bitmap is the card picture.
     */
    public boolean shareMiniProgram(String webpageUrl, String path, String userName, String title,
                                    String desc, Bitmap bitmap) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl;
        miniProgram.userName = userName;
        miniProgram.path = path;
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = title;
        message.description = desc;
        if (bitmap != null) {
            message.thumbData = toJpeg(bitmap, 80);
        }
        return send("miniProgram", message, SendMessageToWX.Req.WXSceneSession);
    }

    public boolean shareWebPage(boolean toTimeline, String url, String title, String desc) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = desc;
        return send("webpage", message,
                toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    //=================================== 内部 ===================================

    private interface PathsReady {
        void onReady(List<String> paths);
    }

    private void resolveThen(final List<String> images, final LoadingLayout loadingLayout, final PathsReady ready) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> paths = null;
                try {
                    paths = resolveImagePaths(images);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final List<String> finalPaths = paths;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalPaths == null) {
                            hide(loadingLayout);
                            return;
                        }
                        ready.onReady(finalPaths);
                    }
                });
            }
        }).start();
    }

    private boolean sendImage(String path, String text, int scene) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        WXImageObject image = new WXImageObject();
        image.imagePath = localPath(path);
        WXMediaMessage message = new WXMediaMessage(image);
        message.description = text;
        Bitmap bitmap = BitmapFactory.decodeFile(image.imagePath);
        if (bitmap != null) {
            message.thumbData = toJpeg(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true), 80);
        }
        return send("img", message, scene);
    }

    private boolean send(String type, WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        api.registerApp(WX_APP_ID);
        return api.sendReq(req);
    }

    private File shareDir() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        dir.mkdirs();
        return dir;
    }

    private File albumDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LiveMall");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = shareDir();
        }
        return dir;
    }

    private void scanFile(File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    private static boolean isRemote(String image) {
        return image.startsWith("http://") || image.startsWith("https://");
    }

    private static String localPath(String image) {
        if (image.startsWith("file://")) {
            String path = Uri.parse(image).getPath();
            return path == null ? image : path;
        }
        return image;
    }

    private static byte[] toJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    private static void writeBytes(File file, byte[] bytes) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            close(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            close(in);
        }
    }

    private static void hide(LoadingLayout loadingLayout) {
        if (loadingLayout != null) {
            loadingLayout.hide();
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
