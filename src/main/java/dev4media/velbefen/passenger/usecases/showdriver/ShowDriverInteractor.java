/*
 * Asks the repository for the vehicles of a driver id and reduces the result to a single driver or
 * an error message for its listener; any repository error message is passed through unchanged.
 */
package dev4media.velbefen.passenger.usecases.showdriver;

import dev4media.velbefen.passenger.entities.Vehicle;
import dev4media.velbefen.passenger.repository.driver.FetchVehiclesByDriverIdListener;
import dev4media.velbefen.passenger.repository.driver.VehicleRepository;

import java.util.List;

public class ShowDriverInteractor implements FetchVehiclesByDriverIdListener {

    private ShowDriverInteractorListener listener;
    private VehicleRepository repository;

    /**
     * The result arrives through the callbacks below rather than a return value; the repository
     * and listener must be set first.
     */
    void getDriverDetail(int idEmployee){
        repository.fetchVehiclesByDriverId(idEmployee);
    }

    @Override
    public void onFetchVehiclesByDriverIdSuccess(List<Vehicle> vehicles) {

        // Only the first vehicle's driver is reported: three vehicles yield the driver of
        // vehicles.get(0), while zero vehicles yield the not-found message.
        if(vehicles.size() > 0){
            listener.onGetDriverSuccess(vehicles.get(0).getDriver());
        }else{
            listener.onGetDriverError("No se encontr\u00f3 al conductor");
        }

    }

    @Override
    public void onFetchVehiclesByDriverIdError(String message) {
        listener.onGetDriverError(message);
    }

    public void setListener(ShowDriverInteractorListener listener) {
        this.listener = listener;
    }

    public void setRepository(VehicleRepository repository) {
        this.repository = repository;
    }
}
