/*
 * Wraps one shared Spring RestTemplate in static methods, each of which sends a single request to
 * a fixed endpoint path and converts the response body into that method's response class. Two
 * methods post to a base URL read once from a system property when the class loads. Every other
 * REST method takes the caller's base_url and appends "/api/" plus its endpoint name, so base_url
 * must not already end in "/api". Requests run synchronously on the calling thread, and HTTP or
 * I/O failures reach the caller as unchecked exceptions thrown by the template rather than as
 * return values. A separate helper downloads and decodes an image with a plain HttpURLConnection,
 * outside the template and its timeouts.
 */
package com.pelmetec.classu.Utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelmetec.classu.Model.AulaMantParametros;
import com.pelmetec.classu.Model.ChartAsistenciaResponse;
import com.pelmetec.classu.Model.Descarga;
import com.pelmetec.classu.Model.DetalleCambioCursoResponse;
import com.pelmetec.classu.Model.EncriptaRijndaelResponse;
import com.pelmetec.classu.Model.EstadoInicialAsistenciaResponse;
import com.pelmetec.classu.Model.HistoricoAsistenciaResponse;
import com.pelmetec.classu.Model.Institucion;
import com.pelmetec.classu.Model.ListaAsistenciaResponse;
import com.pelmetec.classu.Model.LoginResponse;
import com.pelmetec.classu.Model.MantenimientoNotificacionResponse;
import com.pelmetec.classu.Model.MantenimientoResponse;
import com.pelmetec.classu.Model.MensajeResponse;
import com.pelmetec.classu.Model.NotificacionesParametros;
import com.pelmetec.classu.Model.ObtieneAgendaInstResponse;
import com.pelmetec.classu.Model.ObtieneAreasAdministrativoResponse;
import com.pelmetec.classu.Model.ObtieneAsignacionesGruposCAResponse;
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
import com.pelmetec.classu.Model.ObtieneEdificiosCAResponse;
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
import com.pelmetec.classu.Model.ObtieneInstalacionesCAResponse;
import com.pelmetec.classu.Model.ObtieneJornadasCAResponse;
import com.pelmetec.classu.Model.ObtieneListaNotificacionesResponse;
import com.pelmetec.classu.Model.ObtieneMonedasResponse;
import com.pelmetec.classu.Model.ObtieneNotasRubrosCalificadorResponse;
import com.pelmetec.classu.Model.ObtieneOfertaCursoMatriculaResponse;
import com.pelmetec.classu.Model.ObtienePeriodoConfiguracionResponse;
import com.pelmetec.classu.Model.ObtienePisosAdministrativoResponse;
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
import com.pelmetec.classu.Model.ParametrosActualizaAsistencia;
import com.pelmetec.classu.Model.ParametrosCA;
import com.pelmetec.classu.Model.ParametrosCalificador;
import com.pelmetec.classu.Model.ParametrosCambio;
import com.pelmetec.classu.Model.ParametrosCarnet;
import com.pelmetec.classu.Model.ParametrosChat;
import com.pelmetec.classu.Model.ParametrosCif;
import com.pelmetec.classu.Model.ParametrosComentarios;
import com.pelmetec.classu.Model.ParametrosCurso;
import com.pelmetec.classu.Model.ParametrosDescargas;
import com.pelmetec.classu.Model.ParametrosDevice;
import com.pelmetec.classu.Model.ParametrosEncriptaRijndael;
import com.pelmetec.classu.Model.ParametrosEvento;
import com.pelmetec.classu.Model.ParametrosFacturacion;
import com.pelmetec.classu.Model.ParametrosGeneral;
import com.pelmetec.classu.Model.ParametrosGestiones;
import com.pelmetec.classu.Model.ParametrosInformacionPago;
import com.pelmetec.classu.Model.ParametrosListaAsistencia;
import com.pelmetec.classu.Model.ParametrosMatricula;
import com.pelmetec.classu.Model.ParametrosNotificaciones;
import com.pelmetec.classu.Model.ParametrosReceptores;
import com.pelmetec.classu.Model.ParametrosRegistraAsistencia;
import com.pelmetec.classu.Model.ParametrosRegistroControlAcceso;
import com.pelmetec.classu.Model.ParametrosSeguridad;
import com.pelmetec.classu.Model.PermisosResponse;
import com.pelmetec.classu.Model.RegistroControlAccesoResponse;
import com.pelmetec.classu.Model.ValidaInstitucionResponse;
import com.pelmetec.classu.Model.parametrosCursoVinculado;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.client.OkHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * Final with a private constructor, so it is used only through its static members, and all of them
 * share the same static template.
 */
