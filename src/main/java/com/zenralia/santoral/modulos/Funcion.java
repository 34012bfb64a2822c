package com.zenralia.santoral.modulos;

import java.util.Calendar;
import java.util.Locale;

public class Funcion {
	
	/**
	 * Formatea una fecha, de un objeto Calendar, al formato "d / MMMM"
	 * 
	 * @param calendar objeto Calendar con la fecha a convertir.
	 * @return devolvemos la fecha convertida en un String.
	 */
	public static String escribeFecha(Calendar calendar) {
		 // Format is day, space, slash, space, long month name in the default locale, e.g. 5 March
		 // in an English locale gives "5 / March"; the default locale is the one
		 // Preferencias.actualizarLocale sets.
		 int dia  = calendar.get(Calendar.DAY_OF_MONTH);
		 String mes = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());			        
		 return String.valueOf(dia) + " / " + mes;
	}
	
	/**
	 * Same as escribeFecha but with the short month name, e.g. "5 / Mar".
	 */
	public static String escribeFechaCorta(Calendar calendar) {
		 int dia  = calendar.get(Calendar.DAY_OF_MONTH);
		 String mes = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());			        
		 return String.valueOf(dia) + " / " + mes;
	}
}
