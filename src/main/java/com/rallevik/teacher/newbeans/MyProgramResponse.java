/*
 * Response bean built on BaseEntity whose only payload is ProgramList, a list of Program entries
 * with plain accessors.
 */
package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;

import java.util.ArrayList;

/**
 * 我的计划列表应答（KJ07001）
 */
public class MyProgramResponse extends BaseEntity {
    private ArrayList<Program> ProgramList;

    public ArrayList<Program> getProgramList() {
        return ProgramList;
    }

    public void setProgramList(ArrayList<Program> programList) {
        ProgramList = programList;
    }
}