public final class ClassUAPI {

    /**
     * Resolved once at class load: the classu.validation.url system property is used if it is set,
     * and the default otherwise. The value already ends in "/api", so the two methods that use it
     * append only the "/MOBILE_..." part. Setting the property after the class has loaded has no
     * effect.
     */
    private static final String TEST_CLASS_API_BASE_URL = System.getProperty("classu.validation.url", "http://www.mobile-backend.example/Mobile/WS_AppMobile_Test2/api");

    /**
     * One instance serves every call and is built with a 60-second timeout (1000*60 = 60000 ms).
     * The field is not final, so reassigning it would change the behaviour of every method at
     * once.
     */
    private static RestTemplate restTemplate = new MyRestTemplate(1000*60);

    /**
     * Blocks instantiation, because the class holds only static helpers.
     */
    private ClassUAPI(){}

    // Applies the same connect/read timeout to whichever request factory is in use
    protected static class MyRestTemplate extends RestTemplate {

        /**
         * The timeout is in milliseconds and is applied as both the connect timeout and the read
         * timeout. If the factory installed by the base class is none of the three types checked
         * below, no timeout is set and that factory keeps its own defaults.
         */
        public MyRestTemplate(int timeout) {
            // Calls the base constructor with its flag set, which registers the default message
            // converters. This code does not choose the request factory, so the checks below
            // inspect whichever factory the base constructor installed.
            super(true);
            // Each branch casts to the concrete factory type to reach its setters. The order of
            // the two setter calls within a branch does not matter.
            if (this.getRequestFactory() instanceof SimpleClientHttpRequestFactory) {
                ((SimpleClientHttpRequestFactory)this.getRequestFactory()).setConnectTimeout(timeout);
                ((SimpleClientHttpRequestFactory)this.getRequestFactory()).setReadTimeout(timeout);
            } else if (this.getRequestFactory() instanceof HttpComponentsClientHttpRequestFactory) {
                ((HttpComponentsClientHttpRequestFactory)this.getRequestFactory()).setReadTimeout(timeout);
                ((HttpComponentsClientHttpRequestFactory)this.getRequestFactory()).setConnectTimeout(timeout);
            } else if (this.getRequestFactory() instanceof OkHttpRequestFactory) {
                ((OkHttpRequestFactory)this.getRequestFactory()).setReadTimeout(timeout);
                ((OkHttpRequestFactory)this.getRequestFactory()).setConnectTimeout(timeout);
            }
        }
    }

    /**
     * Posts the institution object to the fixed validation base URL instead of a caller-supplied
     * one. A non-2xx status throws from the template's default error handler, and an empty body
     * yields null.
     */
    public static ValidaInstitucionResponse  validateInstitution(Institucion institucion) {
        return  restTemplate.postForObject(TEST_CLASS_API_BASE_URL + "/MOBILE_ValidaInstitucion", institucion, ValidaInstitucionResponse.class);
    }

    /**
     * The response is converted to MantenimientoResponse and then discarded, so callers learn of a
     * failure only through a thrown exception.
     */
    public static void registerDeviceId(ParametrosDevice parametros) {
        restTemplate.postForObject(TEST_CLASS_API_BASE_URL + "/MOBILE_RegistraDeviceToken", parametros, MantenimientoResponse.class);
    }

    /**
     * This is the only GET call in the class. The {usuario} and {password} placeholders are filled
     * in order from the trailing arguments, and the template URL-encodes them, so a usuario of "a
     * b" is sent as "a%20b". Here base_url is expected without "/api", since "/api/ValidaUsuario"
     * is appended.
     */
    public static LoginResponse login(String base_url, String usuario, String password) {
        return  restTemplate.getForObject(base_url + "/api/ValidaUsuario?usuario={usuario}&password={password}", LoginResponse.class, usuario, password);
    }

