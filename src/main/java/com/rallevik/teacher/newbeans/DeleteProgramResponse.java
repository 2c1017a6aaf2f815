/*
 * Response bean built on BaseEntity whose only payload is a single ProgramId string with a plain
 * getter and setter.
 */
package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;

/**
 * 计划新建、编辑、删除应答（KJ07004、KJ07005、KJ07009）
 */
public class DeleteProgramResponse extends BaseEntity {
    private String ProgramId;

    public String getProgramId() {
        return ProgramId;
    }

    public void setProgramId(String programId) {
        ProgramId = programId;
    }
}
