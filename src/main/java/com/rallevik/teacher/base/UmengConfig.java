/*
 * Names the analytics event IDs recorded when a teacher opens a given feature, and each note
 * beside a constant says which click count it is. Every value is "click_T_" followed by the
 * lowercase of the constant's suffix; for example, MOBCLICKAGENT_TZGG becomes "click_T_tzgg".
 */
package com.rallevik.teacher.base;

/**
 * 友盟常量定义
 */
public class UmengConfig {
    public static final String MOBCLICKAGENT_TZGG = "click_T_tzgg";    //通知公告点击次数
    public static final String MOBCLICKAGENT_JYLXC = "click_T_jylxc";   //教育旅行车点击次数
    public static final String MOBCLICKAGENT_GRXX = "click_T_grxx";   //个人信息点击次数
    public static final String MOBCLICKAGENT_SYAN = "click_T_syan";   //食谱安排点击次数
    public static final String MOBCLICKAGENT_XX = "click_T_xx";      //校讯点击次数
    public static final String MOBCLICKAGENT_BJQ = "click_T_bjq";   //班级圈点击次数
    public static final String MOBCLICKAGENT_YEYDT = "click_T_yeydt";   //幼儿园动态点击次数
    public static final String MOBCLICKAGENT_CDL = "click_T_cdl";   //幼儿园菜单列点击次数
    /**
     * Unlike its neighbours, this constant has no note naming the feature it counts.
     */
    public static final String MOBCLICKAGENT_TGW = "click_T_tgw";
    public static final String MOBCLICKAGENT_MZSP = "click_T_mzsp";   //点名视频监控列点击次数
    public static final String MOBCLICKAGENT_JRZY = "click_T_jrzy";   //今日作业点击次数
    public static final String MOBCLICKAGENT_DM = "click_T_dm";   //点名列点击次数
    public static final String MOBCLICKAGENT_JXJH = "click_T_jxjh";    //教学计划列点击次数
    public static final String MOBCLICKAGENT_JSZY = "click_T_jszy";    //家访作业点击次数
    public static final String MOBCLICKAGENT_ZTHD = "click_T_zthd";    //主题活动点击次数
    public static final String MOBCLICKAGENT_SY = "click_T_sy";    //首页点击次数

    /**
     * Settings and record screens are grouped here and follow the same naming pattern.
     */
    public static final String MOBCLICKAGENT_GRSZ = "click_T_grsz";   //个人设置点击次数
    public static final String MOBCLICKAGENT_AQSZ = "click_T_aqsz";   //安全设置点击次数
    public static final String MOBCLICKAGENT_QJXXLB = "click_T_qjxxlb";  //请假信息列表点击次数
    public static final String MOBCLICKAGENT_QCHC = "click_T_qchc";   //全程回溯点击次数

    public static final String MOBCLICKAGENT_CZDA = "click_T_czda";   //成长档案点击次数
}