    /**
     * From here on each method follows one pattern: base_url + "/api/" + endpoint, with the
     * parameter object as the POST body and the response converted into the named class. For
     * example, if base_url ends in "/App", this call goes to
     * ".../App/api/ObtieneChartPlanEstudios".
     */
    public static ObtieneChartPlanEstudiosResponse getPendingFinishedSubjects(String base_url ,ParametrosGeneral parametros) {
               return  restTemplate.postForObject(base_url + "/api/ObtieneChartPlanEstudios", parametros, ObtieneChartPlanEstudiosResponse.class);
    }
    /**
     * The endpoint name, ObtieneControlAsistencia, does not follow the method name. The body is
     * the same ParametrosGeneral type used by the neighbouring calls.
     */
    public static ChartAsistenciaResponse getStudentAssitance(String base_url ,ParametrosGeneral parametros) {
               return  restTemplate.postForObject(base_url + "/api/ObtieneControlAsistencia", parametros, ChartAsistenciaResponse.class);

    }

    /**
     * Takes the same parameter type as getPendingFinishedSubjects. The two differ only in their
     * endpoint and response class.
     */
    public static ObtieneChartPlanEstudiosDetalleResponse getDetailPendingFinishedSubjects(String base_url ,ParametrosGeneral parametros) {
               return  restTemplate.postForObject(base_url + "/api/ObtieneChartPlanEstudiosDetalle", parametros, ObtieneChartPlanEstudiosDetalleResponse.class);
    }
    /**
     * The response class ObtieneHistorialCurso lacks the Response suffix its neighbours carry, but
     * it is filled from the response body in the same way.
     */
    public static ObtieneHistorialCurso getSubjectHistory(String base_url ,ParametrosGeneral parametros) {
               return  restTemplate.postForObject(base_url + "/api/ObtieneHistorialCurso", parametros, ObtieneHistorialCurso.class);
    }

    public static ObtieneRequisitosCursoResponse getSubjectRequirements(String base_url ,ParametrosGeneral parametros) {
               return  restTemplate.postForObject(base_url + "/api/ObtieneRequisitosCurso", parametros, ObtieneRequisitosCursoResponse.class);
    }

    public static ObtieneDetalleAsistenciaResponse getAssistanceDetail(String base_url ,ParametrosGeneral parametros) {
               return  restTemplate.postForObject(base_url + "/api/ObtieneDetalleAsistencia", parametros, ObtieneDetalleAsistenciaResponse.class);
    }

    /**
     * getSubjectGrades and getCategorySubjectGrades form a pair on ObtieneCalificaciones and
     * ObtieneDetalleCalificaciones, and both send a ParametrosGeneral body.
     */
    public static ObtieneCalificacionesResponse getSubjectGrades(String base_url ,ParametrosGeneral parametros) {
               return  restTemplate.postForObject(base_url + "/api/ObtieneCalificaciones", parametros, ObtieneCalificacionesResponse.class);
    }

    public static ObtieneDetalleCalificacionesResponse getCategorySubjectGrades(String base_url ,ParametrosGeneral parametros) {
               return  restTemplate.postForObject(base_url + "/api/ObtieneDetalleCalificaciones", parametros, ObtieneDetalleCalificacionesResponse.class);
    }

    /**
     * Despite the Cif in its name, this method sends ParametrosGeneral to ObtieneAgendaInst, not
     * ParametrosCif.
     */
    public static ObtieneAgendaInstResponse getAgendaCif(String base_url ,ParametrosGeneral parametros) {
                return  restTemplate.postForObject(base_url + "/api/ObtieneAgendaInst", parametros, ObtieneAgendaInstResponse.class);
    }

    /**
     * The notification calls below use three body types: ParametrosNotificaciones for reads and
     * deletes, ParametrosChat for sends and replies, and ParametrosReceptores for the receiver
     * list.
     */
    public static ObtieneListaNotificacionesResponse getNotificationsMessages(String base_url ,ParametrosNotificaciones parametros) {
                return  restTemplate.postForObject(base_url + "/api/ObtieneListaNotificaciones", parametros, ObtieneListaNotificacionesResponse.class);
    }

    public static ObtieneHistorialMensajeriaResponse getNotificationsMessagesHistory(String base_url ,ParametrosNotificaciones parametros) {
                return  restTemplate.postForObject(base_url + "/api/ObtieneHistorialMensajeria", parametros, ObtieneHistorialMensajeriaResponse.class);
    }

    public static ObtieneInfoNotificacionPushResponse getNotificationPushInfo(String base_url ,ParametrosNotificaciones parametros) {
                return  restTemplate.postForObject(base_url + "/api/ObtieneInfoNotificacionPush", parametros, ObtieneInfoNotificacionPushResponse.class);
    }

