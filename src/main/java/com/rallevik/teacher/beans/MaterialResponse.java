/*
 * Response entity that carries one material id. The field is accessed through a plain getter and
 * setter.
 */
package com.rallevik.teacher.beans;

import com.kids.commonframe.base.BaseEntity;

/**
 * 上传素材应答（KJ020003）
 */
public class MaterialResponse extends BaseEntity {
    private String MaterialId;

    public String getMaterialId() {
        return MaterialId;
    }

    public void setMaterialId(String materialId) {
        MaterialId = materialId;
    }
}
