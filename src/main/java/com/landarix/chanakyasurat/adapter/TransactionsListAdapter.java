/*
 * Binds a list of transactions to RecyclerView rows that show category, date, particular and four
 * rupee amounts. The list is the caller's, kept by reference, so its size and contents drive
 * getItemCount and each bind. Text fields go in as they are. Every amount gets the rupee sign in
 * front and falls back to zero when it is missing.
 */
package com.landarix.chanakyasurat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.chanakyasurat.R;
import com.landarix.chanakyasurat.model.TransactionsListResponseData;

import java.util.ArrayList;

public class TransactionsListAdapter extends RecyclerView.Adapter<TransactionsListAdapter.ViewHolder> {

    ArrayList<TransactionsListResponseData.transactions> transactionsList;
    private Context context;

    public TransactionsListAdapter(Context context, ArrayList<TransactionsListResponseData.transactions> transactionsArrayList) {
        this.context = context;
        this.transactionsList = transactionsArrayList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_list_row_item, parent, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Category, date and particular are set with no null check; TextView shows a null value as
        // an empty cell.
        holder.categoryValueTextView.setText(transactionsList.get(position).category);
        holder.transactionDateTextView.setText(transactionsList.get(position).date);
        holder.particularValueTextView.setText(transactionsList.get(position).particular);

        // A null or empty amount shows "₹0" rather than a bare symbol, so toReceive "250" shows
        // "₹250" and "" shows "₹0". Each branch sets the text, so a recycled row never keeps the
        // previous row's amount.
        if (transactionsList.get(position).toReceive != null && !transactionsList.get(position).toReceive.equals("")) {
            holder.receiveValueTextView.setText("₹" + transactionsList.get(position).toReceive);
        } else {
            holder.receiveValueTextView.setText("₹" + "0");
        }

        // received, toPay and paid follow the same null-or-empty rule as toReceive.
        if (transactionsList.get(position).received != null && !transactionsList.get(position).received.equals("")) {
            holder.receivedValueTextView.setText("₹" + transactionsList.get(position).received);
        } else {
            holder.receivedValueTextView.setText("₹" + "0");
        }
        if (transactionsList.get(position).toPay != null && !transactionsList.get(position).toPay.equals("")) {
            holder.payValueTextView.setText("₹" + transactionsList.get(position).toPay);
        } else {
            holder.payValueTextView.setText("₹" + "0");
        }
        if (transactionsList.get(position).paid != null && !transactionsList.get(position).paid.equals("")) {
            holder.paidValueTextView.setText("₹" + transactionsList.get(position).paid);
        } else {
            holder.paidValueTextView.setText("₹" + "0");
        }
    }


    @Override
    public int getItemCount() {
        return transactionsList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView categoryValueTextView,
                transactionDateTextView,
                particularValueTextView,
                receiveValueTextView,
                receivedValueTextView,
                payValueTextView,
                paidValueTextView;

        /**
         * All seven cells are looked up once per holder, so each bind only sets text.
         */
        ViewHolder(View itemView) {
            super(itemView);
            categoryValueTextView = itemView.findViewById(R.id.categoryValueTextView);
            transactionDateTextView = itemView.findViewById(R.id.transactionDateTextView);
            particularValueTextView = itemView.findViewById(R.id.particularValueTextView);
            receiveValueTextView = itemView.findViewById(R.id.receiveValueTextView);
            receivedValueTextView = itemView.findViewById(R.id.receivedValueTextView);
            payValueTextView = itemView.findViewById(R.id.payValueTextView);
            paidValueTextView = itemView.findViewById(R.id.paidValueTextView);
        }
    }


}
