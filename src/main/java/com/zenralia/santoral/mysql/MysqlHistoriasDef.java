/*
 * Holds one story record with final fields: id, language, relation, title, subtitle, introduction
 * and text. It is built either from values passed to the public constructor or rebuilt from a
 * Parcel. CREATOR and the private Parcel constructor let the record travel between components.
 * writeToParcel and that constructor must keep the same field order and types, or values land in
 * the wrong fields on read.
 */
package com.zenralia.santoral.mysql;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Clase con definiciones de datos de historia del santo del día
 */
public class MysqlHistoriasDef implements Parcelable {
    //Constantes públicas
    public static final String ARG_HISTORIA = "historia";
    //static Permite usar el creador de clase pero no instanciarla: [Model.creator].createFromParcel(...)
    public static final Parcelable.Creator<MysqlHistoriasDef> CREATOR
            = new Parcelable.Creator<MysqlHistoriasDef>() {
        @Override
        public MysqlHistoriasDef createFromParcel(Parcel in) {
            // Delegates to the private constructor, which consumes the fields in write order.
            return new MysqlHistoriasDef(in);
        }

        @Override
        public MysqlHistoriasDef[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the Parcel framework to fill.
            return new MysqlHistoriasDef[size];
        }
    };
    private final int id;
    private final String idioma;
    private final int relacion;
    private final String titulo;
    private final String subtitulo;
    private final String introduccion;
    private final String historia;

    public MysqlHistoriasDef(int id, String idioma, int relacion, String titulo, String subtitulo, String introduccion, String historia) {
        this.id = id;
        this.idioma = idioma;
        this.relacion = relacion;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.introduccion = introduccion;
        this.historia = historia;
    }

    /**
     * Reads int, string, int, then four strings, exactly as writeToParcel writes them. A string
     * written as null reads back as null.
     */
    private MysqlHistoriasDef(Parcel in) {
        this.id = in.readInt();
        this.idioma = in.readString();
        this.relacion = in.readInt();
        this.titulo = in.readString();
        this.subtitulo = in.readString();
        this.introduccion = in.readString();
        this.historia = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getIdioma() {
        return idioma;
    }

    public int getRelacion() {
        return relacion;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getSubtitulo() {
        return subtitulo;
    }

    public String getIntroduccion() {
        return introduccion;
    }

    public String getHistoria() {
        return historia;
    }

    @Override
    public int describeContents() {
        // No file descriptors among the fields, so no content flags are reported.
        return 0;
    }

    /**
     * Se escribe el parcel en el mismo orden en que se lee en el constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(idioma);
        dest.writeInt(relacion);
        dest.writeString(titulo);
        dest.writeString(subtitulo);
        dest.writeString(introduccion);
        dest.writeString(historia);
    }
}
