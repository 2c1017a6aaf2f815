package com.rallevik.teacher.beans;

import com.kids.commonframe.base.BaseEntity;

/**
 * 发布、归档精彩瞬间应答（KJ020005、KJ020006）
 */
public class ArchiverExResponse extends BaseEntity {
}
