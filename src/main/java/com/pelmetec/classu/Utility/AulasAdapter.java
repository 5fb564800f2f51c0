/*
 * Lists area records in a RecyclerView where one aula_item layout serves both the header row and
 * the data rows, restyled at bind time. A record with an empty codigo is drawn as the header. The
 * others show code, description and a location icon chosen from getGuardado. The constructor's
 * list is edited in place by addAll and clear, and item taps go to a single static listener shared
 * by all instances.
 */
package com.pelmetec.classu.Utility;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmetec.classu.Model.Areas;
import com.pelmetec.classu.R;

import java.util.List;

public class AulasAdapter extends RecyclerView.Adapter<AulasAdapter.RecyclerViewHolder> {

    private List<Areas> items;



    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Static: setting it on one adapter changes it for every AulasAdapter, and it stays referenced
     * after the adapter is gone.
     */
    private static AulasAdapter.ClickListener clickListener;

    public void setOnItemClickListener(AulasAdapter.ClickListener clickListener) {
        AulasAdapter.clickListener = clickListener;
    }



    public static class RecyclerViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView uni;
        public TextView aula;
        public TextView aulaDsc;
        public TextView estado;
        public ImageView ivEstado;
        public LinearLayout llRow;


        public RecyclerViewHolder(View v) {
            super(v);

            uni = (TextView) v.findViewById(R.id.tvUni);
            aula = (TextView) v.findViewById(R.id.tvAula);
            aulaDsc = (TextView) v.findViewById(R.id.tvAulaDesc);
            estado = (TextView) v.findViewById(R.id.tvEstado);
            ivEstado = (ImageView) v.findViewById(R.id.ivEstado);
            llRow = (LinearLayout) v.findViewById(R.id.llRow);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the holder's current adapter position and the tapped view; the position can
            // be NO_POSITION during removal.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public AulasAdapter(List<Areas> items) {
        this.items = items;
    }

    // Add a list of items
    public void addAll(List<Areas> list) {
        // Appends to the list held since construction and redraws all rows.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public AulasAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;

        // viewType is not consulted: both kinds of row use aula_item and differ only in what
        // onBindViewHolder sets.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.aula_item, parent, false);

        return new AulasAdapter.RecyclerViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(AulasAdapter.RecyclerViewHolder holder, int position) {

        // getCodigo must be non-null. The header is detected by an empty code, not by position 0,
        // even though getItemViewType reports type 0 only for position 0.
        if (items.get(position).getCodigo().isEmpty()){
            holder.uni.setText("0");
            holder.uni.setTag(items.get(position));

            holder.aula.setText("Areas");
            // Size, typeface, visibility, background and minimum height are set in both branches
            // because a holder may be recycled between header and data rows. The data branch
            // undoes each header change, for example 15f bold back to 11f normal and a minimum
            // height of 40 back to 0.
            holder.aula.setTextSize(15f);
            holder.aula.setTypeface(holder.aula.getTypeface(), Typeface.BOLD);

            holder.aulaDsc.setVisibility(View.GONE);

            holder.estado.setText("Estado");
            holder.estado.setVisibility(View.VISIBLE);

            holder.ivEstado.setVisibility(View.GONE);

            holder.llRow.setBackgroundResource(R.color.ColorHeader);
            // setMinimumHeight takes pixels, so 40 is not scaled for screen density.
            holder.llRow.setMinimumHeight(40);
        }else {
            holder.llRow.setMinimumHeight(0);

            holder.uni.setText(items.get(position).getUni());
            holder.uni.setTag(items.get(position));

            holder.estado.setVisibility(View.GONE);

            holder.aula.setText(items.get(position).getCodigo());
            holder.aula.setTextSize(11f);
            holder.aula.setTypeface(holder.aula.getTypeface(), Typeface.NORMAL);

            holder.aulaDsc.setText(items.get(position).getDescripcion());

            holder.llRow.setBackgroundResource(R.color.White);
            holder.ivEstado.setVisibility(View.VISIBLE);

            String estado = items.get(position).getGuardado();
            // Only N and S select an image, grey and red respectively; other values match neither
            // case.
            switch (estado){
                case "N":
                    holder.ivEstado.setImageResource(R.drawable.location_gray);
                    break;
                case "S":
                    holder.ivEstado.setImageResource(R.drawable.location_red);
                    break;
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

}
