package dev4media.velbefen.passenger.entities;

/**
 * A vehicle of the fleet, known by the driver assigned to it.
 */
public class Vehicle {
    private Driver driver;

    public Vehicle(Driver driver) {
        this.driver = driver;
    }

    public Driver getDriver() {
        return driver;
    }
}