    public static MantenimientoResponse answerNotification(String base_url ,ParametrosChat parametros) {
                return  restTemplate.postForObject(base_url + "/api/ResponderNotificacion", parametros, MantenimientoResponse.class);
    }

    public static MantenimientoResponse createNotification(String base_url ,ParametrosChat parametros) {
                return  restTemplate.postForObject(base_url + "/api/InsertaNotificacion", parametros, MantenimientoResponse.class);
    }

    /**
     * Makes a single post to InsertaRespondeNotificacion, an endpoint separate from the two above.
     * The capitalised method name is kept as it stands.
     */
    public static MantenimientoResponse InsertAndAnswerNotification(String base_url ,ParametrosChat parametros) {
                return  restTemplate.postForObject(base_url + "/api/InsertaRespondeNotificacion", parametros, MantenimientoResponse.class);
    }

    /**
     * Deletion returns a MantenimientoResponse like the write calls, and the caller has to inspect
     * whatever status that object carries.
     */
    public static MantenimientoResponse deleteNotification(String base_url ,ParametrosNotificaciones parametros) {
                return  restTemplate.postForObject(base_url + "/api/EliminaNotificacion", parametros, MantenimientoResponse.class);
    }

    public static ObtieneReceptoresResponse getNotificationReceivers(String base_url ,ParametrosReceptores parametros) {
                return  restTemplate.postForObject(base_url + "/api/ObtieneListaReceptores", parametros, ObtieneReceptoresResponse.class);
    }

    /**
     * Overloaded by a later method that posts to the same ObtieneCantidadNotificaciones endpoint
     * with NotificacionesParametros. Java picks between them by the argument's static type, so a
     * bare null argument does not compile because the call is ambiguous.
     */
    public static MantenimientoNotificacionResponse getNotificationsNumber(String base_url ,ParametrosNotificaciones parametros) {
                return  restTemplate.postForObject(base_url + "/api/ObtieneCantidadNotificaciones", parametros, MantenimientoNotificacionResponse.class);
    }


    /**
     * The only method that sends ParametrosCurso as its body.
     */
    public static MantenimientoResponse recoverPassword(String base_url, ParametrosCurso parametros) {
        return  restTemplate.postForObject(base_url + "/api/RecuperarPassword", parametros, MantenimientoResponse.class);
    }


    /**
     * The five configuration lookups that follow all take ParametrosCif and differ only in
     * endpoint and response class.
     */
    public static ObtieneCarreraConfiguracionResponse getCareers(String base_url, ParametrosCif parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneCarreraConfiguracion", parametros, ObtieneCarreraConfiguracionResponse.class);
    }
    public static ObtienePlanConfiguracionResponse getPlans(String base_url, ParametrosCif parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtienePlanConfiguracion", parametros, ObtienePlanConfiguracionResponse.class);
    }

    public static ObtieneSedeConfiguracionResponse getSedes(String base_url, ParametrosCif parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneSedeConfiguracion", parametros, ObtieneSedeConfiguracionResponse.class);
    }

    public static ObtienePeriodoConfiguracionResponse getPeriods(String base_url, ParametrosCif parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtienePeriodoConfiguracion", parametros, ObtienePeriodoConfiguracionResponse.class);
    }

    public static ObtieneSubPeriodoConfiguracionResponse getSubPeriods(String base_url, ParametrosCif parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneSubPeriodoConfiguracion", parametros, ObtieneSubPeriodoConfiguracionResponse.class);
    }


    /**
     * The enrollment calls take ParametrosMatricula. getOffersForRegister and getOfertaVinculada
     * both return ObtieneOfertaCursoMatriculaResponse from different endpoints, so callers cannot
     * tell their results apart by type.
     */
    public static ObtieneCursosPlanMatriculaResponse getSubjectsForRegister(String base_url, ParametrosMatricula parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneCursosPlanMatricula", parametros, ObtieneCursosPlanMatriculaResponse.class);
    }

    public static ObtieneOfertaCursoMatriculaResponse getOffersForRegister(String base_url, ParametrosMatricula parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneOfertaCursoMatricula", parametros, ObtieneOfertaCursoMatriculaResponse.class);
    }

    public static ObtieneOfertaCursoMatriculaResponse getOfertaVinculada(String base_url, ParametrosMatricula parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneOfertaCursoVinculado", parametros, ObtieneOfertaCursoMatriculaResponse.class);
    }

