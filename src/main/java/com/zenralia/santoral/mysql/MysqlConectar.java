package com.zenralia.santoral.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Clase base de conexión al servidor MYSQL de historias (santoral_MASTER).
 */
public class MysqlConectar {

	/**
	 * Datos de conexión: el servidor MariaDB de esta máquina, como lo crea .ci/run.
	 */
	private static final String URL = "jdbc:mysql://localhost:3306/santoral";
	private static final String USUARIO = "santoral";
	private static final String CLAVE = "santoral";

	/**
	 * One connection is shared by every caller: each crearConexion must be paired with
	 * cerrarConexion before the next one opens.
	 */
	private static Connection conexion;
	protected static Statement st;

	protected static void crearConexion() throws Exception {
		Class.forName("com.mysql.cj.jdbc.Driver");
		conexion = DriverManager.getConnection(URL, USUARIO, CLAVE);
		st = conexion.createStatement();
	}

	/**
	 * Se llama en un finally, también tras una conexión fallida.
	 */
	protected static void cerrarConexion() {
		try {
			if (st != null) st.close();
			if (conexion != null) conexion.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Nulled even if close threw, so a second cerrarConexion does nothing.
		st = null;
		conexion = null;
	}
}
