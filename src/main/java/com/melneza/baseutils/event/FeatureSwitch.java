/*
 * Lazily created singleton, using double-checked locking, whose isEnabled() returns false on every
 * call, so each check through it reports the feature as off.
 */
package com.melneza.baseutils.event;

/**
 * 功能开关
 */
public class FeatureSwitch {

    private FeatureSwitch() {
    }

    private static volatile FeatureSwitch instance;
    public static FeatureSwitch getInstance() {
        if (instance == null) {
            synchronized (FeatureSwitch.class) {
                if (instance == null) {
                    instance = new FeatureSwitch();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return false;
    }

}
