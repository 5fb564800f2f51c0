/*
 * Serializable wrapper around an Areas array, null until set.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

public class ObtieneAreasAdministrativoResponse implements Serializable {
    /**
     * The field is public, so callers can read or replace it without the accessors.
     */
    public Areas[] areas;

    public Areas[] getAreas() {
        return areas;
    }

    public void setAreas(Areas[] areas) {
        this.areas = areas;
    }
}
