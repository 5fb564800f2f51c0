package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Element of ObtieneAsignacionesGruposCAResponse; no file reads its fields yet.
 */
public class CAAsignaciones implements Serializable {
}
