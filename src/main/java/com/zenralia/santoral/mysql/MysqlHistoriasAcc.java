package com.zenralia.santoral.mysql;

import java.sql.ResultSet;

/**
 * Clase para acceso a base de datos MYSQL de historia del santo del día
 */
public class MysqlHistoriasAcc extends MysqlConectar {

	/**
	 * Constantes de cabecera BBDD
	 */
	private static final String CABECERA_IDIOMA = "idioma";
	private static final String CABECERA_RELACION = "relacion";
	private static final String CABECERA_TITULO = "titulo";
	private static final String CABECERA_SUBTITULO = "subtitulo";
	private static final String CABECERA_INTRODUCCION = "introduccion";
	private static final String CABECERA_HISTORIA = "historia";

	/**
	 * Recuperamos y devolvemos el registro con ID igual al entero pasado.
	 * @param intRegActual ID del registro a recuperar.
	 * @return Registro recuperado, o null si no existe o hay un error.
	 */
	public static MysqlHistoriasDef getRegistroHistoria(int intRegActual) {
		MysqlHistoriasDef mysqlHistoriaDef = null;
		String strQuery = "SELECT * FROM santoral_MASTER WHERE _id = " + intRegActual;
		ResultSet rsRecuperaRegistros = null;
					
		try {
			crearConexion();
			rsRecuperaRegistros = st.executeQuery(strQuery);
			// If several rows match, the last one wins; with no rows the result stays null.
			while (rsRecuperaRegistros.next()){				
				String strIdioma = rsRecuperaRegistros.getString(CABECERA_IDIOMA);
				int intRelacion = rsRecuperaRegistros.getInt(CABECERA_RELACION);
				String strTitulo = rsRecuperaRegistros.getString(CABECERA_TITULO);
				String strSubtitulo = rsRecuperaRegistros.getString(CABECERA_SUBTITULO);
				String strIntroduccion = rsRecuperaRegistros.getString(CABECERA_INTRODUCCION);
				String strHistoria = rsRecuperaRegistros.getString(CABECERA_HISTORIA);
				mysqlHistoriaDef = new MysqlHistoriasDef(intRegActual, strIdioma, intRelacion, strTitulo, strSubtitulo, strIntroduccion, strHistoria);
			}
			
			rsRecuperaRegistros.close();			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println (e.getMessage());
		} finally {
			cerrarConexion();
		}
		return mysqlHistoriaDef;
	}
}
