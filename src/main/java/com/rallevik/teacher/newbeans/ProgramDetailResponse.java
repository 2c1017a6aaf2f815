/*
 * Response bean built on BaseEntity carrying plan details as three optional parts: a single
 * ContentList, an AttachList of Attach entries, and a ProgramItemList of ProgramItem entries, each
 * null unless it is set.
 */
package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;

import java.util.ArrayList;

/**
 * 计划详情应答（KJ07006），月计划用 ContentList，周计划用 ProgramItemList
 */
public class ProgramDetailResponse extends BaseEntity {
    private ContentList ContentList;
    /**
     * Attachment entries are kept separate from the content and item lists and are exposed as the
     * same ArrayList object that was stored.
     */
    private ArrayList<Attach> AttachList;
    private ArrayList<ProgramItem> ProgramItemList;

    public ContentList getContentList() {
        return ContentList;
    }

    public void setContentList(ContentList contentList) {
        ContentList = contentList;
    }

    public ArrayList<Attach> getAttachList() {
        return AttachList;
    }

    public void setAttachList(ArrayList<Attach> attachList) {
        AttachList = attachList;
    }

    public ArrayList<ProgramItem> getProgramItemList() {
        return ProgramItemList;
    }

    public void setProgramItemList(ArrayList<ProgramItem> programItemList) {
        ProgramItemList = programItemList;
    }
}
