/*
 * Response bean whose data holds the day's absent students as two comma-joined strings, one of
 * names and one of person ids.
 */
package com.rallevik.teacher.entity.action;

import com.kids.commonframe.base.BaseEntity;

/**
 * 今日请假幼儿应答（AC0004），名字与 PersonId 均以逗号分隔
 */
public class LeaveStudentsEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A comma-joined list such as "A,B"; nothing here splits it or checks that its count
         * matches stuPersonIds.
         */
        private String stuNames;
        private String stuPersonIds;

        public String getStuNames() {
            return stuNames;
        }

        public void setStuNames(String stuNames) {
            this.stuNames = stuNames;
        }

        public String getStuPersonIds() {
            return stuPersonIds;
        }

        public void setStuPersonIds(String stuPersonIds) {
            this.stuPersonIds = stuPersonIds;
        }
    }
}
