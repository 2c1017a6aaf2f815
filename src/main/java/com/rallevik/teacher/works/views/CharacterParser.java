/*
 * Converts Chinese text to Latin letters with one shared ICU transliterator, created lazily in the
 * synchronized getInstance.
 */
package com.rallevik.teacher.works.views;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（用于按拼音排序）
 */
public class CharacterParser {

    private static CharacterParser instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** 整句转为拼音，如 "张三" → "zhangsan" */
    public String getSelling(String chs) {
        // Han-Latin yields pinyin with tone marks and spaces between syllables; Latin-ASCII drops
        // the marks, and the spaces are then removed.
        return transliterator.transliterate(chs).replace(" ", "");
    }
}
