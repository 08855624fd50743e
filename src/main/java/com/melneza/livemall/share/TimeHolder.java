/*
 * Holds a single public, mutable long time value that any code holding the reference can read or
 * overwrite.
 */
package com.melneza.livemall.share;

public class TimeHolder {
    public long time;

}
