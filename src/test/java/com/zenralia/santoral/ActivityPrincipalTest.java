/*
 * Robolectric tests that start the launcher activity and check its date, lists, stored language,
 * first-run alarm, notification service and restored story. Expected rows are read back through
 * SqliteSantoralAcc with the same arguments the activity uses. Story rows are written to the local
 * MySQL server through sql(), and @After removes any row whose id is left in idHistoria. Clicks go
 * through elegir, which waits for the worker thread and runs the posted main-thread task before a
 * test reads the views.
 */
package com.zenralia.santoral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralia.santoral.modulos.Funcion;
import com.zenralia.santoral.notification.NotificationAlarmService;
import com.zenralia.santoral.sqlite.SqliteSantoralAcc;
import com.zenralia.santoral.sqlite.SqliteSantoralDef;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityPrincipalTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Zero means no story row was inserted in this test; only a non-zero id is deleted after the
     * test.
     */
    private int idHistoria;

    /** Starts the activity that the manifest names as the launcher's. */
    private ActivityController<ActivityPrincipal> lanzar(Bundle estado) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActivityPrincipal.class.getName(), intent.getComponent().getClassName());
        ActivityController<ActivityPrincipal> controller = Robolectric.buildActivity(ActivityPrincipal.class, intent);
        // setup runs create, start and resume. setup(estado) also hands the bundle to onCreate and
        // onRestoreInstanceState, as happens when the activity is recreated.
        return estado == null ? controller.setup() : controller.setup(estado);
    }

    private static String texto(ActivityPrincipal activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Uses the same zero-based month and day as onCreate, so the result matches what lv_santos_dia
     * should list.
     */
    private static List<SqliteSantoralDef> santosDeHoy(String idioma) {
        Calendar hoy = Calendar.getInstance();
        return new SqliteSantoralAcc(RuntimeEnvironment.getApplication()).getSantoral(idioma, hoy.get(Calendar.MONTH), hoy.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Parameters bind from index 1, in the order given. Each call opens its own connection with
     * the server details MysqlConectar uses and closes it when done.
     */
    private static void sql(String sentencia, Object... valores) throws Exception {
        try (Connection conexion = DriverManager.getConnection("jdbc:mysql://localhost:3306/santoral", "santoral", "santoral")) {
            PreparedStatement st = conexion.prepareStatement(sentencia);
            for (int i = 0; i < valores.length; i++) st.setObject(i + 1, valores[i]);
            st.executeUpdate();
        }
    }

    /** Clicks a row and waits for the story fetched off the main thread. */
    private static void elegir(ActivityPrincipal activity, int idLista, int posicion) throws Exception {
        ((ListView) activity.findViewById(idLista)).performItemClick(null, posicion, posicion);
        // Waits at most 100 rounds of 100 ms, about 10 s. Each idle runs the runOnUiThread task
        // the worker has posted. The loop stops once the title is not empty, which mostrarHistoria
        // gives for both a story and the no-story message. On timeout the loop ends quietly and
        // the caller's assertions fail.
        for (int i = 0; i < 100 && texto(activity, R.id.tv_titulo).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void borrarHistoria() throws Exception {
        if (idHistoria != 0) sql("DELETE FROM santoral_MASTER WHERE _id = ?", idHistoria);
    }

    @Test
    @Config(qualifiers = "es")
    public void muestraFechaYSantosDeHoyEnEspanol() {
        ActivityPrincipal activity = lanzar(null).get();
        String fecha = texto(activity, R.id.tv_fecha);
        // The date text must match escribeFecha in Spanish and end with the Spanish long month
        // name.
        assertEquals(Funcion.escribeFecha(Calendar.getInstance(new Locale("es"))), fecha);
        assertTrue(fecha, fecha.endsWith(Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("es"))));
        List<SqliteSantoralDef> santos = santosDeHoy("es");
        ListAdapter lista = ((ListView) activity.findViewById(R.id.lv_santos_dia)).getAdapter();
        assertEquals(santos.size(), lista.getCount());
        // Row 0 must be the saint with orden 1, the one the notification shows.
        assertEquals(1, santos.get(0).getOrden());
        StringBuilder pantalla = new StringBuilder(fecha);
        for (int i = 0; i < santos.size(); i++) {
            assertEquals("es", santos.get(i).getIdioma());
            assertEquals(santos.get(i).getPrefijoSanto(), lista.getItem(i));
            pantalla.append("\n  ").append(lista.getItem(i));
        }
        System.out.println(pantalla);
    }

    @Test
    @Config(qualifiers = "es")
    public void idiomaDelDispositivoSeGuardaAunqueCambie() {
        lanzar(null);
        // The second launch runs under English qualifiers. It must still show Spanish date and
        // saints, so the language stored on the first launch wins over the current device
        // language.
        RuntimeEnvironment.setQualifiers("en");
        ActivityPrincipal activity = lanzar(null).get();
        assertEquals(Funcion.escribeFecha(Calendar.getInstance(new Locale("es"))), texto(activity, R.id.tv_fecha));
        assertEquals(santosDeHoy("es").get(0).getPrefijoSanto(), ((ListView) activity.findViewById(R.id.lv_santos_dia)).getAdapter().getItem(0));
        // Checks that sin_historia formats its argument into the Spanish text.
        assertEquals("No hay historia de San Juan.", activity.getString(R.string.sin_historia, "San Juan"));
    }

    @Test
    @Config(qualifiers = "fr")
    public void idiomaNoDisponibleDaIngles() {
        ActivityPrincipal activity = lanzar(null).get();
        String mes = Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH);
        // French has no saint data here, so both the date suffix and today's first saint come out
        // in English.
        assertTrue(texto(activity, R.id.tv_fecha).endsWith(" / " + mes));
        assertEquals(santosDeHoy("en").get(0).getPrefijoSanto(), ((ListView) activity.findViewById(R.id.lv_santos_dia)).getAdapter().getItem(0));
    }

    @Test
    public void primerArranqueProgramaLaAlarmaDiariaUnaVez() {
        lanzar(null);
        ShadowAlarmManager alarmas = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
        // Exactly one alarm after the first start; a second start adds none.
        assertEquals(1, alarmas.getScheduledAlarms().size());
        // getNextScheduledAlarm takes the alarm off the list, so the second start must add none.
        ShadowAlarmManager.ScheduledAlarm alarma = alarmas.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarma.interval);
        assertTrue(shadowOf(alarma.operation).isServiceIntent());
        assertEquals(NotificationAlarmService.class.getName(), shadowOf(alarma.operation).getSavedIntent().getComponent().getClassName());

        lanzar(null);
        assertTrue(alarmas.getScheduledAlarms().isEmpty());
    }

    @Test
    public void servicioNotificaElSantoPrincipalDeHoyYSePara() {
        // Runs without qualifiers, so the default English locale applies and the text is compared
        // with today's English saints. The notification is read under id 1.
        NotificationAlarmService servicio = Robolectric.setupService(NotificationAlarmService.class);
        assertTrue(shadowOf(servicio).isStoppedBySelf());
        NotificationManager notificaciones = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        Notification notificacion = shadowOf(notificaciones).getNotification(1);
        assertEquals(app.getString(R.string.app_name), notificacion.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(santosDeHoy("en").get(0).getPrefijoSanto(), notificacion.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_stat_notificacion, notificacion.getSmallIcon().getResId());
        Intent abrir = shadowOf(notificacion.contentIntent).getSavedIntent();
        assertEquals(ActivityPrincipal.class.getName(), abrir.getComponent().getClassName());

        // A day with no rows in the language: no notification, and the service still stops.
        Calendar hoy = Calendar.getInstance();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("santoral.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // mes holds Calendar.MONTH unchanged, the same zero-based value the app queries with.
        // Deleting today's English rows leaves the service nothing to notify.
        db.delete("santoral", "idioma = ? AND mes = ? AND dia = ?", new String[]{"en", "" + hoy.get(Calendar.MONTH), "" + hoy.get(Calendar.DAY_OF_MONTH)});
        db.close();
        // Clears the first notification so the size check counts only what the second run posts.
        notificaciones.cancelAll();
        servicio = Robolectric.setupService(NotificationAlarmService.class);
        assertTrue(shadowOf(servicio).isStoppedBySelf());
        assertEquals(0, shadowOf(notificaciones).size());
    }

    @Test
    @Config(qualifiers = "es")
    public void santoralPorNombreConFechaCorta() {
        ActivityPrincipal activity = lanzar(null).get();
        List<SqliteSantoralDef> santoral = new SqliteSantoralAcc(app).getSantoral("es");
        ListAdapter lista = ((ListView) activity.findViewById(R.id.lv_santoral)).getAdapter();
        assertEquals(santoral.size(), lista.getCount());
        // More rows than the 366 days of a leap year, so at least one day has several saints.
        assertTrue(santoral.size() > 366);
        for (int i = 0; i < santoral.size(); i++) {
            SqliteSantoralDef santo = santoral.get(i);
            assertEquals("es", santo.getIdioma());
            // Order is ascending by getSanto under String.compareTo, which is case-sensitive;
            // equal names may stand next to each other.
            assertTrue(i == 0 || santoral.get(i - 1).getSanto().compareTo(santo.getSanto()) <= 0);
            assertEquals(santo.getPrefijoSanto() + " - " + Funcion.escribeFechaCorta(santo.getFecha()), lista.getItem(i));
        }
    }

    @Test
    public void historiaDelSantoElegidoSeConservaAlRecrear() throws Exception {
        SqliteSantoralDef santo = santosDeHoy("en").get(0);
        idHistoria = santo.getId();
        // The story row uses the saint's own id, so tapping row 0 of today's list fetches it. Its
        // HTML tests that the markup is stripped on screen.
        sql("INSERT INTO santoral_MASTER VALUES (?, 'en', 0, 'Título', 'Subtítulo', 'Intro', '<p>Una <b>vida</b> santa</p>')", idHistoria);
        ActivityController<ActivityPrincipal> controller = lanzar(null);
        elegir(controller.get(), R.id.lv_santos_dia, 0);
        assertEquals("Título", texto(controller.get(), R.id.tv_titulo));
        assertEquals("Subtítulo", texto(controller.get(), R.id.tv_subtitulo));
        assertEquals("Intro", texto(controller.get(), R.id.tv_introduccion));
        assertEquals("Una vida santa", texto(controller.get(), R.id.tv_historia).trim());

        // The state goes through a Parcel, as when Android rebuilds the activity.
        sql("DELETE FROM santoral_MASTER WHERE _id = ?", idHistoria);
        // The row is already deleted on the server, so after recreation the story can only come
        // from the saved bundle, not from a new fetch.
        Bundle estado = new Bundle();
        controller.saveInstanceState(estado);
        Parcel parcel = Parcel.obtain();
        estado.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Reading back with the app's class loader rebuilds the saved saint and story from the
        // parcel, as after process death.
        Bundle leido = parcel.readBundle(ActivityPrincipal.class.getClassLoader());
        ActivityPrincipal recreada = lanzar(leido).get();
        assertEquals("Título", texto(recreada, R.id.tv_titulo));
        assertEquals("Una vida santa", texto(recreada, R.id.tv_historia).trim());
    }

    @Test
    public void santoSinHistoriaLoDice() throws Exception {
        ActivityPrincipal activity = lanzar(null).get();
        SqliteSantoralDef santo = new SqliteSantoralAcc(app).getSantoral("en").get(0);
        elegir(activity, R.id.lv_santoral, 0);
        // Assumes the server has no story for the first English saint. The title must be the
        // filled-in sin_historia text, and the "%" check shows no format placeholder was left in
        // it.
        assertEquals(activity.getString(R.string.sin_historia, santo.getPrefijoSanto()), texto(activity, R.id.tv_titulo));
        assertFalse(texto(activity, R.id.tv_titulo).contains("%"));
    }
}
