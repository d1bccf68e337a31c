/*
 * Immutable driver record that also carries the vehicle he drives: identity, photo link, model,
 * color, plate and the vehicle's last reported coordinates, all set once in the constructor and
 * read through getters.
 */
package dev4media.velbefen.passenger.entities;

/**
 * A driver with the vehicle he drives and where that vehicle is.
 */
public class Driver {
    private String name;
    private String lastName;
    private String document;
    private String photoUrl;
    private String vehicleModel;
    private String vehicleColor;
    private String vehiclePlate;
    /**
     * Coordinates are doubles here, unlike the text coordinates of the nearby-vehicle record, so
     * no parsing is needed before numeric use.
     */
    private double vehicleLatitude;
    private double vehicleLongitude;

    /**
     * VehicleVolleyRepository fills this from one vehicle object and its nested employee object:
     * the first four values come from the employee, the rest from the vehicle.
     */
    public Driver(String name, String lastName, String document, String photoUrl, String vehicleModel,
                  String vehicleColor, String vehiclePlate, double vehicleLatitude, double vehicleLongitude) {
        this.name = name;
        this.lastName = lastName;
        this.document = document;
        this.photoUrl = photoUrl;
        this.vehicleModel = vehicleModel;
        this.vehicleColor = vehicleColor;
        this.vehiclePlate = vehiclePlate;
        this.vehicleLatitude = vehicleLatitude;
        this.vehicleLongitude = vehicleLongitude;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDocument() {
        return document;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public double getVehicleLatitude() {
        return vehicleLatitude;
    }

    public double getVehicleLongitude() {
        return vehicleLongitude;
    }
}
