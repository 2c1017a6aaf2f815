package com.rallevik.teacher.bean;

import java.io.Serializable;

/**
 * 老师活跃度按日明细（KJ150004）
 */
public class DateVitality implements Serializable {
}
