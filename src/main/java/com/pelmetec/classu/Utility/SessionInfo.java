/*
 * Keeps one shared session store for the app's screens: the latest server responses, the choices
 * made on the grading filter screens, list positions, check-box and receiver selections for
 * messaging, and assorted screen flags. Callers reach it through getInstance, which builds it on
 * first use, and resetInstance, which swaps in a fresh object so every field returns to its
 * declared default. The constructor passes null to most response setters, and each such setter
 * stores a new empty response object in place of null, so those getters return an object from the
 * start. The remaining fields are plain holders whose getters hand back exactly what was last
 * stored, null included.
 */
package com.pelmetec.classu.Utility;

import com.pelmetec.classu.Model.ChartAsistenciaResponse;
import com.pelmetec.classu.Model.Cif;
import com.pelmetec.classu.Model.DetalleCambioCursoResponse;
import com.pelmetec.classu.Model.EncriptaRijndaelResponse;
import com.pelmetec.classu.Model.FechaEvento;
import com.pelmetec.classu.Model.Fechas;
import com.pelmetec.classu.Model.LoginResponse;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.ObtieneAgendaInstResponse;
import com.pelmetec.classu.Model.ObtieneCalificacionesResponse;
import com.pelmetec.classu.Model.ObtieneCarnetResponse;
import com.pelmetec.classu.Model.ObtieneCarreraConfiguracionResponse;
import com.pelmetec.classu.Model.ObtieneChartPlanEstudiosDetalleResponse;
import com.pelmetec.classu.Model.ObtieneChartPlanEstudiosResponse;
import com.pelmetec.classu.Model.ObtieneComentariosResponse;
import com.pelmetec.classu.Model.ObtieneCursosActualesResponse;
import com.pelmetec.classu.Model.ObtieneCursosMatriculaResponse;
import com.pelmetec.classu.Model.ObtieneCursosPlanMatriculaResponse;
import com.pelmetec.classu.Model.ObtieneCursosPlanOptativoResponse;
import com.pelmetec.classu.Model.ObtieneDetalleAsistenciaResponse;
import com.pelmetec.classu.Model.ObtieneDetalleCalificacionesResponse;
import com.pelmetec.classu.Model.ObtieneDetalleGestionResponse;
import com.pelmetec.classu.Model.ObtieneFacturacionResponse;
import com.pelmetec.classu.Model.ObtieneGestionesResponse;
import com.pelmetec.classu.Model.ObtieneHistorialCurso;
import com.pelmetec.classu.Model.ObtieneHistorialMensajeriaResponse;
import com.pelmetec.classu.Model.ObtieneInfoComboCalificadorResponse;
import com.pelmetec.classu.Model.ObtieneInfoComboCarreraResponse;
import com.pelmetec.classu.Model.ObtieneInfoCombosResponse;
import com.pelmetec.classu.Model.ObtieneInfoNotificacionPushResponse;
import com.pelmetec.classu.Model.ObtieneInfoRetiroCursoResponse;
import com.pelmetec.classu.Model.ObtieneInformacionPagoResponse;
import com.pelmetec.classu.Model.ObtieneListaNotificacionesResponse;
import com.pelmetec.classu.Model.ObtieneMonedasResponse;
import com.pelmetec.classu.Model.ObtieneNotasRubrosCalificadorResponse;
import com.pelmetec.classu.Model.ObtieneOfertaCursoMatriculaResponse;
import com.pelmetec.classu.Model.ObtienePeriodoConfiguracionResponse;
import com.pelmetec.classu.Model.ObtienePlanConfiguracionResponse;
import com.pelmetec.classu.Model.ObtieneReceptoresResponse;
import com.pelmetec.classu.Model.ObtieneRequisitosCursoResponse;
import com.pelmetec.classu.Model.ObtieneRubrosCalificadorResponse;
import com.pelmetec.classu.Model.ObtieneSedeConfiguracionResponse;
import com.pelmetec.classu.Model.ObtieneSedesCambioCursoResponse;
import com.pelmetec.classu.Model.ObtieneSubPeriodoConfiguracionResponse;
import com.pelmetec.classu.Model.ObtieneSubperiodosCalificadorResponse;
import com.pelmetec.classu.Model.ObtieneSucursalesCalificadorResponse;
import com.pelmetec.classu.Model.ObtieneTransaccionesResponse;
import com.pelmetec.classu.Model.ParametrosCA;
import com.pelmetec.classu.Model.Receptor;
import com.pelmetec.classu.Model.ValidaInstitucionResponse;

import java.util.ArrayList;

