/* Stand-in for aspsine SwipeToLoadLayout (not served by any registry): what a header or footer is told while
   it is pulled, released, done and reset. */
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    /** y: how far the content moved (negative when pulled up); isComplete: the load has ended. */
    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
