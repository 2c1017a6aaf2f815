/*
 * Loads the organisation's assessment template items and fills in each item's starting value. Star
 * items (type "1") are placed first, then all other items, and values saved in the work book being
 * edited are laid over them. The items are shown in a list with two row layouts, and every user
 * action writes straight back into the shared Item objects. The host activity reads those items
 * through getAssessList, and onCreate requires that host to be EditHomeContactMainActivity.
 */
package com.rallevik.teacher.homecontact;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.NetWorkFragment;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Assess;
import com.rallevik.teacher.bean.Item;
import com.rallevik.teacher.bean.ItemResponse;
import com.rallevik.teacher.bean.WorkBook;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.view.NoWatchEditText;

import java.util.ArrayList;
import java.util.List;

public class CreateHomeSecondFragment extends NetWorkFragment{
	
	
	@ViewInject(R.id.asssesListView)
	private ListView asssesListView;
	private EditHomeContactMainActivity mainActivity;
	
	private AssessAdapter adpater;
	
	public final static int REQUEST_HOME_LIST=1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if this fragment is hosted by any other activity. The
		// work book overlay in onSuccess depends on this reference.
		mainActivity=(EditHomeContactMainActivity) mContext;
		
		// The adapter is attached before the request is sent, so onSuccess only has to hand it the
		// finished list.
		adpater=new AssessAdapter();
		asssesListView.setAdapter(adpater);
		
