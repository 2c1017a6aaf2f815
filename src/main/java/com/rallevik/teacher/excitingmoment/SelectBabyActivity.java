/*
 * Lets a teacher pick students from a class roster. One request fetches up to 1000 students for
 * the application's first class and organisation. onSuccess then tags each student with an initial
 * taken from the name's pinyin, sorts them, pre-selects the ids the caller passed as "selectedIds"
 * and shows them through SelectBabyAdpater. The side letter bar scrolls the list to the first row
 * for the touched letter. The select-all, clear and complete buttons do nothing until the list has
 * loaded, because the adapter is built only on success; complete returns the adapter's selected
 * ids as "stuIds" and closes.
 */
package com.rallevik.teacher.excitingmoment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.SelectBabyAdpater;
import com.rallevik.teacher.bean.StuInfo;
import com.rallevik.teacher.bean.StuInfoResponse;
import com.rallevik.teacher.works.views.CharacterParser;
import com.rallevik.teacher.works.views.SideBar;
import com.kids.commonframe.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择婴孩
 *
 */
public class SelectBabyActivity extends NetWorkActivity implements View.OnClickListener {

	private CharacterParser characterParser;
	private PinyinSortStuBean pinyinSortStuBean;
	private List<String> selectIdList;
	private SelectBabyAdpater selectAdapter;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private RadioButton selectAll;
	private RadioButton unSelectAll;
	private TextView completed;
	private RadioGroup radioGroupS;
	/**
	 * Serves both as the request's where code and as the result code handed back on completion.
	 */
	private final int REQUEST_STUD_LIST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_select_baby);
		initView();
		initViewListener();
		characterParser = CharacterParser.getInstance();
		pinyinSortStuBean = new PinyinSortStuBean();
		// May be null when the caller sent no preselection; onSuccess checks for that before using
		// it.
		selectIdList = (List<String>) getIntent().getSerializableExtra("selectedIds");
		 sideBar.setTextView(dialog);
		 sendConnection("KJ10007", new String[] { "PageSize",
					"CurrentPage", "ClassId", "OrgId" }, new String[] { "1000",
					"1", GlobleApplication.getInstance().fistClassId,
					GlobleApplication.OrgId }, REQUEST_STUD_LIST,true, StuInfoResponse.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViewListener() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				if (selectAdapter == null) {
					return;
				}
				// The adapter maps the letter's character to a list position. A result of -1 means
				// no row has that letter, so the list stays where it is.
				int position = selectAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});
		
		completed.setOnClickListener(this);
		selectAll.setOnClickListener(this);
		unSelectAll.setOnClickListener(this);
		
		
	}

	private void initView() {
		sortListView = (ListView) findViewById(R.id.ex_country_lvcountry);
		sideBar = (SideBar) findViewById(R.id.ex_sidrbar);
		dialog = (TextView) findViewById(R.id.ex_dialog);
		selectAll = (RadioButton) findViewById(R.id.ex_select_all);
		unSelectAll = (RadioButton) findViewById(R.id.ex_cancel_select);
		completed = (TextView) findViewById(R.id.ex_complete);
		radioGroupS = (RadioGroup)findViewById(R.id.rg_selected);
		
	}
	/**
	 * 根据姓名拼音首字母设置分组字母
	 */
	private List<StuInfo> filledData(List<StuInfo> date) {
		// Changes the given list in place and returns that same list; a null list is returned as
		// null. Example: a pinyin starting with "z" gets "Z", and one starting with a digit gets
		// "#".
		if(date != null){		
			for (int i = 0; i < date.size(); i++) {
				String pinyin = characterParser.getSelling(date.get(i).getName());
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					date.get(i).setSortLetters(sortString.toUpperCase());
				} else {
					date.get(i).setSortLetters("#");
				}
			}
		}
		return date;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ex_complete:
			if (selectAdapter == null) {
				break;
			}
			// putStringArrayListExtra takes only an ArrayList, hence the cast on the adapter's
			// selected-id list.
			ArrayList<String> idlist = (ArrayList<String>) selectAdapter.getSlectIdList();

			Intent intent = new Intent();
			intent.putStringArrayListExtra("stuIds", idlist);
			setResult(REQUEST_STUD_LIST, intent);
			finish();
			break;
		case R.id.ex_select_all:
			if (selectAdapter != null) {
				selectAdapter.setSelectAll();
			}
			
			break;
			
		case R.id.ex_cancel_select:
			if (selectAdapter != null) {
				selectAdapter.setCleanAll();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		case REQUEST_STUD_LIST:
			StuInfoResponse response = (StuInfoResponse)result;
			List<StuInfo> studList = response.getStuList();
			studList = filledData(studList);
			if(studList != null){		
				// 根据a-z进行排序源数据
				Collections.sort(studList, pinyinSortStuBean);
			
				// For each preselected id, the first student with that person id is marked. Ids
				// that match no student are ignored.
				if (selectIdList != null){
					for (String id: selectIdList){					
						for (StuInfo bean: studList){
							if (bean.getPersonId().equals(id)){
								bean.setSelected(true);
								break;
							}
						}
					
					}
				}
				// The adapter is created only after sorting and preselection, so it starts with
				// the final order and the right rows checked.
				selectAdapter = new SelectBabyAdpater(this, studList);
				sortListView.setDivider(null);
				sortListView.setAdapter(selectAdapter);
			}
			break;

		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		// A failed request only shows its message, and the list stays empty.
		ToastUtil.show(mContext, errMsg);
	}


	/**
	 * Puts "@" ahead of every other letter and "#" after every other letter, with the remaining
	 * letters in alphabetical order. Example: "B" against "#" gives -1, so B comes first, and "#"
	 * against "A" gives 1. Two "#" entries compare as equal, and Collections.sort is stable, so
	 * they keep their relative order.
	 */
	public class PinyinSortStuBean implements Comparator<StuInfo> {

		@Override
		public int compare(StuInfo object1, StuInfo object2) {
			if (object1.getSortLetters().equals(object2.getSortLetters())) {
				return 0;
			}
			if (object1.getSortLetters().equals("@") || object2.getSortLetters().equals("#")) {
				return -1;
			} else if (object1.getSortLetters().equals("#") || object2.getSortLetters().equals("@")) {
				return 1;
			}else {
				return object1.getSortLetters().compareTo(object2.getSortLetters());
			}
		}
	}
}
