/*
 * Read-only view of a repair passed under "repair": the same six label rows as the handling
 * screen, but with the stored deal time and reply, plus a picture grid footer when the repair has
 * images. Tapping a picture opens ShowPicActivity3 at that index, and the back view closes the
 * screen.
 */
package com.selvabex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.adapter.RepairDetailAdapter;
import com.selvabex.adapter.impl.PicShowAdapter;
import com.selvabex.beans.Repair;
import com.selvabex.beans.RepairItem;
import com.selvabex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RepairDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listView;
	private GridView gridView;
	private RepairDetailAdapter adapter;
	private PicShowAdapter showAapter;

	private List<RepairItem> list = new ArrayList<RepairItem>();
	private Repair repair;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_detail);
		getData();
		initViews();
	}

	private void getData() {
		// The caller must put a Serializable Repair under "repair"; without it onCreate fails
		// here.
		repair = (Repair) getIntent().getExtras().getSerializable("repair");
		list.add(new RepairItem("申请时间:", repair.getApplytime()));
		list.add(new RepairItem("处理时间:", repair.getDealtime()));
		list.add(new RepairItem("维修部门:", repair.getClassid()));
		list.add(new RepairItem("维修地点:", repair.getAddress()));
		list.add(new RepairItem("维修事项:", repair.getNr()));
		list.add(new RepairItem("维修回复:", repair.getResult()));
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		adapter = new RepairDetailAdapter(this, list);
		// The footer is added before setAdapter, which ListView requires on older platform
		// versions.
		addFooter();
		listView.setAdapter(adapter);
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText("报修详情");
		headTitle.setVisibility(View.VISIBLE);
		setOnClickListener(this, R.id.left_image);
	}

	private void addFooter() {
		View view = getLayoutInflater().inflate(R.layout.layout_gridview, null);
		listView.addFooterView(view);
		gridView = (GridView) view.findViewById(R.id.gridView);
		// An empty image list hides the grid, so no picture can be tapped.
		if (repair.getImageList().size() > 0) {
			showAapter = new PicShowAdapter(this, repair.getImageList());
			gridView.setAdapter(showAapter);
			showAapter.initItemSize(gridView);
			gridView.setOnItemClickListener(onItemClickListener);
		} else {
			gridView.setVisibility(View.GONE);
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only the grid uses this listener, so position is always an index into the image
			// list.
			Intent intent = new Intent(RepairDetailActivity.this,
					ShowPicActivity3.class);
			Bundle b = new Bundle();
			b.putInt("position", position);
			b.putStringArrayList("pathList",
					(ArrayList<String>) repair.getImageList());
			intent.putExtras(b);
			startActivity(intent);
		}
	};

	@Override
	public void onClick(View v) {
		// Only left_image is registered, so any click here closes the screen.
		finish();
	}
}
