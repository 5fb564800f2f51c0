package com.pelmetec.classu.Model;

/*
Manejo de objetos para obtener la informacion de los comobos -> que pertenece a la
carrera (informacion de carrera)
* */
public class ObtieneInfoComboCarreraResponse {
    public InfoSpinner[] getCarreras() {
        // Returns null when no careers are sent; spinner adapters must guard against it.
        return carreras;
    }

    public void setCarreras(InfoSpinner[] carreras) {
        this.carreras = carreras;
    }

    private InfoSpinner[] carreras;// Lista de arreglos de carreras
}