    /**
     * registerSubjects and unregisterSubjects share both their parameter and response types and
     * differ only in endpoint, so swapping one for the other still compiles.
     */
    public static MantenimientoResponse registerSubjects(String base_url, ParametrosMatricula parametros) {
        return restTemplate.postForObject(base_url + "/api/MatriculaCurso", parametros, MantenimientoResponse.class);
    }

    public static MantenimientoResponse unregisterSubjects(String base_url, ParametrosMatricula parametros) {
        return restTemplate.postForObject(base_url + "/api/DesmatriculaCurso", parametros, MantenimientoResponse.class);
    }

    /**
     * getBilling and getPostBilling decode into the same class, and only the endpoint name
     * (ObtieneFacturacion versus ObtieneFacturacionPostFin) separates them.
     */
    public static ObtieneFacturacionResponse getBilling(String base_url, ParametrosFacturacion parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneFacturacion", parametros, ObtieneFacturacionResponse.class);
    }

    public static ObtieneFacturacionResponse getPostBilling(String base_url, ParametrosFacturacion parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneFacturacionPostFin", parametros, ObtieneFacturacionResponse.class);
    }

    /**
     * Takes the same ParametrosFacturacion as the billing reads but posts a change and returns
     * only a MantenimientoResponse.
     */
    public static MantenimientoResponse changePaymentMethod(String base_url, ParametrosFacturacion parametros) {
        return restTemplate.postForObject(base_url + "/api/CambiaFormaPago", parametros, MantenimientoResponse.class);
    }

    public static ObtieneMonedasResponse getCurrency(String base_url, ParametrosGeneral parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneMonedas", parametros, ObtieneMonedasResponse.class);
    }

    /**
     * The response is read and converted into a Descarga in one step, not streamed, so whatever it
     * carries is held in memory at once.
     */
    public static Descarga downloader(String base_url, ParametrosDescargas parametros){
        return restTemplate.postForObject(base_url + "/api/DescargaArchivo", parametros, Descarga.class);
    }


    /**
     * getInfoCareerSpinner and getGeneralInfoSpinner send the same ParametrosGeneral body to
     * different endpoints with different response classes.
     */
    public static ObtieneInfoComboCarreraResponse getInfoCareerSpinner(String base_url, ParametrosGeneral parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneInfoComboCarrera", parametros, ObtieneInfoComboCarreraResponse.class);
    }


    public static ObtieneInfoCombosResponse getGeneralInfoSpinner(String base_url, ParametrosGeneral parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneInfoCombos", parametros, ObtieneInfoCombosResponse.class);
    }

    /**
     * createEvent and maintenanceEvent share ParametrosEvento and MantenimientoResponse and differ
     * only in endpoint.
     */
    public static MantenimientoResponse createEvent(String base_url ,ParametrosEvento parametros) {
        return  restTemplate.postForObject(base_url + "/api/InsertaEventoAgenda", parametros, MantenimientoResponse.class);
    }

    public static MantenimientoResponse maintenanceEvent(String base_url ,ParametrosEvento parametros) {
        return  restTemplate.postForObject(base_url + "/api/MantenimientoEventoAgenda", parametros, MantenimientoResponse.class);
    }


    /**
     * Despite the get prefix, the result is the generic MantenimientoResponse from
     * ObtieneMorosidad, and any value has to be read from that object.
     */
    public static MantenimientoResponse getDefaulter(String base_url, ParametrosGeneral parametros){
        return  restTemplate.postForObject(base_url + "/api/ObtieneMorosidad", parametros, MantenimientoResponse.class);
    }

    /**
     * Optional-plan courses use the enrollment parameter type ParametrosMatricula.
     */
    public static ObtieneCursosPlanOptativoResponse getOptionalSubjects(String base_url, ParametrosMatricula parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneCursosPlanOptativo", parametros, ObtieneCursosPlanOptativoResponse.class);
    }

    /**
     * The next five calls share ParametrosGestiones. createFormality posts to
     * MantenimientoGestion, whose name does not match the method name.
     */
    public static ObtieneTransaccionesResponse getTransactions(String base_url, ParametrosGestiones parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneTransacciones", parametros, ObtieneTransaccionesResponse.class);
    }

    public static ObtieneGestionesResponse getFormalities(String base_url, ParametrosGestiones parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneGestiones", parametros, ObtieneGestionesResponse.class);
    }

