/*
 * State view that receives a user nickname to display.
 */
package com.melneza.livemall.mvp.view;

import com.lannevel.baseframe.ui.StateView;

public interface ShopNameView extends StateView {
    void showName(String nickName);
}
