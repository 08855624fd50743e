/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

/** An adapter whose item clicks OnItemClickListener reports. */
public interface IRecyclerView {
    int getItemCount();
}
