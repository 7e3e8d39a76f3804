/*
 * Shows a searchable member directory in a RecyclerView, with per-row actions to open a message,
 * dial or save a contact. The constructor copies the full member list into
 * mContactListFilterArrayList, while membersList stays the caller's list and is what rows bind
 * from. filter rebuilds membersList from that copy and refreshes the view. Row clicks read the
 * member at the holder's current adapter position, so they act on whichever member is shown under
 * the active filter.
 */
package com.landarix.chanakyasurat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.chanakyasurat.R;
import com.landarix.chanakyasurat.activity.MemberDirectoryListActivity;
import com.landarix.chanakyasurat.model.ContactListResponseData;

import java.util.ArrayList;
import java.util.Locale;

public class MembersDirectoryListAdapter extends RecyclerView.Adapter<MembersDirectoryListAdapter.ViewHolder> {

    /**
     * The caller's list itself: filter clears and refills it, so the caller sees the filtered
     * contents too.
     */
    ArrayList<ContactListResponseData.members> membersList;
    Activity mActivity;
    /**
     * Full copy taken once in the constructor. Members added to the caller's list later are not in
     * it, so the next filter call drops them.
     */
    ArrayList<ContactListResponseData.members> mContactListFilterArrayList;

    public MembersDirectoryListAdapter(Activity activity, ArrayList<ContactListResponseData.members> membersArrayList) {
        this.mActivity = activity;
        this.membersList = membersArrayList;

        mContactListFilterArrayList = new ArrayList<>();
        mContactListFilterArrayList.addAll(membersList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.member_directory_list_row_item, parent, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.memberNumberTextView.setText(membersList.get(position).presenter);
        holder.categoryTextView.setText(membersList.get(position).segment);

    }


    @Override
    public int getItemCount() {
        return membersList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView memberNumberTextView, categoryTextView;
        ImageView whatsUpImageview, callImageview, addContactImageview;

        public ViewHolder(View itemView) {
            super(itemView);
            memberNumberTextView = itemView.findViewById(R.id.memberNumberTextView);
            categoryTextView = itemView.findViewById(R.id.categoryTextView);
            whatsUpImageview = itemView.findViewById(R.id.whatsUpImageview);
            callImageview = itemView.findViewById(R.id.callImageview);
            addContactImageview = itemView.findViewById(R.id.addContactImageview);

            whatsUpImageview.setOnClickListener(this);
            callImageview.setOnClickListener(this);
            addContactImageview.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (view == whatsUpImageview) {
                String urlToShare = "";
                // The country code 91 is put in front of the stored number, so a contact_number of
                // 12345 gives phone=9112345; the message text is left empty.
                String contactNumber = "91" + membersList.get(getAdapterPosition()).contact_number;
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        String.format("https://api.whatsapp.com/send?phone=%s&text=%s", contactNumber, urlToShare)));

                mActivity.startActivity(sendIntent);

            } else if (view == callImageview) {
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + membersList.get(getAdapterPosition()).contact_number));
                mActivity.startActivity(callIntent);
            } else if (view == addContactImageview) {

                ((MemberDirectoryListActivity) mActivity).checkRunTimePermissionForSelectedContact(membersList.get(getAdapterPosition()));

            }


        }
    }

    public void filter(String charText) {
        // Both the query and each presenter name are lowercased with the default locale, so
        // matching ignores case: "ra" matches presenters named "Ravi" and "Tara".
        charText = charText.toLowerCase(Locale.getDefault());
        membersList.clear();
        // An empty query puts back every member from the full copy.
        if (charText.length() == 0) {
            membersList.addAll(mContactListFilterArrayList);
        } else {
            for (ContactListResponseData.members member : mContactListFilterArrayList) {
                if (member.presenter.toLowerCase(Locale.getDefault()).contains(charText)) {
                    membersList.add(member);

                }
            }
        }
        // A full refresh is used because any number of rows may have been removed or added back.
        notifyDataSetChanged();
    }
}
