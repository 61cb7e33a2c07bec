/*
 * Binds a list of PDF entries into a RecyclerView. Each row shows the entry's name. When the build
 * setting `build_for` equals "demo", the row is recoloured dark. Tapping a row passes the entry's
 * name, link, type and doc link to the hosting activity. The context given to the constructor must
 * be a HomeActivity because the click handler casts it, and a null list gives zero rows.
 */
package com.almevio.app.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.almevio.app.BuildConfig;
import com.almevio.app.R;
import com.almevio.app.Views.HomeActivity;

import java.util.List;

import takeaway.com.takeawaydomainframework.dao.BranchesListVO;

public class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.PdfHolder> {
    private final Context context;
    private List<BranchesListVO.PdfFiles> items;

    public PdfAdapter(Context context, List<BranchesListVO.PdfFiles> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public PdfHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pdf_list, parent, false);
        return new PdfHolder(v);
    }

    @Override
    public void onBindViewHolder(final PdfHolder holder, int position) {
        final BranchesListVO.PdfFiles item = items.get(position);

        holder.tvPdfName.setText(item.getName());

        // Rows are recoloured only in this branch and nothing resets them, so outside the demo
        // build the row keeps the colours from row_pdf_list.
        if (BuildConfig.build_for.equals("demo")) {
            holder.tvPdfName.setTextColor(Color.parseColor("#F2F2F2"));
            holder.frame_contact.setCardBackgroundColor(Color.parseColor("#242424"));
            holder.viewBottomLine.setVisibility(View.VISIBLE);
        }

        // The listener captures the item for this bind, so a recycled holder always opens the
        // entry it currently shows; a context that is not a HomeActivity throws ClassCastException
        // on tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) context).navigatePdfScreen(item.getName(), item.getLink(), item.getType(), item.getDoc_link());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing in
        // size().
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * Each holder looks up the three row views once per inflated row, and onBindViewHolder reuses
     * them on every bind.
     */
    class PdfHolder extends RecyclerView.ViewHolder {
        TextView tvPdfName;
        CardView frame_contact;
        View viewBottomLine;

        public PdfHolder(View itemView) {
            super(itemView);
            tvPdfName = itemView.findViewById(R.id.tvPdfName);
            frame_contact = itemView.findViewById(R.id.frame_contact);
            viewBottomLine = itemView.findViewById(R.id.viewBottomLine);
        }
    }
}
