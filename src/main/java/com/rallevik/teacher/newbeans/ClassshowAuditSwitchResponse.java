/*
 * Response bean built on BaseEntity whose only payload is ModList, a list of Mod entries read and
 * written through its accessors.
 */
package com.rallevik.teacher.newbeans;

import com.kids.commonframe.base.BaseEntity;

import java.util.List;

/**
 * 班级秀审核开关应答（KJ020027）
 */
public class ClassshowAuditSwitchResponse extends BaseEntity {
    private List<Mod> ModList;

    public List<Mod> getModList() {
        return ModList;
    }

    public void setModList(List<Mod> modList) {
        ModList = modList;
    }
}
