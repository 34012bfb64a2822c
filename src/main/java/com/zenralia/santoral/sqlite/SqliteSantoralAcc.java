package com.zenralia.santoral.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase para acceso a los datos de SQLite. SQL de base de datos sqlite.
 */
public class SqliteSantoralAcc {
    private static final String TAG = SqliteSantoralAcc.class.getSimpleName();
    private static final String TABLA_SANTORAL = "santoral";
    private static final String ID = "_id";
    private static final String ORDEN = "orden";
    private static final String MES = "mes";
    private static final String DIA = "dia";
    private static final String IDIOMA = "idioma";
    private static final String PREFIJO = "prefijo";
    private static final String SANTO = "santo";
    /**
     * The database used as underlying data storage
     */
    private final SQLiteDatabase mDb;

    /**
     * Constructor. Creates database object if not already done.
     */
    public SqliteSantoralAcc(Context context) {
        SQLiteOpenHelper helper = new SqliteSantoralHelper(context);
        // The database is closed by getSantos after one query, so each instance serves a single
        // getSantoral call.
        this.mDb = helper.getWritableDatabase();
    }

    /**
     * Recuperamos todos los santos filtrando por idioma.
     *
     * @param idioma Idioma deseado.
     * @return Devuelve un List<> con todos los registros de santos.
     */
    public List<SqliteSantoralDef> getSantoral(String idioma) {
        String criterioSQL = IDIOMA + " = ?";
        String ordenPor = SANTO;

        return getSantos(criterioSQL, new String[]{idioma}, ordenPor);
    }

    /**
     * Recuperamos todos los santos filtrando por idioma, mes y día.
     *
     * @param idioma Idioma deseado.
     * @param mes    Mes del año.
     * @param dia    Día del mes.
     * @return Devuelve un List<> con todos los registros de santos.
     */
    public List<SqliteSantoralDef> getSantoral(String idioma, int mes, int dia) {

        // Month and day are ints joined directly into the WHERE clause; only idioma goes in as a
        // bound argument, matching the single "?".
        String criterioSQL = IDIOMA + " = ? AND " + MES + " = " + String.valueOf(mes) + " AND " + DIA + " = " + String.valueOf(dia);
        // Ascending orden makes the first element the day's main saint, which
        // NotificationAlarmService relies on.
        String ordenPor = ORDEN + " ASC";

        return getSantos(criterioSQL, new String[]{idioma}, ordenPor);
    }

    /**
     * Returns an empty list when nothing matches, never null. Closes mDb afterwards, so a second
     * call on the same instance works on a closed database.
     */
    private List<SqliteSantoralDef> getSantos(String criterioSQL, String[] argumentos, String ordenPor) {
        int intIdCabecera;
        int intOrdenCabecera;
        int intMesCabecera;
        int intDiaCabecera;
        int intIdiomaCabecera;
        int intPrefijoCabecera;
        int intSantoCabecera;
        int intId;
        int intOrdenSql;
        int intMesSql;
        int intDiaSql;
        String strIdioma;
        String strPrefijo;
        String strSanto;

        List<SqliteSantoralDef> santosPais = new ArrayList<>();

        //Creamos el array de cabeceras a recuperar: SELECT <array> FROM <table>
        //"SELECT < _id > , < orden > ,...
        String[] columnas = {
                ID,
                ORDEN,
                MES,
                DIA,
                IDIOMA,
                PREFIJO,
                SANTO,
        };

        //Recuperamos los cursores de la query
        Cursor cursor = mDb.query(TABLA_SANTORAL, columnas, criterioSQL, argumentos, null, null, ordenPor, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                //Identificamos los números de las columnas en la tabla
                intIdCabecera = cursor.getColumnIndex(ID);
                intOrdenCabecera = cursor.getColumnIndex(ORDEN);
                intMesCabecera = cursor.getColumnIndex(MES);
                intDiaCabecera = cursor.getColumnIndex(DIA);
                intIdiomaCabecera = cursor.getColumnIndex(IDIOMA);
                intPrefijoCabecera = cursor.getColumnIndex(PREFIJO);
                intSantoCabecera = cursor.getColumnIndex(SANTO);
                //Recuperamos los campos a partir de su numero
                intId = cursor.getInt(intIdCabecera);
                intOrdenSql = cursor.getInt(intOrdenCabecera);
                intMesSql = cursor.getInt(intMesCabecera);
                intDiaSql = cursor.getInt(intDiaCabecera);
                strIdioma = cursor.getString(intIdiomaCabecera);
                strPrefijo = cursor.getString(intPrefijoCabecera);
                strSanto = cursor.getString(intSantoCabecera);
                santosPais.add(new SqliteSantoralDef(intId, intOrdenSql, intMesSql, intDiaSql, strIdioma, strPrefijo, strSanto));
            }
            cursor.close();
        }
        mDb.close();
        return santosPais;
    }
}
