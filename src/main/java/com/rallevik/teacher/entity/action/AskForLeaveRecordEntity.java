/*
 * Response bean for the leave-record list: the base entity's fields plus a data list whose entries
 * hold a student's picture, name and leave date, all as strings.
 */
package com.rallevik.teacher.entity.action;

import com.kids.commonframe.base.BaseEntity;

import java.util.List;

/**
 * 请假记录应答（AC0005）
 */
public class AskForLeaveRecordEntity extends BaseEntity {
    /**
     * Stays null if the response has no data field, and may be an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** 一条请假记录 */
    public static class DataBean {
        private String stuPic;
        private String stuName;
        /**
         * Raw date text; no format is enforced here.
         */
        private String offDate;

        public String getStuPic() {
            return stuPic;
        }

        public void setStuPic(String stuPic) {
            this.stuPic = stuPic;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public String getOffDate() {
            return offDate;
        }

        public void setOffDate(String offDate) {
            this.offDate = offDate;
        }
    }
}
