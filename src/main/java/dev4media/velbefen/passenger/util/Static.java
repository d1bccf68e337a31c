/*
 * Shared constants: service endpoints, a contact number, and string codes for service, payment,
 * rating and taxi states. The codes are strings, so they must be compared with equals rather than
 * ==. The same value recurs across groups: "1" is WAITING, CONTADO and RESERVE, so a code only has
 * meaning within its own group.
 */
package dev4media.velbefen.passenger.util;

public class Static {

    // Service URL
    public static String URL_SERVICE = "https://platform.ride-app.example/";

    // Directions service URL, followed by the output format
    public static String URL_DIRECTIONS = "https://maps.googleapis.com/maps/api/directions/";

    // Central number
    public static String centralNumber = "012345678";

    /**
     * Final, unlike the URL fields above, so it cannot be reassigned at runtime.
     */
    public static final String URL_FORMULARIO = "https://pago.culqi.com/api/v1/formulario/movil/2/";

    // Service state
    public static final String WAITING = "1";
    public static final String PROCESSING = "2";
    public static final String ASSIGNED = "3";
    public static final String FINALIZED = "4";
    public static final String CANCELLED = "5";

    // Payment type
    public static final String CONTADO = "1";
    public static final String CORPORATIVO = "2";
    /**
     * Display labels paired with the CONTADO and CORPORATIVO codes above.
     */
    public static final String CONTADO_STRING = "Contado";
    public static final String CORPORATIVO_STRING = "Corporativo";

    // Rated type
    public static final String NOT_RATED = "2";

    public static final String OTROS = "3";
    public static final String RESERVE = "1";

    // Taxi state
    public static final String STATE_DISPONIBLE = "0";
    public static final String STATE_ATENCION = "1";
    public static final String STATE_OCUPADO = "2";
    public static final String STATE_INACTIVO = "3";

    public static final String DEVICE_MOVIL = "0";

    public static final String ID_CORONA = "1";
    public static final String QUALIFIED = "1";

    public static final String PARTICULAR = "2";
    public static final String PAID = "7";

    /**
     * Not final, so any class may replace this link at runtime.
     */
    public static String urlTermConditions = "http://www.ride-app.example/tyc";
}
