/*
 * Lists student rows with a grade field, interleaved with header rows, and lets open grades be
 * edited in place and saved to a web service. Each bind formats the stored grade by the row's
 * decimal count and disables locked or closed rows. Open rows get a watcher that checks the typed
 * value against the row's minimum and maximum, and a focus listener that normalises the text on
 * leaving the field and starts an UpdateQualificationAsyncTask when it differs from the value
 * captured on entering. tempNota and isSetLast are single fields shared by all rows, so they only
 * hold meaning for the field currently focused. The task retries the request, colours the field by
 * outcome, and restores the earlier grade when every attempt fails.
 */
package com.pelmetec.classu.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.pelmetec.classu.Model.ParametrosCalificador;
import com.pelmetec.classu.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class EstudiantesListAdapter extends BaseAdapter{
    /**
     * Row types match EstudiantesListItem.getTipo(): 0 is a student row and 1 is a header.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private LayoutInflater mInflater;
    private Activity activity;
    ArrayList<EstudiantesListItem> arrayitms;
    SessionManager session;
    /**
     * Grade text captured when a field gains focus, with commas turned into dots; it is compared
     * on focus loss to decide whether to save, and restored if the new entry was out of range.
     */
    String tempNota;
    boolean isSetLast = false; // Indica si la nota digitada está fuera de rango y se debe restaurar la anterior

    public EstudiantesListAdapter(Activity activity, ArrayList<EstudiantesListItem> items) {
        this.activity = activity;
        this.arrayitms = items;
        mInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // SessionManager supplies the base web-service URL used by the update task.
        this.session = new SessionManager(activity);
    }

    @Override
    public Object getItem(int pos) {
        return arrayitms.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    // Evita reciclar una vista de encabezado como fila de estudiante y viceversa
    @Override
    public int getItemViewType(int pos) {
        return arrayitms.get(pos).getTipo();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return arrayitms.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View v = view;
        Fila holder = null;
        EstudiantesListItem itm = arrayitms.get(position);

        if(v == null){
            holder = new Fila();
            switch (itm.getTipo()){
                case TYPE_ITEM:
                    v = mInflater.inflate(R.layout.estudiante_list_item, null);
                    holder.nombre_itm = (TextView)v.findViewById(R.id.tvEstudiante);
                    holder.nota_itm = (EditText)v.findViewById(R.id.etNota);
                    // The field's default colours are saved once so an open row can restore them
                    // after a greyed, disabled row has used the same view.
                    holder.colorNota = holder.nota_itm.getTextColors();
                    v.setTag(holder);
                    break;
                // Header rows keep no holder in their tag; getItemViewType keeps them from being
                // recycled as student rows, so the Fila cast below only meets student views.
                case TYPE_SEPARATOR:
                    v = mInflater.inflate(R.layout.header_list_estudiantes, null);
                    break;
            }

        }
        else
            holder = (Fila) v.getTag();

        if(itm.getTipo() == TYPE_ITEM){

            // The old watcher is removed before setting text so the programmatic setText does not
            // run a range check bound to the previous row's position; the new watcher is added
            // only after the text is set.
            if(holder.notaWatcher != null) holder.nota_itm.removeTextChangedListener(holder.notaWatcher);
            holder.nombre_itm.setText(itm.getNombre());

            // Rows with status A are shown as whole numbers and locked, whatever their isAbierto
            // or numDecimales values.
            if(itm.getRbrsts().equalsIgnoreCase("A")) {

                DecimalFormat formatter;

                    formatter = new DecimalFormat("#,###,###,##0");

                // Commas are replaced with dots because Double.parseDouble accepts only a dot as
                // the decimal separator.
                holder.nota_itm.setText(
                        formatter.format(
                                Double.parseDouble(itm.getNota().replace(",", "."))
                        )
                );

                holder.nota_itm.setTextColor(Color.parseColor("#BCBCBC"));
                holder.nota_itm.setEnabled(false);
            }
            else{

                // An exact 100 is shown as plain "100" instead of with the row's decimal places.
                if(Double.parseDouble(itm.getNota().replace(",", ".")) == 100)
                    holder.nota_itm.setText("100");
                else{

                    // numDecimales 0 and 1 select zero or one decimal place; any other value uses
                    // two.
                    if(itm.getNumDecimales() == 0) {

                        DecimalFormat formatter = new DecimalFormat("#,###,###,##0");

                        holder.nota_itm.setText(
                                formatter.format(
                                        Double.parseDouble(itm.getNota().replace(",", "."))
                                )
                        );
                    }else if(itm.getNumDecimales() == 1){

                        DecimalFormat formatter = new DecimalFormat("#,###,###,##0.0");

                        holder.nota_itm.setText(
                                formatter.format(
                                        Double.parseDouble(itm.getNota().replace(",", "."))
                                )
                        );
                    }else{

                        DecimalFormat formatter = new DecimalFormat("#,###,###,##0.00");

                        holder.nota_itm.setText(
                                formatter.format(
                                        Double.parseDouble(itm.getNota().replace(",", "."))
                                )
                        );
                    }


                }

                // Closed rows are greyed and disabled, and get no watcher or focus listener on
                // this bind.
                if(!itm.isAbierto()){
                    holder.nota_itm.setTextColor(Color.parseColor("#BCBCBC"));
                    holder.nota_itm.setEnabled(false);
                }
                else {
                    holder.nota_itm.setEnabled(true);
                    holder.nota_itm.setTextColor(holder.colorNota);
                    holder.notaWatcher = new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence seq, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            DecimalFormat formatter;

                            // The item is read again by the captured position so the range checked
                            // is this row's own.
                            EstudiantesListItem item = arrayitms.get(position);

                            // Empty text and a lone dot are skipped because they cannot be parsed
                            // while the user is still typing.
                            if(!s.toString().isEmpty() && !s.toString().equals(".")) {

                                double nota = Double.parseDouble(s.toString().replace(",", "."));
                                double maximo = Double.parseDouble(item.getMaximo().replace(",", "."));
                                double minimo = Double.parseDouble(item.getMinimo().replace(",", "."));

                                // An out-of-range value sets isSetLast so the focus listener
                                // restores tempNota; for example, with range 0–100, typing 120
                                // shows the toast and sets the flag, and a later 95 clears it.
                                if (nota > maximo || nota < minimo) {

                                    isSetLast = true;

                                    // The toast shows the bounds as whole numbers whatever the
                                    // row's decimal count.
                                    formatter = new DecimalFormat("#,###,###,##0");

                                    Toast.makeText(activity,
                                            "Calificación fuera del rango: " + formatter.format(Double.parseDouble(item.getMinimo().replace(",", ".")))
                                                    + " - " + formatter.format(Double.parseDouble(item.getMaximo().replace(",", "."))),
                                            Toast.LENGTH_SHORT)
                                            .show();
                                } else
                                    isSetLast = false;
                            }
                        }

                    };
                    holder.nota_itm.addTextChangedListener(holder.notaWatcher);

                    holder.nota_itm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                            EditText editText = (EditText) v;
                            // Commas become dots so the value can be parsed and compared with
                            // tempNota.
                            String nota = editText.getText().toString().replace(",",".");

                            if(!hasFocus){

                                EstudiantesListItem item = arrayitms.get(position);
                                // Two decimals by default, narrowed to zero or one by numDecimales
                                // as in the bind code.
                                DecimalFormat formatter = new DecimalFormat("#,###,###,##0.00");

                                if(item.getNumDecimales() == 0) formatter = new DecimalFormat("#,###,###,##0");
                                else if(item.getNumDecimales() == 1) formatter = new DecimalFormat("#,###,###,##0.0");

                                // Notas posible vacia o punto.
                                if(nota.isEmpty() || nota.equals(".")) { // Ignora digito no numerico o el punto.
                                    // An empty or lone-dot entry becomes a formatted 0, and that
                                    // text is what gets sent.
                                    editText.setText(formatter.format(0));
                                    nota = editText.getText().toString();
                                }else {
                                    // An out-of-range entry is replaced with the grade captured on
                                    // focus gain; with numDecimales 0, tempNota "80" and a typed
                                    // 120, the field goes back to "80", which equals tempNota, so
                                    // no request is sent.
                                    if(isSetLast){

                                        editText.setText(
                                                Double.parseDouble(tempNota) != 100 ?
                                                        formatter.format(Double.parseDouble(tempNota)): "100"
                                        );
                                        nota = editText.getText().toString();

                                    }else {
                                        // In this branch nota keeps the typed value with dots
                                        // rather than the reformatted text, and that typed value
                                        // is what the task sends.
                                        editText.setText(
                                                Double.parseDouble(nota.replace(",", ".")) != 100 ?
                                                        formatter.format(Double.parseDouble(nota.replace(",", "."))) : "100"
                                        );
                                    }
                                }
                                // Valida que cambió la nota
                                if(!tempNota.equals(
                                        editText.getText().toString().replace(",", ".")
                                )){
                                    // The save runs only when the displayed text, with commas as
                                    // dots, differs from tempNota; rubuni and the grade become the
                                    // task's two parameters.
                                    new UpdateQualificationAsyncTask(editText, tempNota)
                                            .execute(item.getRubuni(), nota);

                                }

                            }else{
                                // Obetener la nota temporal al immediatamente abrirse el text field
                                tempNota = nota;
                            }

                        }
                    });

                }
            }
        }

        return v;

    }

    /**
     * View holder for student rows; notaWatcher is kept so it can be detached when the view is
     * rebound.
     */
    public static class Fila {
        TextView nombre_itm;
        EditText nota_itm;
        ColorStateList colorNota;
        TextWatcher notaWatcher;

    }

    /**
     * Saves one grade off the main thread: params are rubuni, then the grade text, and the result
     * is the service's message or null.
     */
    public class UpdateQualificationAsyncTask extends AsyncTask<String, Void, String>{

        /**
         * A weak reference lets the row view be collected while the request is still running.
         * Every use checks for null.
         */
        private final WeakReference<EditText> etNotaReference;
        /**
         * Grade to put back in the field if every save attempt fails.
         */
        private final String notaAnterior;

        public UpdateQualificationAsyncTask(EditText etNota, String tempNota) {
            etNotaReference = new WeakReference<>(etNota);
            notaAnterior = tempNota;
        }

        @Override
        protected void onPreExecute() {
            // Marks the field as saving before the request starts.
            if (etNotaReference != null) {
                EditText et = etNotaReference.get();
                if (et != null) {
                    et.setBackground(
                            ContextCompat.getDrawable(
                                    activity,
                                    R.drawable.nota_saving_bg_style
                            )
                    );
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {

            String returnValue = null;
            String wsURL = session.getBaseWsUrl();

            ParametrosCalificador parametrosCalificador = new ParametrosCalificador();
            parametrosCalificador.setRubuni(params[0]);
            parametrosCalificador.setRubnta(params[1]);

            int intentos = 0;

            // Up to four attempts are made; an exception leaves returnValue null so the loop tries
            // again, and any non-null message ends it. If all four fail, null is returned.
            while(returnValue == null && intentos < 4) {
                try {
                    returnValue = ClassUAPI.updateQualification(
                                    wsURL,
                                    parametrosCalificador
                            ).getMensaje();

                } catch (Exception e) {
                }
                intentos += 1;
            }

            return returnValue;

        }

        @Override
        protected void onPostExecute(String returnValue) {

            // Only "OK", in any letter case, marks the field as saved; any other non-null message
            // leaves the saving background in place.
            if(returnValue != null)
            {
                if(returnValue.equalsIgnoreCase("OK")){
                    if (etNotaReference != null) {
                        EditText et = etNotaReference.get();
                        if (et != null) {
                            et.setBackground(
                                ContextCompat.getDrawable(
                                    activity,
                                    R.drawable.nota_guardada_bg_style
                                )
                            );
                        }
                    }
                }

            }else{
                // A null result means no attempt got an answer, so the earlier grade is restored
                // and the field is marked as failed.
                if (notaAnterior != null) {
                    if (etNotaReference != null) {
                        EditText et = etNotaReference.get();
                        if (et != null) {
                            // Restablece la nota temporal
                            et.setText(notaAnterior);
                            et.setBackground(
                                ContextCompat.getDrawable(
                                    activity,
                                    R.drawable.nota_fallida_bg_style
                                )
                            );
                        }
                    }
                }

            }
        }
    }
}
