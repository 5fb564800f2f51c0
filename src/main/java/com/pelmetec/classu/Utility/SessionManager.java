/*
 * Keeps the app's session state in one private SharedPreferences file. That state covers login and
 * company-link status, the user's identity and CIF record, the chosen academic history,
 * notification counters, company feature flags, return-navigation flags and the home tab order.
 * The constructor opens the file and keeps a single Editor. Every writing method puts its keys and
 * commits before returning, and every getter reads the file directly, falling back to a fixed
 * default (empty string, null, 0 or false) when a key is absent. createLinkSession and
 * createLoginSession store groups of keys at once. logoutUser clears history, notification,
 * feature and return flags in one commit, and removeDataUser clears the identity keys.
 */
package com.pelmetec.classu.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmetec.classu.Model.Cif;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Clase donde se almacenan variables de la sesión pasada que se requieran utilizar.
 * */
public class SessionManager {

    // Modo de acceso a las preferencias compartidas (0 = privado).
    int PRIVATE_MODE = 0;

    // Nombre de las preferencias compartida
    private static final String PREF_NAME = "ClassUPref";

    // Variables donde se almacenan los valores si ha iniciado sesión o ha vinculado una compañia
    private static final String IS_LOGIN = "IsLoggedIn";
    /**
     * Written only by createLinkSession, and only as true. Neither logoutUser nor removeDataUser
     * removes it, so a company link outlives a logout.
     */
    private static final String IS_LINKED = "IsLinkedIn";

    // Variables claves para almacenar las variables de las credenciales del usuario e información respecto a la compañia.
    public static final String KEY_USER = "username";
    public static final String KEY_PASWORD = "password";
    /**
     * Holds the CIF record as a string. getDatosCif and getCifError parse it through
     * Utils.getDatosCif, and removeDataUser deletes it.
     */
    public static final String KEY_DATOS_CIF = "datos_cif";
    /**
     * Lookups match this exact key text, so changing it would make getLogoImage return "" for a
     * logo saved under the old text.
     */
    public static final String KEY_IMAGE = "iamge_data";
    public static final String KEY_FULL_NAME = "fullName";
    public static final String KEY_NOMBRE_CARRERA = "nombreCarrera";
    public static final String KEY_NOMBRE_SEDE = "nombreSede";
    public static final String KEY_COMPANY_UNC = "unc";
    public static final String KEY_BNK = "bnk";
    public static final String KEY_WS_URL = "ws_url";
    public static final String KEY_COMPANY = "company";
    public static final String KEY_COMPANY_NAME = "companyname";
    public static final String KEY_TIPO = "tipo";
    public static final String KEY_DEVICE_TOKEN = "deviceToken";

    // Variables para el almacenamiento de historial
    public static final String KEY_NIVEL = "nivel";
    /**
     * logoutUser removes KEY_NIVEL through KEY_ANO and KEY_SUB_PERIODO, but it leaves KEY_NOTUNI,
     * KEY_LASTTAB and KEY_ACTTAB in place.
     */
    public static final String KEY_PLAN = "plan";
    public static final String KEY_CARRERA = "carrera";
    public static final String KEY_SEDE = "sede";
    public static final String KEY_TIPO_PERIODO = "tipoPeriodo";
    public static final String KEY_PERIODO = "periodo";
    public static final String KEY_SUB_PERIODO = "subPeriodo";
    public static final String KEY_ANO = "ano";
    public static final String KEY_NOTUNI = "notuni";
    public static final String KEY_LASTTAB = "lasttab";
    public static final String KEY_ACTTAB = "acttab";

