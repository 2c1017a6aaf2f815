/*
 * Backs a pinned-section list of attendance records. generateDataset flattens a list of days into
 * one row list: each non-empty day contributes a section row carrying its date, followed by one
 * row per record with its time and a status label. getView inflates a different layout per row
 * type and formats section dates as year, month and day. isItemViewTypePinned marks section rows
 * as the pinned kind. Rows persist across generateDataset calls until clearData empties them.
 */
package com.rallevik.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevik.teacher.R;
import com.rallevik.teacher.activity.base.PinnedSectionListView;
import com.rallevik.teacher.bean.homework.AttendanceBean;
import com.rallevik.teacher.bean.homework.DayAttendancesBean;

import java.util.ArrayList;
import java.util.List;

public class AttendanceAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private Context mContext;
    // 包含所有item的splitDays：站 一整天的的考勤标识；item：只包含单条的考勤信息
    private List<Item> mItems = new ArrayList<>();

    public AttendanceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids change when rows are added or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Item item = getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is chosen by row type; ListView only passes back a convertView created
            // for the same type, so a reused holder always has the fields that type needs.
            switch (getItemViewType(position)) {
                case Item.ITEM:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.two_status_item, null);
                    holder.childName = (TextView) convertView.findViewById(R.id.two_status_name);
                    holder.twoStatusTime = (TextView) convertView.findViewById(R.id.two_complete_time);
                    break;
                case Item.SECTION:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.one_status_item, null);
                    holder.groupName = (TextView) convertView.findViewById(R.id.one_status_name);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        switch (getItemViewType(position)) {
            case Item.ITEM:
                // Item rows show the record's time in the name field and the mapped status label
                // in the second field.
                holder.childName.setText(item.DataTime);
                holder.twoStatusTime.setText(item.AttenceFlag);
                break;
            case Item.SECTION:
                // The characters at indices 0 to 7 are read, so DataDay must be long enough to
                // yield them (yyyyMMdd), or an ArrayIndexOutOfBoundsException is thrown.
                String[] dayChars = item.DataDay.toString().split("");
                String strs = dayChars[0] + dayChars[1] + dayChars[2] + dayChars[3] + " 年 " + dayChars[4] + dayChars[5] + " 月 " +
                        dayChars[6] + dayChars[7] + " 日 ";
                holder.groupName.setText(strs);
                break;
        }
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == Item.SECTION;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both type values, 0 and 1, returned by getItemViewType, since ListView
        // recycles views per type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    public void generateDataset(List<DayAttendancesBean> mDayAttendancesBeans) {
        // Rows are appended to mItems without clearing it, so a reload must call clearData first;
        // notifyDataSetChanged is not called here.
        if (mDayAttendancesBeans.size() > 0) {
            for (DayAttendancesBean dayAttendancesBean : mDayAttendancesBeans) {
                List<AttendanceBean> attendances = dayAttendancesBean.getAttendance();
                // Days with a null or empty record list add no rows; the section object is created
                // but is added only when records exist.
                if (attendances != null) {
                    Item mSection = new Item(Item.SECTION, null, null, null);
                    if (attendances.size() > 0) {
                        // The section takes its date from the first record of the day.
                        mSection.DataDay = attendances.get(0).getDataDay();
                        mItems.add(mSection);
                        for (AttendanceBean attendanceBean : attendances) {
                            String state = "";
                            // Flag codes map to labels: 1 arrived, 2 sick leave, 3 left, 4 absent,
                            // 5 personal leave. Any other number leaves the label empty, and a
                            // non-numeric flag makes parseInt throw NumberFormatException.
                            switch (Integer.parseInt(attendanceBean.getAttenceFlag())) {
                                case 1:
                                    state = "入园";
                                    break;
                                case 2:
                                    state = "病假";
                                    break;
                                case 3:
                                    state = "出园";
                                    break;
                                case 4:
                                    state = "缺勤";
                                    break;
                                case 5:
                                    state = "事假";
                                    break;
                            }
                            // For example, a day with flags "1" then "3" yields a section row,
                            // then rows labelled 入园 and 出园, each keeping its record's date and
                            // time.
                            Item mItem = new Item(Item.ITEM, attendanceBean.getDataDay(), attendanceBean.getDataTime(), state);
                            mItems.add(mItem);
                        }
                    }
                }
            }
        }
    }

    public void clearData() {
        // Only empties the rows; refreshing the list view is left to the caller.
        if (mItems != null) {
            mItems.clear();
        }
    }

    // ViewHolder类：groupName为一级name，childName为二级name
    private class ViewHolder {
        public TextView groupName;
        public TextView childName;
        public TextView twoStatusTime;
    }

    // Item类：即为表格的一行。 type=0;表示为真实的item,type=1;表示为额外添加的section
    private class Item {
        /**
         * These values double as view types, so they must stay within 0 to getViewTypeCount()
         * minus 1.
         */
        public static final int ITEM = 0;
        public static final int SECTION = 1;
        public final int type;
        private String DataDay;
        private String DataTime;
        private String AttenceFlag;

        public Item(int type, String DataDay, String DataTime, String AttenceFlag) {
            this.type = type;
            this.DataDay = DataDay;
            this.DataTime = DataTime;
            this.AttenceFlag = AttenceFlag;
        }
    }
}
