/*
 * Sends the user outside the app from any Context. moreApps and facebookPage open a URL string
 * resource through an ACTION_VIEW intent, while rate opens a URL resource with the app's package
 * name appended. share posts a text/plain ACTION_SEND through a chooser. Every intent gets
 * FLAG_ACTIVITY_NEW_TASK, so a non-Activity Context can start it.
 */
package com.galvivik.scratchthat.logoquiz.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galvivik.scratchthat.logoquiz.R;

public class Common {

    public static void moreApps(Context context) {
        String url = context.getString(R.string.developer_google);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app can view the URL, startActivity throws ActivityNotFoundException to
        // the caller here, unlike in share.
        context.startActivity(i);
    }

    public static void rate(Context context) {
        String url = context.getString(R.string.market_google_url) + context.getPackageName();
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void facebookPage(Context context) {

        String url = context.getString(R.string.fb_page);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }

    public static void share(Context context) {
        // Any exception is caught and ignored, so a failed share gives the caller no signal.
        try {
            Intent i = new Intent( Intent.ACTION_SEND);
            i.setType( "text/plain" );
            String url = context.getString(R.string.web_google_url) + context.getPackageName();
            StringBuffer compartir = new StringBuffer();
            compartir.append("\n" + context.getString(R.string.share_text) + "\n\n");
            compartir.append( url + "\n");
            i.putExtra( android.content.Intent.EXTRA_TEXT, compartir.toString() );
            Intent chooser = Intent.createChooser(i, context.getString(R.string.app_name));
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }catch(Exception ex){
        }
    }

}
