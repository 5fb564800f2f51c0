/*
 * Feeds attendance entries to a RecyclerView, drawing position 0 from a header layout and every
 * other position from an item layout. Each row has three image buttons whose clicks go to one
 * shared ClickListener along with the row's adapter position. setEstado changes an entry's state
 * and redraws all rows, so each button's on or off background follows the stored state.
 */
package com.pelmetec.classu.Utility;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmetec.classu.Model.ListaAsistencia;
import com.pelmetec.classu.R;

import java.util.List;

public class ListaAsistenciaAdapter extends RecyclerView.Adapter<ListaAsistenciaAdapter.RecyclerViewHolder> {

    private List<ListaAsistencia> items;
    /**
     * Static, so the listener last set through any instance is the one every holder calls.
     */
    private static ClickListener clickListener;

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView tvUni;
        public TextView tvNombre;
        public TextView tvCif;
        public ImageView tvPresente;
        public ImageView tvTardia;
        public ImageView tvAusente;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            tvUni = itemView.findViewById(R.id.tvUni);
            tvNombre = itemView.findViewById(R.id.tvNombre);
            tvCif = itemView.findViewById(R.id.tvCif);
            // Any exception while finding the buttons or attaching listeners is swallowed, so a
            // layout without these views still yields a holder, with null button fields.
            try {
                tvPresente = itemView.findViewById(R.id.tvPresente);
                tvTardia = itemView.findViewById(R.id.tvTardia);
                tvAusente = itemView.findViewById(R.id.tvAusente);
                // getAdapterPosition is read at click time, so the reported position is the row's
                // current one.
                tvPresente.setOnClickListener(view -> clickListener.onItemPresenteClick(getAdapterPosition(), view, itemView));
                tvTardia.setOnClickListener(view -> clickListener.onItemTardiaClick(getAdapterPosition(), view, itemView));
                tvAusente.setOnClickListener(view -> clickListener.onItemAusenteClick(getAdapterPosition(), view, itemView));
            } catch (Exception ignored) {

            }

        }
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        ListaAsistenciaAdapter.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemPresenteClick(int position, View v, View row);
        void onItemTardiaClick(int position, View v, View row);
        void onItemAusenteClick(int position, View v, View row);
    }

    public ListaAsistenciaAdapter(List<ListaAsistencia> items) {
        this.items = items;
    }

    public void setEstado(int position, String estado){
        this.items.get(position).setEstado(estado);
        notifyDataSetChanged();
    }

    public void addAll(List<ListaAsistencia> items){
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position uses type 0, which onCreateViewHolder maps to the header layout.
        return ((position == 0) ? 0 : 1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ListaAsistenciaAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = (viewType == 0) ?
                LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_asistencia_header, parent, false) :
                LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_asistencia_item, parent, false);

        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Entries whose uni is "0" are left unbound. Each button shows its on image only when the
        // state matches its letter; for example, "T" gives presente_off, tardia_on and
        // ausencia_off.
        if (!items.get(position).getUni().equals("0")) {
            holder.tvUni.setText(items.get(position).getUni());
            holder.tvUni.setTag(items.get(position));
            holder.tvNombre.setText(items.get(position).getNombre());
            holder.tvCif.setText(items.get(position).getCif());
            holder.tvPresente.setBackgroundResource(items.get(position).getEstado().equals("P") ? R.drawable.presente_on : R.drawable.presente_off);
            holder.tvTardia.setBackgroundResource(items.get(position).getEstado().equals("T") ? R.drawable.tardia_on : R.drawable.tardia_off);
            holder.tvAusente.setBackgroundResource(items.get(position).getEstado().equals("A") ? R.drawable.ausencia_on : R.drawable.ausencia_off);
            // The entry is tagged on each button so a click handler can read it from the view it
            // receives.
            holder.tvPresente.setTag(items.get(position));
            holder.tvTardia.setTag(items.get(position));
            holder.tvAusente.setTag(items.get(position));
        }
    }
}
