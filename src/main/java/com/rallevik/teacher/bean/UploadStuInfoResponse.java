package com.rallevik.teacher.bean;

import com.kids.commonframe.base.BaseEntity;

/**
 * 上传点名结果应答（KJ11002）
 */
public class UploadStuInfoResponse extends BaseEntity {
}
