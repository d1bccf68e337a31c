package dev4media.velbefen.passenger.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.telephony.SmsManager;
import android.util.Patterns;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.velbefen.passenger.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens: messages, calls, SMS, dialogs, distances and date texts.
 */
public class Util {

    public static void message(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void callPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    /**
     * Gives the buttons of a shown dialog the action bar colour.
     */
    public static void customDialog(AlertDialog dialog, Context context) {
        int color = context.getResources().getColor(R.color.actionBar);
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        for (int which : buttons) {
            Button button = dialog.getButton(which);
            if (button != null) {
                button.setTextColor(color);
            }
        }
    }

    /**
     * Distance in whole metres between two points.
     */
    public static int getDistance(double latOrigin, double lonOrigin, double latDestination, double lonDestination) {
        float[] results = new float[1];
        Location.distanceBetween(latOrigin, lonOrigin, latDestination, lonDestination, results);
        return (int) results[0];
    }

    /**
     * Label for a distance: "850 m" below a kilometre, "1.25 km" from there on.
     */
    public static String convertKm(int mts) {
        if (mts < 1000) {
            return mts + " m";
        }
        return String.format(Locale.US, "%.2f km", mts / 1000.0);
    }

    public static boolean isTurnGPS(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * "HH:mm:00" of the picker.
     */
    public static String getTime(TimePicker timePicker) {
        return concatenarCeros(timePicker.getCurrentHour()) + ":" + concatenarCeros(timePicker.getCurrentMinute()) + ":00";
    }

    /**
     * "yyyy-MM-dd" of the picker, whose month is 0-based.
     */
    public static String getDate(DatePicker datePicker) {
        return datePicker.getYear() + "-" + concatenarCeros(datePicker.getMonth() + 1) + "-"
                + concatenarCeros(datePicker.getDayOfMonth());
    }

    /**
     * The time now as "HH:mm:ss".
     */
    public static String getHour() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void sendSMS(String number, String text) {
        SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
    }

    /**
     * Day names, Sunday first, as Calendar.DAY_OF_WEEK - 1 indexes them.
     */
    public static String[] daysWeek() {
        return new String[]{"Domingo", "Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado"};
    }

    /**
     * Month names, January first, as Calendar.MONTH indexes them.
     */
    public static String[] monthsYear() {
        return new String[]{"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto",
                "Septiembre", "Octubre", "Noviembre", "Diciembre"};
    }

    /**
     * Two digits: 7 gives "07", 12 gives "12".
     */
    public static String concatenarCeros(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
