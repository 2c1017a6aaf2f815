/*
 * Response entity holding the list of programs. The getter hands back the stored ArrayList itself,
 * so changes made by callers show up here.
 */
package com.rallevik.teacher.beans;

import com.kids.commonframe.base.BaseEntity;
import com.rallevik.teacher.newbeans.Program;

import java.util.ArrayList;

/**
 * 园所计划列表应答（KJ07003）
 */
public class TeacherProgramResponse extends BaseEntity {
    private ArrayList<Program> ProgramList;

    public ArrayList<Program> getProgramList() {
        return ProgramList;
    }

    public void setProgramList(ArrayList<Program> programList) {
        ProgramList = programList;
    }
}
