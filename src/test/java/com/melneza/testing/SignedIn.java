package com.melneza.testing;

import com.melneza.baseutils.PreferenceUtils;
import com.melneza.livemall.account.UserAccount;

import java.lang.reflect.Field;

/**
 * Puts the app in a signed-in (or signed-out) state before a screen starts: the user JSON goes
 * where UserAccount keeps it, and the account singleton (which outlives a test in Robolectric's
 * class loader) is rebuilt from it.
 */
public final class SignedIn {

    private SignedIn() {
    }

    public static UserAccount as(String userJson) {
        PreferenceUtils.putString("file_user_account_data", "key_user_account_user_info", userJson);
        return reload();
    }

    public static UserAccount nobody() {
        PreferenceUtils.putString("file_user_account_data", "key_user_account_user_info", "");
        return reload();
    }

    /**
     * Drops the account singleton, so the next use reads the (per-test) preferences afresh.
     * BackendRule calls it after each test.
     */
    public static void forget() {
        try {
            Field instance = UserAccount.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static UserAccount reload() {
        forget();
        return UserAccount.getInstance();
    }
}
