/*
 * View contract for turning its action button on or off.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.view;

public interface IButtonView {
    void enableButton();
    void disableButton();
}
