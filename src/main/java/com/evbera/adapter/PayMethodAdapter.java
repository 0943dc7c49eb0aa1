/*
 * Lists payment methods through a BaseAdapter, each entry a map read by the keys "bankId",
 * "payMethod" and "payFlag". getView reuses row views through a PayMethodViewHolder stored as the
 * view tag. An entry with no bankId becomes the new-card row with an arrow. A "wallet" entry
 * compares a balance parsed from its label with the optional amount, then greys out or highlights
 * the row. Other entries show the label and a bank icon looked up by name. A "payFlag" of "N" sets
 * the light label color last.
 */
package com.evbera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbera.R;
import com.evbera.utils.ResourceUtils;

import java.util.HashMap;
import java.util.List;

public class PayMethodAdapter extends BaseAdapter {

    private Context context;
    /**
     * getCount calls size on this list, so it must be non-null.
     */
    private List<HashMap<String, String>> data;

    /**
     * The amount to pay, as text. When it is null or empty, the wallet balance check is skipped.
     */
    private String amount;

    public PayMethodAdapter(Context context,
                               List<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    public PayMethodAdapter(Context context,
                               List<HashMap<String, String>> data,String amount) {
        this.context = context;
        this.data = data;
        this.amount=amount;
    }

    /**
     * Wallet gets its own drawable. Any other type is looked up as "icon" + type + "bank", and an
     * id of 0 makes the icon INVISIBLE while keeping its space.
     */
    private void setPayIcon(ImageView iconView, String type) {
        if (type.equals("wallet")) {
            iconView.setImageResource(R.drawable.zh);
            iconView.setVisibility(View.VISIBLE);

        } else {
            if (getBankIconId(type) != 0) {
                iconView
                        .setImageResource(getBankIconId(type));
            } else {
                iconView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Same name pattern as the bank-card list. For type "x1" this asks for "iconx1bank".
     */
    public int getBankIconId(String bankType) {
        return ResourceUtils.getDrawableId(context, "icon" + bankType
                + "bank");
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayMethodViewHolder holder = null;
        // A row is inflated only when none is offered for reuse. Its views are found once here and
        // kept in the tag.
        if (convertView == null) {
            holder = new PayMethodViewHolder(this);
            // Inflating with a null parent means the root layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_paymethod, null);
            holder.label = (TextView) convertView
                    .findViewById(R.id.label);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.arrowIcon = (ImageView) convertView
                    .findViewById(R.id.arrowImage);
            convertView.setTag(holder);
        } else {
            holder = (PayMethodViewHolder) convertView.getTag();
        }
        String payType=data.get(position)
                .get("bankId");
        String labelStr = data.get(position).get("payMethod");

        // A missing bankId marks the add-new-card row. Its icon is set but made INVISIBLE, so only
        // the label and arrow show.
        if (payType==null) {
            holder.label.setText("使用新卡支付");
            holder.label.setTextColor(Color.parseColor("#1d84ee"));
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.addicon);
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            // Resets color, arrow and icon visibility, because a reused row may still carry the
            // new-card state.
            holder.label.setTextColor(Color.parseColor("#686868"));
            holder.arrowIcon.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);

            if("wallet".equals(payType)){
                if(amount!=null&&amount.length()>0){
                    try{
                        float payPrice=Float.parseFloat(amount);
                        // A label of six or fewer characters leaves the balance at 0, so any
                        // positive amount counts as more than the balance.
                        float balance=0;
                        // the balance sits between a six-character prefix and a one-character suffix
                        if(labelStr!=null&&labelStr.length()>6){
                            // Example: label "abcdef1,234.5g" loses its commas to become
                            // "abcdef1234.5g", and substring(6, length-1) gives "1234.5". With
                            // amount "50", the balance covers the price.
                            String plainStr=labelStr.replaceAll(",","");
                            balance=Float.parseFloat(plainStr.substring(6,plainStr.length()-1));
                        }
                        // When the balance is below the price, the row shows the plain label in a
                        // light color, with the add icon instead of the wallet icon.
                        if(balance<payPrice){
                            holder.label.setText(labelStr);
                            holder.label.setTextColor(Color.parseColor("#e0e0e0"));
                            holder.icon.setImageResource(R.drawable.addicon);
                        }else{
                            SpannableString styledString = new SpannableString(labelStr);
                            // Colors from index 3 up to, but not including, the last character.
                            // The first three characters and the final one keep the label color.
                            styledString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 3, styledString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.label.setText(styledString);
                            holder.icon.setImageResource(R.drawable.zh);
                        }

                    }catch(NumberFormatException e){
                        // Reached when either number fails to parse. The row then looks the same
                        // as when the balance covers the price, and the stack trace is printed.
                        SpannableString styledString = new SpannableString(labelStr);
                        styledString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 3, styledString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.label.setText(styledString);
                        holder.icon.setImageResource(R.drawable.zh);
                        e.printStackTrace();
                    }
                }else{
                    // With no amount to compare, the wallet shows its plain label and icon.
                    holder.icon.setImageResource(R.drawable.zh);
                    holder.label.setText(labelStr);
                }
            }else{
                holder.label.setText(labelStr);
                // The icon is chosen from the entry's bankId through setPayIcon.
                setPayIcon(holder.icon,
                        payType == null ? "add" : data.get(
                                position).get("bankId"));
            }

            // Runs after every branch except the new-card one, so "N" replaces any text color set
            // above.
            if("N".equals(data.get(position).get("payFlag"))){
                holder.label.setTextColor(Color.parseColor("#e0e0e0"));
            }
        }

        return convertView;
    }

}
