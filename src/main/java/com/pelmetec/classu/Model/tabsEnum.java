/*
 * Defines twenty-one int tab codes as constants and an abstract holder for the current tab.
 * Subclasses supply storage for the value through setTab and getTab. The constants run from 0 to
 * 20 with no gaps, with student codes first, then teacher codes, then admin codes.
 */
package com.pelmetec.classu.Model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class tabsEnum {

    /**
     * Student codes take 0 through 10.
     */
    public static final int EstPrincipal = 0;
    public static final int EstMatricula = 1;
    public static final int EstCalendario = 2;
    public static final int EstMensajeria = 3;
    public static final int EstAsistencia = 4;
    public static final int EstOtros = 5;
    public static final int EstCalificaciones = 6;
    public static final int EstCajas = 7;
    public static final int EstGestiones = 8;
    public static final int EstCambioAsignatura = 9;
    public static final int EstRetiroAsignatura = 10;


    /**
     * Teacher codes take 11 through 15.
     */
    public static final int ProfeCalendario = 11;
    public static final int ProfeMensajeria = 12;
    public static final int ProfeCalificador = 13;
    public static final int ProfeAsistencia = 14;
    public static final int ProfeListaAsistencia = 15;



    /**
     * Admin codes take 16 through 20; a new code added after these would take 21.
     */
    public static final int AdminCalendario = 16;
    public static final int AdminMensajeria = 17;
    public static final int AdminLocalizacion = 18;
    public static final int AdminAsistencia = 19;
    public static final int AdminListaAsistencia = 20;

    public abstract void setTab(int tab);

    /**
     * Tags the returned value so that lint checks it against the codes listed in tabsSecurity.
     */
    @tabsSecurity
    public abstract int getTab();

    /**
     * SOURCE retention means only build-time checks see this annotation, so nothing is enforced at
     * runtime. The IntDef list names all twenty-one constants, in an order unlike their numbering.
     * Any new constant must be added here as well, or lint flags its use as a return value of
     * getTab.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({EstPrincipal,EstMatricula, EstCalendario,AdminListaAsistencia,   EstMensajeria,  AdminMensajeria, AdminCalendario, AdminLocalizacion, AdminAsistencia, ProfeAsistencia,  ProfeListaAsistencia,


    EstAsistencia, EstOtros, EstCalificaciones, EstCajas, EstGestiones, EstCambioAsignatura, EstRetiroAsignatura,

            ProfeCalendario, ProfeMensajeria, ProfeCalificador})
    public @interface tabsSecurity {}



}
