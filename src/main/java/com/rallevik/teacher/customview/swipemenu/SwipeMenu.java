package com.rallevik.teacher.customview.swipemenu;

/**
 * 侧滑菜单，由 SwipeMenuCreator 填充
 */
public class SwipeMenu {
}
