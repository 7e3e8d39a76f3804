/*
 * Binds a list of stored barcode scans to RecyclerView rows, one row per list entry. The adapter
 * keeps the caller's list by reference, so getItemCount and onBindViewHolder see any change the
 * caller makes once the adapter is notified. Each bind fills the three text cells of
 * barcode_list_row_item from the entry at that position and turns the status code into a label
 * from string resources.
 */
package com.landarix.chanakyasurat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.chanakyasurat.R;
import com.landarix.chanakyasurat.model.BarcodeListResponseData;

import java.util.ArrayList;

public class BarcodeAdapter extends RecyclerView.Adapter<BarcodeAdapter.ViewHolder> {

    /**
     * Shared with the caller rather than copied, so the row count always follows the caller's
     * list.
     */
    ArrayList<BarcodeListResponseData.barcodeList> barcodeList;
    private Context context;

    public BarcodeAdapter(Context context, ArrayList<BarcodeListResponseData.barcodeList> barcodeListArrayList) {
        this.context = context;
        this.barcodeList = barcodeListArrayList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.barcode_list_row_item, parent, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The first cell is filled from the entry's createdDate value.
        holder.barcodeNumberTextView.setText(barcodeList.get(position).createdDate);
        // An empty dues string clears the cell, so a recycled row keeps no previous amount. A null
        // remainingDues throws here.
        if (!barcodeList.get(position).remainingDues.equals("")) {
            holder.remainingDuesTextView.setText("₹" + barcodeList.get(position).remainingDues);
        } else {
            holder.remainingDuesTextView.setText("");
        }
        // Only the exact string "-1" shows the pending label; any other value, such as "0" or "",
        // shows the submitted label. A null BarcodeStatus throws here.
        if (barcodeList.get(position).BarcodeStatus.equals("-1")) {
            holder.barCodeStatusTextView.setText(context.getResources().getString(R.string.barcode_status_Pending));
        } else {
            holder.barCodeStatusTextView.setText(context.getResources().getString(R.string.barcode_status_Submitted));
        }

    }


    @Override
    public int getItemCount() {
        return barcodeList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView barcodeNumberTextView, remainingDuesTextView, barCodeStatusTextView;

        ViewHolder(View itemView) {
            super(itemView);
            barcodeNumberTextView = itemView.findViewById(R.id.barcodeNumberTextView);
            remainingDuesTextView = itemView.findViewById(R.id.remainingDuesTextView);
            barCodeStatusTextView = itemView.findViewById(R.id.barCodeStatusTextView);
        }
    }


}
