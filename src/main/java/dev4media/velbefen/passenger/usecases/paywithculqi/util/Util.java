/*
 * Small helpers for the pay screens: reading the stored client, building a progress dialog and
 * showing a message.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import dev4media.velbefen.passenger.usecases.paywithculqi.models.User;

public class Util {

    /**
     * The signed-in client from the "Client" preferences.
     */
    public static User getClientOnSharedPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences("Client", Context.MODE_PRIVATE);
        // Before any login the keys are absent, so the user has three empty strings rather than
        // nulls.
        return new User(pref.getString("name", ""), pref.getString("lastname", ""), pref.getString("email", ""));
    }

    /**
     * A progress dialog with the message; the caller shows it.
     */
    public static ProgressDialog getProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the back key does not close it and the caller must dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        return progressDialog;
    }

    public static void message(Context context, String text) {
        // Delegates to the app's general Util with the same arguments.
        dev4media.velbefen.passenger.util.Util.message(context, text);
    }
}
