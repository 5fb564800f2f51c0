/*
 * Holds one subject row for a list built on the Item interface and draws it into a
 * rubros_list_item view whose look depends on tipo. The row's view type is the
 * ASIGNATURAS_LIST_ITEM ordinal from PlanEstudiosListAdapter, so it is only handed a convertView
 * of the same kind. tipo selects one of three modes: matricula, asignatura or cambio. creditos and
 * matricula are read as flags or as text depending on the mode, and SessionInfo is consulted for
 * unchecked enrolment rows.
 */
package com.pelmetec.classu.Utility;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.pelmetec.classu.R;

public class AsignaturasListItem implements Item {
    private final String asignatura;
    private final String creditos;
    private final String matricula;
    private final String tipo;
    /**
     * Kept as an untyped object and only handed back by getCurso; nothing in this class reads it.
     */
    private final Object curso;
    private final int position;



    /**
     * Sets matricula to the empty string, so isPagada is false and the matricula comparisons in
     * getView never match, without needing a null check.
     */
    public AsignaturasListItem(String asignatura, String creditos, int position, String tipo, Object curso) {
        this.asignatura = asignatura;
        this.creditos = creditos;
        this.position = position;
        this.matricula = "";
        this.tipo = tipo;
        this.curso = curso;
    }

    public AsignaturasListItem(String asignatura, String creditos, int position, String matricula, String tipo, Object curso) {
        this.asignatura = asignatura;
        this.creditos = creditos;
        this.position = position;
        this.matricula = matricula;
        this.tipo = tipo;
        this.curso = curso;
    }

    public int getPosition() { return position;}

    /**
     * Returns creditos, which in the matricula and cambio modes holds the Si flag that checks the
     * box.
     */
    public String getInscrita() {
        return creditos;
    }
    public String getMatricula(){
        return matricula;
    }

    public Object getCurso() { return curso; }

    /**
     * True only for Si in any letter case; the empty matricula set by the shorter constructor
     * gives false.
     */
    public boolean isPagada(){
        return (matricula.equalsIgnoreCase("Si"));
    }

    @Override
    public int getViewType() {
        return PlanEstudiosListAdapter.RowType.ASIGNATURAS_LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view;
        final Fila holder;
        // A fresh view gets a Fila holder with its child views, plus the default text colours and
        // checkbox drawable captured once before any row alters them. Recycled views reuse that
        // holder from the tag.
        if (convertView == null) {
            holder = new Fila();
            view = inflater.inflate(R.layout.rubros_list_item, null);
            holder.textAsignatura = (TextView) view.findViewById(R.id.tvRubros);
            holder.textCreditos = (TextView) view.findViewById(R.id.tvNota);
            holder.ivMatricula = (ImageView) view.findViewById(R.id.ivMatricula);
            holder.chkInscribe = (CheckBox) view.findViewById(R.id.chkInscribe);
            holder.defaultTextColors = holder.textAsignatura.getTextColors();
            holder.defaultButton = CompoundButtonCompat.getButtonDrawable(holder.chkInscribe);
            view.setTag(holder);
        } else {
            view = convertView;
            holder =(Fila) view.getTag();
        }

        holder.textAsignatura.setText(Utils.fromHtml(asignatura));

        // Every attribute a branch below may change is first reset to hidden, unchecked and
        // default-coloured, because a recycled view still carries the previous row's look; without
        // this a greyed row would pass its colour on to the next one.
        holder.textCreditos.setVisibility(View.GONE);
        holder.ivMatricula.setVisibility(View.GONE);
        holder.chkInscribe.setVisibility(View.GONE);
        holder.chkInscribe.setChecked(false);
        // The checkbox is disabled on every bind, so it only shows state and never takes a tap
        // here.
        holder.chkInscribe.setEnabled(false);
        holder.textAsignatura.setTextColor(holder.defaultTextColors);
        holder.chkInscribe.setButtonDrawable(holder.defaultButton);

        // tipo, creditos and matricula must be non-null, since each is compared with
        // equalsIgnoreCase. Example: tipo matricula, creditos Si and matricula Si give a checked
        // box with grey text and the disabled drawable, while creditos No with the session already
        // inscrita gives an unchecked greyed box.
        if (tipo.equalsIgnoreCase("matricula")){
            if (creditos.equalsIgnoreCase("Si")){
                holder.chkInscribe.setChecked(true);
                if (isPagada()){
                    holder.textAsignatura.setTextColor(ContextCompat.getColor(view.getContext(), R.color.DarkGray));
                    holder.chkInscribe.setButtonDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.custom_checkbox_disabled));
                }
            }
            else {
                holder.chkInscribe.setChecked(false);
                if (SessionInfo.getInstance().isInscrita()) {
                    holder.textAsignatura.setTextColor(ContextCompat.getColor(view.getContext(), R.color.DarkGray));
                    holder.chkInscribe.setButtonDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.custom_checkbox_disabled));
                }
            }

            holder.chkInscribe.setVisibility(View.VISIBLE);
        }
        else if (tipo.equalsIgnoreCase("asignatura")){
            // Only this mode shows the creditos text and a status icon: matriculada gets the tick
            // image and oferta the plus image. Any other matricula value leaves the icon hidden
            // from the reset.
            holder.textCreditos.setText(Utils.fromHtml(creditos));

            holder.textCreditos.setVisibility(View.VISIBLE);

            if (matricula.equalsIgnoreCase("matriculada")){
                holder.ivMatricula.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.btn_check_off2));
                holder.ivMatricula.setVisibility(View.VISIBLE);
            }
            else {
                if (matricula.equalsIgnoreCase("oferta")) {
                    holder.ivMatricula.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.btn_mas_off));
                    holder.ivMatricula.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (tipo.equalsIgnoreCase("cambio")){
            // Mirrors creditos into the check state with no greying. A tipo matching none of the
            // three modes shows only the subject name.
            if (creditos.equalsIgnoreCase("Si"))
                holder.chkInscribe.setChecked(true);
            else
                holder.chkInscribe.setChecked(false);

            holder.chkInscribe.setVisibility(View.VISIBLE);
        }




        return view;
    }

    /**
     * View holder stored in the row's tag; defaultTextColors and defaultButton are the values the
     * reset in getView restores.
     */
    public static class Fila{
        TextView textAsignatura;
        TextView textCreditos;
        ImageView ivMatricula;
        CheckBox chkInscribe;
        ColorStateList defaultTextColors;
        Drawable defaultButton;
    }
}
