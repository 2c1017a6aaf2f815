package com.rallevik.teacher.beanst;

import com.rallevik.teacher.bean.homework.AttendanceBean;

/**
 * 一天中的一条进出记录
 */
public class InputChilItem extends AttendanceBean {
}
