/*
 * Shows the signed-in user's received notices in a pull-to-refresh list, loaded page by page
 * through ParamsTask requests that WcfActivity runs, with results coming back to onSuccess or
 * onError. Each resume and each pull-down reload page 0, and a pull-up asks for the next page of
 * 10. The task name (REFRESH or LOAD_MORE) tells the callbacks whether to replace or extend
 * receiveNoticeList. refresh, loadMore and onError all adjust the shared page counter. Opening the
 * screen also resets the "notice_count" push counter, and leaving it returns to HomeActivity.
 */
package com.selvabex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lantanor.main.HomeActivity;
import com.pelveria.share.constants.InfosConstant;
import com.example.zhao_sheng.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordevex.loading.interf.WcfTask;
import com.lordevex.loading.task.ParamsTask;
import com.selvabex.adapter.impl.ReceiveBoxAdapter;
import com.selvabex.beans.ReceiveNotice;
import com.selvabex.cache.PushCache;
import com.selvabex.json.JsonParser;
import com.selvabex.tools.ShortCutHelper;
import com.selvabex.ui.base.WcfActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 收件箱
 */
public class InboxActivity extends WcfActivity implements OnClickListener {

    private final static String TAG = InboxActivity.class.getSimpleName();

    private PullToRefreshListView refresh_lv;
    private ReceiveBoxAdapter adapter;
    /**
     * Backing list for the adapter. A refresh swaps in the parser's list rather than filling this
     * one, so the adapter is handed the current reference after every change.
     */
    private List<ReceiveNotice> receiveNoticeList = new ArrayList<ReceiveNotice>();

    private String session_key;
    /**
     * Page size sent with every request, and also the threshold for deciding whether another page
     * may exist.
     */
    private final int size = 10;
    /**
     * Zero-based index of the last requested page. refresh and loadMore change it before each
     * request, and onError rolls it back after a failed load-more.
     */
    private int page = 0;
    private PushCache pushCache;
    private TextView right_tv;
    private TextView head_title;

    private ParamsTask refreshTask, loadMoreTask;
    private static final String REFRESH = "refresh";
    private static final String LOAD_MORE = "loadmore";
    /**
     * Remote method name used by both tasks. REFRESH or LOAD_MORE is passed as the task name and
     * read back in the callbacks.
     */
    private final String receive_list = "receive_notice_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        pushCache = PushCache.getInstance(this);
        initData();
        initAll();

        // Resets the "notice_count" entry, then passes the updated cache to
        // ShortCutHelper.updateShortCut; the reset comes first so the update sees it.
        pushCache.reset("notice_count");
        ShortCutHelper.updateShortCut(this, pushCache);
    }

    private void initData() {
        // Read once at creation, so the session key stays fixed for this screen's lifetime.
        session_key = InfosConstant.userInfo.getSession_key();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after a detail page or the outbox, so the
        // list is always reloaded from page 0.
        autoRefresh();
    }

    private void initAll() {
        initViews();
        initAbsListView();
    }

    private void initViews() {
        head_title = (TextView) findViewById(R.id.head_title);
        right_tv = (TextView) findViewById(R.id.right_tv);
        head_title.setVisibility(View.VISIBLE);
        head_title.setText("收件箱");
        // Only notice admins get the outbox link. For everyone else right_tv keeps its layout text
        // and gets no listener, so the right_tv case in onClick is never reached.
        if (InfosConstant.userInfo.getIsnoticeadmin().equals("true")) {
            right_tv.setText("发件箱");
            setOnClickListener(this, right_tv);
        }
        setOnClickListener(this, R.id.left_rela);
    }

    private void initAbsListView() {
        refresh_lv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
        refresh_lv.setOnRefreshListener(onRefreshListener);
        refresh_lv.setOnItemClickListener(onItemClickListener);
        adapter = new ReceiveBoxAdapter(this, receiveNoticeList);
        refresh_lv.setAdapter(adapter);
    }

    private void autoRefresh() {
        // Pull-from-start shows the refreshing header at the top. Any pending refresh is ended
        // first. The pull-to-refresh library (2.1.1) calls no listener there, so the refresh
        // starts here.
        refresh_lv.setMode(Mode.PULL_FROM_START);
        refresh_lv.onRefreshComplete();
        refresh_lv.setRefreshing();
        refresh();
    }

    private OnRefreshListener2<ListView> onRefreshListener = new OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadMore();
        }
    };

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Item positions run one ahead of list indexes, so position 1 opens receiveNoticeList
            // entry 0. The notice's url is the only extra NoticeDetailActivity receives.
            int factPos = position - 1;
            Intent intent = new Intent(InboxActivity.this, NoticeDetailActivity.class);
            Bundle b = new Bundle();
            b.putString("url", receiveNoticeList.get(factPos).getUrl());
            intent.putExtras(b);
            startActivity(intent);
        }
    };

    private void refresh() {
        // Reset before building params, so a refresh asks for page 0 however far load-more had
        // gone.
        page = 0;
        Object[] params = new Object[] { session_key, page, size };
        refreshTask = new ParamsTask(params, receive_list, REFRESH);
        execute(refreshTask);
    }

    private void loadMore() {
        // Advanced before the request; onError steps it back if this page fails.
        page++;
        Object[] params = new Object[] { session_key, page, size };
        loadMoreTask = new ParamsTask(params, receive_list, LOAD_MORE);
        execute(loadMoreTask);
    }

    public void finish() {
        // Every finish, from the back link or elsewhere, opens HomeActivity with the
        // open-enter/exit animation before this screen closes.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        super.finish();
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG, result);
        // Ends whichever spinner, header or footer, started this task before the result is parsed.
        refresh_lv.onRefreshComplete();
        String taskName = wcfTask.getName();

        List<ReceiveNotice> list = JsonParser.getReceiveNoticeList(result);
        // Any task name other than REFRESH is handled as a load-more.
        if (taskName.equals(REFRESH)) { // 刷新
            receiveNoticeList = list;
            // A short page means no further pages. For example, 7 notices leaves only pull-down
            // enabled, while exactly 10 turns on BOTH so a pull-up can request page 1.
            if (list.size() < size) {
                refresh_lv.setMode(Mode.PULL_FROM_START);
            } else {
                refresh_lv.setMode(Mode.BOTH);
            }
            if (list.size() == 0) {
                toastShow("暂无通知");
            }
        } else { // 加载更多
            // Appends to the current list, which after a refresh is the list the parser returned.
            receiveNoticeList.addAll(list);
            if (list.size() < size) {
                toastShow("全部加载完毕");
                refresh_lv.setMode(Mode.PULL_FROM_START);
            } else {
                refresh_lv.setMode(Mode.BOTH);
            }
        }
        // The list is passed explicitly because a refresh replaced the reference the adapter was
        // built with.
        adapter.notifyDataSetChanged(receiveNoticeList);
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        refresh_lv.onRefreshComplete();
        if (wcfTask.getName().equals(REFRESH)) {
            toastShow("网络异常,刷新失败");
        } else {
            // Undoes loadMore's increment. For example, a failed page 2 sets page back to 1, so
            // the next pull-up requests page 2 again. A failed refresh keeps the items already
            // shown.
            page--;
            toastShow("网络异常,加载更多失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_rela:
            finish();
            break;
        case R.id.right_tv:
            startActivity(new Intent(this, OutboxActivity.class));
            break;
        }
    }
}
