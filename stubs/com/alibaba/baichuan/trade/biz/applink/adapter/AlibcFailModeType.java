/* Stand-in for the Alibaba Baichuan trade SDK (not served by any registry): what to do when the app cannot be
 * opened. */
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5
}
