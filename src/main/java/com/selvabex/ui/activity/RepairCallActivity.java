/*
 * Shows a paged list of repair requests fetched through WcfManager with the remote method "getwx",
 * split by a two-item header menu into type 2 and type 1. A pull-down or a menu switch starts a
 * refresh at page 0, and a pull-up loads the next page; onSuccess and onError tell the two apart
 * by task name. Tapping an item opens a handling screen for admins on the type-2 list, and a
 * detail screen otherwise. A successful return from the handling screen switches back to type 2
 * and refreshes. Finishing always opens HomeActivity.
 */
package com.selvabex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantanor.main.HomeActivity;
import com.pelveria.share.constants.InfosConstant;
import com.example.zhao_sheng.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordevex.loading.interf.WcfTask;
import com.lordevex.loading.task.ParamsTask;
import com.lordevex.manager.WcfManager;
import com.selvabex.adapter.HeadMenuAdapter;
import com.selvabex.adapter.RepairFragAdapter;
import com.selvabex.beans.Repair;
import com.selvabex.cache.PushCache;
import com.selvabex.json.JsonParser;
import com.selvabex.tools.ShortCutHelper;
import com.selvabex.ui.base.BaseActivity;
import com.selvabex.ui.view.MenuLayout;

import java.util.ArrayList;
import java.util.List;

public class RepairCallActivity extends BaseActivity implements View.OnClickListener, WcfManager.OnWcfTaskListener{

    private static final String TAG = RepairCallActivity.class.getSimpleName();


    private WcfManager manager;
    private ParamsTask refreshTask;
    private ParamsTask loadMore;
    /**
     * Each request sends params in the order session_key, ishqadmin, type, page, size; the
     * callbacks read type back from index 2.
     */
    private final String method = "getwx";
    private String session_key, ishqadmin;
    /**
     * 2 for menu item 0 and 1 for menu item 1.
     */
    private int type = 2;
    /**
     * Zero-based page index: refresh resets it, loadMore raises it, and a failed loadMore lowers
     * it again.
     */
    private int page = 0;
    /**
     * Page length; a reply shorter than this turns off pull-up loading.
     */
    private final int size = 10;
    /**
     * Set from the type of the last successful refresh: false for type 2, true otherwise. It
     * decides which screen an item tap opens.
     */
    private boolean isRepaired = false;


    private ImageView back, add;
    private TextView head_title;
    private MenuLayout menuLayout;

    private List<Repair> repairList = new ArrayList<>();
    private RepairFragAdapter adapter;
    private PullToRefreshListView refresh_lv;


