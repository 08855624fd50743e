/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.session.emoji;

import java.util.regex.Pattern;

/** Emoji codes in text, written [name]. */
public class EmojiManager {
    private static final Pattern pattern = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");

    public static Pattern getPattern() {
        return pattern;
    }
}
