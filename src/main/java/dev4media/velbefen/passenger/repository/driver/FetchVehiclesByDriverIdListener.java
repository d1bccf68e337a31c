/*
 * Callback pair for a vehicle fetch: the parsed vehicles on success, or a message on failure.
 */
package dev4media.velbefen.passenger.repository.driver;

import dev4media.velbefen.passenger.entities.Vehicle;

import java.util.List;

public interface FetchVehiclesByDriverIdListener {
    void onFetchVehiclesByDriverIdSuccess(List<Vehicle> vehicles);
    void onFetchVehiclesByDriverIdError(String message);
}
