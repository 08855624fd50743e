package com.melneza.livemall.mvp.view;

/**
 * Callback the order-modification presenter invokes after a successful submit.
 */
public interface ModifyOrderView {
    /**
     * 完成修改操作
     */
    void modifyOrderSuccess();
}
