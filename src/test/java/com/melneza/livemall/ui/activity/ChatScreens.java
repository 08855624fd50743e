package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.entity.User;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the chat, call and homework tests share: the logged-in user, and waiting for the screen while
 * the main looper's clock moves on (layout passes, delayed scrolls and HTTP answers all run on it).
 */
public final class ChatScreens {

    private ChatScreens() {
    }

    /** The intent that opens the private chat with acc-peer (小李), with the extras P2PMessageActivity.start puts. */
    public static Intent chatWithPeer() {
        return new Intent().putExtra("account", "acc-peer").putExtra("nick_name", "小李")
                .putExtra("app_self_awake", true).putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", "");
    }

    /** Saves the logged-in app user (as a login would): user id, IM account, nick, group head or not. */
    public static void logInAs(String userId, String accid, String nick, boolean groupHead) {
        String json = "{\"user_id\":\"" + userId + "\",\"yid\":\"y-" + userId + "\",\"accid\":\"" + accid
                + "\",\"token\":\"token-1\",\"nick_name\":\"" + nick + "\",\"group_head\":" + groupHead + "}";
        UserAccount.getInstance().saveUser(new Gson().fromJson(json, User.class));
    }

    /** Runs the main looper, 20 ms of its clock at a time, until the condition holds; fails after 10 s. */
    public static void settle(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first shown TextView under root whose text contains this text, or null. */
    public static TextView shownText(View root, String text) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = shownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean shows(View root, String text) {
        return shownText(root, text) != null;
    }
}
