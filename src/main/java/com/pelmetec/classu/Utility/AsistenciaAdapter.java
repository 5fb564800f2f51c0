/*
 * Feeds attendance history records into a RecyclerView, inflating row 0 from a header layout and
 * the rest from an item layout. Binding picks header captions from the record's uni value rather
 * than its position, so the list is expected to start with a record whose uni is 0. The list
 * passed to the constructor is held and changed in place by addAll and clear. Taps go through one
 * listener shared by every instance.
 */
package com.pelmetec.classu.Utility;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmetec.classu.Model.HistoricoAsistencia;
import com.pelmetec.classu.R;

import java.util.List;

public class AsistenciaAdapter extends RecyclerView.Adapter<AsistenciaAdapter.RecyclerViewHolder> {

    private List<HistoricoAsistencia> items;



    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Static, so the listener set on any AsistenciaAdapter replaces it for all of them and stays
     * referenced beyond the adapter.
     */
    private static ClickListener clickListener;

    public void setOnItemClickListener(ClickListener clickListener) {
        AsistenciaAdapter.clickListener = clickListener;
    }



    public static class RecyclerViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView uni;
        public TextView fecha;
        public TextView horaEntradaMarca;
        public TextView horaSalidaMarca;
        public TextView sts;
        public LinearLayout llRowHistorico;


        public RecyclerViewHolder(View v) {
            super(v);

            uni = (TextView) v.findViewById(R.id.tvUni);
            fecha = (TextView) v.findViewById(R.id.tvFecha);
            horaEntradaMarca = (TextView) v.findViewById(R.id.tvHoraEntradaMarca);
            horaSalidaMarca = (TextView) v.findViewById(R.id.tvHoraSalidaMarca);
            sts = (TextView) v.findViewById(R.id.tvSts);
            llRowHistorico = (LinearLayout) v.findViewById(R.id.llRowHistorico);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index, which can be
            // RecyclerView.NO_POSITION while the item is being removed.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public AsistenciaAdapter(List<HistoricoAsistencia> items) {
        this.items = items;
    }

    // Add a list of items
    public void addAll(List<HistoricoAsistencia> list) {
        // Mutates the list given to the constructor; notifyDataSetChanged rebinds every row since
        // no changed range is reported.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;

        // viewType comes from getItemViewType, so only position 0 gets the header layout.
        if (viewType == 0)
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.asistencia_header, parent, false);
        else
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.asistencia_item, parent, false);


        return new RecyclerViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        // A uni of 0 marks the header record: its date and time fields are ignored and fixed
        // column captions are shown instead. Both branches store the record as the uni view's tag
        // so it can be read back from the view.
        if (items.get(position).getUni().equals("0")){
            holder.uni.setText("0");
            holder.uni.setTag(items.get(position));

            holder.fecha.setText("Fecha");
            holder.horaEntradaMarca.setText("Hora Entrada");
            holder.horaSalidaMarca.setText("Hora Salida");
            holder.sts.setText("Estado");
        }else {
            holder.uni.setText(items.get(position).getUni());
            holder.uni.setTag(items.get(position));
            holder.fecha.setText(items.get(position).getFecha());

            holder.horaEntradaMarca.setText(items.get(position).getHoraEntradaMarca());
            holder.horaSalidaMarca.setText(items.get(position).getHoraSalidaMarca());
            String sts = items.get(position).getSts();

            // Data rows set the bgPanel background on each bind; the header branch leaves
            // llRowHistorico as it is.
            holder.llRowHistorico.setBackgroundResource(R.color.bgPanel);
            holder.sts.setText(sts);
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
