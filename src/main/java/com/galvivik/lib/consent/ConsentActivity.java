package com.galvivik.lib.consent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivik.lib.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Asks users in the EU for their consent to the data use of ads and analytics. Started for a
 * result, it always gives one back: it finishes at once when no consent is needed.
 */
public class ConsentActivity extends Activity {

    /**
     * Request code that callers match in onActivityResult.
     */
    public static final int RC_CONSENT = 10010;
    /**
     * Key in the default SharedPreferences; only true is ever written, so consent given here is
     * never withdrawn.
     */
    public static final String PREF_CONSENT_GIVEN = "pref_consent_given";

    private static final String EXTRA_APP_NAME = "app_name";
    private static final String EXTRA_ICON = "icon";
    private static final String EXTRA_FORCE = "force";

    /**
     * Countries where the GDPR applies: the EU, the rest of the EEA and the UK.
     */
    private static final List<String> EU_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB");

    /**
     * @param force     shows the screen even when no consent is needed (to change the answer)
     * @param treatAsEu not read here: every caller passes false, and isEu tells from the country
     */
    public static void showConsentActivity(Activity activity, int appNameRes, int iconRes, boolean force, boolean treatAsEu) {
        Intent intent = new Intent(activity, ConsentActivity.class);
        intent.putExtra(EXTRA_APP_NAME, appNameRes);
        intent.putExtra(EXTRA_ICON, iconRes);
        intent.putExtra(EXTRA_FORCE, force);
        activity.startActivityForResult(intent, RC_CONSENT);
    }

    /**
     * The country of the SIM, else of the network, else of the locale.
     */
    public static boolean isEu(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty code falls through to the next source; codes are compared upper-cased, so "de"
        // matches "DE".
        String country = telephonyManager.getSimCountryIso();
        if (country == null || country.isEmpty())
            country = telephonyManager.getNetworkCountryIso();
        if (country == null || country.isEmpty())
            country = Locale.getDefault().getCountry();
        return EU_COUNTRIES.contains(country.toUpperCase(Locale.US));
    }

    /**
     * True for a user in the EU who has not given consent yet.
     */
    public static boolean isConsentNeeded(Context context) {
        // Outside the EU the stored flag is not read at all.
        return isEu(context) && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_CONSENT_GIVEN, false);
    }

    public static void setConsentGiven(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_CONSENT_GIVEN, true).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean needed = isConsentNeeded(this);
        // Without need and without force it finishes before any layout with RESULT_OK, so the
        // caller goes on in the same way as after an accept.
        if (!needed && !intent.getBooleanExtra(EXTRA_FORCE, false)) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        setContentView(R.layout.activity_consent);
        ((TextView) findViewById(R.id.txtConsentAppName)).setText(intent.getIntExtra(EXTRA_APP_NAME, 0));
        ((ImageView) findViewById(R.id.imgConsentIcon)).setImageResource(intent.getIntExtra(EXTRA_ICON, 0));
        // Back leaves the result at the default RESULT_CANCELED and stores nothing.
        findViewById(R.id.btnConsentAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes in the background, but the preferences in memory change at once, so
                // the next isConsentNeeded already sees the consent.
                setConsentGiven(ConsentActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
