package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Element of PermisosResponse: one tab (its tabsEnum number) that the user may open.
 */
public class Permisos extends tabsEnum implements Serializable {

    /**
     * getTab and setTab override tabsEnum and read and write only this field.
     */
    private int tab;

    @Override
    public int getTab() {
        return tab;
    }

    @Override
    public void setTab(int tab) {
        this.tab = tab;
    }
}
