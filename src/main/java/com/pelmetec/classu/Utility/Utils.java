package com.pelmetec.classu.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.Gson;
import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.Evento;
import com.pelmetec.classu.Model.FechaEvento;
import com.pelmetec.classu.Model.Receptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Funciones de apoyo compartidas por pantallas, servicios y adaptadores.
 *
 * Formatos de fecha: el servicio web envía "yyyy-MM-dd HH:mm:ss" (o solo "yyyy-MM-dd") y las horas
 * de la agenda como "HH:mm"; los selectores de fecha guardan "dd/MM/yyyy" y "HH:mm". Un texto que no
 * tiene el formato esperado se devuelve sin cambios.
 */
public class Utils {

    /**
     * Parsing reads only as much as the pattern needs and ignores what follows, so "2024-03-05
     * 14:30:00" parses here without its seconds.
     */
    private static final String FORMATO_SERVIDOR = "yyyy-MM-dd HH:mm";
    private static final String FORMATO_SERVIDOR_FECHA = "yyyy-MM-dd";
    // Días del calendario como los guardan las pestañas: año-mes-día sin ceros, p. ej. "2026-4-1".
    public static final String FORMATO_DIA_CALENDARIO = "yyyy-M-d";
    private static final String FORMATO_FECHA_HORA = "dd/MM/yyyy HH:mm";
    private static final String FORMATO_FECHA = "dd/MM/yyyy";
    private static final String FORMATO_HORA = "HH:mm";
    // Texto que muestran las etiquetas de inicio y fin de un evento, p. ej. "05 mar 2024, 14:30".
    private static final String FORMATO_VISTA_FECHA_HORA = "dd MMM yyyy, HH:mm";

    public static Locale getLocale() {
        // Language only, no country: month and day names come out in Spanish and lower-case,
        // whatever the device language.
        return new Locale("es");
    }

    /**
     * Lee la cadena datos_cif de la sesión: "idu|cif|nombre|compania|sucursal|tipo|ano|periodo|
     * tipoPeriodo|foto". El campo tipo lleva los perfiles del usuario separados por coma (p. ej.
     * "E,P,A"); la cadena que se guarda al elegir un perfil lleva uno solo. Los campos que faltan al
     * final quedan vacíos.
     */
    public static Cif getDatosCif(String datosCif) {
        // The -1 limit keeps trailing empty fields. At least six fields are required, since
        // indexes 1 to 5 are read directly and a shorter string throws.
        String[] datos = datosCif.split("\\|", -1);
        Cif cif = new Cif();
        cif.setIdu(datos[0]);
        cif.setCif(datos[1]);
        cif.setNombre(datos[2]);
        cif.setCompania(datos[3]);
        cif.setSucursal(datos[4]);
        // An empty tipo field gives a one-element array holding an empty string, not an empty
        // array.
        cif.setTipo(datos[5].split(","));
        cif.setAno(campo(datos, 6));
        cif.setPeriodo(campo(datos, 7));
        cif.setTipoPeriodo(campo(datos, 8));
        cif.setFoto(campo(datos, 9));
        return cif;
    }

