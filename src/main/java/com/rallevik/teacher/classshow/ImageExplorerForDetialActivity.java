/*
 * Starts the image browser at the position passed in the "viewPosition" extra, or at 0 when the
 * extra is missing.
 */
package com.rallevik.teacher.classshow;

import com.rallevik.teacher.commun.SelectImageActivity;

/**
 * 班级秀详情的图片浏览：imageList 从 viewPosition 开始翻看。
 */
public class ImageExplorerForDetialActivity extends SelectImageActivity {

    @Override
    protected int getStartIndex() {
        return getIntent().getIntExtra("viewPosition", 0);
    }
}
