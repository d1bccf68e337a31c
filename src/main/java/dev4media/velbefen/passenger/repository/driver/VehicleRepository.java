package dev4media.velbefen.passenger.repository.driver;

/**
 * Source of vehicles; the result of a fetch goes to the listener that was set.
 */
public interface VehicleRepository {
    void setFetchVehiclesByDriverIdListener(FetchVehiclesByDriverIdListener listener);
    void fetchVehiclesByDriverId(int idEmployee);
}
