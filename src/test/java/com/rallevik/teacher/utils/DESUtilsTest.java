package com.rallevik.teacher.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** 聊天登录密码：MD5 十六进制摘要 */
public class DESUtilsTest {

    @Test
    public void hashedIsMd5Hex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", DESUtils.hashed("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", DESUtils.hashed(""));
    }
}