    private static String campo(String[] datos, int posicion) {
        // With "1|2|3|4|5|E", positions 6 to 9 all give "".
        return (posicion < datos.length) ? datos[posicion] : "";
    }

    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is the default; the call needs the ACCESS_NETWORK_STATE
        // permission.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Cierra el teclado si alguna vista de la actividad lo tiene abierto.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getDensityName(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Densities are checked from the highest bucket down: 2.625 gives "xhdpi", and anything
        // under 1.0 gives "ldpi".
        if (density >= 4.0f) {
            return "xxxhdpi";
        }
        if (density >= 3.0f) {
            return "xxhdpi";
        }
        if (density >= 2.0f) {
            return "xhdpi";
        }
        if (density >= 1.5f) {
            return "hdpi";
        }
        if (density >= 1.0f) {
            return "mdpi";
        }
        return "ldpi";
    }

    public static boolean isJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static Spanned fromHtml(String html) {
        return fromHtml(html, null, null);
    }

    public static Spanned fromHtml(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        // FROM_HTML_MODE_LEGACY needs API 24. It parses as the three-argument call below does, so
        // the result is the same on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
        }
        return Html.fromHtml(html, imageGetter, tagHandler);
    }

    /**
     * Devuelve el drawable teñido con el color dado.
     */
    public static Drawable myColorTint(int color, Drawable drawable) {
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        Drawable tinted = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }

    /**
     * Pone en mayúscula la primera letra de cada palabra y el resto en minúscula: "JUAN PEREZ" da
     * "Juan Perez".
     */
    public static String capitalizeString(String texto) {
        // Only whitespace starts a word: "ANA-MARÍA" gives "Ana-maría".
        char[] letras = texto.toLowerCase(getLocale()).toCharArray();
        boolean inicioPalabra = true;
        for (int i = 0; i < letras.length; i++) {
            if (Character.isWhitespace(letras[i])) {
                inicioPalabra = true;
            } else if (inicioPalabra) {
                letras[i] = Character.toUpperCase(letras[i]);
                inicioPalabra = false;
            }
        }
        return new String(letras);
    }

    /**
     * Dos dígitos: 5 da "05", 12 da "12".
     */
    public static String pad(int valor) {
        return (valor < 10) ? "0" + valor : String.valueOf(valor);
    }

    /**
     * Nombre del estado de una asignatura a partir de su código, tras el prefijo dado; un código
     * desconocido se muestra tal cual.
     */
    public static String getState(String prefijo, String estado) {
        // A null estado throws, as a switch on a null String does.
        switch (estado) {
            case "A":
                return prefijo + "Aprobado";
            case "R":
                return prefijo + "Reprobado";
            case "C":
                return prefijo + "Cursando";
            case "P":
                return prefijo + "Pendiente";
            default:
                return prefijo + estado;
        }
    }

    /**
     * Nombre del estado de una gestión a partir de su código; un código desconocido se muestra tal
     * cual.
     */
    public static String getFormalitySts(String gessts) {
        switch (gessts) {
            // P alone means pending payment; PP and PG both show as plain pending.
            case "P":
                return "Pendiente de pago";
            case "PP":
            case "PG":
                return "Pendiente";
            case "A":
                return "Aprobada";
            case "R":
                return "Rechazada";
            case "CC":
                return "Cancelada";
            default:
                return gessts;
        }
    }

    /**
     * Los receptores de un mensaje llegan como texto JSON: [{"receptor":"...","nombre_receptor":
     * "..."}, ...]. Un texto vacío da una lista vacía.
     */
    public static Receptor[] obtieneReceptores(String receptores) {
        Receptor[] lista = new Gson().fromJson(receptores, Receptor[].class);
        return (lista != null) ? lista : new Receptor[0];
    }

    /**
     * Días con eventos ("yyyy-M-d", cada día de agefdd a agefhh) para marcar el calendario. Con
     * guardaFechas también deja en SessionInfo cada día con su evento, que es lo que las pestañas
     * listan al elegir un día.
     */
    public static ArrayList<String> getEventDays(Evento[] eventos, boolean guardaFechas) {
        ArrayList<String> dias = new ArrayList<>();
        ArrayList<FechaEvento> fechasConEventos = new ArrayList<>();
        SimpleDateFormat formato = new SimpleDateFormat(FORMATO_SERVIDOR_FECHA, getLocale());

        for (Evento evento : eventos) {
            try {
                Calendar dia = Calendar.getInstance();
                // Only the date part counts. Any time after it is ignored by the pattern, and both
                // ends are taken at midnight.
                dia.setTime(formato.parse(evento.getAgefdd()));
                Date hasta = formato.parse(evento.getAgefhh());
                // Both ends are included: 2024-03-30 to 2024-04-01 marks "2024-3-30", "2024-3-31"
                // and "2024-4-1". An end before the start marks nothing.
                while (!dia.getTime().after(hasta)) {
                    String fecha = new SimpleDateFormat(FORMATO_DIA_CALENDARIO, getLocale()).format(dia.getTime());
                    // dias holds each day once, but fechasConEventos gets one entry per day per
                    // event, so two events on one day give two entries.
                    if (!dias.contains(fecha)) {
                        dias.add(fecha);
                    }
                    FechaEvento fechaEvento = new FechaEvento();
                    fechaEvento.setFecha(fecha);
                    fechaEvento.setEvento(evento);
                    fechasConEventos.add(fechaEvento);
                    dia.add(Calendar.DATE, 1);
                }
            } catch (ParseException e) {
                // un evento sin fechas legibles no marca ningún día
            }
        }

        if (guardaFechas) {
            // With guardaFechas false, nothing in SessionInfo changes.
            SessionInfo.getInstance().setFechasConEventos(fechasConEventos.toArray(new FechaEvento[0]));
        }
        return dias;
    }

    public static String cambiaFormato(String fecha, String formatoOrigen, String formatoDestino) {
        try {
            // SimpleDateFormat is lenient by default, so an impossible date rolls over:
            // "2024-02-30" reads as 1 March.
            Date date = new SimpleDateFormat(formatoOrigen, getLocale()).parse(fecha);
            return new SimpleDateFormat(formatoDestino, getLocale()).format(date);
        } catch (ParseException e) {
            return fecha;
        }
    }

    /**
     * "2024-03-05" da "martes 5 de marzo".
     */
    public static String formatDate(String fecha) {
        return cambiaFormato(fecha, FORMATO_SERVIDOR_FECHA, "EEEE d 'de' MMMM");
    }

    /**
     * "2024-03-05 14:30:00" da "05/03/2024".
     */
    public static String formatShortDate(String fecha) {
        return cambiaFormato(fecha, FORMATO_SERVIDOR_FECHA, FORMATO_FECHA);
    }

    /**
     * "2024-03-05 14:30:00" da "5 de marzo de 2024 14:30".
     */
    public static String formatLongDate(String fecha) {
        return cambiaFormato(fecha, FORMATO_SERVIDOR, "d 'de' MMMM 'de' yyyy HH:mm");
    }

    /**
     * "2024-03-05 14:30:00" da "5 de marzo de 2024".
     */
    public static String formatWithoutHourDate(String fecha) {
        return cambiaFormato(fecha, FORMATO_SERVIDOR_FECHA, "d 'de' MMMM 'de' yyyy");
    }

    /**
     * Fecha que separa los días del chat: "2024-03-05" da "martes 5 de marzo de 2024".
     */
    public static String reFormatDate(String fecha) {
        return cambiaFormato(fecha, FORMATO_SERVIDOR_FECHA, "EEEE d 'de' MMMM 'de' yyyy");
    }

    /**
     * Hora de un evento: "14:30" o "14:30:00" da "2:30 p. m." (según el idioma).
     */
    public static String formatTime(String hora) {
        return cambiaFormato(hora, FORMATO_HORA, "h:mm a");
    }

    /**
     * Fecha del servidor al formato de convertStringToDate: "2024-03-05 14:30:00" da
     * "05/03/2024 14:30".
     */
    public static String fixLongDate(String fecha) {
        return cambiaFormato(fecha, FORMATO_SERVIDOR, FORMATO_FECHA_HORA);
    }

    /**
     * Lee "dd/MM/yyyy HH:mm"; devuelve null si el texto no tiene ese formato.
     */
    public static Date convertStringToDate(String fecha) {
        try {
            // Unlike cambiaFormato, a failure here gives null, so callers must check before using
            // the date.
            return new SimpleDateFormat(FORMATO_FECHA_HORA, getLocale()).parse(fecha);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * "05/03/2024 14:30" da el texto de la etiqueta, "05 mar 2024, 14:30".
     */
    public static String reFormatDateTime(String fechaHora) {
        return cambiaFormato(fechaHora, FORMATO_FECHA_HORA, FORMATO_VISTA_FECHA_HORA);
    }

    /**
     * Inverso de reFormatDateTime para la fecha: "05 mar 2024, 14:30" da "05/03/2024".
     */
    public static String returnOriginalFormatDate(String fechaHora) {
        // This parses only text written with this pattern and the same Spanish locale, since the
        // MMM month abbreviation comes from locale data.
        return cambiaFormato(fechaHora, FORMATO_VISTA_FECHA_HORA, FORMATO_FECHA);
    }

    /**
     * Inverso de reFormatDateTime para la hora: "05 mar 2024, 14:30" da "14:30".
     */
    public static String returnOriginalFormatTime(String fechaHora) {
        return cambiaFormato(fechaHora, FORMATO_VISTA_FECHA_HORA, FORMATO_HORA);
    }

    public static byte[] getBytes(Context context, Uri uri) throws IOException {
        // The whole document is held in memory, so its size bounds the memory used.
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // read may return fewer than 1024 bytes, so only count bytes are written each time.
        byte[] data = new byte[1024];
        int count;
        while ((count = inputStream.read(data)) != -1) {
            buffer.write(data, 0, count);
        }
        inputStream.close();
        return buffer.toByteArray();
    }

    /** Código con que las pantallas piden un documento a Android (pideDocumento). */
    public static final int PIDE_DOCUMENTO = 2;

    /** Pide a Android un documento; la pantalla recibe el elegido en onActivityResult (documentoElegido). */
    public static void pideDocumento(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is allowed. CATEGORY_OPENABLE keeps to documents that openInputStream can
        // read, which getBytes needs.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, PIDE_DOCUMENTO);
    }

    /** El documento elegido en el selector que abrió pideDocumento; null con otro resultado o sin elegir. */
    public static Uri documentoElegido(int requestCode, int resultCode, Intent data) {
        return requestCode == PIDE_DOCUMENTO && resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
    }

    /**
     * Nombre del archivo elegido en el selector de documentos: el que da su proveedor, o el último
     * tramo del Uri cuando no hay proveedor que lo dé (un Uri file://).
     */
    public static String getFileName(Context context, Uri uri) {
        // try-with-resources skips closing when query returns null. getString(0) is DISPLAY_NAME,
        // the only column asked for.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * Archivo de descarga en la carpeta Download/ClassU; null si la carpeta no se puede crear.
     */
    public static File getOutputMediaFile(String nombre) {
        File carpeta = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ClassU");
        // mkdirs returns false for a folder that already exists, so existence is checked first.
        if (!carpeta.exists() && !carpeta.mkdirs()) {
            return null;
        }
        return new File(carpeta, nombre);
    }

    public static void deleteFile(String nombre) {
        // This call creates the ClassU folder if it is missing, even when there is no file to
        // delete.
        File archivo = getOutputMediaFile(nombre);
        if (archivo != null && archivo.exists()) {
            archivo.delete();
        }
    }

    /**
     * Extensión del archivo en minúsculas, o null si su nombre no tiene.
     */
    public static String fileExt(String ruta) {
        String nombre = new File(ruta).getName();
        // Only the last path part is searched, so "/a.b/archivo" gives null and "informe.PDF"
        // gives "pdf". A name ending in a dot gives null.
        int punto = nombre.lastIndexOf(".");
        if (punto == -1 || punto == nombre.length() - 1) {
            return null;
        }
        return nombre.substring(punto + 1).toLowerCase(getLocale());
    }

    /**
     * Da a una lista dentro de un ScrollView la altura de todas sus filas, para que se vean
     * completas.
     */
    public static void setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Once the list is laid out, rows are measured at its real width so wrapped text counts.
        // Before that the width is unspecified, and wrapped rows may measure short.
        int widthSpec = (listView.getWidth() > 0)
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing no convertView builds a fresh view for every row; the list must already have
            // an adapter.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three rows of 100 px with a 2 px divider give 304, and
        // an empty list gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
