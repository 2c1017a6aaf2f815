/*
 * Keeps items in one list and follows every change with notifyDataSetChanged so the attached view
 * redraws. Subclasses only build rows in getExView, which getView forwards to. Replacing,
 * appending, prepending and removing all work on the same mList.
 */
package com.kids.commonframe.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: 数据放在 mList, 子类实现 getExView
 */
public abstract class IBaseAdapter<T> extends BaseAdapter {
    protected List<T> mList = new ArrayList<>();

    protected abstract View getExView(int position, View convertView, ViewGroup parent);

    /**
     * Returns the live list; editing it directly does not notify, so call notifyDataSetChanged
     * afterwards.
     */
    public List<T> getList() {
        return mList;
    }

    /** 替换数据 */
    public void setData(List<T> list) {
        // A null argument leaves the adapter empty.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** 追加到末尾 */
    public void appendData(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void append(T item) {
        mList.add(item);
        notifyDataSetChanged();
    }

    /** 插到最前面 */
    public void appendToTop(List<T> list) {
        if (list != null) {
            // The given order is kept at the top: prepending [x, y] to [a] gives [x, y, a].
            mList.addAll(0, list);
        }
        notifyDataSetChanged();
    }

    public void appendToTop(T item) {
        mList.add(0, item);
        notifyDataSetChanged();
    }

    public void removeList(List<T> list) {
        // Removes every element equal to one in the argument, duplicates included; a null argument
        // throws.
        mList.removeAll(list);
        notifyDataSetChanged();
    }

    public void removeToList(int position) {
        // An out-of-range position removes nothing but still refreshes.
        if (position >= 0 && position < mList.size()) {
            mList.remove(position);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // No range check; an invalid position throws from List.get.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getExView(position, convertView, parent);
    }
}
