/*
 * Lists account groups as rows, each with a name, a balance, and a nested RecyclerView of the
 * group's merchants. Every bind gives the nested list a new MerchantAccountAdapter. The toggle
 * icon, edit view and detail view each get a listener that holds this adapter and the row's bean,
 * and the expanded state lives in the bean's show flag. mode is passed to every nested adapter;
 * when it is "no", the group balance is masked.
 */
package com.evbera.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbera.R;
import com.evbera.bean.MyAccountBean;
import com.evbera.bean.MyAccountBean.MerInfoDtoListEntity;
import com.evbera.utils.AmountFormatter;
import com.evbera.view.divider.TripleItemClickListener;

import java.util.ArrayList;

public class MyAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Set only through setMode. A null value, or any value other than "no", shows the real
     * balance.
     */
    private String mode;
    private ArrayList<MyAccountBean> accounts;
    TripleItemClickListener listener;

    private View itemView;
    /** The bean first shown at position 0; it starts expanded once, later its own flag rules. */
    private MyAccountBean firstShown;

    public MyAccountAdapter(Context context, ArrayList<MyAccountBean> accounts, TripleItemClickListener listener) {
        super();

        this.context = context;
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null account list gives zero rows.
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_account_merchant, parent, false);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyAccountViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyAccountViewHolder) {

            // The divider is added once, by MyAccountViewHolder. Keeping the holder out of
            // recycling stops one view from collecting adapters across positions.
            holder.setIsRecyclable(false);

            MyAccountBean bean = accounts.get(position);

            ((MyAccountViewHolder) holder).nameView.setText("" + bean.getBlocName());

            ArrayList<MerInfoDtoListEntity> beans = bean.getMerInfoDtoList();
            // A new nested adapter and layout manager are built on every bind, so the merchant
            // list always matches the current bean and mode.
            MerchantAccountAdapter adapter = new MerchantAccountAdapter(context, beans,
                    new AccountItemClickListener(this), mode);
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            ((MyAccountViewHolder) holder).merchantList.setLayoutManager(manager);
            ((MyAccountViewHolder) holder).merchantList.setAdapter(adapter);

            // Only the first group starts expanded. The other groups start collapsed; a toggle
            // sets the bean's flag, which a rebind keeps.
            if (position == 0 && bean != firstShown) {
                // Example: the first bind at position 0 stores bean A and opens it. Later rebinds
                // of A at 0 skip this block, so a collapse made by the toggle survives. If the
                // data changes and bean B lands at 0, B is opened once.
                firstShown = bean;
                bean.setShow(true);
            }
            if (bean.isShow()) {
                ((MyAccountViewHolder) holder).merchantList.setVisibility(View.VISIBLE);
                ((MyAccountViewHolder) holder).toggleIcon.setImageResource(R.drawable.up_arrow);
            } else {
                ((MyAccountViewHolder) holder).merchantList.setVisibility(View.GONE);
                ((MyAccountViewHolder) holder).toggleIcon.setImageResource(R.drawable.down_arrow);
            }

            ((MyAccountViewHolder) holder).toggleIcon.setOnClickListener(new ToggleClickListener(this, bean, holder));

            ((MyAccountViewHolder) holder).editView.setOnClickListener(new EditClickListener(this, bean));
            ((MyAccountViewHolder) holder).detailView.setOnClickListener(new DetailClickListener(this, bean));

            // Otherwise getMerBlocBla is parsed with Double.valueOf, which throws
            // NumberFormatException on non-numeric text and NullPointerException on null. For
            // example, "1234.5" is passed to AmountFormatter.format as 1234.5.
            if(mode != null && mode.equals("no")) {
                ((MyAccountViewHolder) holder).balanceView.setText("******");
            } else {
                ((MyAccountViewHolder) holder).balanceView.setText(AmountFormatter.format(Double.valueOf(bean.getMerBlocBla())));
            }
        }
    }

    /**
     * Changes nothing on screen by itself. Bound rows pick up the new mode only after refresh or a
     * rebind.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /** Rebinds every row, e.g. after setMode or new data. */
    public void refresh() {
        notifyDataSetChanged();
    }
}
