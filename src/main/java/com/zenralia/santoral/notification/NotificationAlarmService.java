package com.zenralia.santoral.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v7.app.NotificationCompat;

import com.zenralia.santoral.ActivityPrincipal;
import com.zenralia.santoral.R;
import com.zenralia.santoral.modulos.Preferencias;
import com.zenralia.santoral.sqlite.SqliteSantoralAcc;
import com.zenralia.santoral.sqlite.SqliteSantoralDef;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Servicio que muestra una notificación con el santo principal del día.
 */

public class NotificationAlarmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Preferencias preferencias = new Preferencias(this);
        // Calendar.MONTH is zero-based (January is 0), and that value is passed straight to the
        // query, so the table's mes column is taken to use the same numbering.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int intDia  = calendar.get(Calendar.DAY_OF_MONTH);
        int intMes  = calendar.get(Calendar.MONTH);
        String idioma = preferencias.getLangPref();
        String santoPralDelDia;

        //Recuperamos datos de BBDD SQLite y confeccionamos recortes.
        SqliteSantoralAcc bdSantoral = new SqliteSantoralAcc(this);
        //Recuperamos de BBDD la lista de santos
        List<SqliteSantoralDef> santos = bdSantoral.getSantoral(idioma, intMes, intDia);
        // Takes the first saint by orden as the day's main one; a day with no rows for this
        // language posts no notification.
        if (santos.isEmpty()) {
            stopSelf();
            return;
        }
        santoPralDelDia = santos.get(0).getPrefijoSanto();

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.ic_stat_notificacion);
        mBuilder.setContentTitle(getString(R.string.app_name));
        mBuilder.setContentText(santoPralDelDia);
        // Uses the system's default notification sound.
        mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(false);

        Intent resultIntent = new Intent(this, ActivityPrincipal.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent, replacing its
        // extras on each call.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        // Sets an ID for the notification
        int mNotificationId = 1;
        // Gets an instance of the NotificationManager service
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotificationManager.notify(mNotificationId, mBuilder.build());
        stopSelf();
    }
}
