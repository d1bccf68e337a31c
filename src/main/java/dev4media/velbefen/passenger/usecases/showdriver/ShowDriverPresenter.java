/*
 * Converts the driver from the interactor into a display model for the view listener; error
 * messages are forwarded to it unchanged.
 */
package dev4media.velbefen.passenger.usecases.showdriver;

import dev4media.velbefen.passenger.entities.Driver;
import dev4media.velbefen.passenger.usecases.showdriver.models.ShowDriverViewModel;

public class ShowDriverPresenter implements ShowDriverInteractorListener {

    private ShowDriverPresenterListener listener;

    @Override
    public void onGetDriverSuccess(Driver driver) {

        ShowDriverViewModel viewModel = getViewModelFromDriver(driver);
        listener.displayDriver(viewModel);
    }

    @Override
    public void onGetDriverError(String message) {
        listener.displayError(message);
    }

    private ShowDriverViewModel getViewModelFromDriver(Driver driver) {
        ShowDriverViewModel viewModel = new ShowDriverViewModel();
        // Joins the names with one space, so name "X" and last name "Y" give "X Y"; a null part
        // appears as the text "null".
        viewModel.setFullName(driver.getName() + " " + driver.getLastName());
        viewModel.setDocument(driver.getDocument());
        viewModel.setPhotoUrl(driver.getPhotoUrl());
        // Model and color are joined the same way into one line of vehicle text.
        viewModel.setVehicleDescription(driver.getVehicleModel() + " " + driver.getVehicleColor());
        viewModel.setVehiclePlate(driver.getVehiclePlate());
        // Coordinates pass through unchanged; the activity uses them to place and center on the
        // map marker.
        viewModel.setVehicleLatitude(driver.getVehicleLatitude());
        viewModel.setVehicleLongitude(driver.getVehicleLongitude());

        return viewModel;
    }

    public void setListener(ShowDriverPresenterListener listener) {
        this.listener = listener;
    }
}
