/* Stand-in for the Tongdun device-fingerprint SDK (not served by any registry): receives the black box. */
package cn.tongdun.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackBox);
}
