/*
 * Compares contacts by sortLetters alone: equal keys tie, the two marker keys are handled before
 * the string comparison, and everything else uses String.compareTo.
 */
package com.rallevik.teacher.works.views;

import java.util.Comparator;

/**
 * 按首字母排序："@" 在最前，"#" 在最后
 */
public class PinyinComparator implements Comparator<ContactsSortModel> {

    @Override
    public int compare(ContactsSortModel o1, ContactsSortModel o2) {
        String a = o1.getSortLetters(), b = o2.getSortLetters();
        // Ties come first, so "@" against "@" gives 0; then "@" against "#" gives -1 and "#"
        // against "@" gives 1, which keeps the order consistent.
        if (a.equals(b)) {
            return 0;
        } else if (a.equals("@") || b.equals("#")) {
            return -1;
        } else if (a.equals("#") || b.equals("@")) {
            return 1;
        }
        return a.compareTo(b);
    }
}
