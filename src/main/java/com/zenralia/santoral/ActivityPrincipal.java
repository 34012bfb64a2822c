/*
 * Builds the main screen from the local SQLite tables: today's date, today's saints and the full
 * list of saints. Tapping a row fetches that saint's story from the MySQL server on a worker
 * thread and shows it on the main thread. On the first run it also sets a daily repeating alarm
 * that starts NotificationAlarmService. The chosen saint and story are kept in two fields, saved
 * in the instance state, and onCreate shows them again once the lists are built.
 */
package com.zenralia.santoral;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralia.santoral.modulos.Funcion;
import com.zenralia.santoral.modulos.HtmlCompat;
import com.zenralia.santoral.modulos.Preferencias;
import com.zenralia.santoral.mysql.MysqlHistoriasAcc;
import com.zenralia.santoral.mysql.MysqlHistoriasDef;
import com.zenralia.santoral.notification.NotificationAlarmService;
import com.zenralia.santoral.sqlite.SqliteSantoralAcc;
import com.zenralia.santoral.sqlite.SqliteSantoralDef;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Pantalla principal: fecha y santos del día, santoral completo e historia del santo elegido.
 */
public class ActivityPrincipal extends Activity {
    /**
     * Written only on the main thread, together with historiaElegida; when the story is null, the
     * sin_historia message is shown for this saint.
     */
    private SqliteSantoralDef santoElegido;
    private MysqlHistoriasDef historiaElegida;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preferencias preferencias = new Preferencias(this);
        // Runs before setContentView, so any locale it sets is already in force when the layout
        // and its strings are inflated.
        preferencias.actualizarLocale();
        setContentView(R.layout.activity_principal);
        String idioma = preferencias.getLangPref();

        // La primera vez programamos la notificación diaria.
        if (preferencias.getPrimeraEjecucion()) {
            Intent intent = new Intent(this, NotificationAlarmService.class);
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // RTC with the current time as the first trigger fires at once and then every
            // INTERVAL_DAY after that; RTC does not wake a sleeping device, so an alarm that falls
            // due waits until the device wakes.
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            preferencias.setAlarma();
            preferencias.setPrimeraEjecucion();
        }

        // Calendar.MONTH is zero-based and is passed unchanged, so the query for 15 March asks for
        // month 2 and day 15.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        ((TextView) findViewById(R.id.tv_fecha)).setText(Funcion.escribeFecha(calendar));
        // Cada SqliteSantoralAcc sirve una sola consulta.
        mostrarLista(R.id.lv_santos_dia, new SqliteSantoralAcc(this).getSantoral(idioma, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)), false);
        mostrarLista(R.id.lv_santoral, new SqliteSantoralAcc(this).getSantoral(idioma), true);

        // Runs after both lists exist. A saved saint is shown again even when its story is null,
        // which gives the no-story message; a null saint leaves the story views as the layout set
        // them.
        if (savedInstanceState != null) {
            santoElegido = savedInstanceState.getParcelable(SqliteSantoralDef.ARG_SANTO);
            historiaElegida = savedInstanceState.getParcelable(MysqlHistoriasDef.ARG_HISTORIA);
            if (santoElegido != null) {
                mostrarHistoria();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SqliteSantoralDef.ARG_SANTO, santoElegido);
        outState.putParcelable(MysqlHistoriasDef.ARG_HISTORIA, historiaElegida);
    }

    /**
     * Builds one label per saint, in the list's order, so the position of a click indexes straight
     * back into santos. With conFecha, a label reads prefix, " - ", then escribeFechaCorta of the
     * saint's date.
     */
    private void mostrarLista(int idLista, final List<SqliteSantoralDef> santos, boolean conFecha) {
        List<String> textos = new ArrayList<>();
        for (SqliteSantoralDef santo : santos) {
            textos.add(conFecha ? santo.getPrefijoSanto() + " - " + Funcion.escribeFechaCorta(santo.getFecha()) : santo.getPrefijoSanto());
        }
        ListView lista = findViewById(idLista);
        lista.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, textos));
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                buscarHistoria(santos.get(position));
            }
        });
    }

    /**
     * La historia se recupera del servidor MYSQL fuera del hilo principal.
     */
    private void buscarHistoria(final SqliteSantoralDef santo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking server call. The result goes to the main thread so that both fields
                // change together there, and mostrarHistoria never pairs a saint with another
                // saint's story.
                final MysqlHistoriasDef historia = MysqlHistoriasAcc.getRegistroHistoria(santo.getId());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        santoElegido = santo;
                        historiaElegida = historia;
                        mostrarHistoria();
                    }
                });
            }
        }).start();
    }

    /**
     * Needs santoElegido to be non-null when there is no story. The views other than the title are
     * set to empty text, so nothing from the previous saint stays on screen. The story is rendered
     * from HTML: <p>Una <b>vida</b> santa</p> shows as "Una vida santa".
     */
    private void mostrarHistoria() {
        boolean hayHistoria = historiaElegida != null;
        ((TextView) findViewById(R.id.tv_titulo)).setText(hayHistoria ? historiaElegida.getTitulo() : getString(R.string.sin_historia, santoElegido.getPrefijoSanto()));
        ((TextView) findViewById(R.id.tv_subtitulo)).setText(hayHistoria ? historiaElegida.getSubtitulo() : "");
        ((TextView) findViewById(R.id.tv_introduccion)).setText(hayHistoria ? historiaElegida.getIntroduccion() : "");
        ((TextView) findViewById(R.id.tv_historia)).setText(hayHistoria ? HtmlCompat.fromHtml(historiaElegida.getHistoria()) : "");
    }
}
