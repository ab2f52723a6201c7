/*
 * Lists the notices the user has sent, in a pull-to-refresh list that loads pages of 10 through
 * ParamsTask requests run by WcfActivity. onResume and pull-down reload page 0 and replace
 * sendNoticeList, while pull-up requests the next page and appends it. The task name tells
 * onSuccess and onError which case they are handling. refresh, loadMore and onError share the page
 * counter, and onError rolls it back when a load-more fails. Tapping an item opens its detail page
 * by url, and the add button opens AddNoticeActivity.
 */
package com.selvabex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelveria.share.constants.InfosConstant;
import com.example.zhao_sheng.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordevex.loading.interf.WcfTask;
import com.lordevex.loading.task.ParamsTask;
import com.selvabex.adapter.impl.SendBoxAdapter;
import com.selvabex.beans.SendNotice;
import com.selvabex.json.JsonParser;
import com.selvabex.ui.base.WcfActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 发件箱
 */
public class OutboxActivity extends WcfActivity implements OnClickListener {

    private final static String TAG = OutboxActivity.class.getSimpleName();

    private TextView head_title;
    private PullToRefreshListView refresh_lv;
    private SendBoxAdapter adapter;
    private List<SendNotice> sendNoticeList = new ArrayList<SendNotice>();

    /**
     * Read from InfosConstant when the activity object is constructed, before onCreate, so
     * userInfo must already be set at that point.
     */
    private String session_key = InfosConstant.userInfo.getSession_key();
    private ImageView add_notice;
    /**
     * Page size per request, and also the cut-off for deciding whether a further page may exist.
     */
    private final int size = 10;
    private int page = 0;

    private ParamsTask refreshTask, loadMoreTask;
    private static final String REFRESH = "refresh";
    private static final String LOAD_MORE = "loadmore";
    /**
     * Remote method name shared by both tasks, which differ only by their REFRESH or LOAD_MORE
     * task name.
     */
    private final String send_list = "send_notice_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outbox);
        initAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from AddNoticeActivity or a detail page fetches
        // page 0 again.
        autoRefresh();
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

    private void initAll() {
        initViews();
        initAbsListView();
    }

    private void initViews() {
        head_title = (TextView) findViewById(R.id.head_title);
        add_notice = (ImageView) findViewById(R.id.right_image);
        head_title.setVisibility(View.VISIBLE);
        head_title.setText("发件箱");
        add_notice.setImageResource(R.drawable.add);
        // The left area closes the screen. The right area, which shows the add icon, opens
        // AddNoticeActivity.
        setOnClickListener(this, R.id.left_rela, R.id.right_rela);
    }

    private void initAbsListView() {
        refresh_lv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
        adapter = new SendBoxAdapter(this, sendNoticeList);
        refresh_lv.setAdapter(adapter);
        refresh_lv.setOnRefreshListener(onRefreshListener);
        refresh_lv.setOnItemClickListener(onItemClickListener);
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is one ahead of the list index, so position 1 opens sendNoticeList entry 0.
            int factPos = position - 1;
            Intent intent = new Intent(OutboxActivity.this, NoticeDetailActivity.class);
            Bundle b = new Bundle();
            b.putString("url", sendNoticeList.get(factPos).getUrl());
            intent.putExtras(b);
            startActivity(intent);
        }
    };

    private void refresh() {
        // Reset so a refresh always starts from the first page.
        page = 0;
        Object[] params = new Object[] { session_key, page, size };
        refreshTask = new ParamsTask(params, send_list, REFRESH);
        execute(refreshTask);
    }

    private void loadMore() {
        // Incremented before the request; onError undoes it on failure.
        page++;
        Object[] params = new Object[] { session_key, page, size };
        loadMoreTask = new ParamsTask(params, send_list, LOAD_MORE);
        execute(loadMoreTask);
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

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG, result);
        // Ends whichever spinner started the task before the result is parsed.
        refresh_lv.onRefreshComplete();
        String taskName = wcfTask.getName();
        List<SendNotice> list = JsonParser.getSendNoticeList(result);
        if (taskName.equals(REFRESH)) { // 刷新
            sendNoticeList = list;
            // Fewer than 10 items means no further page. For example, 4 items leaves only
            // pull-down enabled, while 10 enables BOTH so a pull-up can fetch page 1.
            if (list.size() < size) {
                refresh_lv.setMode(Mode.PULL_FROM_START);
            } else {
                refresh_lv.setMode(Mode.BOTH);
            }
            if (list.size() == 0) {
                toastShow("暂无发送通知");
            }
        } else { // 加载更多
            // After a refresh this is the parser's list, so later pages extend that list.
            sendNoticeList.addAll(list);
            if (list.size() < size) {
                toastShow("全部加载完毕");
                refresh_lv.setMode(Mode.PULL_FROM_START);
            } else {
                refresh_lv.setMode(Mode.BOTH);
            }
        }
        // The adapter receives the list explicitly because a refresh replaces the reference it was
        // constructed with.
        adapter.notifyDataSetChanged(sendNoticeList);
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        refresh_lv.onRefreshComplete();
        if (wcfTask.getName().equals(REFRESH)) {
            toastShow("网络异常,刷新失败");
        } else {
            // Rolls back loadMore's increment, so a failed page 3 is requested again on the next
            // pull-up. A failed refresh keeps the items already shown.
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
        case R.id.right_rela:
            startActivity(new Intent(this, AddNoticeActivity.class));
            break;
        }
    }
}
