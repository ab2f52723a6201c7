/*
 * Runs new-student registration lookup, review and submission. search finds the registration by
 * name and phone on a worker thread, stores the returned student id in MyPreference, fetches that
 * student's full record and posts it to mHandler. showRecord then builds one form fragment per
 * TITLES entry from the record's five entity objects. submit copies every fragment's value back
 * into the same map by index and sends it; on success, showFenban shows the class assignment from
 * the map's "szbj" entry. All screen updates go through mHandler, so the network threads never
 * touch views.
 */
package com.selvabex.info_submit.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.beans.BaseDataEntity;
import com.selvabex.beans.FatherDataEntity;
import com.selvabex.beans.IntrestDataEntity;
import com.selvabex.beans.MotherDataEntity;
import com.selvabex.beans.SizeDataEntity;
import com.selvabex.info_submit.frament.AbstractFragment;
import com.selvabex.info_submit.frament.EditTextFragment;
import com.selvabex.info_submit.frament.SingleSelectFragment;
import com.selvabex.network.KsoapParse;
import com.selvabex.network.KsoapRequest;
import com.selvabex.tools.MyPreference;
import com.selvabex.ui.base.BaseFragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 新生报名：以幼儿姓名和手机号码查询报名信息，核对修改后提交，提交后显示分班结果
 */
