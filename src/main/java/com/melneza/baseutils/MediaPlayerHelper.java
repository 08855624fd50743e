package com.melneza.baseutils;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;

/**
 * 铃声播放与本地存储目录
 */
public class MediaPlayerHelper {

    /** 应用的外部缓存目录（不可用时为内部缓存目录）下的子目录，不存在时创建 */
    private static File dir(String name) {
        Context context = AppContext.getContext();
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDownloadDir() {
        return dir("download");
    }

    public static File getStorageDir() {
        return dir("storage");
    }

    public static File getVoiceDir() {
        return dir("voice");
    }

    /**
     * 循环播放 raw 资源（来电铃声），返回播放器，失败时返回 null
     */
    public static MediaPlayer play(Context context, int rawResId) {
        MediaPlayer player = MediaPlayer.create(context, rawResId);
        if (player != null) {
            player.setLooping(true);
            player.start();
        }
        return player;
    }

    public static void release(MediaPlayer player) {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
            }
            player.release();
        }
    }
}
