/*
 * Callbacks that show and hide loading, network-error and empty-data overlays.
 */
package com.lannevel.baseframe.ui;

public interface StateView {
    void showLoaddingV();
    void hideLoaddingV();
    void showNetError();
    void hideNetError();
    void showNoData();
    void hideNoData();
}
