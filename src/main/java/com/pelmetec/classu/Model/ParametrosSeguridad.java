package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Request body for ValidaSeguridad; no file fills it yet.
 */
public class ParametrosSeguridad implements Serializable {
}
