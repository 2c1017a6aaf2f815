/*
 * Shows a paged, pull-to-refresh list of notices fetched with request "KJ06001", and lets the user
 * open, edit or delete one. init sets up the list, builds an adapter over itemList and requests
 * page one. Each request carries a code (REQUEST_ALL, REQUEST_PULLDOWN or REQUEST_PULLUP) that
 * onSuccess uses to decide whether to replace or append items, and to record currentPage and
 * total, which the next pull-up reads. A long press on an editable row stores its id and position
 * in itemId and postion, then opens UnNoticerepliedpop. The popup's buttons come back through
 * itemsOnClick to either edit the row or call deletenoticer.
 */
package com.rallevik.teacher.commun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.NuNoticeReleaseAdapter;
import com.rallevik.teacher.base.DeleteNoticerBean;
import com.rallevik.teacher.newbeans.Item;
import com.rallevik.teacher.newbeans.ItemResponse;
import com.rallevik.teacher.service.DeleteNoticerService;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import java.util.ArrayList;
import java.util.List;

/**
 * 未回复通知公告
 */

public class UnNoticeReplied extends NetWorkFragment
{
    /**
     * Rows shown by the list. onSuccess clears and refills it for first-page loads and appends to
     * it for later pages.
     */
    private List<Item> itemList = new ArrayList<Item>();
    private NuNoticeReleaseAdapter adapter;
    @ViewInject(R.id.noDataLayout)
    private View noDataLayout;

    @ViewInject(R.id.noDataText)
    private TextView noDataText;
    // 请求code
    private static final int REQUEST_ALL = 1;
    /**
     * Each code is passed through sendConnection and comes back as the where argument of
     * onSuccess, which uses it to choose between replacing and appending.
     */
    private static final int REQUEST_PULLDOWN = 2;
    private static final int REQUEST_PULLUP = 3;

    private CustomProgressDialogGG dialog;

