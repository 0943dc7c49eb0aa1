/*
 * Shows bank cards in a RecyclerView, one row per MyBankCardListBean. onCreateViewHolder inflates
 * the row layout and wraps it in a BankCardViewHolder. onBindViewHolder fills that holder's name,
 * logo and default-status views from the card at that position. It also attaches a fresh
 * BankCardClickListener, which forwards the tap to the listener given to the constructor. The logo
 * is looked up by drawable name through ResourceUtils, built from the card's bank code.
 */
package com.evbera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evbera.R;
import com.evbera.bean.MyBankCardListBean;
import com.evbera.utils.ResourceUtils;
import com.evbera.view.divider.ItemClickListener;

import java.util.ArrayList;

public class BankCardAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Only the reference is stored. A null list gives zero rows.
     */
    private ArrayList<MyBankCardListBean> cards;
    private View rowView;

    public BankCardAdapter2(Context context, ArrayList<MyBankCardListBean> cards,
                            ItemClickListener listener) {
        this.context = context;
        this.cards = cards;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        rowView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_bankcard_normal, parent, false);
        // Replaces the params the inflater built from the layout, so the row is full width and as
        // tall as its content.
        rowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder holder = new BankCardViewHolder(this, rowView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BankCardViewHolder) {

            // A new listener is made on each bind. It only reaches back to this adapter's listener
            // field, so it carries no position.
            holder.itemView.setOnClickListener(new BankCardClickListener(this));

            MyBankCardListBean rowData = cards.get(position);

            // Concatenating with "" turns a null card number into the text "null". That has length
            // 4, so it falls to the name-only branch.
            String orgCardNo = ""+rowData.getBankCardNo();
            // show only the last four digits of the card number
            if(!TextUtils.isEmpty(orgCardNo)&&orgCardNo.length()>4) {
                // Example: "123456789" gives "6789", and the row reads "<bank name> (6789)". A
                // number of four or fewer characters shows the bank name alone.
                String cardNo=orgCardNo.substring(orgCardNo.length()-4);
                ((BankCardViewHolder) holder).nameView
                        .setText(""+rowData.getBankName()+" ("+cardNo+")");
            }else{
                ((BankCardViewHolder) holder).nameView
                        .setText(""+rowData.getBankName());
            }

            // A null bank code becomes "null", so the lookup asks for "iconnullbank".
            setBankIcon(((BankCardViewHolder) holder).logoView, ""+rowData.getBankCode());

            // "1" marks the default card and any other value gets the off image. getDefaultStat()
            // must be non-null because equals is called on it.
            if (rowData.getDefaultStat().equals("1")) {
                ((BankCardViewHolder) holder).statusView
                        .setImageResource(R.drawable.card_default_on);
            } else {
                ((BankCardViewHolder) holder).statusView
                        .setImageResource(R.drawable.card_default_off);
            }

        }
    }

    /**
     * Package-private so BankCardClickListener can read it. Set once by the constructor.
     */
    ItemClickListener listener;

    /**
     * Builds the drawable name "icon" + bankType + "bank" and asks ResourceUtils for its id. For
     * code "x1" that is "iconx1bank".
     */
    public int getBankIconId(String bankType) {
        return ResourceUtils.getDrawableId(context, "icon" + bankType
                + "bank");
    }

    private void setBankIcon(ImageView logoView, String bankType) {
        // An id of 0 is taken as no such drawable. The logo is then INVISIBLE, so it still keeps
        // its space in the row.
        if (getBankIconId(bankType) != 0) {
            logoView.setVisibility(View.VISIBLE);
            logoView
                    .setImageResource(getBankIconId(bankType));
        } else {
            logoView.setVisibility(View.INVISIBLE);
        }
    }
}
