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

/**
 * Lists transactions held by reference. The caller's later changes show only after it notifies the
 * adapter.
 */
public class TransactionsListAdapter extends RecyclerView.Adapter<TransactionsListAdapter.NoticeViewHolder> {

    ArrayList<TransactionsListResponseData.transactions> transactionsListResponseData;
    private Context context;

    public TransactionsListAdapter(Context context, ArrayList<TransactionsListResponseData.transactions> transactionsListResponseDataList) {
        this.context = context;
        this.transactionsListResponseData = transactionsListResponseDataList;

    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_list_row_item, parent, false);
        NoticeViewHolder myViewHolder = new NoticeViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final NoticeViewHolder holder, final int position) {

        // Category, date and particular are set with no fallback. A null simply clears the view.
        holder.categoryValueTextView.setText((transactionsListResponseData.get(position).category));
        holder.transactionDateTextView.setText(transactionsListResponseData.get(position).date);
        holder.particularValueTextView.setText(transactionsListResponseData.get(position).particular);

        // A null or empty amount shows as "₹0", so every row always overwrites all four fields and
        // a recycled row never keeps stale values.
        if (transactionsListResponseData.get(position).toReceive != null && !transactionsListResponseData.get(position).toReceive.equals("")) {
            holder.receiveValueTextView.setText("₹" + transactionsListResponseData.get(position).toReceive);
        } else {
            holder.receiveValueTextView.setText("₹" + "0");
        }

        if (transactionsListResponseData.get(position).received != null && !transactionsListResponseData.get(position).received.equals("")) {
            holder.receivedValueTextView.setText("₹" + transactionsListResponseData.get(position).received);
        } else {
            holder.receivedValueTextView.setText("₹" + "0");
        }
        if (transactionsListResponseData.get(position).toPay != null && !transactionsListResponseData.get(position).toPay.equals("")) {
            holder.payValueTextView.setText("₹" + transactionsListResponseData.get(position).toPay);
        } else {
            holder.payValueTextView.setText("₹" + "0");
        }
        if (transactionsListResponseData.get(position).paid != null && !transactionsListResponseData.get(position).paid.equals("")) {
            holder.paidValueTextView.setText("₹" + transactionsListResponseData.get(position).paid);
        } else {
            holder.paidValueTextView.setText("₹" + "0");
        }
    }


    @Override
    public int getItemCount() {
        return transactionsListResponseData.size();
    }


    class NoticeViewHolder extends RecyclerView.ViewHolder {
        TextView categoryValueTextView,
                transactionDateTextView,
                particularValueTextView,
                receiveValueTextView,
                receivedValueTextView,
                payValueTextView,
                paidValueTextView;

        NoticeViewHolder(View itemView) {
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
