/*
 * Holds eighteen text values of one record behind getter and setter pairs, and implements
 * Parcelable so the record can be passed between Android components. writeToParcel packs the
 * fields into one string array in a fixed order. The Parcel constructor, reached through CREATOR,
 * reads them back by index in that same order, so the element order is the shared contract.
 * ObtieneAgendaInstResponse uses the class as its array element type.
 */
package com.pelmetec.classu.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Evento implements Parcelable {
    /**
     * Every field starts null and accepts any string. Nothing is parsed or validated here, so a
     * null survives both the setters and a parcel round trip.
     */
    private String ageuni, agebnk, agecun, agetit, agedsc, agefdd, agefhh, ageini, agefin,
            agedia, agetip, ageofe, cdocod, cdonom, cdorut, ageniv, agecur,agekey;

    /**
     * Leaves all eighteen fields null; callers fill them through the setters before use or
     * parcelling.
     */
    public Evento() {

    }

    public String getAgeuni() {
        return ageuni;
    }

    public void setAgeuni(String ageuni) {
        this.ageuni = ageuni;
    }

    public String getAgebnk() {
        return agebnk;
    }

    public void setAgebnk(String agebnk) {
        this.agebnk = agebnk;
    }

    public String getAgecun() {
        return agecun;
    }

    public void setAgecun(String agecun) {
        this.agecun = agecun;
    }

    public String getAgetit() {
        return agetit;
    }

    public void setAgetit(String agetit) {
        this.agetit = agetit;
    }

    public String getAgedsc() {
        return agedsc;
    }

    public void setAgedsc(String agedsc) {
        this.agedsc = agedsc;
    }

    public String getAgefdd() {
        return agefdd;
    }

    public void setAgefdd(String agefdd) {
        this.agefdd = agefdd;
    }

    public String getAgefhh() {
        return agefhh;
    }

    public void setAgefhh(String agefhh) {
        this.agefhh = agefhh;
    }

    public String getAgeini() {
        return ageini;
    }

    public void setAgeini(String ageini) {
        this.ageini = ageini;
    }

    public String getAgefin() {
        return agefin;
    }

    public void setAgefin(String agefin) {
        this.agefin = agefin;
    }

    public String getAgedia() {
        return agedia;
    }

    public void setAgedia(String agedia) {
        this.agedia = agedia;
    }

    public String getAgetip() {
        return agetip;
    }

    public void setAgetip(String agetip) {
        this.agetip = agetip;
    }

    public String getAgeofe() {
        return ageofe;
    }

    public void setAgeofe(String ageofe) {
        this.ageofe = ageofe;
    }

    public String getCdocod() {
        return cdocod;
    }

    public void setCdocod(String cdocod) {
        this.cdocod = cdocod;
    }

    public String getCdonom() {
        return cdonom;
    }

    public void setCdonom(String cdonom) {
        this.cdonom = cdonom;
    }

    public String getCdorut() {
        return cdorut;
    }

    public void setCdorut(String cdorut) {
        this.cdorut = cdorut;
    }

    public String getAgeniv() {
        return ageniv;
    }

    public void setAgeniv(String ageniv) {
        this.ageniv = ageniv;
    }

    public String getAgecur() {
        return agecur;
    }

    public void setAgecur(String agecur) {
        this.agecur = agecur;
    }

    public String getAgekey() {
        return agekey;
    }

    public void setAgekey(String agekey) {
        this.agekey = agekey;
    }

    public Evento(Parcel in) {
        // The length must equal the count written by writeToParcel, because readStringArray
        // rejects an array whose length differs from the stored one. Adding a field means raising
        // this size, adding an index line below and appending the field to the array in
        // writeToParcel.
        String[] myData = new String[18]; // number of the data variables

        in.readStringArray(myData);
        // The index-to-field mapping mirrors the write order: for example, position 3 is the
        // fourth element written, agetit, and position 17 is the last, agekey.
        this.ageuni = myData[0];
        this.agebnk = myData[1];
        this.agecun = myData[2];
        this.agetit = myData[3];
        this.agedsc = myData[4];
        this.agefdd = myData[5];
        this.agefhh = myData[6];
        this.ageini = myData[7];
        this.agefin = myData[8];
        this.agedia = myData[9];
        this.agetip = myData[10];
        this.ageofe = myData[11];
        this.cdocod = myData[12];
        this.cdonom = myData[13];
        this.cdorut = myData[14];
        this.ageniv = myData[15];
        this.agecur = myData[16];
        this.agekey = myData[17];

    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The Parcel constructor depends on this element order. Reordering it here without
        // reordering the reads silently swaps values between fields.
        String[] myData = new String[]{this.ageuni, this.agebnk, this.agecun, this.agetit, this.agedsc,this.agefdd,this.agefhh,
                this.ageini, this.agefin, this.agedia, this.agetip, this.ageofe,this.cdocod, this.cdonom, this.cdorut, this.ageniv,
                this.agecur, this.agekey};
        parcel.writeStringArray(myData);
    }


    /**
     * Android looks up this public static field to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator CREATOR = new Creator() {
        public Evento createFromParcel(Parcel in) {
            return new Evento(in);
        }

        public Evento[] newArray(int size) {
            return new Evento[size];
        }
    };
}
