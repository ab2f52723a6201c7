/*
 * Fetches the students of the stored class from the network and lets the user toggle any number of
 * them, returning the chosen ones to the caller. The caller's earlier selection arrives as
 * "comelist". Once the fetch finishes, mHandler fills list and the parallel isChecked flags on the
 * main thread, pre-checking members whose id matches. Row taps flip a flag, the finish button
 * collects every checked member into the "member" result, and back closes without a result.
 */
package com.selvabex.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelveria.share.constants.InfosConstant;
import com.pelveria.share.utils.JsonStrGetter;
import com.example.zhao_sheng.R;
import com.selvabex.beans.MemberInfo;
import com.selvabex.beans.UserInfo;
import com.selvabex.network.KsoapParse;
import com.selvabex.tools.MyPreference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseMemberActivity extends Activity implements
        android.view.View.OnClickListener, AdapterView.OnItemClickListener {
    final static String TAG = ChooseMemberActivity.class.getSimpleName();
    private TextView title, right_btn;
    private LinearLayout back;
    private ListView listview;
    /**
     * list backs the adapter; tList is the fetched result written by the worker thread; comeList
     * holds the members the caller already chose and is only read.
     */
    private List<MemberInfo> list, tList, comeList;

    private MyAdapter adapter;
    private UserInfo info;
    /**
     * One flag per entry of list, matched by index. getView and the finish button both rely on the
     * two lists having the same length and order.
     */
    private List<Boolean> isChecked;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_member_view);

        back = (LinearLayout) findViewById(R.id.layout_back);
        title = (TextView) findViewById(R.id.title);
        listview = (ListView) findViewById(R.id.listview);
        right_btn = (TextView) findViewById(R.id.right_btn);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Unchecked cast; a missing extra leaves comeList null, and then nothing is
                // pre-checked.
                comeList = (List<MemberInfo>) bundle.getSerializable("comelist");
            }
        }
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText(getString(R.string.choose_finish));
        title.setText(getString(R.string.choose_member));
        isChecked = new ArrayList<Boolean>();
        list = new ArrayList<MemberInfo>();
        adapter = new MyAdapter(this, R.layout.choose_member_item, list);
        listview.setAdapter(adapter);
        // The session key for the request comes from this shared user object, read here before
        // getData starts.
        info = InfosConstant.info;
        // Called only from onCreate, so the list is fetched once per activity instance.
        getData();
        back.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        right_btn.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;
            case R.id.right_btn:
                Intent intent = new Intent();
                List<MemberInfo> member = new ArrayList<MemberInfo>();
                // Walks isChecked and list together. For example, flags [false, true, false] over
                // members A, B, C return only B; if nothing was fetched, both lists are empty and
                // an empty list is returned.
                for (int i = 0; i < isChecked.size(); i++) {
                    if (isChecked.get(i)) {
                        member.add(list.get(i));
                    }
                }
                // The ArrayList is cast to Serializable so putExtra can carry it; the caller reads
                // it back under "member".
                intent.putExtra("member", (Serializable) member);
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }

    class MyAdapter extends ArrayAdapter<MemberInfo> {
        private LayoutInflater mInflater;

        public MyAdapter(Context context, int textViewResourceId,
                         List<MemberInfo> objects) {
            super(context, textViewResourceId, objects);
            mInflater = LayoutInflater.from(context);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView txt = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.choose_member_item, null);
                txt = (TextView) convertView.findViewById(R.id.txt);
                convertView.setTag(txt);
            } else {
                txt = (TextView) convertView.getTag();
            }
            MemberInfo info = getItem(position);
            txt.setText(info.name);
            // Colors follow the flag, and both branches set them because recycled rows keep the
            // previous row's colors. A red background with white text marks a checked member.
            if (isChecked.get(position)) {
                convertView.setBackgroundColor(getResources().getColor(R.color.red));
                txt.setTextColor(getResources().getColor(R.color.white));
            } else {
                convertView
                        .setBackgroundColor(getResources().getColor(R.color.white));
                txt.setTextColor(getResources().getColor(R.color.black));
            }
            return convertView;
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the flag for the tapped row and redraws; tapping the same row twice restores its
        // original state.
        isChecked.set(position, !isChecked.get(position));
        adapter.notifyDataSetChanged();
    }

    private void getData() {
        new Thread() {
            public void run() {
                // Request parameters are the session key and the classid saved in MyPreference;
                // the call runs on this worker thread, not on the main thread.
                Object[] params = new Object[]{info.session_key,
                        MyPreference.getInstance(ChooseMemberActivity.this).getClassid()};
                String method = "cc_get_student_info";
                String result = JsonStrGetter.getJsonFronNet(params, method);

                Log.e(TAG, MyPreference.getInstance(ChooseMemberActivity.this).getClassid() + "233333");

                Log.e(TAG, "result=" + result);
                // When parsing yields null, no message is sent, so the list stays empty.
                tList = KsoapParse.parseMemberInfo(result);
                if (tList != null) {
                    mHandler.sendEmptyMessage(1000);
                }
            }
        }.start();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    if (tList != null) {
                        list.clear();
                        list.addAll(tList);
                        // Appends one false per member so isChecked lines up with list before any
                        // row is marked.
                        for (int i = 0; i < list.size(); i++) {
                            isChecked.add(false);
                        }
                        // mark members that were already chosen by the caller
                        for (int i = 0; i < list.size(); i++) {
                            if (comeList != null) {
                                for (int j = 0; j < comeList.size(); j++) {
                                    if (comeList.get(j).id.equals(list.get(i).id)) {
                                        isChecked.set(i, true);
                                        break;
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setResult, so the caller receives RESULT_CANCELED and no member
        // list.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
