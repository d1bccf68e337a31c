/*
 * Immutable holder for one nearby vehicle's driver and location, filled only through the
 * constructor; every field is text, coordinates and state included, and only name, last name,
 * latitude, longitude and state have getters.
 */
package dev4media.velbefen.passenger.dtos;

/**
 * A vehicle near the client, as the nearby-vehicles service lists it: its driver and position.
 */
public class Drive {
    private String name;
    private String lastName;
    private String mail;
    private String phone;
    private String active;
    private String dni;
    private String photo;
    /**
     * Coordinates are kept as the strings given, so any numeric use needs parsing first.
     */
    private String latitude;
    private String longitude;
    private String state;

    public Drive(String name, String lastName, String mail, String phone, String active, String dni,
                 String photo, String latitude, String longitude, String state) {
        this.name = name;
        this.lastName = lastName;
        this.mail = mail;
        this.phone = phone;
        this.active = active;
        this.dni = dni;
        this.photo = photo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getState() {
        return state;
    }
}
