package com.melneza.livemall.fans.fanslevelprogress;

/**
 * you can implement this interface for customing your progress views
 */

public interface IProgress {

    void setProgress(int progress);

    /**
     * Upper bound that values passed to setProgress are measured against.
     */
    void setMax(int max);

    int getProgress();

}
