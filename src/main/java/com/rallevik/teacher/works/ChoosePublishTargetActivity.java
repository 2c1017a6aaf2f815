/*
 * Lets the user pick a target role (teacher, student, or both) and, unless the "stype" extra is
 * "2", a set of classes from the user's organisation, then returns both to the calling activity as
 * its result. Earlier choices arrive in the "targetList" and "ClassForCheckedList" extras and are
 * restored on screen. Classes are fetched once in the background when the person has an org id.
 * Selection state lives in checkedMap, keyed by grid position, which the all/none buttons, the
 * grid clicks, the adapter and confirm all read and write.
 */
package com.rallevik.teacher.works;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.commun.RallevikBaseActivity;
import com.rallevik.teacher.widget.MyGridView;
import com.rallevik.teacher.newbeans.ChooseClassResponse;
import com.rallevik.teacher.newbeans.ClassInfo;
import com.rallevik.teacher.service.ChooseClassService;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChoosePublishTargetActivity extends RallevikBaseActivity {
    private Person person;
    private Button teacherBtn, studentBtn, tsBtn, allBtn, noneBtn;
    private LinearLayout class_layout;
    private MyGridView classGrid;
    /**
     * The chosen role label. It starts as the teacher label, so with no incoming list the teacher
     * button is shown as selected.
     */
    private String targetRole = "";
    /**
     * Passed in and passed back; after confirm it holds exactly one entry, the chosen role.
     */
    private ArrayList<String> targetList = new ArrayList<String>();
    /**
     * Stays empty when the person or its org id is missing, and an empty value skips the class
     * load in onCreate.
     */
    private String orgId = "";
    /**
     * Classes shown in the grid, indexed like the checkedMap keys; it is replaced only by a
     * non-empty loaded list.
     */
    private ArrayList<ClassInfo> ClassList = new ArrayList<ClassInfo>();
    /**
     * Classes the caller had selected. They pre-check grid items whose class id matches, and
     * confirm rebuilds this list from checkedMap.
     */
    private ArrayList<ClassInfo> ClassForCheckedList = new ArrayList<ClassInfo>();
    /**
     * Grid position to checked flag, filled in index order 0..n-1, so iterating it follows grid
     * order. getView and the item click unbox get(position) directly, so every position shown
     * needs an entry.
     */
    private Map<Integer, Boolean> checkedMap = new LinkedHashMap<Integer, Boolean>();
    private LoadChooseClassTask chooseClassTask;
    private LayoutInflater inflater;
    private CustomProgressDialogGG progressDialog;
    private MyGridAdapter gridAdapter;
    private String stype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_target_layout);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        targetRole = "教师";
        person = GlobleApplication.getInstance().person;
        if (person != null && !TextUtils.isEmpty(person.getOrgId())) {
            orgId = person.getOrgId();
        }
        stype = getIntent().getStringExtra("stype");
        // Either extra may be absent; the null checks below swap in empty lists so that later
        // clear and add calls work.
        targetList = (ArrayList<String>) getIntent().getSerializableExtra("targetList");
        ClassForCheckedList = (ArrayList<ClassInfo>) getIntent().getSerializableExtra("ClassForCheckedList");
        if (targetList == null)
            targetList = new ArrayList<String>();
        if (ClassForCheckedList == null)
            ClassForCheckedList = new ArrayList<ClassInfo>();
        teacherBtn = (Button) findViewById(R.id.teacherBtn);
        studentBtn = (Button) findViewById(R.id.studentBtn);
        tsBtn = (Button) findViewById(R.id.tsBtn);
        allBtn = (Button) findViewById(R.id.allBtn);
        noneBtn = (Button) findViewById(R.id.noneBtn);
        class_layout = (LinearLayout) findViewById(R.id.class_layout);
        classGrid = (MyGridView) findViewById(R.id.classGrid);
        tsBtn.setText("教师&学生");
        // The first entry of an incoming list overrides the default role, so a list starting with
        // the student label highlights the student button instead.
        if (targetList != null && targetList.size() > 0) {
            targetRole = targetList.get(0);
        }
        // Only the highlight is set here; a label matching none of the three leaves every role
        // button plain, while targetRole still holds that label.
        if ("教师".equals(targetRole)) {
            teacherBtn.setBackgroundResource(R.drawable.state_bg_gray2);
            teacherBtn.setTextColor(getResources().getColor(R.color.white));
        } else if ("学生".equals(targetRole)) {
            studentBtn.setBackgroundResource(R.drawable.state_bg_gray2);
            studentBtn.setTextColor(getResources().getColor(R.color.white));
        } else if ("教师&学生".equals(targetRole)) {
            tsBtn.setBackgroundResource(R.drawable.state_bg_gray2);
            tsBtn.setTextColor(getResources().getColor(R.color.white));
        }
        // With stype "2" no listeners, adapter or load are set up, so checkedMap stays empty and
        // confirm hands back the incoming class list unchanged.
        if ("2".equals(stype)) {
            class_layout.setVisibility(View.GONE);
        } else {
            allBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    allBtn.setBackgroundResource(R.drawable.state_bg_gray2);
                    allBtn.setTextColor(getResources().getColor(R.color.white));
                    noneBtn.setBackgroundResource(R.drawable.state_bg_blue1);
                    noneBtn.setTextColor(getResources().getColor(R.color.black_overlay));
                    // Keys run from 0 to size-1, so this marks every existing entry and adds none;
                    // before the load finishes the map is empty and nothing changes.
                    for (int i = 0; i < checkedMap.size(); i++)
                        checkedMap.put(i, true);
                    if (gridAdapter != null)
                        gridAdapter.notifyDataSetChanged();
                }
            });
            noneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noneBtn.setBackgroundResource(R.drawable.state_bg_gray2);
                    noneBtn.setTextColor(getResources().getColor(R.color.white));
                    allBtn.setBackgroundResource(R.drawable.state_bg_blue1);
                    allBtn.setTextColor(getResources().getColor(R.color.black_overlay));
                    for (int i = 0; i < checkedMap.size(); i++)
                        checkedMap.put(i, false);
                    if (gridAdapter != null)
                        gridAdapter.notifyDataSetChanged();
                }
            });
            gridAdapter = new MyGridAdapter();
            classGrid.setAdapter(gridAdapter);
            classGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Unchecking a class means not all are checked, so the all button loses its
                    // highlight. Checking one means some are checked, so the none button loses its
                    // highlight.
                    if (checkedMap.get(position)) {
                        checkedMap.put(position, false);
                        allBtn.setBackgroundResource(R.drawable.state_bg_blue1);
                        allBtn.setTextColor(getResources().getColor(R.color.black_overlay));
                    } else {
                        checkedMap.put(position, true);
                        noneBtn.setBackgroundResource(R.drawable.state_bg_blue1);
                        noneBtn.setTextColor(getResources().getColor(R.color.black_overlay));
                    }
                    // After the toggle, the checked entries are counted; if they equal the map
                    // size, for example 5 of 5, the all button is highlighted and none is cleared.
                    if (checkedMap.size() > 0) {
                        int checkedNum = 0;
                        for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
                            if (entry.getValue()) {
                                checkedNum++;
                            }
                        }
                        if (checkedMap.size() == checkedNum) {
                            allBtn.setBackgroundResource(R.drawable.state_bg_gray2);
                            allBtn.setTextColor(getResources().getColor(R.color.white));
                            noneBtn.setBackgroundResource(R.drawable.state_bg_blue1);
                            noneBtn.setTextColor(getResources().getColor(R.color.black_overlay));
                        }
                    }
                    if (gridAdapter != null)
                        gridAdapter.notifyDataSetChanged();
                }
            });
            // Without an org id no load runs, and the grid stays empty because ClassList has no
            // items.
            if (!TextUtils.isEmpty(orgId)) {
                chooseClassTask = new LoadChooseClassTask();
                chooseClassTask.executeOnExecutor(GlobleApplication.getInstance().es);
            }
        }
    }

    public void back(View v) {
        finish();
    }

    /**
     * Builds the result: the role as the only targetList entry, plus the classes whose flags are
     * true, in grid order.
     */
    public void confirm(View v) {
        targetList.clear();
        targetList.add(targetRole);
        // With no loaded classes checkedMap is empty, so the incoming class selection is kept and
        // returned as it is.
        if (checkedMap.size() > 0) {
            ClassForCheckedList.clear();
            for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
                if (entry.getValue()) {
                    ClassForCheckedList.add(ClassList.get(entry.getKey()));
                }
            }
        }
        // With stype "3", a confirm with classes loaded but none checked shows a toast and keeps
        // the screen open. For example, 4 loaded and 0 checked is blocked, while 0 loaded passes.
        if ("3".equals(stype)) {
            if (ClassList.size() > 0 && ClassForCheckedList.size() == 0) {
                showToast("请选择班级！");
                return;
            }
        }
        Intent data = new Intent();
        data.putExtra("targetList", targetList);
        data.putExtra("ClassForCheckedList", ClassForCheckedList);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Shared click handler for the three role buttons; any other view id does nothing.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.teacherBtn:
                chooseTargetRole(0);
                break;
            case R.id.studentBtn:
                chooseTargetRole(1);
                break;
            case R.id.tsBtn:
                chooseTargetRole(2);
                break;
        }
    }

    /**
     * Resets all three role buttons to the unselected look first, then highlights the one for type
     * 0, 1 or 2 and records its label.
     */
    private void chooseTargetRole(int type) {
        teacherBtn.setBackgroundResource(R.drawable.state_bg_blue1);
        teacherBtn.setTextColor(getResources().getColor(R.color.black_overlay));
        studentBtn.setBackgroundResource(R.drawable.state_bg_blue1);
        studentBtn.setTextColor(getResources().getColor(R.color.black_overlay));
        tsBtn.setBackgroundResource(R.drawable.state_bg_blue1);
        tsBtn.setTextColor(getResources().getColor(R.color.black_overlay));
        switch (type) {
            case 0:
                teacherBtn.setBackgroundResource(R.drawable.state_bg_gray2);
                teacherBtn.setTextColor(getResources().getColor(R.color.white));
                targetRole = "教师";
                break;
            case 1:
                studentBtn.setBackgroundResource(R.drawable.state_bg_gray2);
                studentBtn.setTextColor(getResources().getColor(R.color.white));
                targetRole = "学生";
                break;
            case 2:
                tsBtn.setBackgroundResource(R.drawable.state_bg_gray2);
                tsBtn.setTextColor(getResources().getColor(R.color.white));
                targetRole = "教师&学生";
                break;
        }
    }

    /**
     * Fetches the organisation's classes off the main thread, then on the main thread fills
     * ClassList and checkedMap and refreshes the grid.
     */
    private class LoadChooseClassTask extends AsyncTask<Void, Void, ChooseClassResponse> {
        /**
         * Shadows the activity's ClassList; the activity's copy is set from it only when the
         * response holds classes.
         */
        private ArrayList<ClassInfo> ClassList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog is shown before the background call, and onPostExecute dismisses
            // it whatever the result.
            showProgressDialog(ChoosePublishTargetActivity.this.getString(R.string.loading_data));
        }

        @Override
        protected ChooseClassResponse doInBackground(Void... params) {
            // Passes an empty string as the first argument and the person's org id as the second.
            ChooseClassResponse chooseClassResponse = ChooseClassService.getClass("", orgId);
            return chooseClassResponse;
        }

        @Override
        protected void onPostExecute(ChooseClassResponse result) {
            super.onPostExecute(result);
            if (result != null) {
                // Only the response code "0000" is handled as success. Any other code shows the
                // response's info text as a toast, and a null result only dismisses the dialog.
                if ("0000".equals(result.getRspCode())) {
                    ClassList = result.getClassList();
                    if (ClassList != null && ClassList.size() > 0) {
                        ChoosePublishTargetActivity.this.ClassList = ClassList;
                        // Each loaded class is checked when its id equals the id of any passed
                        // class. For example, loaded ids A,B,C with B passed gives 0 false, 1
                        // true, 2 false.
                        if (ClassForCheckedList.size() > 0) {
                            boolean hasChecked = false;
                            for (int i = 0; i < ClassList.size(); i++) {
                                hasChecked = false;
                                for (int j = 0; j < ClassForCheckedList.size(); j++) {
                                    if (ClassList.get(i).getClassId().equals(ClassForCheckedList.get(j).getClassId())) {
                                        hasChecked = true;
                                        break;
                                    }
                                }
                                checkedMap.put(i, hasChecked);
                            }
                            // This checks whether every loaded class matched an incoming
                            // selection. For example, 3 of 3 matched highlights "all".
                            if (!checkedMap.containsValue(false)) {
                                allBtn.setBackgroundResource(R.drawable.state_bg_gray2);
                                allBtn.setTextColor(getResources().getColor(R.color.white));
                                noneBtn.setBackgroundResource(R.drawable.state_bg_blue1);
                                noneBtn.setTextColor(getResources().getColor(R.color.black_overlay));
                            }
                        } else {
                            // With no prior selection, every loaded class starts unchecked.
                            for (int i = 0; i < ClassList.size(); i++) {
                                checkedMap.put(i, false);
                            }
                        }
                        // The refresh comes after every position has a checkedMap entry, because
                        // getView reads those entries.
                        if (gridAdapter != null)
                            gridAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(ChoosePublishTargetActivity.this
                            .getApplicationContext(), result.getRspInfo(), Toast.LENGTH_SHORT).show();
                }
            }
            dismissProgressDialog();
        }
    }

    /**
     * Creates a new dialog only when none is showing, so repeated calls do not stack dialogs.
     */
    private void showProgressDialog(String msg) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = CustomProgressDialogGG.createDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    /**
     * Dismissal is skipped while the activity is finishing; progressDialog is cleared only after a
     * real dismiss.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Draws one button per class in ClassList, styled by that position's checkedMap flag.
     */
    private class MyGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ClassList.size();
        }

        @Override
        public Object getItem(int i) {
            return ClassList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new view gets its button looked up once and cached in a ViewHolder tag; recycled
            // views reuse that tag.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.myprogram_btn_item2, null);
                holder.btn = (Button) view.findViewById(R.id.btn1);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.btn.setText(ClassList.get(i).getName());
            // Checked classes get the gray background with white text and unchecked ones the blue
            // background with dark text, the same pair the role and all/none buttons use.
            if (checkedMap.get(i)) {
                holder.btn.setBackgroundResource(R.drawable.state_bg_gray2);
                holder.btn.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.btn.setBackgroundResource(R.drawable.state_bg_blue1);
                holder.btn.setTextColor(getResources().getColor(R.color.black_overlay));
            }
            return view;
        }

        private class ViewHolder {
            Button btn;
        }
    }
}
