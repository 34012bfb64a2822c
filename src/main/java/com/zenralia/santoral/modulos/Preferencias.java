/*
 * Keeps app settings in the default SharedPreferences and applies the chosen language to the app's
 * resources. The constructor reads the base context's configuration, then records the device
 * language on first use and resolves the preferred language. When no preferred language is stored,
 * it is the device language if that code is in the codigoidioma array, and "en" otherwise. Saving
 * a preferred language immediately calls actualizarLocale, which makes it the default locale and
 * writes it into the held Configuration. Flags for the alarm and the first run are stored
 * alongside.
 */
package com.zenralia.santoral.modulos;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;

import com.zenralia.santoral.R;

import java.util.Locale;

public class Preferencias {
    private static final String PREFS_LANG_DISPOSITIVO = "langDispositivo";
    private static final String PREFS_ALARMA = "alarma";
    private static final String PREFS_PRIMERA_EJECUCION = "primera";
    private static final String PREFS_IDIOMA = "idioma";
    private SharedPreferences.Editor editor;
    private final SharedPreferences settings;
    private final Context context;
    private final ContextWrapper contextWrapper;
    private final Configuration config;

    public Preferencias(Context context) {
        this.context  = context;
        contextWrapper = new ContextWrapper(context);
        config = contextWrapper.getBaseContext().getResources().getConfiguration();
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Called for its side effect: on first use it saves the device language read from config.
        // The returned value is discarded.
        getLangDispositivo();
        getLangPref();
    }

    /**
     * Builds a Locale from the preferred code and makes it the JVM default. It writes the locale
     * into config, through setLocale from API 17 and the public field below that. It then applies
     * config to the base context's resources with their current display metrics.
     */
    public void actualizarLocale() {
        Locale locale = new Locale(getLangPref());
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        contextWrapper.getBaseContext().getResources().updateConfiguration(config, contextWrapper.getBaseContext().getResources().getDisplayMetrics());
    }

    public void setAlarma() {
        editor = settings.edit();
        editor.putBoolean(PREFS_ALARMA, true);
        editor.apply();
    }

    /**
     * An empty stored value means nothing was saved yet. The language of config's locale is then
     * stored, so later calls keep returning that first value even after the locale changes.
     */
    private String getLangDispositivo() {
        String langDispositivo = settings.getString(PREFS_LANG_DISPOSITIVO, "");
        if (langDispositivo.equals("")) {
            langDispositivo = config.locale.getLanguage();
            setLangDispositivo(langDispositivo);
        }
        return langDispositivo;
    }

    private void setLangDispositivo(String langDispositivo) {
        editor = settings.edit();
        editor.putString(PREFS_LANG_DISPOSITIVO, langDispositivo);
        editor.apply();
    }

    /**
     * When no code is stored, one is picked, saved and applied. Example: for device language "es"
     * and an array containing "es" the result is "es". For a device code missing from the array
     * the result is "en".
     */
    public String getLangPref() {
        String langPref = settings.getString(PREFS_IDIOMA, "");
        if (langPref.equals("")) {
            langPref = "en";
            String langDispositivo = getLangDispositivo();
            //Recuperamos de Strings.xml los idiomas disponibles.
            String[] idiomasTabla = context.getResources().getStringArray(R.array.codigoidioma);
            // Exact, case-sensitive match; the first matching entry wins.
            for (String anIdiomasTabla : idiomasTabla) {
                if (anIdiomasTabla.equals(langDispositivo)) {
                    langPref = anIdiomasTabla;
                    break;
                }
            }
            setLangPref(langPref);
            return langPref;
        } else {
            return langPref;
        }
    }

    private void setLangPref(String langPref) {
        editor = settings.edit();
        editor.putString(PREFS_IDIOMA, langPref);
        editor.apply();
        // Applying here means the first getLangPref call without a stored value also switches the
        // app language.
        actualizarLocale();
    }

    /**
     * Defaults to true until setPrimeraEjecucion stores false; nothing here sets it back to true.
     */
    public boolean getPrimeraEjecucion() {
        return settings.getBoolean(PREFS_PRIMERA_EJECUCION, true);
    }

    public void setPrimeraEjecucion() {
        editor = settings.edit();
        editor.putBoolean(PREFS_PRIMERA_EJECUCION, false);
        editor.apply();
    }

}
