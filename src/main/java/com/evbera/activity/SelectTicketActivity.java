/*
 * Lets the user pick one coupon from a list passed in the "datalist" extra, or pick none, and
 * returns the choice with result code 10086 under "selectpotion". A value of 0 means no coupon and
 * n means the coupon at list index n-1, e.g. tapping the third row returns 3. Only a coupon whose
 * canUse is "1" can be returned; any other shows a toast.
 */
package com.evbera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import android.support.v7.widget.LinearLayoutManager;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.evbera.R;
import com.evbera.adapter.CouponAdapter;
import com.evbera.bean.MyCouponBean;
import com.evbera.view.divider.DividerItemDecoration;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

public class SelectTicketActivity extends BaseActivity {
	private Context mContext;
	SuperRecyclerView mRecyclerView;
	private CouponAdapter mMyAdapter;	
	Boolean isEnd = false;
	private int pageNum=1;
	private ArrayList<MyCouponBean> couponList = new ArrayList<MyCouponBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shareetail);
		mContext=this;
		initView();
	}
	
	private void initView() {
		// position is the caller's earlier choice: -1, the default, marks nothing, 0 marks the
		// no-coupon row, and any other value is passed to the adapter.
		final int position=getIntent().getIntExtra("position", -1);
		final ImageView ivSelect = findViewById(R.id.iv_select);
		findViewById(R.id.back_layout).setOnClickListener(
				new OnClickListener() {					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		final ArrayList<MyCouponBean> parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("datalist");
		// The caller must send the list, since a missing extra is null and addAll throws.
		couponList.addAll(parcelableArrayListExtra);
		mRecyclerView = findViewById(R.id.share_details_lt);
		mMyAdapter = new CouponAdapter(this, couponList,new ItemClickListener() {			
					@Override
					public void onItemClick(View view, String position) {
						// The index comes from the view, not from the position argument. It is
						// used on the intent list, which has the same order as couponList.
						int poped = mRecyclerView.getRecyclerView().getChildAdapterPosition(view);
						if(parcelableArrayListExtra.get(poped).getCanUse().equals("1")){
							Intent bacintent=new Intent();
							bacintent.putExtra("selectpotion", poped+1);
							setResult(10086, bacintent);
							finish();
						}else{
							showToast(SelectTicketActivity.this, "未达到使用金额", Toast.LENGTH_LONG);
						}
					}
				});
		// The no-coupon row returns 0 at once, with no check.
		findViewById(R.id.ll_select).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent bacintent=new Intent();
				bacintent.putExtra("selectpotion", 0);
				setResult(10086, bacintent);
				finish();
			}
		});
		mRecyclerView.setAdapter(mMyAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(context,
				LinearLayoutManager.VERTICAL, false) {
		});
		mRecyclerView
				.addItemDecoration(new DividerItemDecoration(context, R.drawable.divider));
		// Both branches only hide the footer spinner and no further page is requested, so the list
		// holds only what the intent passed.
		mRecyclerView.setupMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int numberOfItems, int numberBeforeMore,
					int currentItemPos) {
				if (!isEnd) {
					mRecyclerView.hideMoreProgress();
				} else {
					mRecyclerView.hideMoreProgress();
				}
			}
		}, 1);
		if(position==0){
			ivSelect.setImageResource(R.drawable.selected_icon);
		}else if(position!=-1){
			mMyAdapter.setSelectedIndex(position);
		}

	}


}
