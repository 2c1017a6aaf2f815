package com.rallevik.teacher.bean;

import com.rallevik.teacher.newbeans.Files;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 园所动态附件（KJ06001），字段同 Files
 */
@XStreamAlias("ExtFiles")
public class ExtFiles extends Files {
}
