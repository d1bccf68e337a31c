/*
 * Callback that receives terms-and-conditions text once it is fetched.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.view;

public interface ITermConditionView {
    void onGetTermConditionSuccess(String term);
}
