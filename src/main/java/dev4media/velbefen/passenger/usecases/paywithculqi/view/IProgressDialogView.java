/*
 * View contract for showing and hiding a progress indicator.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.view;

public interface IProgressDialogView {
    void showProgress();
    void hideProgress();
}