    public static ObtieneDetalleGestionResponse getFormalityDetail(String base_url, ParametrosGestiones parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneDetalleGestion", parametros, ObtieneDetalleGestionResponse.class);
    }

    public static ObtieneComentariosResponse getComments(String base_url, ParametrosGestiones parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneComentarios", parametros, ObtieneComentariosResponse.class);
    }

    public static MantenimientoResponse createFormality(String base_url, ParametrosGestiones parametros) {
        return restTemplate.postForObject(base_url + "/api/MantenimientoGestion", parametros, MantenimientoResponse.class);
    }

    /**
     * Comments are posted with ParametrosComentarios, not with the ParametrosGestiones that
     * getComments uses to read them.
     */
    public static MantenimientoResponse createComment(String base_url, ParametrosComentarios parametros) {
        return restTemplate.postForObject(base_url + "/api/InsertaComentarioGestion", parametros, MantenimientoResponse.class);
    }


    public static ObtieneCursosActualesResponse getCurrentCourses(String base_url, ParametrosGeneral parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneCursosActuales", parametros, ObtieneCursosActualesResponse.class);
    }

    /**
     * Posts to ObtieneInfoRetiroCurso. Like getCurrentCourses and removeCourse, it sends a
     * ParametrosGeneral body.
     */
    public static ObtieneInfoRetiroCursoResponse getCourseDetail(String base_url, ParametrosGeneral parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneInfoRetiroCurso", parametros, ObtieneInfoRetiroCursoResponse.class);
    }

    public static MantenimientoResponse removeCourse(String base_url, ParametrosGeneral parametros){
        return restTemplate.postForObject(base_url + "/api/RetiraCurso", parametros, MantenimientoResponse.class);
    }


    /**
     * Returns ObtieneCursosMatriculaResponse, a different class from the one
     * getSubjectsForRegister returns, even though both take ParametrosMatricula.
     */
    public static ObtieneCursosMatriculaResponse getOffersCourses(String base_url, ParametrosMatricula parametros){
        return restTemplate.postForObject(base_url + "/api/ObtieneCursosMatricula", parametros, ObtieneCursosMatriculaResponse.class);
    }

    /**
     * Takes ParametrosCif like the configuration lookups, unlike the ParametrosCambio used by the
     * other course-change calls.
     */
    public static ObtieneSedesCambioCursoResponse getSedesCambio(String base_url, ParametrosCif parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneSedesCambioCurso", parametros, ObtieneSedesCambioCursoResponse.class);
    }


    /**
     * changeCourse and changeCourseMajorMinor share their parameter and result types and differ
     * only in endpoint path. getDetailChangeCourse uses the same parameters but returns a detail
     * object.
     */
    public static MantenimientoResponse changeCourse(String base_url, ParametrosCambio parametros){
        return restTemplate.postForObject(base_url + "/api/CambioCurso", parametros, MantenimientoResponse.class);
    }

    public static DetalleCambioCursoResponse getDetailChangeCourse(String base_url, ParametrosCambio parametros){
        return restTemplate.postForObject(base_url + "/api/DetalleCambioCurso", parametros, DetalleCambioCursoResponse.class);
    }

    public static MantenimientoResponse changeCourseMajorMinor(String base_url, ParametrosCambio parametros){
        return restTemplate.postForObject(base_url + "/api/CambioCursoMayorMenor", parametros, MantenimientoResponse.class);
    }

    /**
     * The calls from here through updateQualification take ParametrosCalificador: five read lists,
     * and updateQualification writes through ActualizaNotaRubro.
     */
    public static ObtieneInfoComboCalificadorResponse getSelectBoxInfo(String base_url, ParametrosCalificador parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneInfoComboCalificador", parametros, ObtieneInfoComboCalificadorResponse.class);
    }

    public static ObtieneSucursalesCalificadorResponse getSucursalesInfo(String base_url, ParametrosCalificador parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneSucursalesCalificador", parametros, ObtieneSucursalesCalificadorResponse.class);
    }

    public static ObtieneSubperiodosCalificadorResponse getSubPeriodosInfo(String base_url, ParametrosCalificador parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneSubperiodosCalificador", parametros, ObtieneSubperiodosCalificadorResponse.class);
    }

    public static ObtieneRubrosCalificadorResponse getGraderItems(String base_url, ParametrosCalificador parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneRubrosCalificador", parametros, ObtieneRubrosCalificadorResponse.class);
    }

