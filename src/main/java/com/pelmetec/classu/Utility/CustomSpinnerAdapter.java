/*
 * Spinner adapter that renders each entry of a SpinnerData list as a multi-line checked text row,
 * using the same custom view for both the closed spinner and its drop-down.
 */
package com.pelmetec.classu.Utility;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.pelmetec.classu.Model.SpinnerData;
import com.pelmetec.classu.R;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Same list passed to the superclass; getCustomView casts its elements to SpinnerData, so any
     * other element type throws ClassCastException.
     */
    private ArrayList data;
    private LayoutInflater inflater;

    public CustomSpinnerAdapter(Activity act, int textViewResourceId, ArrayList objects) {
        super(act, textViewResourceId, objects);
        data = objects;
        inflater = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View view;
        Fila fic;
        SpinnerData tempValues = (SpinnerData) data.get(position);

        if (convertView == null) {
            fic = new Fila();
            // Inflated against the parent without attaching, so layout params from the parent
            // apply.
            view = inflater.inflate(R.layout.spinner_item, parent, false);

            // Set values for spinner each row
            fic.spText = (CheckedTextView) view.findViewById(R.id.spText);
            view.setTag(fic);
        } else {
            view = convertView;
            fic = (Fila) view.getTag();
        }

        fic.spText.setText(tempValues.getName());
        // Lets long names wrap onto several lines instead of being cut to one.
        fic.spText.setSingleLine(false);
        return view;

    }

    public static class Fila {
        CheckedTextView spText;
    }

}
