package com.pelmetec.classu.Model;

/*
Manejo de objetos para la facturacion brindada por el servidor (objetos de las facturas)
* */
public class ObtieneFacturacionResponse {
    public Factura[] getFactura() {
        // Returns null when the server sends no invoices; callers must check.
        return factura;
    }

    public void setFactura(Factura[] factura) {
        this.factura = factura;
    }

    private Factura[] factura; //Lista de arreglos de las facturas
}
