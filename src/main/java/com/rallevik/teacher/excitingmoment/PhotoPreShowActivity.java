/*
 * Shows the image paths passed in the launching intent in a full-screen pager, starting on the
 * path given as "nowUrl", with a "current/total" counter. Each page is a new ImageView that the
 * shared NativeImageLoader fills at screen size. Tapping any image shows or hides the top bar,
 * which starts hidden. The delete button asks for confirmation, then removes the current image's
 * file and its external MediaStore row, drops the path from the list and refreshes both the pager
 * and the counter. The list field is read by the adapter, the page listener and the delete
 * handler, so a removal is followed by notifyDataSetChanged.
 */
package com.rallevik.teacher.excitingmoment;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.config.GlobalConstant;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.takepic.NativeImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PhotoPreShowActivity extends BaseActivity implements View.OnClickListener{
	int position;
	/**
	 * True while the top bar is hidden; each image tap flips this flag together with the bar's
	 * visibility.
	 */
	private boolean isAppear = true;
	private ViewPager view_pager;
	private ViewPagerAdapter adapter;
	private RelativeLayout top_bar;
	private TextView count;
	private ArrayList<String>list;
	private ImageButton delete;
	private ImageView back;
	private String nowUrl;
	String url ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_show);
		Intent intent=getIntent();
		nowUrl=intent.getStringExtra("nowUrl");
		 list=intent.getStringArrayListExtra("urls");
		new WeakReference<ArrayList<String>>(list);
		view_pager=(ViewPager)findViewById(R.id.view_pager);
		top_bar=(RelativeLayout)findViewById(R.id.top_bar);
		count=(TextView)findViewById(R.id.count);
		back=(ImageView)findViewById(R.id.expert_ask_back);
		delete=(ImageButton) findViewById(R.id.bt_delete);
		delete.setOnClickListener(this);
		back.setOnClickListener(this);
		top_bar.setVisibility(View.GONE);
		adapter=new ViewPagerAdapter();
		view_pager.setAdapter(adapter);
		view_pager.setCurrentItem(list.indexOf(nowUrl));
		url=nowUrl;
		// The counter is 1-based: opening on the third of five paths shows "3/5".
		count.setText((list.indexOf(nowUrl)+1)+"/"+list.size());
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				 position=arg0;
				// Keeps the counter in step with swipes, using the same 1-based form as onCreate.
				count.setText((arg0+1)+"/"+list.size());
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	class ViewPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(((View)object));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new ImageView is made for each page and destroyItem removes it from the container,
			// so page views are not reused.
			ImageView imageView=new ImageView(PhotoPreShowActivity.this);
			NativeImageLoader.getInstance().loadImage(list.get(position), imageView, GlobalConstant.screenW, GlobalConstant.screenH);
			container.addView(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isAppear) {
						top_bar.setVisibility(View.VISIBLE);
						isAppear = false;
					} else {
						top_bar.setVisibility(View.GONE);
						isAppear = true;
					}
				}
			});
			return imageView;
		}
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager drop and rebuild every page on
			// notifyDataSetChanged. After a delete, the pages then rebind to the shortened list
			// instead of keeping the removed image's view.
			return POSITION_NONE;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		NativeImageLoader.getInstance().onDestory();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {


		case R.id.bt_delete:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("你确定删除这张照片吗?");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// The path is read from the pager's current item when the user
							// confirms, so whichever image is on screen at that moment is the one
							// deleted.
							int currentItem = view_pager.getCurrentItem();
							 url = list.get(currentItem);
							new File(url).delete();

							String[] projection = new String[] {
									MediaStore.Images.Media._ID,
									MediaStore.Images.Media.DATE_TAKEN,
									MediaStore.Images.Media.DATA };
							Cursor cursor = getContentResolver().query(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									projection, null, null,
									MediaStore.Images.Media.DATE_TAKEN
											+ " DESC");
							// The MediaStore row is deleted by matching its DATA column against
							// the file path, and only when the query returned a cursor.
							if (cursor != null) {
								cursor.moveToFirst();
								ContentResolver cr = getContentResolver();
								cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										MediaStore.Images.Media.DATA + "=?",
										new String[] { url });
								cursor.close();
							}
							// The path must leave the list before notifyDataSetChanged, so that
							// getCount and instantiateItem see the new size.
							list.remove(currentItem);
							adapter.notifyDataSetChanged();
							// The pager keeps its index where it can: deleting the second of four
							// images leaves the former third image on screen, and the counter
							// reads "2/3".
							count.setText((view_pager.getCurrentItem()+1)+"/"+list.size());
						}

					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}

					});
			builder.create().show();
			break;
			case R.id.expert_ask_back://返回
				// The back icon only closes this screen.
				finish();
			break;
		}
	}

}
