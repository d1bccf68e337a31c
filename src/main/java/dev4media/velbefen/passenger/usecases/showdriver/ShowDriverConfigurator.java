/*
 * Singleton that wires the show-driver chain for one activity. Calls go activity to interactor to
 * repository, and results flow back from repository to interactor to presenter to activity. Each
 * configure call builds fresh presenter, interactor and Volley repository instances.
 */
package dev4media.velbefen.passenger.usecases.showdriver;

import dev4media.velbefen.passenger.repository.driver.VehicleRepository;
import dev4media.velbefen.passenger.repository.driver.volley.VehicleVolleyRepository;

public class ShowDriverConfigurator {

    private static ShowDriverConfigurator instance = new ShowDriverConfigurator();

    public static ShowDriverConfigurator getInstance() {
        return instance;
    }

    private ShowDriverConfigurator() {
    }

    public void configure(ShowDriverActivity activity) {

        ShowDriverPresenter presenter = new ShowDriverPresenter();
        ShowDriverInteractor interactor = new ShowDriverInteractor();
        VehicleRepository repository = new VehicleVolleyRepository();

        // The activity holds the interactor; the presenter is reached only through the
        // interactor's listener.
        activity.setInteractor(interactor);

        presenter.setListener(activity);

        interactor.setListener(presenter);
        interactor.setRepository(repository);

        repository.setFetchVehiclesByDriverIdListener(interactor);
    }
}
