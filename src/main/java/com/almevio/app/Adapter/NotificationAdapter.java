/*
 * Binds notifications to row_notification rows, showing title, message and creation text exactly
 * as received.
 */
package com.almevio.app.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almevio.app.R;

import java.util.List;

import takeaway.com.takeawaydomainframework.dao.NotificationVO;

/**
 * The user's notifications: title, message and date. The list is the fragment's own, so its
 * notifyDataSetChanged shows every page it adds.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * Held by reference without a copy. getItemCount reads its size directly, so it must never be
     * null; rows appended to it show after a notify.
     */
    private final List<NotificationVO> list;

    public NotificationAdapter(Activity activity, List<NotificationVO> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row gets the list's layout params, and attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.row_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NotificationVO notification = list.get(position);
        holder.title.setText(notification.getTitle());
        holder.message.setText(notification.getMessage());
        // The created value is shown as received, with no date formatting.
        holder.date.setText(notification.getCreated());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView message;
        final TextView date;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.text_notification_title);
            message = view.findViewById(R.id.text_notification_message);
            date = view.findViewById(R.id.text_notification_date);
        }
    }
}