    private PushCache pushCache;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_call2);

        pushCache = PushCache.getInstance(this);
        // The session values must be read before autoRefresh sends the first request, and
        // refresh_lv and manager must exist before it too.
        getData();
        initViews();
        intWcf();
        autoRefresh();

        // The pending repair count is cleared, then the shortcut is updated from the cache.
        pushCache.reset("repair_count");
        ShortCutHelper.updateShortCut(this, pushCache);
    }


    private void getData() {
        // Reads from InfosConstant.userInfo, so that has to be set before this screen opens.
        session_key = InfosConstant.userInfo.getSession_key();
        ishqadmin = InfosConstant.userInfo.getIshqadmin();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void finish() {
        // Back arrow and back key both end here, so leaving always starts HomeActivity with the
        // open transition.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        super.finish();
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.left_image);
        add = (ImageView) findViewById(R.id.right_image);
        head_title = (TextView) findViewById(R.id.head_title);
        menuLayout = (MenuLayout) findViewById(R.id.menuLayout);

        add.setImageResource(R.drawable.add);
        head_title.setText("后勤报修");

        menuLayout.setAdapter(new HeadMenuAdapter(this));
        menuLayout.setOnItemClickListener(headMenuListener);

        setOnClickListener(this, new View[]{back, add});
        initListView();
    }

    private void initListView() {
        refresh_lv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
        adapter = new RepairFragAdapter(this, repairList);

        refresh_lv.setAdapter(adapter);
        // Only pull-down works at first; onSuccess turns on pull-up once a full page arrives.
        refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        refresh_lv.setOnRefreshListener(onRefreshListener);
        refresh_lv.setOnItemClickListener(onItemClickListener);
    }

    private void intWcf() {
        manager = new WcfManager(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.right_image:
                Intent intent = new Intent(this, AddRepairActivity.class);
                startActivity(intent);
                break;
        }
    }


    /*点击item的回调*/
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions are offset by one, so position 1 maps to repairList[0].
            Repair repair = repairList.get(position - 1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("repair", repair);
            // Only an admin looking at the type-2 list gets the handling screen, opened for a
            // result; everyone else gets the read-only detail screen.
            if (!isRepaired && InfosConstant.userInfo.getIshqadmin().equals("true")) {
                Intent intent = new Intent(RepairCallActivity.this, RepairDealActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(RepairCallActivity.this, RepairDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };


    /*头部菜单的点击回调*/
    private MenuLayout.OnItemClickListener headMenuListener = new MenuLayout.OnItemClickListener() {
        @Override
        public void onClick(int position, View view) {
            // Menu item 0 selects type 2, and item 1 selects type 1; each choice reloads from page
            // 0.
            switch (position) {
                case 0:
                    type = 2;
                    autoRefresh();
                    break;
                case 1:
                    type = 1;
                    autoRefresh();
                    break;
            }
        }
    };

    /*自动刷新*/
    private void autoRefresh() {
        // Any refresh in progress is ended first, so setRefreshing shows the header again. The
        // pull-to-refresh library (2.1.1) calls no listener there, so the refresh starts here.
        refresh_lv.onRefreshComplete();
        refresh_lv.setRefreshing();
        refresh();
    }


    /*下拉刷新和上拉加载更多的回调*/
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadMore();
        }
    };


    private void refresh() {
        // A refresh always asks for the first page again.
        page = 0;
        Object[] params = new Object[]{session_key, ishqadmin, type, page, size};
        refreshTask = new ParamsTask(params, method, "refreshTask");
        manager.execute(refreshTask);
    }

    private void loadMore() {
        // The page is raised before the request; onError lowers it if the load fails.
        page++;
        Object[] params = new Object[]{session_key, ishqadmin, type, page, size};
        loadMore = new ParamsTask(params, method, "loadMore");
        manager.execute(loadMore);
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG, result);
        refresh_lv.onRefreshComplete();

        List<Repair> array = JsonParser.getRepairList(result);

        // With size 10, a reply of 7 items allows only pull-down, and 10 allows both. A last page
        // of exactly 10 still allows one more pull-up, which returns nothing and shows the
        // all-loaded toast.
        if (array.size() < size) {
            refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
        }

        String taskName = wcfTask.getName();
        if (taskName.equals("refreshTask")) {
            // A refresh replaces the whole list reference; the adapter gets the new list below.
            repairList = array;
            if (repairList.size() == 0) {
                toastShow("暂无待处理报修");
            }

            // The type is taken from the params the task was sent with, so a menu switch made
            // while the request was in flight does not change which mode is recorded.
            if (("" + wcfTask.getParams()[2]).equals("2")) {
                isRepaired = false;
            } else {
                isRepaired = true;
            }
        } else if (taskName.equals("loadMore")) {
            // Appends the page to the list currently shown.
            repairList.addAll(array);
            if (array.size() < size) {
                toastShow("全部加载完毕");
            }
        }
        adapter.notifyDataSetChanged(repairList);

        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        refresh_lv.onRefreshComplete();
        String taskName = wcfTask.getName();
        if (taskName.equals("refreshTask")) {
            toastShow("网络异常,刷新失败");

            //恢复刷新失败前的状态
            if (("" + wcfTask.getParams()[2]).equals("2")) {
                // A failed type-2 refresh selects menu item 1; any other failed refresh selects
                // item 0.
                menuLayout.selectItem(1);
            } else {
                menuLayout.selectItem(0);
            }
        } else if (taskName.equals("loadMore")) {
            // Undoes the increment in loadMore so the next pull-up asks for the same page again.
            page--;
            toastShow("网络异常,加载更多失败");
        }
    }


    /*维修状态改变后的回调*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the handling screen returns OK, the menu, the type and the list go back to the
        // type-2 view.
        if (resultCode == RESULT_OK) {
            menuLayout.selectItem(0);
            type = 2;
            autoRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
