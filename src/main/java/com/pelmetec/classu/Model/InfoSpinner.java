package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Element of the career and group combo answers; no file reads its fields yet.
 */
public class InfoSpinner implements Serializable {
}
