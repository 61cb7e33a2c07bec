/*
 * Lists service hours as day and timing pairs in a RecyclerView. The first row is drawn in black
 * and every later row in grey. A null list gives zero rows.
 */
package com.almevio.app.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almevio.app.R;

import java.util.List;

import takeaway.com.takeawaydomainframework.dao.GetCurrentBranchListVO;

public class ServiceHoursAdapter extends RecyclerView.Adapter<ServiceHoursAdapter.ServiceHoursHolder> {
    private final Context context;
    private List<GetCurrentBranchListVO.ServiceHour> items;

    public ServiceHoursAdapter(Context context, List<GetCurrentBranchListVO.ServiceHour> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ServiceHoursHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_service_hours, parent, false);
        return new ServiceHoursHolder(v);
    }

    @Override
    public void onBindViewHolder(final ServiceHoursHolder holder, int position) {
        final GetCurrentBranchListVO.ServiceHour item = items.get(position);

        // Both colours are set on every bind because holders are recycled; for example, a holder
        // first bound at position 0 and later rebound at position 3 must return from black to
        // grey.
        if (position == 0) {
            holder.tvDay.setTextColor(Color.parseColor("#000000"));
            holder.tvHour.setTextColor(Color.parseColor("#000000"));
        } else {
            holder.tvDay.setTextColor(Color.parseColor("#696767"));
            holder.tvHour.setTextColor(Color.parseColor("#696767"));
        }

        holder.tvDay.setText(item.getDay());
        holder.tvHour.setText(item.getTimings());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list just shows no rows.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * Holds the day and hour text views, found once per inflated row.
     */
    class ServiceHoursHolder extends RecyclerView.ViewHolder {
        TextView tvDay, tvHour;

        public ServiceHoursHolder(View itemView) {
            super(itemView);
            tvDay = itemView.findViewById(R.id.tvDay);
            tvHour = itemView.findViewById(R.id.tvHour);
        }
    }
}
