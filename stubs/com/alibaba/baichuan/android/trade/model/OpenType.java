/* Stand-in for the Alibaba Baichuan trade SDK (not served by any registry): how to open a page. */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto
}
