package com.rallevik.teacher.chaui.domain;

/**
 * 聊天联系人
 */
public class User {
}
