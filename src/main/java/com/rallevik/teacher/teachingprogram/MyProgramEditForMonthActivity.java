package com.rallevik.teacher.teachingprogram;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.newbeans.Attach;
import com.rallevik.teacher.newbeans.DeleteProgramResponse;
import com.rallevik.teacher.newbeans.ProgramDetailResponse;
import com.rallevik.teacher.newbeans.ProgramSubmitResponse;
import com.rallevik.teacher.service.MyProgramEditService;
import com.rallevik.teacher.service.ProgramDetailService;
import com.rallevik.teacher.service.ProgramSubmitService;
import com.rallevik.teacher.utils.ConnectionUtil;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import java.util.ArrayList;

public class MyProgramEditForMonthActivity extends BaseActivity implements
		View.OnClickListener {

	private String startDate;

	private ProgramDetailResponse programDetailResponse;

	private ArrayList<String> ContentList = new ArrayList<String>();

	private ArrayList<Attach> AttachList = new ArrayList<Attach>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_edit);
		titleRight = (ImageView) findViewById(R.id.title_iv_rigth);
		setTitleText(true, "教学计划");
		setTitleLeftIcon(true, R.drawable.back_btn);
		setTitleRigthIcon(true, R.drawable.right);
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId = GlobleApplication.getInstance().getPersonId();
		}

		if (!TextUtils.isEmpty(GlobleApplication.getInstance().fistClassId)) {
			classId = GlobleApplication.getInstance().fistClassId;
		}

		// 日期
		TextView tv_date = (TextView) findViewById(R.id.tv_date);

		Intent intent = this.getIntent();
		date = intent.getStringExtra("date");
		startDate = intent.getStringExtra("startDate");
		ProgramId = intent.getStringExtra("ProgramId");
		state = intent.getStringExtra("state");

		tv_date.setText(date);

		// 添加目标
		add_program = (ImageButton) findViewById(R.id.add_program);
		add_program.setOnClickListener(this);

		list_view = (ListView) findViewById(R.id.list_view);
		if (!TextUtils.isEmpty(ProgramId)) {
		}
		// Editing is allowed only when state is a substring of "0,1", such as "0" or "1". A null
		// or empty state, or any other value, hides both the add button and the title menu and
		// leaves rows unclickable.
		if (TextUtils.isEmpty(state) || !("0,1".contains(state))) {
			titleRight.setVisibility(View.GONE);
			add_program.setVisibility(View.GONE);
		} else {
			add_program.setVisibility(View.VISIBLE);
			titleRight.setVisibility(View.VISIBLE);
			list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(MyProgramEditForMonthActivity.this,
							EditForMonthActivity.class);
					if (!TextUtils.isEmpty(ProgramId)) {

						intent.putExtra("edit", "edit");
					}
					TextView target = (TextView) view.findViewById(R.id.target);
					// The extra carries the row text exactly as displayed, including the "目标n:"
					// label set in getView.
					intent.putExtra("content", target.getText());
					// The result handler uses selectedPosition and edited to replace this row
					// instead of appending.
					selectedPosition = position;
					edited = true;
					startActivityForResult(intent, 1);
				}
			});

		}
		// The adapter must exist before the detail task starts, because its onPostExecute calls
		// adapter.notifyDataSetChanged().
		adapter = new MonthProgramAdapter();
		list_view.setAdapter(adapter);

		if (!TextUtils.isEmpty(ProgramId)) {
			new LoadProgramDetailTask()
					.executeOnExecutor(
							GlobleApplication.getInstance().es, new Void[0]);
		}
	}

	private ListView list_view;
	private ImageButton add_program;
	private String classId;
	private String personId;
	private PopupWindow popupWindow;
	/**
	 * onCreate overwrites this with the "state" intent extra, which may be null.
	 */
	private String state = "0";
	private ImageView titleRight;
	private String ProgramId;
	private String date;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_program:
			Intent intent = new Intent(MyProgramEditForMonthActivity.this,
					EditForMonthActivity.class);
			edited = false;
			// "edit" is passed only when an existing program is open.
			if (!TextUtils.isEmpty(ProgramId)) {

				intent.putExtra("edit", "edit");
			}
			startActivityForResult(intent, 1);
			break;
		case R.id.edit:

			new LoadMyProgramEditTask()
					.executeOnExecutor(
							GlobleApplication.getInstance().es, new Void[0]);
			break;

		}
	}

	private void showPopupWin() {
		// A second tap on the title icon closes the open popup instead of opening another one.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			View layout = LayoutInflater.from(this).inflate(
					R.layout.teachingplan_popwin, null);
			popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// PopupWindow needs a background drawable before outside touches will dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAsDropDown(titleRight);

			TextView add = (TextView) layout.findViewById(R.id.tv_week);
			TextView edit = (TextView) layout.findViewById(R.id.tv_month);
			add.setText("保存");
			edit.setText("发布");

			add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 保存
					if (TextUtils.isEmpty(ProgramId)) {
						// Saving with no goals is refused whether the program is new or existing.
						if (ContentList.size() == 0) {
							Toast.makeText(MyProgramEditForMonthActivity.this, "未添加月计划",
									Toast.LENGTH_SHORT).show();
							return;
						}
						new LoadMyProgramSubmitTask()
								.executeOnExecutor(
										GlobleApplication.getInstance().es,
										new Void[0]);
					} else {
						if (ContentList.size() == 0) {
							Toast.makeText(MyProgramEditForMonthActivity.this, "未添加月计划",
									Toast.LENGTH_SHORT).show();
							return;
						}
						new LoadMyProgramEditTask()
								.executeOnExecutor(
										GlobleApplication.getInstance().es,
										new Void[0]);
					}
					popupWindow.dismiss();
				}

			});

			edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 发布
					if (ContentList.size() == 0) {
						Toast.makeText(MyProgramEditForMonthActivity.this, "未添加月计划",
								Toast.LENGTH_SHORT).show();
					} else {
						submitProgram();
						popupWindow.dismiss();
					}

				}
			});

		}
	}

	private boolean submitFlag;

	/**
	 * Publishing always saves first. A new program is created and then published, and an existing
	 * one is updated and then published, through the flag each save task checks on success.
	 */
	private void submitProgram() {
		if (TextUtils.isEmpty(ProgramId)) {
			submitFlag = true;
			new LoadMyProgramSubmitTask().executeOnExecutor(
					GlobleApplication.getInstance().es, new Void[0]);
		} else {
			submitEditFlag=true;
			new LoadMyProgramEditTask().executeOnExecutor(
					GlobleApplication.getInstance().es, new Void[0]);
		}
	}
	
	boolean submitEditFlag;

	private MonthProgramAdapter adapter;

	private CustomProgressDialogGG progressDialog;

	boolean edited = false;

	int selectedPosition = 0;

	class ViewHolder {
		TextView content;
		ImageView cancel;
	}

	class MonthProgramAdapter extends BaseAdapter {
		private String beginTime;
		private String content;
		private String name;
		private String endTime;

		@Override
		public int getCount() {

			return ContentList == null ? 0 : ContentList.size();
		}

		@Override
		public Object getItem(int position) {
			return ContentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MyProgramEditForMonthActivity.this,
						R.layout.month_program_item2, null);
				holder.content = (TextView) convertView
						.findViewById(R.id.target);
				holder.cancel = (ImageView) convertView
						.findViewById(R.id.cancel);

				// state does not change after onCreate, so setting the cancel icon's visibility
				// only when a row is inflated also holds for recycled rows.
				if (state != null && "0,1".contains(state)) {
					holder.cancel.setVisibility(View.VISIBLE);
				} else {
					holder.cancel.setVisibility(View.GONE);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			content = ContentList.get(position);
			// Labels are numbered from the position, so index 0 shows "目标1:". Removing a row
			// renumbers the rows after it.
			holder.content.setText("目标" + (position + 1) + ":" + content);

			// The listener is rebound on every getView, so the captured position always matches
			// the row currently shown.
			holder.cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ContentList.remove(position);
					notifyDataSetChanged();
				}
			});

			return convertView;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The editor signals a saved entry with result code 1, not RESULT_OK. An empty content
		// string leaves the list unchanged.
		if (resultCode == 1) {
			String contentStr = data.getStringExtra("content");
			if (!TextUtils.isEmpty(contentStr)) {
				// Replacing in place keeps the row's number. For example, editing the second of
				// three goals leaves it at index 1.
				if (edited) {
					ContentList.remove(selectedPosition);
					ContentList.add(selectedPosition, contentStr);
					edited = false;

				} else {
					ContentList.add(contentStr);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void showProgressDialog(String data) {
		// A dialog that is already showing is reused rather than stacked, so a chained task keeps
		// the current one.
		if (progressDialog == null || !(progressDialog.isShowing())) {
			progressDialog = CustomProgressDialogGG
					.createDialog(MyProgramEditForMonthActivity.this);
			progressDialog.setMessage(data);
			progressDialog.show();
		}
	}

	private Dialog createLoadingDialog(Context context, String msg,
			boolean ok) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.progressdialog_no_deal, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);
		// ok selects the success or failure icon. The dialog is 280 by 200 dp.
		if (ok)
			spaceshipImage.setImageResource(R.drawable.ok_icon);
		else
			spaceshipImage.setImageResource(R.drawable.no_ok_icon);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog1);
		loadingDialog.setCancelable(true);
		loadingDialog
				.setContentView(
						layout,
						new LinearLayout.LayoutParams(
								ImageUtils.dp2px(getApplicationContext(), 280),
								ImageUtils.dp2px(getApplicationContext(), 200)));
		return loadingDialog;
	}

	/**
	 * Clearing the reference lets the next showProgressDialog create a fresh dialog.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private class LoadProgramDetailTask extends
	AsyncTask<Void, Void, ProgramDetailResponse> {
		
		private ProgramDetailResponse programDetailResponse;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(getString(R.string.loading_data));
		}

		@Override
		protected ProgramDetailResponse doInBackground(Void... params) {

			programDetailResponse = ProgramDetailService
					.getProgramDetail(ProgramId);

			return programDetailResponse;
		}

		@Override
		protected void onPostExecute(ProgramDetailResponse result) {
			super.onPostExecute(result);

			if (result != null) {
				// Only the code "0000" is treated as success. Any other code shows the server
				// message, or a network-failure toast when there is none. A null result only
				// closes the progress dialog.
				if ("0000".equals(result.getRspCode())) {

					if (result != null) {

						MyProgramEditForMonthActivity.this.programDetailResponse = result;
						if (result.getContentList() != null) {
							// This replaces the list object itself. The adapter reads ContentList
							// on every call, so notifying is enough to show the loaded goals.
							ContentList = result.getContentList().getContent();
							adapter.notifyDataSetChanged();
						}
						if (result.getAttachList() != null) {
							AttachList = result.getAttachList();
						}
					}
				} else {
					if (result.getRspInfo() != null) {
						Toast.makeText(getApplicationContext(),
								result.getRspInfo(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MyProgramEditForMonthActivity.this,
								"网络连接失败", Toast.LENGTH_SHORT).show();

					}
				}
			}
			dismissProgressDialog();
		}
	}

	private class LoadMyProgramEditTask extends
	AsyncTask<Void, Void, DeleteProgramResponse> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("正在提交修改...");

		}

		@Override
		protected DeleteProgramResponse doInBackground(Void... params) {
			DeleteProgramResponse deleteProgramResponse = MyProgramEditService
					.getEdit(personId, ProgramId, date, ContentList, null);
			return deleteProgramResponse;
		}

		@Override
		protected void onPostExecute(DeleteProgramResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				if ("0000".equals(result.getRspCode())) {
					// submitEditFlag is set only by submitProgram(). On success the saved edits
					// are published next, and this activity stays open until SubmitProgramTask
					// finishes. A plain save instead reports success and closes.
					if(submitEditFlag){
						new SubmitProgramTask()
						.executeOnExecutor(
								GlobleApplication.getInstance().es,
								new Void[0]);
						submitEditFlag=false;
					}else{
						if (!isFinishing())
							createLoadingDialog(MyProgramEditForMonthActivity.this,
									"修改成功！", true).show();
						finish();
					}
				

				} else {
					if (!isFinishing())
						createLoadingDialog(MyProgramEditForMonthActivity.this,
								result.getRspInfo(), false).show();
				}
			}
			dismissProgressDialog();
		}
	}

	private class SubmitProgramTask extends
	AsyncTask<Void, Void, ProgramSubmitResponse> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(getString(R.string.updata_data));
		}

		@Override
		protected ProgramSubmitResponse doInBackground(Void... params) {
			ProgramSubmitResponse programSubmitResponse = ProgramSubmitService
					.getProgramDetail(ProgramId, personId, "1");
			return programSubmitResponse;
		}

		@Override
		protected void onPostExecute(ProgramSubmitResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				if ("0000".equals(result.getRspCode())) {
					if (!isFinishing())
						createLoadingDialog(MyProgramEditForMonthActivity.this,
								"发布成功！", true).show();
					finish();
				} else {
					if (!isFinishing())
						createLoadingDialog(MyProgramEditForMonthActivity.this,
								result.getRspInfo(), false).show();
				}
			}
			dismissProgressDialog();
		}
	}

	private class LoadMyProgramSubmitTask extends
	AsyncTask<Void, Void, DeleteProgramResponse> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("正在提交...");

		}

		@Override
		protected DeleteProgramResponse doInBackground(Void... params) {

			String type = "3";
			String code = "8";
			DeleteProgramResponse deleteProgramResponse = MyProgramEditService
					.getCreate(personId, type, date, startDate, classId,
							ContentList, null, null, "1", "", code);

			return deleteProgramResponse;
		}

		@Override
		protected void onPostExecute(DeleteProgramResponse result) {
			super.onPostExecute(result);
			if (result != null) {

				if (result.getRspCode() != null
						&& "0000".equals(result.getRspCode())) {
					if (!isFinishing())
						createLoadingDialog(MyProgramEditForMonthActivity.this,
								"提交成功！", true).show();
					// ProgramId must be set from the create response before SubmitProgramTask
					// starts, because that task's doInBackground reads this field to choose which
					// program to publish.
					ProgramId = result.getProgramId();
					// submitFlag is set only by submitProgram(), so a plain save creates the
					// program without publishing it. The flag is cleared so a later save does not
					// publish.
					if(submitFlag){
						new SubmitProgramTask()
						.executeOnExecutor(
								GlobleApplication.getInstance().es,
								new Void[0]);
						submitFlag=false;
						
					} else {
						finish();
					}
				} else {
					if (!isFinishing())
						createLoadingDialog(MyProgramEditForMonthActivity.this,
								result.getRspInfo(), false).show();
				}
			} else {
				Toast.makeText(MyProgramEditForMonthActivity.this, "网络连接失败",
						Toast.LENGTH_SHORT).show();
			}
			dismissProgressDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
		// The ids are refreshed from the application on each resume. An empty value there keeps
		// the previous id.
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId = GlobleApplication.getInstance().getPersonId();
		}

		if (!TextUtils.isEmpty(GlobleApplication.getInstance().fistClassId)) {
			classId = GlobleApplication.getInstance().fistClassId;
		}
	}

	private void showToast(String message) {
		Toast toast;
		toast = Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@OnClick(R.id.title_iv_left)
	public void OnBack(View v) {
		finish();
	}

	@OnClick(R.id.title_iv_rigth)
	public void OnAddNotifyTheAnnouncement(View v) {

		// The save and publish menu opens only while the network is available.
		if (ConnectionUtil.isNetworkAvailable(getApplicationContext())) {

			showPopupWin();
		} else {
			Toast.makeText(MyProgramEditForMonthActivity.this, "网络不可用，请检查网络后进行操作",
					Toast.LENGTH_SHORT).show();

		}
	}
}
