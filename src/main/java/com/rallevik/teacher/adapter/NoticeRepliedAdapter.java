/*
 * An adapter for published notices that adds nothing to NuNoticeReleaseAdapter; it only passes the
 * list and person id through.
 */
package com.rallevik.teacher.adapter;

import android.content.Context;

import com.rallevik.teacher.newbeans.Item;

import java.util.List;

/**
 * 已发布的通知公告列表，行的样式同通知信息适配器
 */
public class NoticeRepliedAdapter extends NuNoticeReleaseAdapter {

	public NoticeRepliedAdapter(Context context, List<Item> list, String personId) {
		super(context, list, personId);
	}
}
