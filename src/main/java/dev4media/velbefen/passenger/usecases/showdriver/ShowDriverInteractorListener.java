/*
 * Interactor callbacks: a found driver, or an error message.
 */
package dev4media.velbefen.passenger.usecases.showdriver;

import dev4media.velbefen.passenger.entities.Driver;

public interface ShowDriverInteractorListener {
    void onGetDriverSuccess(Driver driver);
    void onGetDriverError(String message);
}