    public static ObtieneNotasRubrosCalificadorResponse getQualificationsGraderItems(String base_url, ParametrosCalificador parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneNotasRubrosCalificador", parametros, ObtieneNotasRubrosCalificadorResponse.class);
    }

    public static MantenimientoResponse updateQualification(String base_url, ParametrosCalificador parametros){
        return restTemplate.postForObject(base_url + "/api/ActualizaNotaRubro", parametros, MantenimientoResponse.class);
    }

    /**
     * Returns a MensajeResponse rather than the MantenimientoResponse most write calls use.
     */
    public static MensajeResponse validaSeguridad(String base_url, ParametrosSeguridad parametros){
        return restTemplate.postForObject(base_url + "/api/SeguridadMobile", parametros, MensajeResponse.class);
    }

    /**
     * buscaVinculado reads with ParametrosMatricula, while cambiaCursoVinculado posts with
     * parametrosCursoVinculado, whose lowercase class name is used as it stands.
     */
    public static MensajeResponse buscaVinculado(String base_url, ParametrosMatricula parametros){
        return restTemplate.postForObject(base_url + "/api/ObtieneCursoVinculado", parametros, MensajeResponse.class);
    }

    public static MensajeResponse cambiaCursoVinculado(String base_url, parametrosCursoVinculado parametros){
        return restTemplate.postForObject(base_url + "/api/CambiaCursoVinculado", parametros, MensajeResponse.class);
    }

    /**
     * This second overload of getNotificationsNumber uses the same endpoint and response class as
     * the earlier one. The request body is built from whichever parameter class is passed, so the
     * two overloads can send different fields.
     */
    public static MantenimientoNotificacionResponse getNotificationsNumber(String base_url , NotificacionesParametros parametros) {
        return  restTemplate.postForObject(base_url + "/api/ObtieneCantidadNotificaciones", parametros, MantenimientoNotificacionResponse.class);
    }


    /**
     * The CA lookups take ParametrosCA. getPisosCA posts to ObtienePisosAdministrativo rather than
     * an endpoint ending in CA.
     */
    public static ObtieneInstalacionesCAResponse getInstalacionesCA(String base_url, ParametrosCA parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneInstalacionesCA", parametros, ObtieneInstalacionesCAResponse.class);
    }

    public static ObtieneEdificiosCAResponse getEdificiosCA(String base_url, ParametrosCA parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneEdificiosCA", parametros, ObtieneEdificiosCAResponse.class);
    }


    /**
     * Posts to ObtieneUsuariosAsistenciaManual with a ParametrosListaAsistencia body.
     */
    public static ListaAsistenciaResponse getListaAsistencia(String base_url, ParametrosListaAsistencia parametros) {

        return restTemplate.postForObject(base_url + "/api/ObtieneUsuariosAsistenciaManual", parametros, ListaAsistenciaResponse.class);

        }

    public static ObtieneAsignacionesGruposCAResponse getAsignacionesCA(String base_url, ParametrosCA parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneAsignacionesGruposCA", parametros, ObtieneAsignacionesGruposCAResponse.class);
    }

    public static ObtienePisosAdministrativoResponse getPisosCA(String base_url, ParametrosCA parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtienePisosAdministrativo", parametros, ObtienePisosAdministrativoResponse.class);
    }

    public static ObtieneJornadasCAResponse getJornadaCA(String base_url, ParametrosCA parametros) {
        return restTemplate.postForObject(base_url + "/api/ObtieneJornadasCA", parametros, ObtieneJornadasCAResponse.class);
    }

    /**
     * Despite the get prefix, this posts an update to ActualizaAsistenciaUsuario and returns a
     * MensajeResponse.
     */
    public static MensajeResponse getActualizaAsistencia(String base_url , ParametrosActualizaAsistencia parametros) {
        return  restTemplate.postForObject(base_url + "/api/ActualizaAsistenciaUsuario", parametros, MensajeResponse.class);
    }

    /**
     * RegistroControlAcceso and RegistraAsistencia are write calls, each with its own parameter
     * class. Their capitalised names match the endpoint names.
     */
    public static RegistroControlAccesoResponse RegistroControlAcceso(String base_url , ParametrosRegistroControlAcceso parametros){
        return  restTemplate.postForObject(base_url + "/api/RegistroControlAcceso", parametros, RegistroControlAccesoResponse.class);
    }