public class AuthenticationActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Order matters: index i here matches values[i] in showRecord and data[i] in submit, so adding
     * or moving a title means editing all three in step.
     */
    private static final String[] TITLES = { "幼儿姓名", "性别", "出生日期", "身份证号", "毕业幼儿园", "户口所在地", "家庭住址",
            "父亲姓名", "父亲工作单位", "父亲职务", "父亲手机", "父亲单位电话", "父亲住宅电话",
            "母亲姓名", "母亲工作单位", "母亲职务", "母亲手机", "母亲单位电话", "母亲住宅电话",
            "语言表达", "艺术才能", "运动技能", "逻辑思维", "动手操作", "其他", "身高(cm)", "体重(kg)" };

    private EditText nameEt, phoneEt;
    /**
     * The map from the last successful lookup; submit edits the entity objects inside it in place
     * and sends the whole map.
     */
    private Map<String, Object> record;
    /**
     * One fragment per title, in TITLES order; replaced wholesale on each new lookup.
     */
    private AbstractFragment[] pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        nameEt = (EditText) findViewById(R.id.baobao_edit);
        phoneEt = (EditText) findViewById(R.id.mishi_et);
        setOnClickListener(this, new int[] { R.id.back, R.id.authente, R.id.submit });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.authente:
            final String name = nameEt.getText().toString().trim();
            final String phone = phoneEt.getText().toString().trim();
            // Both fields were trimmed, so input made only of spaces counts as empty and gets its
            // hint toast.
            if (TextUtils.isEmpty(name)) {
                toastShow(getString(R.string.authente_name_hint));
            } else if (TextUtils.isEmpty(phone)) {
                toastShow(getString(R.string.authente_phone_hint));
            } else {
                search(name, phone);
            }
            break;
        case R.id.submit:
            submit();
            break;
        }
    }

    /** 报名查询，查到后按考生号取学籍信息 */
    private void search(final String name, final String phone) {
        new Thread() {
            public void run() {
                String reply = KsoapRequest.bmcx(AuthenticationActivity.this, name, phone);
                // A null reply is treated as a network failure, distinct from a server reply whose
                // result is false.
                if (reply == null) {
                    mHandler.obtainMessage(1001, "网络连接失败，请稍后再试").sendToTarget();
                    return;
                }
                try {
                    JSONObject root = new JSONObject(reply);
                    if (!root.getBoolean("result")) {
                        // Shows the server's errorCode text as the toast.
                        mHandler.obtainMessage(1001, root.getString("errorCode")).sendToTarget();
                        return;
                    }
                    // The second request reads the id back from MyPreference, so this write must
                    // come first.
                    MyPreference.getInstance(AuthenticationActivity.this).setStuId(root.getString("stuid"));
                } catch (JSONException e) {
                    mHandler.obtainMessage(1001, "查询失败").sendToTarget();
                    return;
                }
                Map<String, Object> map = KsoapParse.parseStuInfo(KsoapRequest.getstuxx(AuthenticationActivity.this,
                        MyPreference.getInstance(AuthenticationActivity.this).getStuId()));
                // A null map from parsing, for any reason, ends in a single generic failure toast.
                if (map == null) {
                    mHandler.obtainMessage(1001, "获取报名信息失败").sendToTarget();
                } else {
                    mHandler.obtainMessage(1000, map).sendToTarget();
                }
            }
        }.start();
    }

    /** 把报名信息逐项放进表单 */
    private void showRecord(Map<String, Object> map) {
        record = map;
        BaseDataEntity base = (BaseDataEntity) map.get("base");
        FatherDataEntity father = (FatherDataEntity) map.get("father");
        MotherDataEntity mother = (MotherDataEntity) map.get("mother");
        IntrestDataEntity intrest = (IntrestDataEntity) map.get("intrest");
        SizeDataEntity size = (SizeDataEntity) map.get("size");
        // Flattens the five entities into TITLES order, e.g. values[7] is the father's name and
        // values[25] the height.
        String[] values = { base.name, base.sex, base.birth, base.idNumber, base.graduation, base.hukou, base.address,
                father.name, father.workplace, father.workjob, father.mobile, father.work_telephone, father.home_telephone,
                mother.name, mother.workplace, mother.workjob, mother.mobile, mother.work_telephone, mother.home_telephone,
                intrest.language, intrest.art, intrest.sport, intrest.logic, intrest.operation, intrest.other,
                size.height, size.weight };
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On a repeat lookup the old fragments are removed in the same transaction that adds the
        // new ones, so the container never shows both sets.
        if (pages != null) {
            // 旧页面倒着移除：support-v4 r7 把空出的序号后进先出地给新页面，并按序号把页面放进容器
            for (int i = pages.length - 1; i >= 0; i--) {
                transaction.remove(pages[i]);
            }
        }
        pages = new AbstractFragment[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            // Index 1 gets a single-select page; every other index gets a free-text page.
            pages[i] = i == 1 ? SingleSelectFragment.newInstance(TITLES[i], values[i])
                    : EditTextFragment.newInstance(TITLES[i], values[i]);
            transaction.add(R.id.fragment_container, pages[i]);
        }
        transaction.commit();
        // The form area becomes visible only once a record has loaded.
        findViewById(R.id.content).setVisibility(View.VISIBLE);
    }

    /** 报名信息提交 */
    private void submit() {
        // Reads each page's current value in TITLES order so that data[i] lines up with the
        // assignments below.
        String[] data = new String[pages.length];
        for (int i = 0; i < pages.length; i++) {
            data[i] = pages[i].getData();
        }
        BaseDataEntity base = (BaseDataEntity) record.get("base");
        // Writes back by fixed index, the reverse of the values array in showRecord, e.g. data[13]
        // goes to the mother's name.
        base.name = data[0]; base.sex = data[1]; base.birth = data[2]; base.idNumber = data[3];
        base.graduation = data[4]; base.hukou = data[5]; base.address = data[6];
        FatherDataEntity father = (FatherDataEntity) record.get("father");
        father.name = data[7]; father.workplace = data[8]; father.workjob = data[9];
        father.mobile = data[10]; father.work_telephone = data[11]; father.home_telephone = data[12];
        MotherDataEntity mother = (MotherDataEntity) record.get("mother");
        mother.name = data[13]; mother.workplace = data[14]; mother.workjob = data[15];
        mother.mobile = data[16]; mother.work_telephone = data[17]; mother.home_telephone = data[18];
        IntrestDataEntity intrest = (IntrestDataEntity) record.get("intrest");
        intrest.language = data[19]; intrest.art = data[20]; intrest.sport = data[21];
        intrest.logic = data[22]; intrest.operation = data[23]; intrest.other = data[24];
        SizeDataEntity size = (SizeDataEntity) record.get("size");
        size.height = data[25]; size.weight = data[26];
        new Thread() {
            public void run() {
                String reply = KsoapRequest.setstuxx(AuthenticationActivity.this, record);
                // Only the exact string "true" counts as success; null or any other reply becomes
                // a failure toast.
                if ("true".equals(reply)) {
                    mHandler.sendEmptyMessage(1002);
                } else {
                    mHandler.obtainMessage(1001, "提交失败，请稍后再试").sendToTarget();
                }
            }
        }.start();
    }

    /** 提交成功，显示分班结果 */
    private void showFenban() {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(R.layout.layout_fenban);
        ((TextView) dialog.findViewById(R.id.fenban_result)).setText((String) record.get("szbj"));
        dialog.findViewById(R.id.fenban_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closing the result dialog also closes this screen, ending the flow.
                finish();
            }
        });
        dialog.show();
    }

    // 1000: 查到报名信息, 1001: 失败(obj为提示), 1002: 提交成功
    @SuppressWarnings("unchecked")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1000:
                showRecord((Map<String, Object>) msg.obj);
                break;
            case 1001:
                toastShow((String) msg.obj);
                break;
            case 1002:
                showFenban();
                break;
            }
        }
    };
}
