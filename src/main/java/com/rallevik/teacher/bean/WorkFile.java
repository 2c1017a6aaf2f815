package com.rallevik.teacher.bean;

import java.io.Serializable;

/**
 * 作业附件
 */
public class WorkFile implements Serializable {
}
