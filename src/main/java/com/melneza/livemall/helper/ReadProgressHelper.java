package com.melneza.livemall.helper;

/**
 * 阅读计时进度：计时悬浮窗转满一圈后才能评价商品；评价后（onResume 事件）开始新的一圈。
 * 也记着服务端返回的已评价次数和总次数。
 */
public class ReadProgressHelper {

    private static boolean circleFull;
    private static int favoriteCount;
    private static int totalCount;

    public static synchronized boolean canEvaluate() {
        return circleFull;
    }

    static synchronized void setCircleFull(boolean full) {
        circleFull = full;
    }

    public static synchronized void updateFavoriteCount(int favorite, int total) {
        favoriteCount = favorite;
        totalCount = total;
    }

    public static synchronized int getFavoriteCount() {
        return favoriteCount;
    }

    public static synchronized int getTotalCount() {
        return totalCount;
    }

    /**
     * "onResume"：一次评价已用掉这一圈，计时重新开始
     */
    public static void notifyEvent(String event) {
        if ("onResume".equals(event)) {
            setCircleFull(false);
            TimerFloatManager.getInstance().refresh();
        }
    }
}