    /**
     * 当前页码
     */
    private int currentPage = 1;
    @ViewInject(R.id.pullListView)
    private PullToRefreshListView pullListView;
    private String personId;
    private String itemId;
    /**
     * Item count reported by the server. A pull-up asks for another page only while the adapter
     * holds fewer rows than this.
     */
    private int total;
    private UnNoticerepliedpop menuWindow;
    private TextView noticere_delete;
    private TextView modification;
    /**
     * Raw list position of the long-pressed row, one higher than its itemList index, so every use
     * subtracts 1.
     */
    private int postion;
    private DeleteNoticerBean deleteNoticerBean = new DeleteNoticerBean();
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.unnoticerepliedpop, null);
        noticere_delete = (TextView) inflate.findViewById(R.id.noticere_delete);
        modification = (TextView) inflate.findViewById(R.id.modification);
        dialog = CustomProgressDialogGG.createDialog(getActivity());
        // personId stays null when the application has no id, and it is sent as it stands in every
        // request and intent.
        if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
            personId = GlobleApplication.getInstance().getPersonId();
        }
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // init runs again on each resume, so the adapter is rebuilt and page one is reloaded,
        // replacing any pages loaded before.
        init();
    }

    private void init() {
        // 不允许滑出边界
        pullListView.setPullToRefreshOverScrollEnabled(false);
        pullListView.setScrollingWhileRefreshingEnabled(true);
        // 手动拖动，上拉加载更多
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 刷新监听
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down always reloads from page 1 with a page size of 10, and onSuccess then
                // replaces the list.
                requestData(false, REQUEST_PULLDOWN, "1", "10");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with total 25, 10 rows loaded and currentPage 1, this asks for page
                // "2". Once 25 rows are loaded, it only stops the refresh indicator.
                if (adapter.getCount() < total) {
                    requestData(false, REQUEST_PULLUP, String.valueOf(currentPage + 1), "10");
                } else {
                    pullListView.onRefreshComplete();
                }
            }
        });
        adapter = new NuNoticeReleaseAdapter();
        adapter.setPersonId(personId);
        adapter.setContext(getActivity());
        adapter.setItemList(itemList);
        pullListView.setAdapter(adapter);
        // The first load passes true as the pro flag of sendConnection, while pull requests pass
        // false.
        requestData(true, REQUEST_ALL, "1", "10");
        // 长按删除通知公告
        pullListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // List positions run one ahead of itemList indexes, so position 1 is index 0. Only
                // rows whose state is "1" or "3" open the menu; any other state just shows a
                // toast.
                if (itemList.get(arg2 - 1).getState().equals("1") || itemList.get(arg2 - 1).getState().equals("3")) {
                    itemId = itemList.get(arg2 - 1).getId();
                    postion = arg2;
                    menuWindow = new UnNoticerepliedpop(getActivity(), itemsOnClick);
                    // 显示窗口
                    menuWindow.showAtLocation(getMainView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                } else {
                    Toast.makeText(getActivity(), "当前状态不可编辑！", Toast.LENGTH_SHORT).show();
                    return true;
                }
                return true;
            }
        });

        // ListView条目点击监听
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
                Intent intent = new Intent(getActivity(), NoticeRepliedDetailsActivity.class);
                // The same one-position offset applies here: the tapped position minus 1 picks the
                // row whose id and type are passed on.
                intent.putExtra("ItemId", itemList.get(pos - 1).getId());
                intent.putExtra("ItemType", itemList.get(pos - 1).getType());
                intent.putExtra("PersonId", personId);
                intent.putExtra("PersionType", "2");
                intent.putExtra("ReaderId", "");
                startActivity(intent);
            }
        });

    }


    /*请求数据*/
    private void requestData(boolean pro, int reqcode, String start, String num) {
        // start is sent as CurrPage and num as PageSize, and the other parameters are fixed.
        // reqcode is handed back to onSuccess or onFailure as where.
        sendConnection("KJ06001", new String[]{
                        "PersonId",
                        "PersonType",
                        "FilterType",
                        "PageSize",
                        "CurrPage"
                },
                new String[]{personId,
                        "2",
                        "5",
                        num,
                        start},
                reqcode, pro, ItemResponse.class);
    }

    /*显示提示*/
    private void showToast(String str) {
        Toast toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    //弹出框监听事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Both buttons close the popup after their branch runs. Delete removes the row from the
        // adapter at once, without waiting for the server reply. Edit opens
        // NotifyTheAnnouncementActivity with the row's title, content and id.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.noticere_delete:
                    deletenoticer();
                    adapter.getItemList().remove(postion - 1);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.modification:
                    Intent intent = new Intent(getActivity(), NotifyTheAnnouncementActivity.class);
                    intent.putExtra("getTitle", itemList.get(postion - 1).getTitle());
                    intent.putExtra("getContent", itemList.get(postion - 1).getContent());
                    intent.putExtra("getId", itemList.get(postion - 1).getId());
                    intent.putExtra("shows", "shows");
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            menuWindow.dismiss();
        }

    };

    /*删除未回复的通知公告*/
    private void deletenoticer() {
        // The Handler is created on the calling thread, which is the UI thread when this runs from
        // the popup click, so handleMessage can show toasts. It treats response code "0000" as
        // success and any other non-null code as failure, and shows nothing when the code is null.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                deleteNoticerBean = (DeleteNoticerBean) msg.obj;
                if (deleteNoticerBean.getRespCode() != null) {
                    if (deleteNoticerBean.getRespCode().equals("0000")) {
                        Toast.makeText(getActivity(), "删除成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "删除失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        };
        new Thread() {
            @Override
            public void run() {
                // The service call runs off the UI thread, using the itemId and personId set
                // earlier. A null result sends no message, so no toast appears.
                deleteNoticerBean = DeleteNoticerService.deleteNoticer(itemId, personId);
                if (deleteNoticerBean != null && !deleteNoticerBean.equals("")) {
                    Message msg = handler.obtainMessage();
                    msg.obj = deleteNoticerBean;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    @Override
    public void onSuccess(BaseEntity result, int where) {
        switch (where) {
            case REQUEST_ALL:
                ItemResponse aLLResponse = (ItemResponse) result;
                itemList.clear();
                itemList.addAll(aLLResponse.getItems());
                adapter.notifyDataSetChanged();
                Log.i(">>>>>>>>>>>>>>通知公告=", "" + aLLResponse.getItems());
                // Only the full load toggles the empty-data view; pull results leave it as it was.
                if (adapter.getCount() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText("暂时没有数据哦");
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
                // currentPage and total from the response drive both the next pull-up check and
                // the page number it requests.
                currentPage = aLLResponse.getCurrentPage();
                total = aLLResponse.getTotal();
                pullListView.onRefreshComplete(aLLResponse.getTotal());
                break;
            case REQUEST_PULLDOWN:
                ItemResponse pullDownResponse = (ItemResponse) result;
                itemList.clear();
                itemList.addAll(pullDownResponse.getItems());
                adapter.notifyDataSetChanged();
                currentPage = pullDownResponse.getCurrentPage();
                total = pullDownResponse.getTotal();
                pullListView.onRefreshComplete(pullDownResponse.getTotal());
                break;
            case REQUEST_PULLUP:
                ItemResponse pullUpResponse = (ItemResponse) result;
                // Pull-up appends instead of clearing, so rows from earlier pages stay in the
                // list.
                itemList.addAll(pullUpResponse.getItems());
                adapter.notifyDataSetChanged();
                currentPage = pullUpResponse.getCurrentPage();
                total = pullUpResponse.getTotal();
                pullListView.onRefreshComplete(pullUpResponse.getTotal());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {
        // Stopping the refresh here keeps the list from staying in its loading state after a
        // failed request.
        ToastUtil.show(mContext, errMsg);
        pullListView.onRefreshComplete();
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.myunreleased;
    }

}
