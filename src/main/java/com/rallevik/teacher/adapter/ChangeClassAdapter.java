/*
 * Lists classes by name and shows a check image on the row whose class id equals
 * GlobleApplication's fistClassId, hiding it on all others. Rows reuse views through a
 * ChooseListHold stored as the tag.
 */
package com.rallevik.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kids.commonframe.base.IBaseAdapter;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.newbeans.ClassInfo;

public class ChangeClassAdapter extends IBaseAdapter<ClassInfo> {
    private Context context;

    public ChangeClassAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ChooseListHold chooseListHold;
        if (convertView == null) {
            chooseListHold = new ChooseListHold();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.class_choose_list_item, null);
            chooseListHold.tvClassName = (TextView) convertView.findViewById(R.id.tv_choose_class_item);
            chooseListHold.imgChoose = (ImageView) convertView.findViewById(R.id.img_is_item_choose);
            convertView.setTag(chooseListHold);
        } else {
            chooseListHold = (ChooseListHold) convertView.getTag();
        }
        chooseListHold.tvClassName.setText(mList.get(position).getName());
        // fistClassId is the receiver of equals, so it must be non-null whenever rows are drawn.
        if ((GlobleApplication.getInstance().fistClassId).equals(mList.get(position).getClassId())) {
            // Visibility is set in both branches because a recycled row may still show the mark
            // from the item it held before.
            chooseListHold.imgChoose.setVisibility(View.VISIBLE);
        } else {
            chooseListHold.imgChoose.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ChooseListHold {
        TextView tvClassName;
        ImageView imgChoose;
    }

}