/**
 * The annotation only silences compiler and IDE warnings about members that nothing reads and
 * fields that could be locals; it has no effect at run time.
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class SessionInfo {

    // The one shared store, null until the first getInstance call; resetInstance also leaves it
    // null if nothing has created it yet.
    private static SessionInfo instance = null;

    // Seeded with an empty LoginResponse by the constructor and never set to null by its setter,
    // so getLoginResponse returns an object even before a real response is stored.
    private LoginResponse loginResponse;
    private ValidaInstitucionResponse validaInstitucionResponse;

    // In a multi-variable declaration an initializer binds only to its own variable, so
    // isNotRefresh alone starts true and every other flag in this list starts false.
    private boolean showVerMas, isRefreshTab, isTab1_1Running, isTab1_2Running, isTab2Running, isTab3Running, isTab4Running, isInscrita, isNotificationOpen, selectedRootCheckBoxStateEstudiantes, decrementBadge, isNotRefresh = true, chatScreenDisplayed, mainScreenDisplayed;

    // All four start at 0, the Java default for int fields; they hold whatever callers last set,
    // with no range check, so a value stays in place until a caller overwrites it or the instance
    // is reset.
    private int rubPosition, curPosition, optPosition, contadorBloques;

    // The response fields from here down are filled with empty objects by the constructor, with
    // the exception of mantenimientoResponse and obtieneMonedasResponse, which are never passed to
    // their setters there.
    private ObtieneChartPlanEstudiosResponse obtieneChartPlanEstudiosResponse;
    private ChartAsistenciaResponse chartAsistenciaResponse;
    private ObtieneChartPlanEstudiosDetalleResponse obtieneChartPlanEstudiosDetalleResponse;
    private ObtieneHistorialCurso obtieneHistorialCurso;
    private ObtieneDetalleAsistenciaResponse obtieneDetalleAsistenciaResponse;
    private ObtieneCalificacionesResponse obtieneCalificacionesResponse;
    private ObtieneDetalleCalificacionesResponse obtieneDetalleCalificacionesResponse;
    private ObtieneAgendaInstResponse obtieneAgendaInstResponse;
    private ObtieneListaNotificacionesResponse obtieneListaNotificacionesResponse;
    // Starts null because the constructor does not call setMantenimientoResponse; it becomes
    // non-null only after that setter runs once.
    private MantenimientoResponse mantenimientoResponse;
    private ObtieneHistorialMensajeriaResponse obtieneHistorialMensajeriaResponse;

    // Non-null from construction onward, because the constructor calls the setter below with null
    // and that setter installs an empty object.
    public ObtieneInfoNotificacionPushResponse getObtieneInfoNotificacionPushResponse() {
        return obtieneInfoNotificacionPushResponse;
    }

    // Passing null resets the field to a new empty response instead of clearing it, so callers
    // cannot test the getter for null to learn that no response arrived; they have to look inside
    // the returned object. Every response setter in this class that takes this shape behaves the
    // same way.
    public void setObtieneInfoNotificacionPushResponse(ObtieneInfoNotificacionPushResponse obtieneInfoNotificacionPushResponse) {
        if (obtieneInfoNotificacionPushResponse == null) {
            this.obtieneInfoNotificacionPushResponse = new ObtieneInfoNotificacionPushResponse();
        } else {
            this.obtieneInfoNotificacionPushResponse = obtieneInfoNotificacionPushResponse;
        }
    }

    // Declared after its accessors; in Java a field's position in the class body changes neither
    // access nor initialization order, and with no initializer its first value comes only from the
    // constructor's setter call.
    private ObtieneInfoNotificacionPushResponse obtieneInfoNotificacionPushResponse;

    // Receivers response, seeded empty by the constructor and replaced whole whenever the setter
    // gets a new object.
    private ObtieneReceptoresResponse obtieneReceptoresResponse;
    // The five configuration responses below (career, plan, site, period, sub-period) are each
    // seeded empty by the constructor and replaced independently; setting one does not touch the
    // others.
    private ObtieneCarreraConfiguracionResponse obtieneCarreraConfiguracionResponse;
    private ObtienePlanConfiguracionResponse obtienePlanConfiguracionResponse;
    private ObtieneSedeConfiguracionResponse obtieneSedeConfiguracionResponse;
    private ObtienePeriodoConfiguracionResponse obtienePeriodoConfiguracionResponse;
    private ObtieneSubPeriodoConfiguracionResponse obtieneSubPeriodoConfiguracionResponse;
    private ObtieneCursosPlanMatriculaResponse obtieneCursosPlanMatriculaResponse;
    // Two separate fields of the same response type; each has its own setter and each is seeded
    // with its own empty object, so replacing the course offer leaves the linked offer untouched
    // and vice versa.
    private ObtieneOfertaCursoMatriculaResponse obtieneOfertaCursoMatriculaResponse, obtieneOfertaVinculadaResponse;
    private ObtieneFacturacionResponse obtieneFacturacionResponse;
    // Starts null: the constructor has no setObtieneMonedasResponse call, so
    // getObtieneMonedasResponse returns null until that setter is called once.
    private ObtieneMonedasResponse obtieneMonedasResponse;
    private ObtieneInfoComboCarreraResponse obtieneInfoComboCarreraResponse;
    // The subject combo and the group combo share the ObtieneInfoCombosResponse type but are held
    // in separate fields with separate setters.
    private ObtieneInfoCombosResponse obtieneInfoComboAsignaturaResponse;
    private ObtieneInfoCombosResponse obtieneInfoComboGrupoResponse;
    private ObtieneRequisitosCursoResponse obtieneRequisitosCursoResponse;
    private ObtieneCursosPlanOptativoResponse obtieneCursosPlanOptativoResponse;

    // Transactions, procedures, procedure detail, comments, current courses, course-withdrawal
    // info and enrolled courses are each seeded empty by the constructor.
    private ObtieneTransaccionesResponse obtieneTransaccionesResponse;
    private ObtieneGestionesResponse obtieneGestionesResponse;
    private ObtieneDetalleGestionResponse obtieneDetalleGestionResponse;
    private ObtieneComentariosResponse obtieneComentariosResponse;
    private ObtieneCursosActualesResponse obtieneCursosActualesResponse;
    private ObtieneInfoRetiroCursoResponse obtieneInfoRetiroCursoResponse;
    private ObtieneCursosMatriculaResponse obtieneCursosMatriculaResponse;

    // Both course-change responses are seeded empty by the constructor.
    private ObtieneSedesCambioCursoResponse obtieneSedesCambioCursoResponse;
    private DetalleCambioCursoResponse detalleCambioCursoResponse;

    // The career, period and subject combos for the grading screens share one response type but
    // live in three fields with three setters; each is seeded with its own empty object.
    private ObtieneInfoComboCalificadorResponse obtieneCarrerasCalificadorResponse;
    private ObtieneInfoComboCalificadorResponse obtienePeriodosCalificadorResponse;
    private ObtieneInfoComboCalificadorResponse obtieneAsignaturasCalificadorResponse;
    private ObtieneSucursalesCalificadorResponse obtieneSucursalesCalificadorResponse;
    private ObtieneSubperiodosCalificadorResponse obtieneSubperiodosCalificadorResponse;
    private ObtieneRubrosCalificadorResponse obtieneRubrosCalificadorResponse;
    private ObtieneNotasRubrosCalificadorResponse obtieneNotasRubrosCalificadorResponse;

    // Each field gets its own initializer here: periodo, tipoPeriodo, subPeriodo and ano start as
    // "-1"; sucursal, asignatura, grupo, aula, notuni and rubro start as ""; linea and
    // tipoCalificacion have none and start null. Because resetInstance builds a new object, these
    // initializers run again and restore the same defaults.
    private String periodoCalificador = "-1", tipoPeriodoCalificador = "-1", subPeriodoCalificador = "-1", anoCalificador = "-1", sucursalCalificador = "", asignaturaCalificador = "", grupoCalificador = "", aulaCalificador = "", linea, tipoCalificacion, notuni = "",rubroCalificador = "";

    // diaSeleccionado, nivelCalificador, plaogp and lastDate start as ""; tipoAsistencia,
    // tipoNotificacion, placur, plaper, cursoPlan, cursoOptativo, curso, cursoRubro and gesnum
    // have no initializer and start null, so calling a method such as equals on those getters'
    // results before anything was set throws NullPointerException.
    private String diaSeleccionado = "", tipoAsistencia, tipoNotificacion, nivelCalificador = "", placur, plaper, plaogp = "", cursoPlan, cursoOptativo, curso, cursoRubro, lastDate = "", gesnum;

    // Defaults to "01"; the setter stores any string unchanged, null included.
    private String company = "01";
// Starts as the empty string, but setCadena can replace it with null.
private String cadena="";
    // Defaults to "N"; the setter accepts any string without checking it against a set of values.
    private String visibilityCentroPagos = "N";

    // Same default and same unchecked setter as visibilityCentroPagos, kept as a separate flag.
    private String visibilityCarnet = "N";



    // Both start false, the Java default for boolean fields.
    private boolean noMensajes, isReturn;
    // Not seeded by the constructor, so getFechas returns null until setFechas is called.
    private Fechas fechas;
    // eventos starts null while eventosCalendario starts as an empty list, so only the second can
    // be iterated safely on a fresh instance.
    private ArrayList<String> eventos;
    private ArrayList<String> eventosCalendario = new ArrayList<>();
    // Nested selection state for the general receiver list: a list of lists of child check-box
    // states, a flat list of parent states and the matching chosen receivers. Nothing in this
    // class keeps their sizes in step; callers that build one have to build the others to match.
    private ArrayList<ArrayList<Boolean>> selectedChildCheckBoxStates = new ArrayList<>();
    private ArrayList<Boolean> selectedParentCheckBoxesState = new ArrayList<>();
    private ArrayList<ArrayList<Receptor>> receptoresSeleccionados = new ArrayList<>();
    // The same three structures kept separately for students, so changing one set leaves the
    // general set untouched.
    private ArrayList<ArrayList<Boolean>> selectedChildCheckBoxStatesEstudiantes = new ArrayList<>();
    private ArrayList<Boolean> selectedParentCheckBoxesStateEstudiantes = new ArrayList<>();
    private ArrayList<ArrayList<Receptor>> receptoresSeleccionadosEstudiantes = new ArrayList<>();
    // Starts as an empty list and is handed out by reference through its getter.
    private ArrayList<ReceiversListItem> receiversListItems = new ArrayList<>();
    // Null until setCif is called; the constructor does not seed it.
    private Cif cif;
    // Starts null, but getParametrosCA creates it on first read, so callers never see null from
    // that getter.
    private ParametrosCA parametrosCA;
    // Null until setFechasConEventos is called; the getter returns the stored array itself.
    private FechaEvento[] fechasConEventos;
    // Not seeded by the constructor, so it stays null until setEncriptaRijndaelResponse runs.
    private EncriptaRijndaelResponse encriptaRijndaelResponse;

    // Non-null from construction onward, because the constructor's last call passes null to the
    // setter below.
    public ObtieneInformacionPagoResponse getObtieneInformacionPagoResponse() {
        return obtieneInformacionPagoResponse;
    }

    // A null argument installs a fresh empty payment-information object; any other argument is
    // stored as given.
    public void setObtieneInformacionPagoResponse(ObtieneInformacionPagoResponse obtieneInformacionPagoResponse) {
        if (obtieneInformacionPagoResponse == null) {
            this.obtieneInformacionPagoResponse = new ObtieneInformacionPagoResponse();
        }else{
            this.obtieneInformacionPagoResponse = obtieneInformacionPagoResponse;
        }
    }

    // Declared after its accessors; position has no effect on Java initialization, and the
    // constructor's setter call gives it its first value.
    private ObtieneInformacionPagoResponse obtieneInformacionPagoResponse;

    // Returns null until setObtieneCarnetResponse is called, because the constructor never calls
    // that setter.
    public ObtieneCarnetResponse getObtieneCarnetResponse() {
        return obtieneCarnetResponse;
    }

    // A null argument installs a fresh empty carnet response; once this has run the getter no
    // longer returns null.
    public void setObtieneCarnetResponse(ObtieneCarnetResponse obtieneCarnetResponse) {
        if (obtieneCarnetResponse == null) {
            this.obtieneCarnetResponse = new ObtieneCarnetResponse();
        }else{
            this.obtieneCarnetResponse = obtieneCarnetResponse;
        }
    }

    // No initializer and no constructor call, so this field keeps the Java default of null on a
    // new or reset instance.
    private ObtieneCarnetResponse obtieneCarnetResponse;
    // A null argument installs a fresh empty response; only after this setter has run does the
    // getter below return non-null.
    public void setEncriptaRijndaelResponse(EncriptaRijndaelResponse encriptaRijndaelResponse) {

        if (encriptaRijndaelResponse == null) {
            this.encriptaRijndaelResponse = new EncriptaRijndaelResponse();
        }else{
            this.encriptaRijndaelResponse = encriptaRijndaelResponse;
        }
    }

    // Returns null on a fresh instance, because the constructor does not call the setter above.
    public EncriptaRijndaelResponse getEncriptaRijndaelResponse() {

        return encriptaRijndaelResponse;
    }

    // Stores the argument unchanged, so passing null replaces the empty-string default with null.
    public void setCadena(String cadena) {
        this.cadena = cadena;
    }

    public String getCadena() {
        return cadena;
    }


    // Stores the argument unchanged; getVisibilityCentroPagos then returns it as is.
    public void setVisibilityCentroPagos(String visibilityCentroPagos) {

        this.visibilityCentroPagos = visibilityCentroPagos;
    }

    public String getVisibilityCentroPagos() {
        return visibilityCentroPagos;
    }


    // Stores the argument unchanged, with no check on its value.
    public void setVisibilityCarnet(String visibilityCarnet) {

        this.visibilityCarnet = visibilityCarnet;
    }

    public String getVisibilityCarnet() {
        return visibilityCarnet;
    }


    // Instance field initializers run before this body, so the lists and string defaults are
    // already in place; each call below then replaces a null response field with a new empty
    // object. Of the response fields declared above, mantenimiento, monedas, carnet and
    // encriptaRijndael are the ones with no call here, so they start null; a new response field
    // needs its own call here if its getter should be non-null from the start.
    public SessionInfo() {
        setLoginResponse(null);
        setValidaInstitucionResponse(null);
        setObtieneChartPlanEstudiosResponse(null);
        setChartAsistenciaResponse(null);
        setObtieneChartPlanEstudiosDetalleResponse(null);
        setObtieneHistorialCurso(null);
        setObtieneDetalleAsistenciaResponse(null);
        setObtieneCalificacionesResponse(null);
        setObtieneDetalleCalificacionesResponse(null);
        setObtieneAgendaInstResponse(null);
        setObtieneListaNotificacionesResponse(null);
        setObtieneHistorialMensajeriaResponse(null);
        setObtieneInfoNotificacionPushResponse(null);
        setObtieneReceptoresResponse(null);
        setObtieneCarreraConfiguracionResponse(null);
        setObtienePlanConfiguracionResponse(null);
        setObtieneSedeConfiguracionResponse(null);
        setObtienePeriodoConfiguracionResponse(null);
        setObtieneSubPeriodoConfiguracionResponse(null);
        setObtieneCursosPlanMatriculaResponse(null);
        setObtieneOfertaCursoMatriculaResponse(null);
        setObtieneOfertaVinculadaResponse(null);
        setObtieneFacturacionResponse(null);
        setObtieneInfoComboCarreraResponse(null);
        setObtieneInfoComboAsignaturaResponse(null);
        setObtieneInfoComboGrupoResponse(null);
        setObtieneRequisitosCursoResponse(null);
        setObtieneCursosPlanOptativoResponse(null);
        setObtieneTransaccionesResponse(null);
        setObtieneGestionesResponse(null);
        setObtieneDetalleGestionResponse(null);
        setObtieneComentariosResponse(null);
        setObtieneCursosActualesResponse(null);
        setObtieneInfoRetiroCursoResponse(null);
        setObtieneCursosMatriculaResponse(null);
        setObtieneSedesCambioCursoResponse(null);
        setDetalleCambioCursoResponse(null);
        setObtieneCarrerasCalificadorResponse(null);
        setObtienePeriodosCalificadorResponse(null);
        setObtieneAsignaturasCalificadorResponse(null);
        setObtieneSucursalesCalificadorResponse(null);
        setObtieneSubperiodosCalificadorResponse(null);
        setObtieneRubrosCalificadorResponse(null);
        setObtieneNotasRubrosCalificadorResponse(null);
        setObtieneInformacionPagoResponse(null);


    }

    // Lazy creation: the first call builds the store and saves it in the static field, and each
    // later call returns that same object until resetInstance replaces it.
    public static SessionInfo getInstance() {
        if (instance == null) {
            instance = new SessionInfo();
        }

        return instance;
    }
    // Replaces the store only if one exists; when none exists yet it does nothing, and the next
    // getInstance builds a fresh one anyway, so both paths end with default values. Callers still
    // holding the old reference keep seeing the old object's data and must call getInstance again
    // to reach the new one.
    public static void resetInstance() {
        if (instance != null) {
            instance = new SessionInfo();
        }
    }

    // Returns "01" unless setCompany was called.
    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    // May return null on a fresh instance.
    public Cif getCif() {
        return cif;
    }

    public void setCif(Cif cif) {
        this.cif = cif;
    }

    // May return null on a fresh instance.
    public Fechas getFechas() {
        return fechas;
    }

    public void setFechas(Fechas fechas) {
        this.fechas = fechas;
    }

    // Returns null until setEventos is called, unlike getEventosCalendario.
    public ArrayList<String> getEventos() {
        return eventos;
    }

    // Stores the given list reference itself, so later changes the caller makes to that list are
    // visible through getEventos.
    public void setEventos(ArrayList<String> eventos) {
        this.eventos = eventos;
    }

    // Returns the live list, never a copy; items a caller adds or removes change the shared state
    // directly.
    public ArrayList<String> getEventosCalendario() {
        return eventosCalendario;
    }

    // Replaces the list reference; passing null makes the getter return null from then on.
    public void setEventosCalendario(ArrayList<String> eventosCalendario) {
        this.eventosCalendario = eventosCalendario;
    }


    // Returns the live nested list, so a caller can change check-box state in place without
    // calling the setter.
    public ArrayList<ArrayList<Boolean>> getSelectedChildCheckBoxStates() {
        return selectedChildCheckBoxStates;
    }

    // Stores the reference as given; sizes are not checked against the parent-state list or the
    // receiver list.
    public void setSelectedChildCheckBoxStates(ArrayList<ArrayList<Boolean>> selectedChildCheckBoxStates) {
        this.selectedChildCheckBoxStates = selectedChildCheckBoxStates;
    }

    // Returns the live parent-state list.
    public ArrayList<Boolean> getSelectedParentCheckBoxesState() {
        return selectedParentCheckBoxesState;
    }

    // Stores the reference as given, null included.
    public void setSelectedParentCheckBoxesState(ArrayList<Boolean> selectedParentCheckBoxesState) {
        this.selectedParentCheckBoxesState = selectedParentCheckBoxesState;
    }

    // Returns the live list of receiver lists; edits to inner lists are shared with every other
    // reader.
    public ArrayList<ArrayList<Receptor>> getReceptoresSeleccionados() {
        return receptoresSeleccionados;
    }

    // Replaces the whole nested list; nothing is copied.
    public void setReceptoresSeleccionados(ArrayList<ArrayList<Receptor>> receptoresSeleccionados) {
        this.receptoresSeleccionados = receptoresSeleccionados;
    }

    // Student counterpart of getSelectedChildCheckBoxStates, returned by reference.
    public ArrayList<ArrayList<Boolean>> getSelectedChildCheckBoxStatesEstudiantes() {
        return selectedChildCheckBoxStatesEstudiantes;
    }

    // Stores the reference as given, separately from the general child states.
    public void setSelectedChildCheckBoxStatesEstudiantes(ArrayList<ArrayList<Boolean>> selectedChildCheckBoxStatesEstudiantes) {
        this.selectedChildCheckBoxStatesEstudiantes = selectedChildCheckBoxStatesEstudiantes;
    }

    // Returns the live student parent-state list.
    public ArrayList<Boolean> getSelectedParentCheckBoxesStateEstudiantes() {
        return selectedParentCheckBoxesStateEstudiantes;
    }

    // Stores the reference as given, null included.
    public void setSelectedParentCheckBoxesStateEstudiantes(ArrayList<Boolean> selectedParentCheckBoxesStateEstudiantes) {
        this.selectedParentCheckBoxesStateEstudiantes = selectedParentCheckBoxesStateEstudiantes;
    }

    // Returns the live student receiver lists.
    public ArrayList<ArrayList<Receptor>> getReceptoresSeleccionadosEstudiantes() {
        return receptoresSeleccionadosEstudiantes;
    }

    // Replaces the student receiver lists by reference.
    public void setReceptoresSeleccionadosEstudiantes(ArrayList<ArrayList<Receptor>> receptoresSeleccionadosEstudiantes) {
        this.receptoresSeleccionadosEstudiantes = receptoresSeleccionadosEstudiantes;
    }

    // Lazy creation: on a fresh instance the field is null, so the first call builds and stores an
    // empty ParametrosCA and a second call returns that same object.
    public ParametrosCA getParametrosCA() {
        if (parametrosCA == null) {
            parametrosCA = new ParametrosCA();
        }

        return parametrosCA;
    }

    // A null argument installs a new empty ParametrosCA instead of clearing it, so the getter
    // never returns null.
    public void setParametrosCA(ParametrosCA parametrosCA) {
        if (parametrosCA == null) {
            this.parametrosCA = new ParametrosCA();
        }else{
            this.parametrosCA = parametrosCA;
        }
    }


    // Returns the live list of receiver items.
    public ArrayList<ReceiversListItem> getReceiversListItems() {
        return receiversListItems;
    }

    // Stores the reference as given, null included.
    public void setReceiversListItems(ArrayList<ReceiversListItem> receiversListItems) {
        this.receiversListItems = receiversListItems;
    }


    // Returns the stored array itself, so writing to an element changes the shared copy.
    public FechaEvento[] getFechasConEventos() {
        return fechasConEventos;
    }

    // Stores the array reference unchanged.
    public void setFechasConEventos(FechaEvento[] fechasConEventos) {
        this.fechasConEventos = fechasConEventos;
    }


    // Returns 0 until setRubPosition is called.
    public int getRubPosition() {
        return rubPosition;
    }

    // Any int is accepted, negative included; nothing checks it against a list size.
    public void setRubPosition(int rubPosition) {
        this.rubPosition = rubPosition;
    }

    // Returns 0 until setCurPosition is called.
    public int getCurPosition() {
        return curPosition;
    }

    // Any int is accepted; callers using it as an index have to check the range themselves.
    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    // Returns 0 until setOptPosition is called.
    public int getOptPosition() {
        return optPosition;
    }

    // Any int is accepted without a range check.
    public void setOptPosition(int optPosition) {
        this.optPosition = optPosition;
    }

    // False on a fresh instance.
    public boolean isRefreshTab() {
        return isRefreshTab;
    }

    public void setIsRefreshTab(boolean isRefreshTab) {
        this.isRefreshTab = isRefreshTab;
    }

    // False on a fresh instance.
    public boolean isInscrita() {
        return isInscrita;
    }

    public void setIsInscrita(boolean isInscrita) {
        this.isInscrita = isInscrita;
    }

    // Starts at 0; the setter overwrites the value rather than adding to it, so a caller counting
    // up has to read, add and set.
    public int getContadorBloques() {
        return contadorBloques;
    }

    public void setContadorBloques(int contadorBloques) {
        this.contadorBloques = contadorBloques;
    }

    // False on a fresh instance.
    public boolean isChatScreenDisplayed() {
        return chatScreenDisplayed;
    }

    public void setChatScreenDisplayed(boolean chatScreenDisplayed) {
        this.chatScreenDisplayed = chatScreenDisplayed;
    }

    // False on a fresh instance.
    public boolean isMainScreenDisplayed() {
        return mainScreenDisplayed;
    }

    public void setMainScreenDisplayed(boolean mainScreenDisplayed) {
        this.mainScreenDisplayed = mainScreenDisplayed;
    }

    // False on a fresh instance.
    public boolean isNotificationOpen() {
        return isNotificationOpen;
    }

    public void setIsNotificationOpen(boolean isNotificationOpen) {
        this.isNotificationOpen = isNotificationOpen;
    }

    // False on a fresh instance.
    public boolean isSelectedRootCheckBoxStateEstudiantes() {
        return selectedRootCheckBoxStateEstudiantes;
    }

    public void setSelectedRootCheckBoxStateEstudiantes(boolean selectedRootCheckBoxStateEstudiantes) {
        this.selectedRootCheckBoxStateEstudiantes = selectedRootCheckBoxStateEstudiantes;
    }
    // False on a fresh instance.
    public boolean isDecrementBadge() {
        return decrementBadge;
    }

    public void setDecrementBadge(boolean decrementBadge) {
        this.decrementBadge = decrementBadge;
    }

    // The one boolean flag that starts true, set by its declaration; resetInstance brings it back
    // to true.
    public boolean isNotRefresh() {
        return isNotRefresh;
    }

    public void setIsNotRefresh(boolean isNotRefresh) {
        this.isNotRefresh = isNotRefresh;
    }

    // False on a fresh instance.
    public boolean isShowVerMas() {
        return showVerMas;
    }

    public void setShowVerMas(boolean showVerMas) {
        this.showVerMas = showVerMas;
    }

    // False on a fresh instance.
    public boolean isNoMensajes() {
        return noMensajes;
    }

    // False on a fresh instance.
    public boolean isReturn() {
        return isReturn;
    }

    public void setIsReturn(boolean isReturn) {
        this.isReturn = isReturn;
    }

    public void setNoMensajes(boolean noMensajes) {
        this.noMensajes = noMensajes;
    }

    // Returns "" until set.
    public String getDiaSeleccionado() {
        return diaSeleccionado;
    }

    public void setDiaSeleccionado(String diaSeleccionado) {
        this.diaSeleccionado = diaSeleccionado;
    }

    // Returns "" until set.
    public String getNivelCalificador() {
        return nivelCalificador;
    }

    public void setNivelCalificador(String nivelCalificador) {
        this.nivelCalificador = nivelCalificador;
    }

    // Returns "-1" until set.
    public String getPeriodoCalificador() {
        return periodoCalificador;
    }

    public void setPeriodoCalificador(String periodoCalificador) {
        this.periodoCalificador = periodoCalificador;
    }

    // Returns "-1" until set.
    public String getTipoPeriodoCalificador() {
        return tipoPeriodoCalificador;
    }

    public void setTipoPeriodoCalificador(String tipoPeriodoCalificador) {
        this.tipoPeriodoCalificador = tipoPeriodoCalificador;
    }

    // Returns "-1" until set.
    public String getSubPeriodoCalificador() {
        return subPeriodoCalificador;
    }

    public void setSubPeriodoCalificador(String subPeriodoCalificador) {
        this.subPeriodoCalificador = subPeriodoCalificador;
    }

    // Returns "-1" until set.
    public String getAnoCalificador() {
        return anoCalificador;
    }

    public void setAnoCalificador(String anoCalificador) {
        this.anoCalificador = anoCalificador;
    }

    // Returns "" until set.
    public String getSucursalCalificador() {
        return sucursalCalificador;
    }

    public void setSucursalCalificador(String sucursalCalificador) {
        this.sucursalCalificador = sucursalCalificador;
    }

    // Returns "" until set.
    public String getAsignaturaCalificador() {
        return asignaturaCalificador;
    }

    public void setAsignaturaCalificador(String asignaturaCalificador) {
        this.asignaturaCalificador = asignaturaCalificador;
    }

    // Returns "" until set.
    public String getGrupoCalificador() {
        return grupoCalificador;
    }

    public void setGrupoCalificador(String grupoCalificador) {
        this.grupoCalificador = grupoCalificador;
    }

    // Returns "" until set.
    public String getAulaCalificador() {
        return aulaCalificador;
    }

    public void setAulaCalificador(String aulaCalificador) {
        this.aulaCalificador = aulaCalificador;
    }

    // Returns null until set, since linea has no initializer.
    public String getLinea() {
        return linea;
    }

    public void setLinea(String linea) {
        this.linea = linea;
    }

    // Returns null until set.
    public String getTipoCalificacion() {
        return tipoCalificacion;
    }

    public void setTipoCalificacion(String tipoCalificacion) {
        this.tipoCalificacion = tipoCalificacion;
    }

    // Returns "" until set.
    public String getNotuni() {
        return notuni;
    }

    public void setNotuni(String notuni) {
        this.notuni = notuni;
    }

    // Returns null until set.
    public String getTipoAsistencia() {
        return tipoAsistencia;
    }

    public void setTipoAsistencia(String tipoAsistencia) {
        this.tipoAsistencia = tipoAsistencia;
    }

    // Returns null until set.
    public String getTipoNotificacion() {
        return tipoNotificacion;
    }

    public void setTipoNotificacion(String tipoNotificacion) {
        this.tipoNotificacion = tipoNotificacion;
    }

    // Returns null until set.
    public String getPlacur() {
        return placur;
    }

    public void setPlacur(String placur) {
        this.placur = placur;
    }

    // Returns null until set.
    public String getPlaper() {
        return plaper;
    }

    public void setPlaper(String plaper) {
        this.plaper = plaper;
    }

    // Returns "" until set, unlike placur and plaper, which start null.
    public String getPlaogp() {
        return plaogp;
    }

    public void setPlaogp(String plaogp) {
        this.plaogp = plaogp;
    }

    // Returns null until set.
    public String getCursoPlan() {
        return cursoPlan;
    }

    public void setCursoPlan(String cursoPlan) {
        this.cursoPlan = cursoPlan;
    }

    // Returns null until set.
    public String getCursoOptativo() {
        return cursoOptativo;
    }

    public void setCursoOptativo(String cursoOptativo) {
        this.cursoOptativo = cursoOptativo;
    }

    // Returns null until set.
    public String getCurso() {
        return curso;
    }

    public void setCurso(String curso) {
        this.curso = curso;
    }

    // Returns null until set.
    public String getCursoRubro() {
        return cursoRubro;
    }

    public void setCursoRubro(String cursoRubro) {
        this.cursoRubro = cursoRubro;
    }

    // Returns "" until set.
    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    // Returns null until set.
    public String getGesnum() {
        return gesnum;
    }

    public void setGesnum(String gesnum) {
        this.gesnum = gesnum;
    }

    // Returns "" until set.
    public String getRubroCalificador() {
        return rubroCalificador;
    }

    public void setRubroCalificador(String rubroCalificador) {
        this.rubroCalificador = rubroCalificador;
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    // A null argument installs a new empty LoginResponse, so clearing the login this way leaves an
    // empty object rather than null.
    public void setLoginResponse(LoginResponse loginResponse) {
        if (loginResponse == null) {
            this.loginResponse = new LoginResponse();
        }else{
            this.loginResponse = loginResponse;
        }
    }

    // Non-null from construction, because the constructor seeds it through the setter below.
    public ValidaInstitucionResponse getValidaInstitucionResponse() {
        return validaInstitucionResponse;
    }

    // A null argument installs a new empty ValidaInstitucionResponse.
    public void setValidaInstitucionResponse(ValidaInstitucionResponse validaInstitucionResponse) {
        if (validaInstitucionResponse == null) {
            this.validaInstitucionResponse = new ValidaInstitucionResponse();
        }else{
            this.validaInstitucionResponse = validaInstitucionResponse;
        }
    }

    // Non-null from construction onward.
    public ObtieneChartPlanEstudiosResponse getObtieneChartPlanEstudiosResponse() {
        return obtieneChartPlanEstudiosResponse;
    }

    // A null argument installs a new empty study-plan chart response.
    public void setObtieneChartPlanEstudiosResponse(ObtieneChartPlanEstudiosResponse obtieneChartPlanEstudiosResponse) {
        if (obtieneChartPlanEstudiosResponse == null) {
            this.obtieneChartPlanEstudiosResponse = new ObtieneChartPlanEstudiosResponse();
        }else{
            this.obtieneChartPlanEstudiosResponse = obtieneChartPlanEstudiosResponse;
        }
    }

    public ChartAsistenciaResponse getChartAsistenciaResponse() {
        return chartAsistenciaResponse;
    }

    // A null argument installs a new empty attendance chart response.
    public void setChartAsistenciaResponse(ChartAsistenciaResponse chartAsistenciaResponse) {
        if (chartAsistenciaResponse == null) {
            this.chartAsistenciaResponse = new ChartAsistenciaResponse();
        }else{
            this.chartAsistenciaResponse = chartAsistenciaResponse;
        }
    }

    public ObtieneChartPlanEstudiosDetalleResponse getObtieneChartPlanEstudiosDetalleResponse() {
        return obtieneChartPlanEstudiosDetalleResponse;
    }

    // A null argument installs a new empty plan-detail chart response.
    public void setObtieneChartPlanEstudiosDetalleResponse(ObtieneChartPlanEstudiosDetalleResponse obtieneChartPlanEstudiosDetalleResponse) {
        if (obtieneChartPlanEstudiosDetalleResponse == null) {
            this.obtieneChartPlanEstudiosDetalleResponse = new ObtieneChartPlanEstudiosDetalleResponse();
        }else{
            this.obtieneChartPlanEstudiosDetalleResponse = obtieneChartPlanEstudiosDetalleResponse;
        }
    }

    public ObtieneHistorialCurso getObtieneHistorialCurso() {
        return obtieneHistorialCurso;
    }

    // A null argument installs a new empty ObtieneHistorialCurso.
    public void setObtieneHistorialCurso(ObtieneHistorialCurso obtieneHistorialCurso) {
        if (obtieneHistorialCurso == null) {
            this.obtieneHistorialCurso = new ObtieneHistorialCurso();
        }else{
            this.obtieneHistorialCurso = obtieneHistorialCurso;
        }
    }

    public ObtieneDetalleAsistenciaResponse getObtieneDetalleAsistenciaResponse() {
        return obtieneDetalleAsistenciaResponse;
    }

    // A null argument installs a new empty attendance detail response.
    public void setObtieneDetalleAsistenciaResponse(ObtieneDetalleAsistenciaResponse obtieneDetalleAsistenciaResponse) {
        if (obtieneDetalleAsistenciaResponse == null) {
            this.obtieneDetalleAsistenciaResponse = new ObtieneDetalleAsistenciaResponse();
        }else{
            this.obtieneDetalleAsistenciaResponse = obtieneDetalleAsistenciaResponse;
        }
    }

    public ObtieneCalificacionesResponse getObtieneCalificacionesResponse() {
        return obtieneCalificacionesResponse;
    }

    // A null argument installs a new empty grades response.
    public void setObtieneCalificacionesResponse(ObtieneCalificacionesResponse obtieneCalificacionesResponse) {
        if (obtieneCalificacionesResponse == null) {
            this.obtieneCalificacionesResponse = new ObtieneCalificacionesResponse();
        }else{
            this.obtieneCalificacionesResponse = obtieneCalificacionesResponse;
        }
    }

    public ObtieneDetalleCalificacionesResponse getObtieneDetalleCalificacionesResponse() {
        return obtieneDetalleCalificacionesResponse;
    }

    // A null argument installs a new empty grade detail response.
    public void setObtieneDetalleCalificacionesResponse(ObtieneDetalleCalificacionesResponse obtieneDetalleCalificacionesResponse) {
        if (obtieneDetalleCalificacionesResponse == null) {
            this.obtieneDetalleCalificacionesResponse = new ObtieneDetalleCalificacionesResponse();
        }else{
            this.obtieneDetalleCalificacionesResponse = obtieneDetalleCalificacionesResponse;
        }
    }

    public ObtieneAgendaInstResponse getObtieneAgendaInstResponse() {
        return obtieneAgendaInstResponse;
    }

    // A null argument installs a new empty agenda response.
    public void setObtieneAgendaInstResponse(ObtieneAgendaInstResponse obtieneAgendaInstResponse) {
        if (obtieneAgendaInstResponse == null) {
            this.obtieneAgendaInstResponse = new ObtieneAgendaInstResponse();
        }else{
            this.obtieneAgendaInstResponse = obtieneAgendaInstResponse;
        }
    }

    public ObtieneListaNotificacionesResponse getObtieneListaNotificacionesResponse() {
        return obtieneListaNotificacionesResponse;
    }

    // A null argument installs a new empty notification list response.
    public void setObtieneListaNotificacionesResponse(ObtieneListaNotificacionesResponse obtieneListaNotificacionesResponse) {
        if (obtieneListaNotificacionesResponse == null) {
            this.obtieneListaNotificacionesResponse = new ObtieneListaNotificacionesResponse();
        }else{
            this.obtieneListaNotificacionesResponse = obtieneListaNotificacionesResponse;
        }
    }

    // Returns null on a fresh or reset instance until setMantenimientoResponse has run once.
    public MantenimientoResponse getMantenimientoResponse() {
        return mantenimientoResponse;
    }

    // A null argument installs a new empty MantenimientoResponse; after any call the getter above
    // is non-null.
    public void setMantenimientoResponse(MantenimientoResponse mantenimientoResponse) {
        if (mantenimientoResponse == null) {
            this.mantenimientoResponse = new MantenimientoResponse();
        }else{
            this.mantenimientoResponse = mantenimientoResponse;
        }
    }

    public ObtieneHistorialMensajeriaResponse getObtieneHistorialMensajeriaResponse() {
        return obtieneHistorialMensajeriaResponse;
    }

    // A null argument installs a new empty messaging history response.
    public void setObtieneHistorialMensajeriaResponse(ObtieneHistorialMensajeriaResponse obtieneHistorialMensajeriaResponse) {
        if (obtieneHistorialMensajeriaResponse == null) {
            this.obtieneHistorialMensajeriaResponse = new ObtieneHistorialMensajeriaResponse();
        }else{
            this.obtieneHistorialMensajeriaResponse = obtieneHistorialMensajeriaResponse;
        }
    }

    public ObtieneReceptoresResponse getObtieneReceptoresResponse() {
        return obtieneReceptoresResponse;
    }

    // A null argument installs a new empty receivers response.
    public void setObtieneReceptoresResponse(ObtieneReceptoresResponse obtieneReceptoresResponse) {
        if (obtieneReceptoresResponse == null) {
            this.obtieneReceptoresResponse = new ObtieneReceptoresResponse();
        }else{
            this.obtieneReceptoresResponse = obtieneReceptoresResponse;
        }
    }

    public ObtieneCarreraConfiguracionResponse getObtieneCarreraConfiguracionResponse() {
        return obtieneCarreraConfiguracionResponse;
    }

    // A null argument installs a new empty career configuration response.
    public void setObtieneCarreraConfiguracionResponse(ObtieneCarreraConfiguracionResponse obtieneCarreraConfiguracionResponse) {
        if (obtieneCarreraConfiguracionResponse == null) {
            this.obtieneCarreraConfiguracionResponse = new ObtieneCarreraConfiguracionResponse();
        }else{
            this.obtieneCarreraConfiguracionResponse = obtieneCarreraConfiguracionResponse;
        }
    }

    public ObtienePlanConfiguracionResponse getObtienePlanConfiguracionResponse() {
        return obtienePlanConfiguracionResponse;
    }

    // A null argument installs a new empty plan configuration response.
    public void setObtienePlanConfiguracionResponse(ObtienePlanConfiguracionResponse obtienePlanConfiguracionResponse) {
        if (obtienePlanConfiguracionResponse == null) {
            this.obtienePlanConfiguracionResponse = new ObtienePlanConfiguracionResponse();
        }else{
            this.obtienePlanConfiguracionResponse = obtienePlanConfiguracionResponse;
        }
    }

    public ObtieneSedeConfiguracionResponse getObtieneSedeConfiguracionResponse() {
        return obtieneSedeConfiguracionResponse;
    }

    // A null argument installs a new empty site configuration response.
    public void setObtieneSedeConfiguracionResponse(ObtieneSedeConfiguracionResponse obtieneSedeConfiguracionResponse) {
        if (obtieneSedeConfiguracionResponse == null) {
            this.obtieneSedeConfiguracionResponse = new ObtieneSedeConfiguracionResponse();
        }else{
            this.obtieneSedeConfiguracionResponse = obtieneSedeConfiguracionResponse;
        }
    }

    public ObtienePeriodoConfiguracionResponse getObtienePeriodoConfiguracionResponse() {
        return obtienePeriodoConfiguracionResponse;
    }

    // A null argument installs a new empty period configuration response.
    public void setObtienePeriodoConfiguracionResponse(ObtienePeriodoConfiguracionResponse obtienePeriodoConfiguracionResponse) {
        if (obtienePeriodoConfiguracionResponse == null) {
            this.obtienePeriodoConfiguracionResponse = new ObtienePeriodoConfiguracionResponse();
        }else{
            this.obtienePeriodoConfiguracionResponse = obtienePeriodoConfiguracionResponse;
        }
    }

    public ObtieneSubPeriodoConfiguracionResponse getObtieneSubPeriodoConfiguracionResponse() {
        return obtieneSubPeriodoConfiguracionResponse;
    }

    // A null argument installs a new empty sub-period configuration response.
    public void setObtieneSubPeriodoConfiguracionResponse(ObtieneSubPeriodoConfiguracionResponse obtieneSubPeriodoConfiguracionResponse) {
        if (obtieneSubPeriodoConfiguracionResponse == null) {
            this.obtieneSubPeriodoConfiguracionResponse = new ObtieneSubPeriodoConfiguracionResponse();
        }else{
            this.obtieneSubPeriodoConfiguracionResponse = obtieneSubPeriodoConfiguracionResponse;
        }
    }

    public ObtieneCursosPlanMatriculaResponse getObtieneCursosPlanMatriculaResponse() {
        return obtieneCursosPlanMatriculaResponse;
    }

    // A null argument installs a new empty plan courses response.
    public void setObtieneCursosPlanMatriculaResponse(ObtieneCursosPlanMatriculaResponse obtieneCursosPlanMatriculaResponse) {
        if (obtieneCursosPlanMatriculaResponse == null) {
            this.obtieneCursosPlanMatriculaResponse = new ObtieneCursosPlanMatriculaResponse();
        }else{
            this.obtieneCursosPlanMatriculaResponse = obtieneCursosPlanMatriculaResponse;
        }
    }

    public ObtieneOfertaCursoMatriculaResponse getObtieneOfertaCursoMatriculaResponse() {
        return obtieneOfertaCursoMatriculaResponse;
    }

    // A null argument installs a new empty course offer, leaving the linked offer field alone.
    public void setObtieneOfertaCursoMatriculaResponse(ObtieneOfertaCursoMatriculaResponse obtieneOfertaCursoMatriculaResponse) {
        if (obtieneOfertaCursoMatriculaResponse == null) {
            this.obtieneOfertaCursoMatriculaResponse = new ObtieneOfertaCursoMatriculaResponse();
        }else{
            this.obtieneOfertaCursoMatriculaResponse = obtieneOfertaCursoMatriculaResponse;
        }
    }

    // Reads the second field of the offer type, not the one behind
    // getObtieneOfertaCursoMatriculaResponse.
    public ObtieneOfertaCursoMatriculaResponse getObtieneOfertaVinculadaResponse() {
        return obtieneOfertaVinculadaResponse;
    }

    // A null argument installs a new empty offer object in the linked field only.
    public void setObtieneOfertaVinculadaResponse(ObtieneOfertaCursoMatriculaResponse obtieneOfertaVinculadaResponse) {
        if (obtieneOfertaVinculadaResponse == null) {
            this.obtieneOfertaVinculadaResponse = new ObtieneOfertaCursoMatriculaResponse();
        }else{
            this.obtieneOfertaVinculadaResponse = obtieneOfertaVinculadaResponse;
        }
    }

    public ObtieneFacturacionResponse getObtieneFacturacionResponse() {
        return obtieneFacturacionResponse;
    }

    // A null argument installs a new empty billing response.
    public void setObtieneFacturacionResponse(ObtieneFacturacionResponse obtieneFacturacionResponse) {
        if (obtieneFacturacionResponse == null) {
            this.obtieneFacturacionResponse = new ObtieneFacturacionResponse();
        }else{
            this.obtieneFacturacionResponse = obtieneFacturacionResponse;
        }
    }

    // Returns null on a fresh or reset instance until setObtieneMonedasResponse has run once.
    public ObtieneMonedasResponse getObtieneMonedasResponse() {
        return obtieneMonedasResponse;
    }

    // A null argument installs a new empty currencies response; after any call the getter above is
    // non-null.
    public void setObtieneMonedasResponse(ObtieneMonedasResponse obtieneMonedasResponse) {
        if (obtieneMonedasResponse == null) {
            this.obtieneMonedasResponse = new ObtieneMonedasResponse();
        }else{
            this.obtieneMonedasResponse = obtieneMonedasResponse;
        }
    }

    public ObtieneInfoComboCarreraResponse getObtieneInfoComboCarreraResponse() {
        return obtieneInfoComboCarreraResponse;
    }

    // A null argument installs a new empty career combo response.
    public void setObtieneInfoComboCarreraResponse(ObtieneInfoComboCarreraResponse obtieneInfoComboCarreraResponse) {
        if (obtieneInfoComboCarreraResponse == null) {
            this.obtieneInfoComboCarreraResponse = new ObtieneInfoComboCarreraResponse();
        }else{
            this.obtieneInfoComboCarreraResponse = obtieneInfoComboCarreraResponse;
        }
    }

    // Reads the subject combo field; the group combo of the same type is kept separately.
    public ObtieneInfoCombosResponse getObtieneInfoComboAsignaturaResponse() {
        return obtieneInfoComboAsignaturaResponse;
    }

    // A null argument installs a new empty combo response in the subject field only.
    public void setObtieneInfoComboAsignaturaResponse(ObtieneInfoCombosResponse obtieneInfoComboAsignaturaResponse) {
        if (obtieneInfoComboAsignaturaResponse == null) {
            this.obtieneInfoComboAsignaturaResponse = new ObtieneInfoCombosResponse();
        }else{
            this.obtieneInfoComboAsignaturaResponse = obtieneInfoComboAsignaturaResponse;
        }
    }

    public ObtieneInfoCombosResponse getObtieneInfoComboGrupoResponse() {
        return obtieneInfoComboGrupoResponse;
    }

    // A null argument installs a new empty combo response in the group field only.
    public void setObtieneInfoComboGrupoResponse(ObtieneInfoCombosResponse obtieneInfoComboGrupoResponse) {
        if (obtieneInfoComboGrupoResponse == null) {
            this.obtieneInfoComboGrupoResponse = new ObtieneInfoCombosResponse();
        }else{
            this.obtieneInfoComboGrupoResponse = obtieneInfoComboGrupoResponse;
        }
    }

    public ObtieneRequisitosCursoResponse getObtieneRequisitosCursoResponse() {
        return obtieneRequisitosCursoResponse;
    }

    // A null argument installs a new empty requirements response.
    public void setObtieneRequisitosCursoResponse(ObtieneRequisitosCursoResponse obtieneRequisitosCursoResponse) {
        if (obtieneRequisitosCursoResponse == null) {
            this.obtieneRequisitosCursoResponse = new ObtieneRequisitosCursoResponse();
        }else{
            this.obtieneRequisitosCursoResponse = obtieneRequisitosCursoResponse;
        }
    }

    public ObtieneCursosPlanOptativoResponse getObtieneCursosPlanOptativoResponse() {
        return obtieneCursosPlanOptativoResponse;
    }

    // A null argument installs a new empty elective courses response.
    public void setObtieneCursosPlanOptativoResponse(ObtieneCursosPlanOptativoResponse obtieneCursosPlanOptativoResponse) {
        if (obtieneCursosPlanOptativoResponse == null) {
            this.obtieneCursosPlanOptativoResponse = new ObtieneCursosPlanOptativoResponse();
        }else{
            this.obtieneCursosPlanOptativoResponse = obtieneCursosPlanOptativoResponse;
        }
    }

    public ObtieneTransaccionesResponse getObtieneTransaccionesResponse() {
        return obtieneTransaccionesResponse;
    }

    // A null argument installs a new empty transactions response.
    public void setObtieneTransaccionesResponse(ObtieneTransaccionesResponse obtieneTransaccionesResponse) {
        if (obtieneTransaccionesResponse == null) {
            this.obtieneTransaccionesResponse = new ObtieneTransaccionesResponse();
        }else{
            this.obtieneTransaccionesResponse = obtieneTransaccionesResponse;
        }
    }

    public ObtieneGestionesResponse getObtieneGestionesResponse() {
        return obtieneGestionesResponse;
    }

    // A null argument installs a new empty procedures response.
    public void setObtieneGestionesResponse(ObtieneGestionesResponse obtieneGestionesResponse) {
        if (obtieneGestionesResponse == null) {
            this.obtieneGestionesResponse = new ObtieneGestionesResponse();
        }else{
            this.obtieneGestionesResponse = obtieneGestionesResponse;
        }
    }

    public ObtieneDetalleGestionResponse getObtieneDetalleGestionResponse() {
        return obtieneDetalleGestionResponse;
    }

    // A null argument installs a new empty procedure detail response.
    public void setObtieneDetalleGestionResponse(ObtieneDetalleGestionResponse obtieneDetalleGestionResponse) {
        if (obtieneDetalleGestionResponse == null) {
            this.obtieneDetalleGestionResponse = new ObtieneDetalleGestionResponse();
        }else{
            this.obtieneDetalleGestionResponse = obtieneDetalleGestionResponse;
        }
    }

    public ObtieneComentariosResponse getObtieneComentariosResponse() {
        return obtieneComentariosResponse;
    }

    // A null argument installs a new empty comments response.
    public void setObtieneComentariosResponse(ObtieneComentariosResponse obtieneComentariosResponse) {
        if (obtieneComentariosResponse == null) {
            this.obtieneComentariosResponse = new ObtieneComentariosResponse();
        }else{
            this.obtieneComentariosResponse = obtieneComentariosResponse;
        }
    }

    public ObtieneCursosActualesResponse getObtieneCursosActualesResponse() {
        return obtieneCursosActualesResponse;
    }

    // A null argument installs a new empty current courses response.
    public void setObtieneCursosActualesResponse(ObtieneCursosActualesResponse obtieneCursosActualesResponse) {
        if (obtieneCursosActualesResponse == null) {
            this.obtieneCursosActualesResponse = new ObtieneCursosActualesResponse();
        }else{
            this.obtieneCursosActualesResponse = obtieneCursosActualesResponse;
        }
    }

    public ObtieneInfoRetiroCursoResponse getObtieneInfoRetiroCursoResponse() {
        return obtieneInfoRetiroCursoResponse;
    }

    // A null argument installs a new empty withdrawal info response.
    public void setObtieneInfoRetiroCursoResponse(ObtieneInfoRetiroCursoResponse obtieneInfoRetiroCursoResponse) {
        if (obtieneInfoRetiroCursoResponse == null) {
            this.obtieneInfoRetiroCursoResponse = new ObtieneInfoRetiroCursoResponse();
        }else{
            this.obtieneInfoRetiroCursoResponse = obtieneInfoRetiroCursoResponse;
        }
    }

    public ObtieneCursosMatriculaResponse getObtieneCursosMatriculaResponse() {
        return obtieneCursosMatriculaResponse;
    }

    // A null argument installs a new empty enrolled courses response.
    public void setObtieneCursosMatriculaResponse(ObtieneCursosMatriculaResponse obtieneCursosMatriculaResponse) {
        if (obtieneCursosMatriculaResponse == null) {
            this.obtieneCursosMatriculaResponse = new ObtieneCursosMatriculaResponse();
        }else{
            this.obtieneCursosMatriculaResponse = obtieneCursosMatriculaResponse;
        }
    }

    public ObtieneSedesCambioCursoResponse getObtieneSedesCambioCursoResponse() {
        return obtieneSedesCambioCursoResponse;
    }

    // A null argument installs a new empty course-change sites response.
    public void setObtieneSedesCambioCursoResponse(ObtieneSedesCambioCursoResponse obtieneSedesCambioCursoResponse) {
        if (obtieneSedesCambioCursoResponse == null) {
            this.obtieneSedesCambioCursoResponse = new ObtieneSedesCambioCursoResponse();
        }else{
            this.obtieneSedesCambioCursoResponse = obtieneSedesCambioCursoResponse;
        }
    }

    public DetalleCambioCursoResponse getDetalleCambioCursoResponse() {
        return detalleCambioCursoResponse;
    }

    // A null argument installs a new empty course-change detail response.
    public void setDetalleCambioCursoResponse(DetalleCambioCursoResponse detalleCambioCursoResponse) {
        if (detalleCambioCursoResponse == null) {
            this.detalleCambioCursoResponse = new DetalleCambioCursoResponse();
        }else{
            this.detalleCambioCursoResponse = detalleCambioCursoResponse;
        }
    }

    // One of three fields sharing ObtieneInfoComboCalificadorResponse; this one is the careers
    // combo.
    public ObtieneInfoComboCalificadorResponse getObtieneCarrerasCalificadorResponse() {
        return obtieneCarrerasCalificadorResponse;
    }

    // A null argument installs a new empty combo object in the careers field only.
    public void setObtieneCarrerasCalificadorResponse(ObtieneInfoComboCalificadorResponse obtieneCarrerasCalificadorResponse) {
        if (obtieneCarrerasCalificadorResponse == null) {
            this.obtieneCarrerasCalificadorResponse = new ObtieneInfoComboCalificadorResponse();
        }else{
            this.obtieneCarrerasCalificadorResponse = obtieneCarrerasCalificadorResponse;
        }
    }

    public ObtieneInfoComboCalificadorResponse getObtienePeriodosCalificadorResponse() {
        return obtienePeriodosCalificadorResponse;
    }

    // A null argument installs a new empty combo object in the periods field only.
    public void setObtienePeriodosCalificadorResponse(ObtieneInfoComboCalificadorResponse obtienePeriodosCalificadorResponse) {
        if (obtienePeriodosCalificadorResponse == null) {
            this.obtienePeriodosCalificadorResponse = new ObtieneInfoComboCalificadorResponse();
        }else{
            this.obtienePeriodosCalificadorResponse = obtienePeriodosCalificadorResponse;
        }
    }

    public ObtieneInfoComboCalificadorResponse getObtieneAsignaturasCalificadorResponse() {
        return obtieneAsignaturasCalificadorResponse;
    }

    // A null argument installs a new empty combo object in the subjects field only.
    public void setObtieneAsignaturasCalificadorResponse(ObtieneInfoComboCalificadorResponse obtieneAsignaturasCalificadorResponse) {
        if (obtieneAsignaturasCalificadorResponse == null) {
            this.obtieneAsignaturasCalificadorResponse = new ObtieneInfoComboCalificadorResponse();
        }else{
            this.obtieneAsignaturasCalificadorResponse = obtieneAsignaturasCalificadorResponse;
        }
    }

    public ObtieneSucursalesCalificadorResponse getObtieneSucursalesCalificadorResponse() {
        return obtieneSucursalesCalificadorResponse;
    }

    // A null argument installs a new empty branches response.
    public void setObtieneSucursalesCalificadorResponse(ObtieneSucursalesCalificadorResponse obtieneSucursalesCalificadorResponse) {
        if (obtieneSucursalesCalificadorResponse == null) {
            this.obtieneSucursalesCalificadorResponse = new ObtieneSucursalesCalificadorResponse();
        }else{
            this.obtieneSucursalesCalificadorResponse = obtieneSucursalesCalificadorResponse;
        }
    }

    public ObtieneSubperiodosCalificadorResponse getObtieneSubperiodosCalificadorResponse() {
        return obtieneSubperiodosCalificadorResponse;
    }

    // A null argument installs a new empty sub-periods response.
    public void setObtieneSubperiodosCalificadorResponse(ObtieneSubperiodosCalificadorResponse obtieneSubperiodosCalificadorResponse) {
        if (obtieneSubperiodosCalificadorResponse == null) {
            this.obtieneSubperiodosCalificadorResponse = new ObtieneSubperiodosCalificadorResponse();
        }else{
            this.obtieneSubperiodosCalificadorResponse = obtieneSubperiodosCalificadorResponse;
        }
    }

    public ObtieneRubrosCalificadorResponse getObtieneRubrosCalificadorResponse() {
        return obtieneRubrosCalificadorResponse;
    }

    // A null argument installs a new empty rubrics response.
    public void setObtieneRubrosCalificadorResponse(ObtieneRubrosCalificadorResponse obtieneRubrosCalificadorResponse) {
        if (obtieneRubrosCalificadorResponse == null) {
            this.obtieneRubrosCalificadorResponse = new ObtieneRubrosCalificadorResponse();
        }else{
            this.obtieneRubrosCalificadorResponse = obtieneRubrosCalificadorResponse;
        }
    }

    public ObtieneNotasRubrosCalificadorResponse getObtieneNotasRubrosCalificadorResponse() {
        return obtieneNotasRubrosCalificadorResponse;
    }

    // A null argument installs a new empty rubric grades response; the constructor seeds this
    // field as well.
    public void setObtieneNotasRubrosCalificadorResponse(ObtieneNotasRubrosCalificadorResponse obtieneNotasRubrosCalificadorResponse) {
        if (obtieneNotasRubrosCalificadorResponse == null) {
            this.obtieneNotasRubrosCalificadorResponse = new ObtieneNotasRubrosCalificadorResponse();
        }else{
            this.obtieneNotasRubrosCalificadorResponse = obtieneNotasRubrosCalificadorResponse;
        }
    }


}
