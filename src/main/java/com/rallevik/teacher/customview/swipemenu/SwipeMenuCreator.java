package com.rallevik.teacher.customview.swipemenu;

/**
 * Builds the content of a SwipeMenu by filling the menu passed in.
 */
public interface SwipeMenuCreator {

    /**
     * create menu.
     *
     * @param menu
     */
    void create(SwipeMenu menu);

}
