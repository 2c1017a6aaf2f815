/*
 * Shows one student's sex and birth date and the first listed parent's name, relation, phone and
 * email. The student comes in through the two-argument constructor. Each onResume fills the
 * student fields and starts a background fetch of parents from ParentsService, keyed by the
 * student's person id and the logged-in person's org id. The inflated view is kept and reused
 * across onCreateView calls.
 */
package com.rallevik.teacher.myclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Parents;
import com.rallevik.teacher.bean.ParentsResponse;
import com.rallevik.teacher.bean.StuInfo;
import com.rallevik.teacher.service.ParentsService;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生家长信息
 */
@SuppressLint("ValidFragment")
public class  NewMessageFragment extends Fragment {

    private static final String TAG = NewMessageFragment.class.getSimpleName();
    private TextView mSex;
    private TextView mBirth;
    private TextView mName;
    private TextView mPhone;
    private TextView mMailBox;
    private TextView mAddress;
    private View mView;
    private Context context;
    private StuInfo stuInfo;
    private List<Parents> parentsLists;
    private Parents parent;
    private String relation;
    private ParentsResponse parentsResponse;

    /**
     * fragment自带无参构造方法
     */
    public NewMessageFragment() {
    }

    /**
     * Only this constructor sets the student; a fragment made through the no-argument constructor
     * has a null stuInfo, so initViewData fills nothing and fetches no parents.
     */
    @SuppressLint("ValidFragment")
    public NewMessageFragment(Context context, StuInfo stuInfo) {
        this.context = context;
        this.stuInfo = stuInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {// 该函数在Fragment绘制时调用，将资源文件绘制成View返回。
        // The view is inflated once, so text set by earlier resumes survives later onCreateView
        // calls.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fm_stuinfo_newmessage, null);
            initView(mView);
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initViewData();
    }

    private void initViewData() {
        if (stuInfo != null && !"".equals(stuInfo)) {
            // A sex value of "1" shows 男; any other value shows 女.
            if (stuInfo.getSex().equals("1")) {
                mSex.setText("男");
            } else {
                mSex.setText("女");
            }
            if (stuInfo.getBirth() != null && !"".equals(stuInfo.getBirth())) {
                // Only the first ten characters of the stored birth value are shown.
                mBirth.setText(stuInfo.getBirth().substring(0, 10));
            }
        }
        if (stuInfo != null) {
            // Runs on every resume, so parent details are fetched again each time the fragment
            // comes back.
            getParentMsg(stuInfo.getPersonId(), GlobleApplication.getInstance().person.getOrgId());
        }
    }

    public void initView(View view) {
        mSex = (TextView) view.findViewById(R.id.fm_stuInfo_sex);
        mBirth = (TextView) view.findViewById(R.id.fm_stuInfo_birth);
        mName = (TextView) view.findViewById(R.id.fm_stuInfo_name);
        mPhone = (TextView) view.findViewById(R.id.fm_stuInfo_phone);
        mMailBox = (TextView) view.findViewById(R.id.fm_stuInfo_mailbox);
        mAddress = (TextView) view.findViewById(R.id.fm_stuInfo_address);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void getParentMsg(final String stuPersonId, final String orgId) {
        new AsyncTask<String, Intent, ParentsResponse>() {

            @Override
            protected ParentsResponse doInBackground(String... arg0) {
                // If either id is null, no request is made and the field is returned as is, so it
                // may be null or an earlier response.
                if (stuPersonId != null && orgId != null) {
                    parentsResponse = ParentsService.getParentInfo(stuPersonId, orgId);
                }
                return parentsResponse;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ParentsResponse result) {
                if (result != null) {
                    if (result.getRspCode().equals("0000")) {
                        parentsLists = new ArrayList<>();
                        parentsLists = result.getParentsList();
                        // Only the first parent is shown; a null or empty list leaves the fields
                        // unchanged.
                        parent = (parentsLists != null && !parentsLists.isEmpty()) ? parentsLists.get(0) : null;
                        relation = parent != null ? parent.getRelationName() : null;
                        if (parent != null) {
                            // The name line is written only when a relation is present, while
                            // phone and email are written for any first parent.
                            if (relation != null) {
                                mName.setText(parent.getName() + "(" + relation + ")");
                            }
                            mPhone.setText(parent.getPhone());
                            mMailBox.setText(parent.getEmail());
                        }
                    } else {
                        // A code other than "0000" is only logged, and a null result is ignored,
                        // so the screen keeps its previous values.
                        Log.i(TAG, result.getRspInfo());
                    }
                }
            }

        }.execute();
    }
}
