/*
 * Fragment that shows one chat image, zoomable, loaded through the shared image loader.
 */
package com.rallevik.teacher.commun;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.ChatImageBean;

import uk.co.senab.photoview.PhotoView;

/**
 * 聊天大图的一页：显示参数 pic_url 里的图片，可缩放。
 */
public class ShowPictureFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_picture, container, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.show_picture_image);
        ChatImageBean bean = (ChatImageBean) getArguments().getSerializable("pic_url");
        if (bean != null) {
            String url = bean.getUrl();
            ImageLoader.getInstance().displayImage(url != null && url.startsWith("/") ? "file://" + url : url, photoView);
        }
        return view;
    }
}
