package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Element of ObtienePeriodoConfiguracionResponse; no file reads its fields yet.
 */
public class Periodo implements Serializable {
}
