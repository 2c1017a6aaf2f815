/*
 * Fetches today's homework for the current person, class and organisation. Its text entries are
 * shown in a list and its attached files in a picture grid, each entry with a selection toggle.
 * Both adapters mark every entry selected on load. If the work book being edited names any works
 * or files, the selection in that group is narrowed to the matching ids. The host activity reads
 * the selected entries and the work id through the three getters, and a tap on the edit area opens
 * TodayHomeworkEditActivity with the loaded response.
 */
package com.rallevik.teacher.homecontact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.NetWorkFragment;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.CreateHomeWork;
import com.rallevik.teacher.bean.HomeWorkListResponse;
import com.rallevik.teacher.bean.SelectHomeFile;
import com.rallevik.teacher.bean.WorkBook;
import com.rallevik.teacher.bean.WorkBookFile;
import com.rallevik.teacher.homework.TodayHomeworkEditActivity;
import com.rallevik.teacher.newbeans.SelectHomeContext;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.kids.commonframe.base.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CreateHomeThirdFragment extends NetWorkFragment{
	
	public final static int REQUEST_HOME_LIST = 1;
	public static String ACTION_REFRESH_HOMECONTACT = "com.3kdis.frfresh.homecontact"; //刷新联系册
	/** 今天的日期 */
	private Calendar calToday = Calendar.getInstance();
	@ViewInject(R.id.fileListLayout)
	private LinearLayout fileListLayout;
	@ViewInject(R.id.ll_homework_content)
	private ListView homeListView;
	@ViewInject(R.id.noDataLayout)
	private View noDataLayout;
	@ViewInject(R.id.noDataText)
	private TextView noDataText;
	@ViewInject(R.id.grid_view)
	private GridView picGridView;
	@ViewInject(R.id.homewordEdit)
	private TextView homewordEdit;
	
	/**
	 * Stays null until the first successful response, and until then the edit click does nothing.
	 */
	private HomeWorkListResponse homeWork;
	private PicTakeAdapter picAdapter;
	private HomeworkEditAdapter homeAdapter;
	private DisplayImageOptions displayOption;
	
	private EditHomeContactMainActivity mainActivity;
	private String homeWorkId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		picAdapter = new PicTakeAdapter();
		picGridView.setAdapter(picAdapter);
		homeAdapter = new HomeworkEditAdapter();
		homeListView.setAdapter(homeAdapter);
		mainActivity=(EditHomeContactMainActivity) mContext;
		
		// Images are cached in memory and on disk, decoded as RGB_565, and drawn with corners
		// rounded by the shaw_corrent dimension. The pictures_no drawable stands in for an empty
		// URI, while loading, and on failure.
		float corrent=mContext.getResources().getDimension(R.dimen.shaw_corrent);
		displayOption=new DisplayImageOptions.Builder()
						.imageScaleType(ImageScaleType.EXACTLY)
						.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
						.displayer(new RoundedBitmapDisplayer((int)corrent))
					.showImageForEmptyUri(R.drawable.pictures_no)
					.showImageOnLoading(R.drawable.pictures_no).showImageOnFail(R.drawable.pictures_no)
					.build();
		// Only the first page is requested, and no other page is asked for.
		requestData("1");
		
	}
	
	
	@OnClick(R.id.ll_edit_homework)
	public void editTadayHomeWork(View view){
		if(homeWork != null){
			Intent intent = new Intent(mContext, TodayHomeworkEditActivity.class);
			intent.putExtra("HomeWorkListResponse", homeWork);
			startActivity(intent);
		}
	}
	
	public void requestData(String pageStart){
		String date = DateFormateUtil.dateFormatFromCalender(calToday, "yyyy-MM-dd");
		
		// Sends a fixed "500" as RP together with the page, the person, today's date, the
		// organisation and the first class id. The reply arrives in onSuccess under
		// REQUEST_HOME_LIST.
		sendConnection("KJ12010", new String[]{"Page", "RP","PersonId", "CreateDate","OrgId","ClassId"}, 
				new String[]{pageStart, "500", GlobleApplication.getInstance().personId, date , GlobleApplication.OrgId,GlobleApplication.getInstance().fistClassId}, 
				REQUEST_HOME_LIST, true, HomeWorkListResponse.class);
	}
	
	@Override
	public	 void onSuccess(BaseEntity result, int where) {
		switch (where) {
		case REQUEST_HOME_LIST:
			homeWork = (HomeWorkListResponse)result;
			homeWorkId=homeWork.getWorkId();
			// The file section is hidden when the response has no files.
			picAdapter.setData(((HomeWorkListResponse) result).getFileItem());
			if(picAdapter.getCount()==0){
				fileListLayout.setVisibility(View.GONE);
			}else{
				fileListLayout.setVisibility(View.VISIBLE);
			}
			
			// setData marks every work entry selected before the work book is checked.
			homeAdapter.setData(homeWork.getWorkItem());
			
			WorkBook workBook=mainActivity.getEditWorkBook();
			if(workBook!=null){
				List<CreateHomeWork> workList=workBook.getWorkList();
				List<WorkBookFile> workBookFileList=workBook.getWorkFileList();
				// Selection is reset only when the work book lists works, after which only entries
				// with a matching contentId are selected again. For example, with three entries
				// and one listed work, one stays selected. An empty work list leaves all of them
				// selected.
				if(workList!=null && !workList.isEmpty()){
					for (SelectHomeContext work : homeAdapter.getList()) {
						work.setSelect(false);
					}
					for (CreateHomeWork bean : workList) {
						for (SelectHomeContext work : homeAdapter.getList()) {
							if(work.getContentId().equals(bean.getWorkContentId())){
								work.setSelect(true);
							}
						}
					}
				}
				// Files follow the same rule as works, matched by fileId.
				if(workBookFileList!=null && !workBookFileList.isEmpty()){
					for (SelectHomeFile work : picAdapter.getList()) {
						work.setSelect(false);
					}
					for (WorkBookFile bean : workBookFileList) {
						for (SelectHomeFile work : picAdapter.getList()) {
							if(bean.getFileId().equals(work.getFileId())){
								work.setSelect(true);
							}
						}
					}
					
				}
			}
			
			homewordEdit.setVisibility(View.VISIBLE);
			// The empty message appears only when both the work list and the file grid are empty.
			if(homeAdapter.getCount() == 0 && picAdapter.getCount() == 0){
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText.setText("暂时没有数据哦");
			}else{
				noDataLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		// On failure only the work list count decides whether the empty message shows. The error
		// is logged, not shown to the user.
		if(homeAdapter.getCount() == 0){
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText("暂时没有数据哦");
		}else{
			noDataLayout.setVisibility(View.GONE);
		}
		LogUtil.info(errMsg);
	}
	
	@Override
	protected int createViewByLayoutId() {
		return R.layout.activity_today_homework_third;
	}
	
	
	private class HomeworkEditAdapter extends IBaseAdapter<SelectHomeContext>{
		
		private LayoutInflater inflater = LayoutInflater
				.from(mContext);
		
		public HomeworkEditAdapter(){
			
		}
		
		/**
		 * Builds a new list of the entries whose flag is set, keeping their display order.
		 */
		public List<SelectHomeContext> getSelectWork(){
			List<SelectHomeContext> list=new ArrayList<SelectHomeContext>();
			for (SelectHomeContext bean : getList()) {
				if(bean.isSelect()){
					list.add(bean);
				}
			}
			return list;
		}
		
		@Override
		public void setData(List<SelectHomeContext> list) {
			super.setData(list);
			for (SelectHomeContext bean : getList()) {
				bean.setSelect(true);
			}
			notifyDataSetChanged();
		}
		
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			// Rows are reused through the view tag, so every field below must be set again for
			// each position.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.homework_edit_item, null);
				
				holder = new ViewHolder();
				
				ViewUtils.inject(holder, convertView);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			final SelectHomeContext bean=mList.get(position);
			
			// Titles are numbered from 1, so position 0 reads "作业内容1:".
			holder.title.setText("作业内容"+(position+1)+":");
			
			if(TextUtils.isEmpty(bean.getContent())){
				holder.content.setText("");
			}else{
				holder.content.setText(bean.getContent());
			}
			
			final ViewHolder holder1=holder;
			// The listener is replaced on each bind so it acts on the current bean. It updates the
			// flag and the icon directly, without asking the list to rebind.
			holder.selectLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(bean.isSelect()){
						holder1.selectBtnBg.setImageResource(R.drawable.radio_button_unselect);
						bean.setSelect(false);
					}else{
						holder1.selectBtnBg.setImageResource(R.drawable.radio_button_select);
						bean.setSelect(true);
					}
				}
			});
			
			// The icon is set from the bean because a reused row may still show the previous
			// entry's state.
			if(bean.isSelect()){
				holder.selectBtnBg.setImageResource(R.drawable.radio_button_select);
			}else{
				holder.selectBtnBg.setImageResource(R.drawable.radio_button_unselect);
			}
			
			return convertView;
		}
		
		class ViewHolder {
			@ViewInject(R.id.tv_homework_title)
			TextView title;
			@ViewInject(R.id.et_homework_content)
			TextView content;
			@ViewInject(R.id.selectBtnBg)
			ImageView selectBtnBg;
			@ViewInject(R.id.selectLayout)
			LinearLayout selectLayout;
			
		}
	}
	
	//图片添加
	private class PicTakeAdapter extends IBaseAdapter<SelectHomeFile> {
		private int itemHeight;
		private LayoutInflater inflater ;
		private ImageSize imageSize;
		
		public PicTakeAdapter(){
			int spacing=(int) mContext.getResources().getDimension(R.dimen.verticalSpacingN);
			// Each cell is a quarter of the screen width left after eight spacings. For example,
			// 1080 wide with 20 spacing gives (1080-160)/4 = 230. The same value is used as the
			// cell height and as the image decode size.
			itemHeight=(GlobalConstant.screenW-spacing*8)/4;
			
			inflater= LayoutInflater.from(mContext);
			imageSize=new ImageSize(itemHeight, itemHeight);
		}
		
		public List<SelectHomeFile> getSelectWork(){
			List<SelectHomeFile> list=new ArrayList<SelectHomeFile>();
			for (SelectHomeFile bean : getList()) {
				if(bean.isSelect()){
					list.add(bean);
				}
			}
			return list;
		}
		
		@Override
		public void setData(List<SelectHomeFile> list) {
			super.setData(list);
			for (SelectHomeFile bean : getList()) {
				bean.setSelect(true);
			}
			notifyDataSetChanged();
		}

		@Override
		protected View getExView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.homework_add_item, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
				
				// The height is applied only when the cell is first inflated, since a reused cell
				// already has it.
				holder.contextLayout.getLayoutParams().height=itemHeight;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final SelectHomeFile bean=mList.get(position);
			
			ImageLoader.getInstance().displayImage(bean.getPath(), new ImageViewAware(holder.addImg), displayOption, imageSize, null, null);
			
			// INVISIBLE keeps the marker's space, so the cell layout does not shift when the user
			// toggles it.
			if(bean.isSelect()){
				holder.selectImg.setVisibility(View.VISIBLE);
			}else{
				holder.selectImg.setVisibility(View.INVISIBLE);
			}
			final ViewHolder holder1=holder;
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(bean.isSelect()){
						bean.setSelect(false);
						holder1.selectImg.setVisibility(View.INVISIBLE);
					}else{
						bean.setSelect(true);
						holder1.selectImg.setVisibility(View.VISIBLE);
					}
				}
			});
			
			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.addImg)
			ImageView addImg;
			@ViewInject(R.id.contextLayout)
			FrameLayout contextLayout;
			@ViewInject(R.id.selectImg)
			View selectImg;
		}
	}
	
	/**
	 * Returns only the work entries that are still selected.
	 */
	public List<SelectHomeContext> getSelectWorkList(){
		return homeAdapter.getSelectWork();
	}
	
	public List<SelectHomeFile> getSelectHomeFileList(){
		return picAdapter.getSelectWork();
	}
	
	/**
	 * Null until a response arrives, after which it holds the work id of the latest response.
	 */
	public String getHomeWorkId(){
		return homeWorkId;
	}
}
