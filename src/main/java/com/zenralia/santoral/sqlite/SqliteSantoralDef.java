/*
 * Holds one saint entry read from SQLite: id, order, month, day, language, prefix and name. It
 * offers getters and setters, value equality and Parcel support. equals and hashCode compare every
 * field except id, so two rows differing only by id count as equal. getFecha turns month and day
 * into a Calendar, and getPrefijoSanto joins prefix and name for display. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.zenralia.santoral.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * Clase de definición de tipo de datos que utilizaremos en la app.
 */
public class SqliteSantoralDef implements Parcelable {
    //Creamos constantes para Intent
    public static final String ARG_SANTO = "arg_santo";

    public static final Parcelable.Creator<SqliteSantoralDef> CREATOR
            = new Parcelable.Creator<SqliteSantoralDef>() {

        @Override
        public SqliteSantoralDef createFromParcel(Parcel pc) {
            return new SqliteSantoralDef(pc);
        }

        @Override
        public SqliteSantoralDef[] newArray(int size) {
            return new SqliteSantoralDef[size];
        }
    };

    /**
     * Row id; left out of equals and hashCode.
     */
    private int id;
    /**
     * Position of the saint within its day; the day query sorts ascending by it, so index 0 is the
     * lowest orden.
     */
    private int orden;
    /**
     * Passed straight to Calendar.MONTH by getFecha, which counts months from 0 (0 is January).
     */
    private int mes;
    private int dia;
    private String idioma;
    private String prefijo;
    private String santo;

    public SqliteSantoralDef(int id, int orden, int mes, int dia, String idioma, String prefijo, String santo) {
        this.id = id;
        this.orden = orden;
        this.mes = mes;
        this.dia = dia;
        this.idioma = idioma;
        this.prefijo = prefijo;
        this.santo = santo;
    }

    /**
     * Reads four ints and then three strings, in the same order writeToParcel writes them.
     */
    private SqliteSantoralDef(Parcel in) {
        this.id = in.readInt();
        this.orden = in.readInt();
        this.mes = in.readInt();
        this.dia = in.readInt();
        this.idioma = in.readString();
        this.prefijo = in.readString();
        this.santo = in.readString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so an instance of a subclass is never equal to an instance of this
        // class.
        if (getClass() != obj.getClass())
            return false;
        SqliteSantoralDef other = (SqliteSantoralDef) obj;
        if (dia != other.dia)
            return false;
        // Null-safe comparison: two null values count as equal, and null never equals a non-null
        // value.
        if (idioma == null) {
            if (other.idioma != null)
                return false;
        } else if (!idioma.equals(other.idioma))
            return false;
        if (mes != other.mes)
            return false;
        if (orden != other.orden)
            return false;
        if (prefijo == null) {
            if (other.prefijo != null)
                return false;
        } else if (!prefijo.equals(other.prefijo))
            return false;
        if (santo == null) {
            return other.santo == null;
        } else return santo.equals(other.santo);
    }

    private int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the language
     */
    public String getIdioma() {
        return idioma;
    }

    public void setIdioma(String idioma) {
        this.idioma = idioma;
    }

    private int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

    private String getPrefijo() {
        return prefijo;
    }

    public Calendar getFecha() {
        // Starts from the current moment, so the year and the time of day come from now. Only
        // month and day are replaced. Example: mes 0 and dia 6 give January 6 of the current year.
        Calendar fecha = Calendar.getInstance();
        fecha.set(Calendar.MONTH, mes);
        fecha.set(Calendar.DAY_OF_MONTH, dia);

        return fecha;
    }

    public void setPrefijo(String prefijo) {
        this.prefijo = prefijo;
    }

    public String getPrefijoSanto() {
        // Joins with a single space; a null prefix or name shows up as the text "null".
        return getPrefijo() + " " + getSanto();
    }

    public String getSanto() {
        return santo;
    }

    public void setSanto(String santo) {
        this.santo = santo;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal objects hash alike. Example:
        // dia 1 with every other field 0 or null gives 32 * 31^5 = 916132832.
        int result = 31 + dia;
        result = 31 * result + ((idioma == null) ? 0 : idioma.hashCode());
        result = 31 * result + mes;
        result = 31 * result + orden;
        result = 31 * result + ((prefijo == null) ? 0 : prefijo.hashCode());
        result = 31 * result + ((santo == null) ? 0 : santo.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints the month as stored, so a saint on mes 0, dia 6 ends with "(6/0)".
        return getSanto() + ", " + getPrefijo() + ", (" + getDia() + "/" + getMes() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: id, orden, mes and dia as ints, then idioma,
        // prefijo and santo as strings.
        dest.writeInt(id);
        dest.writeInt(orden);
        dest.writeInt(mes);
        dest.writeInt(dia);
        dest.writeString(idioma);
        dest.writeString(prefijo);
        dest.writeString(santo);
    }

}
