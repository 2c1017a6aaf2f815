/*
 * Lists class activities a page at a time, fetched by an AsyncTask whose background step calls
 * ClassShowService.getClassParentList. Every onResume checks the network, shows a progress dialog
 * and runs a refresh. loadMode 0 (refresh) resets to page 1 and rebuilds the adapter over
 * classActivityList. loadMode 1 (load more) moves to the next page, appends to the same list and
 * notifies the adapter, and it moves the page back if the call fails. pageIndex, PersonId and
 * classActivityList are shared across tasks, and the dialog is dismissed when each task finishes.
 */
package com.rallevik.teacher.myclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.OldWonderfulAdapter;
import com.rallevik.teacher.bean.Activity;
import com.rallevik.teacher.bean.GetClassActivityResponse;
import com.rallevik.teacher.bean.StuInfo;
import com.rallevik.teacher.service.ClassShowService;
import com.rallevik.teacher.utils.ConnectionUtil;
import com.rallevik.teacher.view.CustomProgressDialogGG;
import com.rallevik.teacher.widget.AutoListView;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 精彩瞬间
 */
@SuppressLint("ValidFragment")
@SuppressWarnings("unused")
public class OldWonderfulFragment extends Fragment implements View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener, AdapterView.OnItemClickListener {
    private static final String TAG = OldWonderfulFragment.class.getSimpleName();

    private StuInfo currentStuInfo;
    private Context context;
    private CustomProgressDialogGG progressDialog;
    private AutoListView autoListView;
    private OldWonderfulAdapter oldWonderfulAdapter;
    /**
     * 1-based page number; changed in the background task and rolled back after a failed
     * load-more.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String PersonId;
    /**
     * The same list instance is handed to the adapter, so appending to it and notifying is enough
     * to show a new page.
     */
    private ArrayList<Activity> classActivityList = new ArrayList<Activity>();
    private GetClassActivityResponse classActivityResponse;

    /**
     * This constructor leaves context and currentStuInfo null. onResume then takes the activity
     * as the context for the network check and the progress dialog.
     */
    public OldWonderfulFragment() {

    }

    public OldWonderfulFragment(Context context, StuInfo currentStuInfo) {
        this.currentStuInfo = currentStuInfo;
        this.context = context;
        classActivityResponse = new GetClassActivityResponse();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fm_stuinfo_old_wonderful, null);
        autoListView = (AutoListView) mView.findViewById(R.id.lv_old_wonderful);
        autoListView.setOnLoadListener(this);
        autoListView.setOnRefreshListener(this);
        autoListView.setOnItemClickListener(this);
        return mView;
    }

    public void onResume() {
        super.onResume();
        // Covers the no-argument constructor, which leaves context null.
        if (context == null) {
            context = getActivity();
        }
        if (!ConnectionUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            showProgressDialog("Loading.....");
            // Every resume reloads from page 1, and on success replaces any pages already loaded.
            getClassActivityList(0);
        }
    }

    public void getClassActivityList(final int loadMode) {
        new AsyncTask<String, Void, GetClassActivityResponse>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected GetClassActivityResponse doInBackground(String... params) {

                // The person id comes from the logged-in user, not from currentStuInfo; with no
                // user it keeps its previous value.
                if (GlobleApplication.getInstance().user != null) {
                    PersonId = GlobleApplication.getInstance().user.getPersonId();
                    if (GlobleApplication.getInstance().user.getStudentList() != null && GlobleApplication.getInstance().user.getStudentList().size() > 0) {
                    }
                }

                String classId = "";
                // A missing class id is sent as an empty string.
                if (GlobleApplication.getInstance().fistClassId != null) {
                    classId = GlobleApplication.getInstance().fistClassId;
                }
                // Any other loadMode leaves pageIndex unchanged. E.g. after a refresh pageIndex is
                // 1, so a load-more asks for page 2 with pageSize 10.
                if (loadMode == 0) {
                    pageIndex = 1;
                } else if (loadMode == 1) {
                    pageIndex += 1;
                }
                classActivityResponse = ClassShowService.getClassParentList(PersonId, classId, pageIndex + "", pageSize + "");
                return classActivityResponse;
            }

            protected void onPostExecute(GetClassActivityResponse response) {
                List<Activity> newList;
                // "0000" is the only code treated as success. On any other outcome the matching
                // indicator is stopped, and a failed load-more steps pageIndex back, e.g. from 2
                // to 1, so the next load-more asks for page 2 again.
                if (response == null || !"0000".equals(response.getRspCode())) {
                    if (loadMode == 0) {
                        autoListView.onRefreshComplete();
                    } else if (loadMode == 1) {
                        pageIndex -= 1;
                        autoListView.onLoadComplete();
                    }
                }
                if (response != null) {
                    if ("0000".equals(response.getRspCode())) {
                        newList = response.getActivityList();
                        // A refresh clears the old rows and creates a fresh adapter; setResultSize
                        // gets the number of items this page returned.
                        if (loadMode == 0) {
                            autoListView.onRefreshComplete();
                            classActivityList.clear();
                            autoListView.setResultSize(newList.size());
                            classActivityList.addAll(newList);
                            oldWonderfulAdapter = new OldWonderfulAdapter(context, classActivityList);
                            autoListView.setAdapter(oldWonderfulAdapter);
                        } else if (loadMode == 1) {
                            // Load-more reuses the adapter from the last refresh and only notifies
                            // it after appending.
                            autoListView.onLoadComplete();
                            classActivityList.addAll(newList);
                            autoListView.setResultSize(newList.size());
                            oldWonderfulAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A response with a non-success code is only logged.
                        Log.i(TAG, response.getRspInfo());
                    }
                }

                // Reached on every outcome, so the dialog opened in onResume is closed whether or
                // not data arrived.
                dismissProgressDialog();
            }

            ;
        }.execute();
    }

    /**
     * The list's load-more and pull-refresh callbacks map to loadMode 1 and 0.
     */
    @Override
    public void onLoad() {
        getClassActivityList(1);
    }

    @Override
    public void onRefresh() {
        getClassActivityList(0);
    }

    @Override
    public void onClick(View v) {

    }

    private void showProgressDialog(String msg) {
        // A new dialog is made only when none is showing, so repeated calls do not stack dialogs.
        if (progressDialog == null || (!progressDialog.isShowing())) {
            progressDialog = CustomProgressDialogGG.createDialog(context);
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        // Dismisses only while the hosting activity is present and not finishing. The reference is
        // then cleared so the next show builds a new dialog.
        if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && (!getActivity().isFinishing())) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
