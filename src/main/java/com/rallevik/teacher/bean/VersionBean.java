package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

/**
 * 版本检查应答（KJ16005）
 */
public class VersionBean extends BaseEntity {
}
