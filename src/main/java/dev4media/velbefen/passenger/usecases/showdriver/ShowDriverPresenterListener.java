/*
 * View callbacks: show a prepared driver model, or show an error message.
 */
package dev4media.velbefen.passenger.usecases.showdriver;

import dev4media.velbefen.passenger.usecases.showdriver.models.ShowDriverViewModel;

public interface ShowDriverPresenterListener {
    void displayDriver(ShowDriverViewModel viewModel);
    void displayError(String message);
}
