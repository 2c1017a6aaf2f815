package com.rallevik.teacher.bean;

import java.io.Serializable;

/**
 * 园长信箱邮件（KJ10012）
 */
public class Mail implements Serializable {
}
