/*
 * Abstract adapter that a FlowLayout reads tags from. Subclasses build each tag's view, while the
 * base class supplies the count, the items, and selection hooks that by default only log.
 */
package com.melneza.livemall.ui.custom;

import android.util.Log;
import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.HashSet;
import java.util.List;

/**
 * A simple Adapter for FlowLayout
 */
public abstract class TagAdapter<T>
{
    private List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;
    @Deprecated
    private HashSet<Integer> mCheckedPosList;

    interface OnDataChangedListener
    {
    }

    public TagAdapter(List<T> datas)
    {
        mTagDatas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener)
    {
        mOnDataChangedListener = listener;
    }

    @Deprecated
    HashSet<Integer> getPreCheckedList(){
        return mCheckedPosList;
    }

    public int getCount()
    {
        // A null list counts as zero tags.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view)
    {
        Log.d("zhy", "onSelected " + position);
    }

    public void onUnselected(int position, View view)
    {
        Log.d("zhy", "unSelected " + position);
    }

    /**
     * By default no tag is reported as selected.
     */
    public boolean isItemSelected(int position, T t) {
        return false;
    }

    public T getItem(int position)
    {
        // The position must be between 0 and getCount()-1, because List.get throws outside that
        // range.
        return mTagDatas.get(position);
    }
}