		sendConnection("KJ12113", new String[] { "OrgId", "Fid" },
				new String[] { GlobleApplication.OrgId,"-1" }, REQUEST_HOME_LIST, true,
				ItemResponse.class);
	}
	
	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		case REQUEST_HOME_LIST:
			ItemResponse itemREesponse=(ItemResponse)result;
			//"1"为评星 
			//"2"为评分
			List<Item> itemList=itemREesponse.getItemList();
			List<Item> assessList=new ArrayList<Item>();
			List<Item> assessListOther=new ArrayList<Item>();
			// With a null or empty template list the user sees a toast, the adapter keeps whatever
			// it already had, and nothing is shown.
			if(itemList==null || itemList.isEmpty()){
				ToastUtil.show(mContext, "当前未设置模板，请先设置模板。");
				break;
			}
			
			// Star items are capped at 5, so "7" becomes "5", and a blank value becomes "0". Other
			// items are parsed and written back, so "007" becomes "7". Any non-numeric value
			// throws NumberFormatException here.
			for (Item itms : itemREesponse.getItemList()) {
				if("1".equals(itms.getStype())){
					assessList.add(itms);
					if(!TextUtils.isEmpty(itms.getInitialvalue())){
						int initValue=Integer.parseInt(itms.getInitialvalue());
						if(initValue>=5){
							initValue=5;
						}
						itms.setInitialvalue(String.valueOf(initValue));
					}else{
						itms.setInitialvalue("0");
					}
				}else{
					if(!TextUtils.isEmpty(itms.getInitialvalue())){
						int initValue=Integer.parseInt(itms.getInitialvalue());
						itms.setInitialvalue(String.valueOf(initValue));
					}else{
						itms.setInitialvalue("0");
					}
					assessListOther.add(itms);
				}
			}
			// The result is all star items followed by all other items, each group in server
			// order.
			assessList.addAll(assessListOther);
			WorkBook editBook=mainActivity.getEditWorkBook();
			// Each saved Assess replaces the initial value of every item with the same itemId.
			// These overlaid values are not capped or parsed, and when several assesses share an
			// id the last one wins.
			if(editBook!=null && editBook.getAssessList()!=null){
				for (Assess assess : editBook.getAssessList()) {
					for (Item bean : assessList) {
						if(bean.getItemId().equals(assess.getItemId())){
							bean.setInitialvalue(assess.getContent());
						}
					}
				}
			}
			adpater.setData(assessList);
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		ToastUtil.show(mContext, errMsg);
	}

	@Override
	protected int createViewByLayoutId() {
		return R.layout.home_create_activity2;
	}
	
	
	private class AssessAdapter extends IBaseAdapter<Item>{

		private LayoutInflater inflater=LayoutInflater.from(mContext);
		private int itemHeight;
		private String text;
		public AssessAdapter(){
			int spacing=(int) mContext.getResources().getDimension(R.dimen.verticalSpacingN);
			// The row height is a quarter of the screen width left after five spacings. For
			// example, 1080 wide with 20 spacing gives (1080-100)/4 = 245.
			itemHeight=(GlobalConstant.screenW-spacing*5)/4;
		}
		
		@Override
		protected View getExView(final int position, View convertView, ViewGroup parent) {
			final Item bean=mList.get(position);
			int type=getItemViewType(position);
			// A new holder and a freshly inflated row are made on every call, and convertView is
			// always replaced. Because of this, no listener from an earlier binding stays on a
			// reused view.
			final ViewHolder holder=new ViewHolder();
			switch (type) {
			case 0://评星
				convertView=inflater.inflate(R.layout.createhomecontacts_rating_item, null);
				holder.ratingbarTitle=(TextView) convertView.findViewById(R.id.ratingbarTitle);
				holder.ratingbarValue=(RatingBar) convertView.findViewById(R.id.ratingbarValue);
				break;
			case 1://评分
				convertView=inflater.inflate(R.layout.createhomecontacts_num_item, null);
				holder.num_title=(TextView) convertView.findViewById(R.id.num_title);
				holder.imb_num_jian=(ImageView) convertView.findViewById(R.id.imb_num_jian);
				holder.num_value=(NoWatchEditText) convertView.findViewById(R.id.num_value);
				holder.imb_num_jia=(ImageView) convertView.findViewById(R.id.imb_num_jia);
				holder.homeUnit=(TextView)convertView.findViewById(R.id.homeUnit);
				break;
			default:
				break;
			}
			
			switch (type) {
			case 0://评星
				holder.ratingbarTitle.setText(bean.getName());
				holder.ratingbarValue.setRating(Float.valueOf(bean.getInitialvalue()));
				holder.ratingbarValue.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					
					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
						if(fromUser){
							// Only user changes are stored, truncated to a whole number, so 3.5
							// stars is saved as "3".
							bean.setInitialvalue((int)rating+"");
						}
						
					}
				});
				
				break;
			case 1://评分
				// Watchers are removed before the stored value is written into the field, and the
				// new watcher is only added afterwards. This keeps the setText from running it.
				holder.num_value.removeTextChangedListener();
				holder.num_title.setText(bean.getName());
				// Minus uses the item's superimposedvalue as its step only when a maximum other
				// than "0" is set; otherwise the step is 1. The result never goes below 0, so 7
				// with step 3 gives 4, and 2 with step 3 gives 0. When the field reads 0 the click
				// does nothing.
				holder.imb_num_jian.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						String valueStr=holder.num_value.getText().toString();
						if(TextUtils.isEmpty(valueStr)){
							valueStr="0";
						}
						int value=Integer.parseInt(valueStr);
						if(value>0){
							String maxValueStr=bean.getMaximum();
							String addValueStr=bean.getSuperimposedvalue();
							int addValueInt=1;
							if(!TextUtils.isEmpty(maxValueStr) && !"0".equals(maxValueStr)){
								addValueInt=Integer.parseInt(addValueStr);
							}
							value=value-addValueInt;
							if(value<0){
								value=0;
							}
							bean.setInitialvalue(value+"");
							holder.num_value.setText(bean.getInitialvalue());
						}
					}
				});
				holder.num_value.setText(bean.getInitialvalue());
				// Plus uses the same step rule and caps the result at a non-zero maximum. For
				// example, 9 plus step 3 with maximum 10 gives 12, which is cut to 10. Without a
				// maximum the value has no upper bound.
				holder.imb_num_jia.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						String valueStr=holder.num_value.getText().toString();
						if(TextUtils.isEmpty(valueStr)){
							valueStr="0";
						}
						int value=Integer.parseInt(valueStr);
						String maxValueStr=bean.getMaximum();
						int maxValueInt=0;
						String addValueStr=bean.getSuperimposedvalue();
						int addValueInt=1;
						
						if(!TextUtils.isEmpty(maxValueStr) && !"0".equals(maxValueStr)){
							maxValueInt=Integer.parseInt(maxValueStr);
							addValueInt=Integer.parseInt(addValueStr);
						}
						value=value+addValueInt;
						
						if(maxValueInt!=0 && value>maxValueInt){
							value=maxValueInt;
						}
						bean.setInitialvalue(value+"");
						holder.num_value.setText(bean.getInitialvalue());
					}
				});
				
				holder.num_value.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before,int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// An empty field stores "0", a typed value is stored as typed, and a value
						// at or above a non-zero maximum stores the maximum. The field's own text
						// is left as typed.
						if(TextUtils.isEmpty(s)){
							bean.setInitialvalue("0");
							
						}else{
							String ppp=s.toString();
							bean.setInitialvalue(ppp);
							
							
							String maxValueStr=bean.getMaximum();
							if(!TextUtils.isEmpty(maxValueStr) && !"0".equals(maxValueStr)){
								int maxValueInt=Integer.parseInt(maxValueStr);
								int declareNumEdit=Integer.parseInt(s.toString());
								if(declareNumEdit>=maxValueInt){
									bean.setInitialvalue(maxValueStr);
								}
							}
							
						}
					}
				});
				
				holder.homeUnit.setText(bean.getLinkunit());
				break;
			default:
				break;
			}
			
			return convertView;
		}
		
		class ViewHolder{
			TextView ratingbarTitle;
			RatingBar ratingbarValue;
			TextView num_title;
			ImageView imb_num_jian;
			NoWatchEditText  num_value;
			TextView homeUnit;
			ImageView imb_num_jia;
		}
		
		@Override
		public int getViewTypeCount() {
			// The count must match the two values returned by getItemViewType.
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			Item assess=mList.get(position);
			if("1".equals(assess.getStype())){//评星
				return 0;
			}else if("2".equals(assess.getStype())){//评分
				return 1;
			}
			return 0;
		}
	}
	
	/**
	 * Returns the adapter's list of items, which carry the values the user has edited.
	 */
	public List<Item> getAssessList(){
		return adpater.getList();
	}
	
}
