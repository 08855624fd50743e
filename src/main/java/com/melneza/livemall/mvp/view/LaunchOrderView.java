package com.melneza.livemall.mvp.view;

/**
 * Callback the order-creation presenter invokes after a successful submit.
 */
public interface LaunchOrderView {
    /**
     * 完成下单操作
     */
    void launchOrderSuccess();
}
