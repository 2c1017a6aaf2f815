/*
 * Lets the user edit their birth date and send it to the server. onCreate shows the date from the
 * personInfo extra as year, month and day text and keeps its raw yyyyMMdd form in startStr. A
 * click on the confirm button reduces the text field to digits, stores them in startStr and calls
 * updateBirth. updateBirth's AsyncTask sends startStr with the current person id through
 * PersonInfoService.updateBirth off the main thread, then reports the outcome on the main thread.
 */
package com.rallevik.teacher.setting;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseActivity;
import com.testin.agent.TestinAgent;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.bean.UpdatePersonInfoResponse;
import com.rallevik.teacher.service.PersonInfoService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BirthdayActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_birthday;
	private Button btn_queding;
	 String oldbirth="";
	private DatePickerDialog dateDialog;
	private ImageView birthday_back;
	Calendar c;
	String startStr;
	private UpdatePersonInfoResponse updatePersonInfoResponse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birthday);
		TestinAgent.init(this);
		et_birthday = (EditText) findViewById(R.id.et_birthday);
		btn_queding = (Button) findViewById(R.id.btn_queding);
		btn_queding.setOnClickListener(this);
		c = Calendar.getInstance();
		Intent intent = getIntent();
		// getExtras() is dereferenced directly, so the activity has to be started with an extras
		// bundle. Only the personInfo entry inside it may be missing.
		if (intent.getExtras().get("personInfo") != null) {
			Person p = (Person) intent.getExtras().get("personInfo");
			if (p.getBirth() != null) {
				// Expects birth as yyyyMMdd with at least eight characters. For example, 19910308
				// is shown as 1991年03月08日.
				String year = p.getBirth().substring(0, 4);
				String month = p.getBirth().substring(4, 6);
				String day = p.getBirth().substring(6, 8);
				et_birthday.setText(year + "年" + month + "月" + day + "日");
				startStr=p.getBirth();
				Date date = new Date();
				try {
					date = new SimpleDateFormat("yyyyMMdd").parse(p.getBirth());
					oldbirth =new SimpleDateFormat("yyyyMMdd").format(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// If parsing fails, date keeps the current time, so the calendar falls back to
				// now.
				c.setTime(date);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 输入框里的日期（如 1991年03月08日）按 yyyyMMdd 提交
		startStr = et_birthday.getText().toString().replaceAll("\\D", "");
		updateBirth();
	}

	public void updateBirth(){
		new AsyncTask<String, Integer, UpdatePersonInfoResponse>(){
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected UpdatePersonInfoResponse doInBackground(String... params) {
				String personId="";
				// With no logged-in user, the request is still sent, with an empty person id.
				if (GlobleApplication.getInstance().user!=null) {
					 personId = GlobleApplication.getInstance().user.getPersonId();
				}
				updatePersonInfoResponse = PersonInfoService.updateBirth(startStr, personId);
				return updatePersonInfoResponse;
			}

			@Override
			protected void onPostExecute(UpdatePersonInfoResponse result) {
				// A null result shows nothing and leaves the screen open. Only code 0000 closes
				// it; any other code shows the server's RspInfo in a toast.
				if (result != null) {
					Log.i("RspCode", result.getRspCode());
					if (result.getRspCode().equals("0000")) {
						Toast.makeText(BirthdayActivity.this.getApplicationContext(),
								"出生年月修改成功", Toast.LENGTH_SHORT).show();
						BirthdayActivity.this.finish();
					} else {
						Toast.makeText(BirthdayActivity.this.getApplicationContext(), result.getRspInfo(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute();
	}
}
