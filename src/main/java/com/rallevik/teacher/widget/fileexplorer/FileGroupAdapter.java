/*
 * Lists folders as one padded TextView row each, showing the folder name followed by its file
 * count in full-width parentheses; rows are read from the list passed in, which is kept by
 * reference, so changes to it show after notifyDataSetChanged.
 */
package com.rallevik.teacher.widget.fileexplorer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevik.teacher.homework.FileBean;

import java.util.List;

/**
 * 文件夹列表：文件夹名和其中的文件数
 */
public class FileGroupAdapter extends BaseAdapter {

    private final Context context;
    private final List<FileBean> list;

    public FileGroupAdapter(Context context, List<FileBean> list, ListView listView) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row only when it already is a TextView; anything else gets a fresh
        // one.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 14 dp converted to pixels, e.g. 42 px at density 3.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        FileBean bean = list.get(position);
        text.setText(bean.getFolderName() + "（" + bean.getImageCounts() + "）");
        return text;
    }
}
