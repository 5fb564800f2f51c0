package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Element of the buildings, installations, floors and schedules answers; no file reads its fields yet.
 */
public class CA implements Serializable {
}
