/*
 * Walks every day of 2024 for each language code in R.array.codigoidioma and queries that day's
 * saints. Each day must have at least one saint, with orden running 1, 2, 3… in list order and
 * every row in the queried language.
 */
package com.zenralia.santoral.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.zenralia.santoral.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteSantoralAccTest {

    /** The notification reads row 0 of today's list: every day of a leap year needs its main saint. */
    @Test
    public void cadaDiaDelAnoBisiestoTieneSantoPrincipalEnCadaIdioma() {
        Context context = RuntimeEnvironment.getApplication();
        for (String idioma : context.getResources().getStringArray(R.array.codigoidioma)) {
            Calendar dia = new GregorianCalendar(2024, Calendar.JANUARY, 1);
            // 2024 is a leap year, so the loop covers 366 days and ends when add rolls the date
            // into 2025.
            while (dia.get(Calendar.YEAR) == 2024) {
                List<SqliteSantoralDef> santos = new SqliteSantoralAcc(context).getSantoral(idioma, dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
                String fecha = idioma + " " + dia.getTime();
                assertFalse(fecha, santos.isEmpty());
                assertEquals(fecha, 1, santos.get(0).getOrden());
                for (int i = 0; i < santos.size(); i++) {
                    // Orden must equal position plus one, so a gap or repeat such as 1, 3 fails at
                    // the second row.
                    assertEquals(fecha, i + 1, santos.get(i).getOrden());
                    assertEquals(fecha, idioma, santos.get(i).getIdioma());
                }
                dia.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }
}