    public static MensajeResponse RegistraAsistencia(String base_url , ParametrosRegistraAsistencia parametros){
        return  restTemplate.postForObject(base_url + "/api/RegistraAsistencia", parametros, MensajeResponse.class);
    }

    /**
     * ParametrosCif also drives the two attendance-state reads below and obtienePermisosMobile.
     */
    public static EstadoInicialAsistenciaResponse ObtieneEstadoInicialAsistencia(String base_url , ParametrosCif parametros){
        return  restTemplate.postForObject(base_url + "/api/ObtieneEstadoInicialAsistencia", parametros, EstadoInicialAsistenciaResponse.class);
    }

    public static HistoricoAsistenciaResponse ObtieneHistoricoAsistencia(String base_url , ParametrosCif parametros){
        return  restTemplate.postForObject(base_url + "/api/ObtieneHistoricoAsistencia", parametros, HistoricoAsistenciaResponse.class);
    }

    public static ObtieneAreasAdministrativoResponse ObtieneAreasAdministrativo(String base_url , ParametrosCA parametros){
        return  restTemplate.postForObject(base_url + "/api/ObtieneAreasAdministrativo", parametros, ObtieneAreasAdministrativoResponse.class);
    }

    /**
     * The only method that uses AulaMantParametros, and it returns a MensajeResponse.
     */
    public static MensajeResponse MantenimientoAulaAdmin(String base_url ,  AulaMantParametros parametros){
        return  restTemplate.postForObject(base_url + "/api/MantenimientoAulaAdmin", parametros, MensajeResponse.class);
    }

    public static PermisosResponse obtienePermisosMobile(String base_url , ParametrosCif parametros){
        return  restTemplate.postForObject(base_url + "/api/ObtienePermisosMobile", parametros, PermisosResponse.class);
    }

    /**
     * Payment information is requested with its own ParametrosInformacionPago body.
     */
    public static ObtieneInformacionPagoResponse getInformacionPago(String base_url, ParametrosInformacionPago parametros){
        return restTemplate.postForObject(base_url + "/api/ObtieneInformacionPago", parametros, ObtieneInformacionPagoResponse.class);
    }

    /**
     * Nothing is computed locally: the client only posts the parameters to EncriptaRijndael and
     * reads back an EncriptaRijndaelResponse.
     */
    public static EncriptaRijndaelResponse getEncriptaRijndael(String base_url, ParametrosEncriptaRijndael parametros){
        return restTemplate.postForObject(base_url + "/api/EncriptaRijndael", parametros, EncriptaRijndaelResponse.class);
    }

    /**
     * Sends a ParametrosCarnet body and converts the result into ObtieneCarnetResponse.
     */
    public static ObtieneCarnetResponse getCarnet(String base_url, ParametrosCarnet parametros){
        return restTemplate.postForObject(base_url + "/api/ObtieneCarnet", parametros, ObtieneCarnetResponse.class);
    }

    /**
     * Fetches and decodes an image on the calling thread without the shared template, so the
     * 60-second timeouts do not apply here. It returns null for a malformed URL, for any
     * IOException, or when BitmapFactory cannot decode the stream.
     */
    public static Bitmap getBitmapFromURL(String src) {
        // Starts as null so that the malformed-URL path, which only logs, falls through to return
        // null.
        Bitmap myBitmap = null;
        try {
            URL url = new URL(src);
            // The cast holds for http and https URLs. Any other scheme would throw a
            // ClassCastException, which is not caught.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // doInput is already true by default, so this line only restates it.
            connection.setDoInput(true);
            // connect() is optional, because getInputStream() connects on demand. On Android's
            // main thread this network call throws NetworkOnMainThreadException, a runtime
            // exception that the handlers below do not catch.
            connection.connect();
            // For an HTTP status of 400 or above, HttpURLConnection throws an IOException here,
            // and the handler below turns it into null.
            InputStream input = connection.getInputStream();
            // decodeStream returns null rather than throwing when the bytes are not a decodable
            // image.
            myBitmap = BitmapFactory.decodeStream(input);
        } catch (MalformedURLException e) {
            // Only logs, then execution continues to the final return with myBitmap still null.
            e.printStackTrace();
        } catch (IOException e) {
            // Any I/O failure, including a failed connect or an error status, returns null without
            // logging.
            return null;
        }
        return myBitmap;
    }

}
