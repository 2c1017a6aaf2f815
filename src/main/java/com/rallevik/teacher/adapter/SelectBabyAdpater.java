/*
 * Lists students in a single-choice-per-row checklist grouped by the first letter of each
 * student's sort letters, and returns the person IDs of those ticked. The constructor copies the
 * given list into the inherited mList. The selected flag on each StuInfo is the only selection
 * state: row taps, checkbox taps and the select-all and clear-all methods all write it, and
 * getSlectIdList reads it. A letter header is drawn only on the first row of each letter, found
 * through the SectionIndexer methods.
 */
package com.rallevik.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.kids.commonframe.base.IBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.StuInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectBabyAdpater extends IBaseAdapter<StuInfo> implements SectionIndexer {
    private Context mContext;
    private DisplayImageOptions options;

    public SelectBabyAdpater(Context mContext, List<StuInfo> list) {
        this.mContext = mContext;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_userinco)
                .showImageForEmptyUri(R.drawable.default_userinco)
                .showImageOnFail(R.drawable.default_userinco)
                .cacheOnDisk(true)
                .build();

        // Copies the items, so later changes to the caller's list are not seen here; the StuInfo
        // objects themselves are shared.
        mList.addAll(list);
    }

    /**
     * 设置全选
     */
    public void setSelectAll() {
        if (mList != null) {
            for (StuInfo bean : mList) {
                bean.setSelected(true);
            }
            // Redraw so every visible checkbox picks up the new flag.
            this.notifyDataSetChanged();
        }
    }
    
    /**
     * 取消全选
     */
    public void setCleanAll() {
        if (mList != null) {
            for (StuInfo bean : mList) {
                bean.setSelected(false);
            }
            this.notifyDataSetChanged();
        }
    }
    
    /**
     * 返回已选择条目PersonId列表
     */
    public List<String> getSlectIdList() {
        // IDs come out in list order; duplicate IDs in the list are returned more than once, and
        // an empty list is returned when none are selected.
        List<String> idList = new ArrayList<String>();
        if (mList != null) {
            for (StuInfo bean : mList) {
                if (bean.isSelected()) {
                    idList.add(bean.getPersonId());
                }
            }
        }
        return idList;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw character code of the first sort letter, e.g. 'B' gives 66; an empty
        // sort string throws StringIndexOutOfBoundsException.
        return mList.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan returning the first row whose upper-cased first sort letter equals the
        // section, or -1 if none matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Trims, then takes the first character in upper case: " li" gives "L", and a non-Latin
        // first character gives "#"; a blank string throws on substring.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied.
        return null;
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        final StuInfo stuInfo = mList.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_ex_select_baby_item, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.ex_title);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.ex_catalog);
            holder.imgPic = (ImageView) convertView.findViewById(R.id.ex_img);
            holder.rbCheck = (CheckBox) convertView.findViewById(R.id.ex_rb);
            holder.lineDott = (TextView) convertView.findViewById(R.id.line_dott);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(stuInfo.getSortLetters());
            holder.lineDott.setVisibility(View.GONE);
        } else {
            holder.tvLetter.setVisibility(View.GONE);
            holder.lineDott.setVisibility(View.VISIBLE);
        }

        ImageLoader.getInstance().displayImage(stuInfo.getPicture(),
                holder.imgPic, options);

        // Rebinds the checkbox from the model, since a recycled view may carry another student's
        // state.
        holder.rbCheck.setChecked(stuInfo.isSelected());

        holder.tvTitle.setText(this.mList.get(position).getName());

        // A row tap updates both the model and the checkbox, because the checkbox does not receive
        // this click.
        convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stuInfo.isSelected()) {
					stuInfo.setSelected(false);
					holder.rbCheck.setChecked(false);
				} else {
					holder.rbCheck.setChecked(true);
					stuInfo.setSelected(true);
				}
			}
        });
        
        // A CheckBox toggles its own checked state on click, so this listener only mirrors the
        // change into the model.
        holder.rbCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stuInfo.isSelected()) {
					stuInfo.setSelected(false);
				} else {
					stuInfo.setSelected(true);
				}
			}
        });

        return convertView;
    }

    public class ViewHolder {
        TextView tvLetter;
        TextView lineDott;
        TextView tvTitle;
        public CheckBox rbCheck;
        ImageView imgPic;
    }
}
