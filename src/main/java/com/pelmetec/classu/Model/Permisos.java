package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Element of PermisosResponse; no file reads its fields yet.
 */
public class Permisos implements Serializable {
}
