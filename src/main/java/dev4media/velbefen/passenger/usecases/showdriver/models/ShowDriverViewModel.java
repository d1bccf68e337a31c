/*
 * Mutable screen model of a driver: full name, document, photo link, one description of the
 * vehicle, plate and coordinates, each with a getter and setter and no constructor arguments.
 */
package dev4media.velbefen.passenger.usecases.showdriver.models;

/**
 * What the driver screen shows of a driver and his vehicle.
 */
public class ShowDriverViewModel {
    private String fullName;
    private String document;
    private String photoUrl;
    /**
     * One combined text, unlike Driver, which keeps model and color apart.
     */
    private String vehicleDescription;
    private String vehiclePlate;
    /**
     * Until set, the coordinates are 0.0 and the text fields null, so a half-filled model reads as
     * those defaults.
     */
    private double vehicleLatitude;
    private double vehicleLongitude;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getVehicleDescription() {
        return vehicleDescription;
    }

    public void setVehicleDescription(String vehicleDescription) {
        this.vehicleDescription = vehicleDescription;
    }

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    public double getVehicleLatitude() {
        return vehicleLatitude;
    }

    public void setVehicleLatitude(double vehicleLatitude) {
        this.vehicleLatitude = vehicleLatitude;
    }

    public double getVehicleLongitude() {
        return vehicleLongitude;
    }

    public void setVehicleLongitude(double vehicleLongitude) {
        this.vehicleLongitude = vehicleLongitude;
    }
}
