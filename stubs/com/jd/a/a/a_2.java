/* Stand-in for the JD Kepler SDK (not served by any registry): its string table, kept under the
 * shortened name the caller uses (the SDK's real name for it is not known from the callers).
 * a() gives the table, a(key) the text for a key, or the key itself when there is none. */
package com.jd.a.a;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final Map<String, String> texts = new HashMap<>();

    private a_2() {
        texts.put("kepler_check_net", "网络异常，请检查网络");
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public String a(String key) {
        String text = texts.get(key);
        return text != null ? text : key;
    }
}
