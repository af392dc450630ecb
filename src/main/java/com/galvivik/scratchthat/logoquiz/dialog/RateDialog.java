package com.galvivik.scratchthat.logoquiz.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.galvivik.scratchthat.logoquiz.R;
import com.galvivik.scratchthat.logoquiz.utils.Common;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Rate prompt. launchRater decides whether it is shown, based on the launch count, the
 * first-launch time, a "later" time and a "never" flag stored in default preferences.
 */
public class RateDialog extends DialogFragment {

    private View view;

    private static final String LANZAMIENTO_MOSTRAR_MANANA = "fecha_lanzamiento_mostrar_manana";
    private static final String CONTADOR_LANZAMIENTOS = "contador_lanzamientos";
    private static final String PRIMER_LANZAMIENTO = "fecha_primer_lanzamiento";
    private static final String NO_MOSTRAR_OTRA_VEZ = "no_mostrar_otra_vez";

    private static final int DIAS_HASTA_MOSTRAR = 2;
    private static final int LANZAMIENTOS_HASTA_MOSTRAR = 3;


    public static RateDialog newInstance(Context context) {
        return new RateDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_rate, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);



        return view;
    }

    /**
     * One editor is shared by all four listeners. "Rate" and "No" set the never flag, while
     * "Later" and the quit area push the next prompt back by 24 hours.
     */
    private void prepareButtons() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final SharedPreferences.Editor editor = prefs.edit();

        Button btnRateIt = (Button) view.findViewById(R.id.btnRateIt);
        View lyQuit = view.findViewById(R.id.lyQuit);

        btnRateIt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nunca mas
                if (editor != null) {
                    editor.putBoolean(NO_MOSTRAR_OTRA_VEZ, true);
                    editor.commit();
                }
                dismiss();

                // The never flag is committed before the store opens, so the prompt does not
                // return even if the store fails to open.
                lanzoMarket();
            }
        });

        Button btnRateLater = (Button) view.findViewById(R.id.btnRateLater);
        btnRateLater.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mas tarde
                if (editor != null) {
                    // 24*60*60*1000 = 86,400,000 ms, which still fits in an int before being added
                    // to the long time.
                    editor
                            .putLong(LANZAMIENTO_MOSTRAR_MANANA,
                                    System.currentTimeMillis()+24*60*60*1000);
                    editor.commit();
                }
                dismiss();
            }
        });

        Button btnRateNo = (Button) view.findViewById(R.id.btnRateNo);
        btnRateNo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nunca mas
                if (editor != null) {
                    editor.putBoolean(NO_MOSTRAR_OTRA_VEZ, true);
                    editor.commit();
                }
                dismiss();
            }
        });

        lyQuit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mas tarde
                if (editor != null) {
                    editor
                            .putLong(LANZAMIENTO_MOSTRAR_MANANA,
                                    System.currentTimeMillis() + 24*60*60*1000);
                    editor.commit();
                }
                dismiss();
            }
        });

    }

    private void lanzoMarket() {
        Common.rate(getActivity());
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics
        EasyTracker.getInstance().setContext(getActivity());

        // Listeners are attached here rather than in onCreateView, so they are set again on every
        // resume once the view exists.
        prepareButtons();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Every call made while the never flag is unset counts as a launch. Shows only when all three
     * hold: at least 3 launches, at least 2 days since the first launch, and the "later" time has
     * passed.
     */
    public static boolean launchRater(Context mContext) {
        // Variables para controlar si se muestra o no
        boolean shouldShow = false;
        // Fecha del primer lanzamiento
        Long date_firstLaunch = 0L;
        // Fecha para mostrar al día siguiente en caso de marcar en el diálogo
        // "más tarde"
        Long dateMostrarManana = 0L;

        // Obtenemos las preferencias si no existen las creará
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(mContext);

        // Comprobación de si se muestra o no
        if (!prefs.getBoolean(NO_MOSTRAR_OTRA_VEZ, false)) {
            // Referenciamos el editor
            SharedPreferences.Editor editor = prefs.edit();
            // Incrementamos las veces que hemos lanzado
            long launch_count = prefs.getLong(CONTADOR_LANZAMIENTOS, 0) + 1;
            // Lo almacenamos
            editor.putLong(CONTADOR_LANZAMIENTOS, launch_count);
            // The count is committed before the checks below, so a launch is counted whether or
            // not the dialog is shown.
            editor.commit();
            // Leemos la fecha del primer lanzamiento, 0 si no existe el registro
            date_firstLaunch = prefs.getLong(PRIMER_LANZAMIENTO, 0);

            // Si no hay fecha de primer lanzamiento es la primera vez que se
            // lanza se registar
            // la fecha (valor distinto de cero)
            if (date_firstLaunch == 0) {
                // The first launch is stamped the first time this method runs. Because of the
                // 2-day rule, that same run can never return true.
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong(PRIMER_LANZAMIENTO, date_firstLaunch);
                editor.commit();
            }

            // Miramos el número de lanzamientos
            if (launch_count >= LANZAMIENTOS_HASTA_MOSTRAR) {

                // 2*24*60*60*1000 = 172,800,000 ms is computed in int arithmetic, which still fits
                // below Integer.MAX_VALUE. A larger day count could overflow.
                if (System.currentTimeMillis() >= date_firstLaunch
                        + (DIAS_HASTA_MOSTRAR * 24 * 60 * 60 * 1000)) {
                    // Obtenemos la fecha de mostrar al día siguiente, 0 si
                    // no existe
                    dateMostrarManana = prefs
                            .getLong(LANZAMIENTO_MOSTRAR_MANANA, 0);

                    // Miramos si la fecha actual es superior a la fecha mínima
                    if (System.currentTimeMillis() >= dateMostrarManana) {
                        // Hay que mostrar
                        shouldShow = true;
                    }
                }
            }
        }

        // With nothing stored, the "later" time reads as 0, so it never blocks the prompt.
        return shouldShow;
    }
}