    // Variables donde se almacenan los archivos de configuración de la compañia
    public static final String KEY_FLAG_CHART = "flagChart";
    /**
     * Each flag is read with a default of false, so a feature whose flag was never stored, or was
     * removed by logoutUser, counts as off.
     */
    public static final String KEY_FLAG_RUBROS = "flagRubros";
    public static final String KEY_FLAG_ASSISTANCE = "flagAsistencia";
    public static final String KEY_FLAG_CATEGORIES = "flagRubrosAsignaturas";
    public static final String KEY_FLAG_OFFERS = "flagOfertasCursos";
    public static final String KEY_FLAG_OPTIONALS = "flagCursosOptativos";
    public static final String KEY_FLAG_MESSAGES = "flagMensajeria";
    public static final String KEY_FLAG_BILLING = "flagCajas";
    /**
     * logoutUser removes all seven return flags, so after a logout each of their getters reports
     * false.
     */
    public static final String KEY_FLAG_HOME_RETURN_DETAIL_CHART = "flagReturnDetailChart";
    public static final String KEY_FLAG_HOME_RETURN_PRINCIPAL_CHART = "flagReturnPrincipalChart";
    public static final String KEY_FLAG_HOME_RETURN_ASSISTANCE = "flagReturnAssistance";
    public static final String KEY_FLAG_RETURN_RUBROS_TABLE = "flagReturnRubrosTable";
    public static final String KEY_FLAG_RETURN_GRADES_TABLE = "flagReturnGradesTable";
    public static final String KEY_FLAG_RETURN_PLAN_TABLE = "flagReturnPlanTable";
    public static final String KEY_FLAG_RETURN_OPTIONAL_TABLE = "flagReturnOptionalTable";

    // Variables usada para el conteo de notificaciones y la estructura de las notificaciones
    public static final String KEY_TOTAL_NOTIFICATION = "cantidadNotificaciones";
    /**
     * The two counters are stored as ints and read back as 0 when absent. The notification string
     * reads back as null.
     */
    public static final String KEY_NOTIFICATION_COUNT = "contadorNotificaciones";
    public static final String KEY_NOTIFICATION_STRING = "cadenaNotificaciones";

    // Variable usada para el almacenamiento de los pestañas del home
    private static final String TABS="tabs";

    SharedPreferences pref; // Mantiene los datos de forma privada
    /**
     * One Editor is reused by every write. Each writing method ends with commit, so no half-built
     * batch is left pending between calls.
     */
    SharedPreferences.Editor editor; // Variable usada para hacer cambios en las preferencias compartidas
    Context _context;

