/*
 * Shared constants for the card payment flow: fixed charge fields (currency, city, country,
 * description), length limits for document, phone and address input, and the broadcast action and
 * extra key that carry a web form's response.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.util;

public class Constant {
    public final static String Currency = "PEN";
    public final static String City = "Lima";
    public final static String Country = "PE";
    public final static String Description = "Servicio de Taxi";
    public final static int DNI_LENGTH = 8;
    public final static int PHONE_LENGTH = 9;
    public final static int ADDRESS_MIN_LENGTH = 5;
    public final static int ADDRESS_MAX_LENGTH = 100;
    public static String CERRAR_FORMULARIO = "com.tcpassenger.action.CERRAR_FORMULARIO";
    public static String RESPUESTA = "RESPUESTA";

}
