/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.common.ui.recyclerview.loadmore;

/** Marks the list as one that fetches older and loads newer pages; the stand-in draws no loading row. */
public class MsgListFetchLoadMoreView {
}