    /**
     * Constructor
     * */
    public SessionManager(Context context){
        this._context = context;
        // Opening by the fixed PREF_NAME means every SessionManager built from this app's Context
        // shares the same keys.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Crea sesión de inicio de sesión con la clave de usuario comprobado
     * */
    public void createLoginSession(String username, String password, String datosCif, String nivel, String plan, String carrera,
                                   String sede, String periodo, String tipoPeriodo, String ano, boolean login) {
        // The login flag comes from the argument, so a caller can store the user's data while
        // isLoggedIn still reports false.
        editor.putBoolean(IS_LOGIN, login);
        editor.putString(KEY_USER, username);
        editor.putString(KEY_DATOS_CIF, datosCif);
        editor.putString(KEY_NIVEL, nivel);
        editor.putString(KEY_PLAN, plan);
        editor.putString(KEY_CARRERA, carrera);
        editor.putString(KEY_SEDE, sede);
        editor.putString(KEY_PERIODO, periodo);
        editor.putString(KEY_TIPO_PERIODO, tipoPeriodo);
        editor.putString(KEY_ANO, ano);

        // Each login resets the sub-period to "0", whatever setSubPeriodo stored before.
        editor.putString(KEY_SUB_PERIODO, "0");
        // commit writes synchronously, so a checkLogin call right after this one already sees the
        // new flag.
        editor.commit();
    }

    /**
     * Crea la sesión de vinculación con la compañia
     * */
    public void createLinkSession(String bnk, String company, String wsUrl, String companyName, String uncCompany) {
        // The flag is forced to true here, and nothing in this class sets it back to false.
        editor.putBoolean(IS_LINKED, true);
        editor.putString(KEY_BNK, bnk);
        editor.putString(KEY_COMPANY, company);
        editor.putString(KEY_COMPANY_NAME, companyName);
        editor.putString(KEY_WS_URL, wsUrl);
        editor.putString(KEY_COMPANY_UNC, uncCompany);

        editor.commit();
    }

    /**
     * Preferences cannot hold a list, so the list is stored as a JSON array string; for example,
     * [2, 0, 1] is saved as "[2,0,1]".
     */
    public void setTabs(List<Integer> items){
        Gson gson=new Gson();
        String json=gson.toJson(items);
        editor.putString(TABS,json);
        editor.commit();
    }
    /**
     * Returns null when no tabs were saved, because the lookup default is null and Gson returns
     * null for a null input.
     */
    public List<Integer> getTabs(){
        Gson gson=new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Integer
        // elements rather than its default Double numbers.
        Type type=new TypeToken<List<Integer>>(){}.getType();
        return gson.fromJson(pref.getString(TABS, null),type);
    }

    /**
     * Porcion para guardar, obtener u editar los datos del usuario logeado.
     * */
    public void saveImageData(String logoImage){
        // The logo is kept as a string, and getLogoImage returns "" until this method has run.
        editor.putString(KEY_IMAGE, logoImage);
        editor.commit();
    }

    /**
     * Setter adicionales de los datos de usuario que se requieren mostrar en el dashboard
     * */
    public void setFullName(String fullName){
        editor.putString(KEY_FULL_NAME, fullName);
        editor.commit();
    }
    public void setNombreCarrera(String nombreCarrera){
        editor.putString(KEY_NOMBRE_CARRERA, nombreCarrera);
        editor.commit();
    }
    public void setNombreSede(String nombreSede){
        editor.putString(KEY_NOMBRE_SEDE, nombreSede);
        editor.commit();
    }
    public void setDeviceToken(String deviceToken){
        editor.putString(KEY_DEVICE_TOKEN, deviceToken);
        editor.commit();
    }
    /**
     * This value steers getUsr: "A", in either case, makes the user id come from the CIF record
     * instead of the stored username.
     */
    public void setTipoCif(String tipo){
        editor.putString(KEY_TIPO, tipo);
        editor.commit();
    }
    /**
     * Setters para los datos de historial
     * */
    public void setNivel(String nivel){
        editor.putString(KEY_NIVEL, nivel);
        editor.commit();
    }
    public void setPlan(String plan){
        editor.putString(KEY_PLAN, plan);
        editor.commit();
    }
    public void setCarrera(String carrera){
        editor.putString(KEY_CARRERA, carrera);
        editor.commit();
    }
    public void setSede(String sede){
        editor.putString(KEY_SEDE, sede);
        editor.commit();
    }
    public void setTipoPeriodo(String tipoPeriodo){
        editor.putString(KEY_TIPO_PERIODO, tipoPeriodo);
        editor.commit();
    }
    public void setPeriodo(String periodo){
        editor.putString(KEY_PERIODO, periodo);
        editor.commit();
    }
    /**
     * Overrides the "0" that createLoginSession writes. logoutUser removes the key, after which
     * getSubPeriodo returns "".
     */
    public void setSubPeriodo(String subPeriodo){
        editor.putString(KEY_SUB_PERIODO, subPeriodo);
        editor.commit();
    }
    public void setAno(String ano){
        editor.putString(KEY_ANO, ano);
        editor.commit();
    }

    public void setNotuni(String noti){
        editor.putString(KEY_NOTUNI, noti);
        editor.commit();
    }


    /**
     * Not removed by logoutUser. getLastTab returns null rather than "" when nothing was stored.
     */
    public void setLastTab(String lastTab) {
        editor.putString(KEY_LASTTAB, lastTab);
        editor.commit();
    }

    public void setActTab(String actTab) {
        editor.putString(KEY_ACTTAB, actTab);
        editor.commit();
    }

    /**
     * Setters para los datos de contador de notificaciones
     * */
    public void cantidadNotificaciones(int totalNoti){
        // Replaces the stored total with the argument; nothing here adds to the previous value.
        editor.putInt(KEY_TOTAL_NOTIFICATION, totalNoti);
        editor.commit();
    }
    public void contadorNotificaciones(int countNoti){
        editor.putInt(KEY_NOTIFICATION_COUNT, countNoti);
        editor.commit();
    }
    public void createNotificationString(String notiString){
        editor.putString(KEY_NOTIFICATION_STRING, notiString);
        editor.commit();
    }
    /**
     * Setters para las variables que validan si se mostrara o no alguna interfaz gráfica
     * */
    public void createFlagChart(boolean flagChart){
        // Each feature-flag setter commits one boolean. The matching getter falls back to false
        // when the key is missing.
        editor.putBoolean(KEY_FLAG_CHART, flagChart);
        editor.commit();
    }
    public void createFlagRubros(boolean flagRubros){
        editor.putBoolean(KEY_FLAG_RUBROS, flagRubros);
        editor.commit();
    }
    public void createFlagAssistance(boolean flagAssistance){
        editor.putBoolean(KEY_FLAG_ASSISTANCE, flagAssistance);
        editor.commit();
    }
    public void createFlagCategories(boolean flagCategories){
        editor.putBoolean(KEY_FLAG_CATEGORIES, flagCategories);
        editor.commit();
    }
    public void createFlagOffers(boolean flagOffers){
        editor.putBoolean(KEY_FLAG_OFFERS, flagOffers);
        editor.commit();
    }
    public void createFlagOptionals(boolean flagOptionals){
        editor.putBoolean(KEY_FLAG_OPTIONALS, flagOptionals);
        editor.commit();
    }
    public void createFlagMessages(boolean flagMessages){
        editor.putBoolean(KEY_FLAG_MESSAGES, flagMessages);
        editor.commit();
    }
    public void createFlagBilling(boolean flagBilling){
        editor.putBoolean(KEY_FLAG_BILLING, flagBilling);
        editor.commit();
    }
    /**
     * Setters de las variables para el caso especial de dirigirse al formularios
     * */
    public void createFlagReturnDetailChart(boolean flagDetailChart){
        editor.putBoolean(KEY_FLAG_HOME_RETURN_DETAIL_CHART, flagDetailChart);
        editor.commit();
    }
    public void createFlagReturnPrincipalChart(boolean flagPrincipalChart){
        editor.putBoolean(KEY_FLAG_HOME_RETURN_PRINCIPAL_CHART, flagPrincipalChart);
        editor.commit();
    }
    public void createFlagReturnAssistance(boolean flagAssistance){
        editor.putBoolean(KEY_FLAG_HOME_RETURN_ASSISTANCE, flagAssistance);
        editor.commit();
    }
    public void createFlagReturnRubrosTable(boolean flagTableRubros){
        editor.putBoolean(KEY_FLAG_RETURN_RUBROS_TABLE, flagTableRubros);
        editor.commit();
    }
    public void createFlagReturnGradesTable(boolean flagTableGrades){
        editor.putBoolean(KEY_FLAG_RETURN_GRADES_TABLE, flagTableGrades);
        editor.commit();
    }
    public void createFlagReturnPlanTable(boolean flagTablePlan){
        editor.putBoolean(KEY_FLAG_RETURN_PLAN_TABLE, flagTablePlan);
        editor.commit();
    }
    /**
     * Writes the key that getFlagReturnOptionalsTable reads, despite the different spelling of the
     * two method names.
     */
    public void createFlagReturnOptinalTable(boolean flagTableOptional){
        editor.putBoolean(KEY_FLAG_RETURN_OPTIONAL_TABLE, flagTableOptional);
        editor.commit();
    }
    /**
     * Comprueba si hay una sesión iniciada o una compañia vinculada
     * */
    public boolean checkLogin(){
        // Delegates to isLoggedIn, so both read IS_LOGIN with a default of false.
        return this.isLoggedIn();
    }
    public boolean checkLinked() {
        return this.isLinkedIn();
    }

    /**
     * Consumir datos del usuario almacenados en las preferencias compartidas
     * */
    public String getBnk(){
        // Company getters return "" until createLinkSession has stored the linked company's
        // values.
        return pref.getString(KEY_BNK,"");
    }
    public String getNombreCompania(){
        return pref.getString(KEY_COMPANY_NAME, "");
    }
    public String getNivel() {
        return pref.getString(KEY_NIVEL, "");
    }
    public String getPlan() {
        return pref.getString(KEY_PLAN, "");
    }
    public String getCarrera() {
        return pref.getString(KEY_CARRERA, "");
    }
    public String getPeriodo() {
        return pref.getString(KEY_PERIODO, "");
    }
    public String getTipoPeriodo() {
        return pref.getString(KEY_TIPO_PERIODO, "");
    }
    public String getSubPeriodo() {
        // Returns "0" after a fresh login, a value set by setSubPeriodo, or "" once logoutUser has
        // removed the key.
        return pref.getString(KEY_SUB_PERIODO, "");
    }
    public String getAno() {
        return pref.getString(KEY_ANO, "");
    }
    public String getSede() {
        return pref.getString(KEY_SEDE, "");
    }
    public String getDeviceToken() {
        return pref.getString(KEY_DEVICE_TOKEN, "");
    }

    public String getNotuni() {
        return pref.getString(KEY_NOTUNI, "");
    }


    public String getCompany() {
        return pref.getString(KEY_COMPANY, "");
    }
    public String getCompanyUnc() {
        return pref.getString(KEY_COMPANY_UNC, "");
    }
    /**
     * Returns an empty base URL until createLinkSession has run.
     */
    public String getBaseWsUrl() {
        return pref.getString(KEY_WS_URL, "");
    }

    public String getLogoImage(){
        return pref.getString(KEY_IMAGE, "");
    }

    /**
     * Getters adicionales para los datos que se requieren mostrar del usuario logeado
     * */
    public String getFullName() {
        return pref.getString(KEY_FULL_NAME, "");
    }
    public String getNombreCarrera() {
        return pref.getString(KEY_NOMBRE_CARRERA, "");
    }
    public String getNombreSede() {
        return pref.getString(KEY_NOMBRE_SEDE, "");
    }
    public String getTipoCif() {
        return pref.getString(KEY_TIPO, "");
    }

    /**
     * Resolves which user id the rest of the app should use, depending on the stored CIF type.
     */
    public String getUsr() {
        String value = getTipoCif();
        if (value != null) {
            // Example: with tipo "a", the id is the CIF taken from the parsed record. With tipo ""
            // (never set, or cleared by removeDataUser), it is the stored username, or null if
            // none exists.
            if (value.equalsIgnoreCase("A"))
                return getDatosCif().getCif();
            else
                return pref.getString(KEY_USER, null);
        }

        return pref.getString(KEY_USER, null);
    }

    /**
     * Getter para la variable de DatosCif del usuario (se construye gracias a los datos json de los campus)
     * */
    public Cif getDatosCif() {
        // Returns null when no CIF string is stored, such as before a login stores one or after
        // removeDataUser.
        String datos = pref.getString(KEY_DATOS_CIF, null);
        if (datos != null)
            return Utils.getDatosCif(datos);
        return null;
    }
    /**
     * Parses the same stored string as getDatosCif, but sets the photo field of the returned
     * record to "". The stored string itself is left unchanged.
     */
    public Cif getCifError() {
        String datos = pref.getString(KEY_DATOS_CIF, null);
        if (datos != null) {
            // Each call parses the stored string into a new record, so the change below never
            // reaches the preferences.
            Cif cif =  Utils.getDatosCif(datos);
            cif.setFoto("");
            return cif;
        }
        return null;
    }

    /**
     * Getters para los datos de notificaciones
     * */
    public String getNotificatioString(){return pref.getString(KEY_NOTIFICATION_STRING,null);}
    /**
     * Both counters return 0 when absent, which is also their state right after logoutUser.
     */
    public int getTotalNotification(){return pref.getInt(KEY_TOTAL_NOTIFICATION, 0);}
    public int getNotificationCount(){return pref.getInt(KEY_NOTIFICATION_COUNT, 0);}

    /**
     * Getters para los archivos de configuración
     * */
    public boolean getFlagChart(){return pref.getBoolean(KEY_FLAG_CHART, false);}
    public boolean getFlagRubros(){return pref.getBoolean(KEY_FLAG_RUBROS, false);}
    public boolean getFlagAsistencia(){return pref.getBoolean(KEY_FLAG_ASSISTANCE, false);}
    public boolean getFlagCategories(){return pref.getBoolean(KEY_FLAG_CATEGORIES, false);}
    public boolean getFlagOffers(){return pref.getBoolean(KEY_FLAG_OFFERS, false);}
    public boolean getFlagOptionals(){return pref.getBoolean(KEY_FLAG_OPTIONALS, false);}
    public boolean getFlagMessages(){return pref.getBoolean(KEY_FLAG_MESSAGES, false);}
    public boolean getFlagBilling(){return pref.getBoolean(KEY_FLAG_BILLING, false);}

    /**
     * Getters para el caso especial de dirigirse al formularios
     * */
    public boolean getFlagReturnDetailChart(){return pref.getBoolean(KEY_FLAG_HOME_RETURN_DETAIL_CHART, false);}
    public boolean getFlagReturnPrincipalChart(){return pref.getBoolean(KEY_FLAG_HOME_RETURN_PRINCIPAL_CHART, false);}
    public boolean getFlagReturnAssistance(){return pref.getBoolean(KEY_FLAG_HOME_RETURN_ASSISTANCE, false);}
    public boolean getFlagReturnRubrosTable(){return pref.getBoolean(KEY_FLAG_RETURN_RUBROS_TABLE, false);}
    public boolean getFlagReturnGradesTable(){return pref.getBoolean(KEY_FLAG_RETURN_GRADES_TABLE, false);}
    public boolean getFlagReturnPlanTable(){return pref.getBoolean(KEY_FLAG_RETURN_PLAN_TABLE, false);}
    public boolean getFlagReturnOptionalsTable(){return pref.getBoolean(KEY_FLAG_RETURN_OPTIONAL_TABLE, false);}

    /**
     * Both tab getters default to null, unlike most string getters here, which default to "".
     */
    public String getLastTab() {
        return pref.getString(KEY_LASTTAB, null);
    }

    public String getActTab() {
        return pref.getString(KEY_ACTTAB, null);
    }

    /**
     * Close de una sesión quitando las variables del historial y los archivos de configuración de la compañia
     * */
    public void logoutUser(){
        // Guaradr el estado de sesión
        editor.putBoolean(IS_LOGIN, false);
        // Eliminar los datos relacionados con el historial del usuario
        editor.remove(KEY_NIVEL);
        editor.remove(KEY_PLAN);
        editor.remove(KEY_CARRERA);
        editor.remove(KEY_SEDE);
        editor.remove(KEY_PERIODO);
        editor.remove(KEY_TIPO_PERIODO);
        editor.remove(KEY_ANO);
        editor.remove(KEY_SUB_PERIODO);
        // Eliminar los datos relaciones con las notificaciones
        editor.remove(KEY_TOTAL_NOTIFICATION);
        editor.remove(KEY_NOTIFICATION_COUNT);
        editor.remove(KEY_NOTIFICATION_STRING);
        // Quitar datos configurados por la compañia
        editor.remove(KEY_FLAG_CHART);
        editor.remove(KEY_FLAG_RUBROS);
        editor.remove(KEY_FLAG_ASSISTANCE);
        editor.remove(KEY_FLAG_CATEGORIES);
        editor.remove(KEY_FLAG_OFFERS);
        editor.remove(KEY_FLAG_OPTIONALS);
        editor.remove(KEY_FLAG_MESSAGES);
        // Eliminar los datos relacionados con el retorno de determinados componentes
        editor.remove(KEY_FLAG_HOME_RETURN_DETAIL_CHART);
        editor.remove(KEY_FLAG_HOME_RETURN_PRINCIPAL_CHART);
        editor.remove(KEY_FLAG_HOME_RETURN_ASSISTANCE);
        editor.remove(KEY_FLAG_RETURN_RUBROS_TABLE);
        editor.remove(KEY_FLAG_RETURN_GRADES_TABLE);
        editor.remove(KEY_FLAG_RETURN_PLAN_TABLE);
        editor.remove(KEY_FLAG_RETURN_OPTIONAL_TABLE);
        // One commit applies the logout flag and all removals together. Username, CIF record, CIF
        // type, device token, company link, display names, logo, tab order, KEY_NOTUNI,
        // KEY_LASTTAB and KEY_ACTTAB are left untouched.
        editor.commit();
    }

    /**
     * Clears only the identity keys. IS_LOGIN and the link keys stay as they are, so isLoggedIn
     * can still return true afterwards unless logoutUser also runs.
     */
    public void removeDataUser()
    {
        editor.remove(KEY_USER);
        editor.remove(KEY_PASWORD);
        editor.remove(KEY_DATOS_CIF);
        // Removing the type along with the username means getUsr returns null afterwards, instead
        // of trying to read a CIF record.
        editor.remove(KEY_TIPO);

        editor.commit();
    }
    /**
     * Métodos más prácticos para usar si se esta logeado ahora o no
     * */
    public boolean isLoggedIn(){
        // Stays false until createLoginSession stores true, and becomes false again after
        // logoutUser.
        return pref.getBoolean(IS_LOGIN, false);
    }
    public boolean isLinkedIn() {
        // Stays false until createLinkSession runs, and then stays true through logoutUser and
        // removeDataUser.
        return pref.getBoolean(IS_LINKED, false);
    }
}
