/*
 * Links the terms dialog to its interactor: getTermCondition starts the request, and the
 * interactor reports back to this object, which forwards the text to the view.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.presenter;

import dev4media.velbefen.passenger.usecases.paywithculqi.interactor.TermConditionInteractor;
import dev4media.velbefen.passenger.usecases.paywithculqi.interactor.TermConditionInteractorImpl;
import dev4media.velbefen.passenger.usecases.paywithculqi.listener.IOnTermConditionFinishedListener;
import dev4media.velbefen.passenger.usecases.paywithculqi.view.ITermConditionView;

public class TermConditionPresenterImpl implements TermConditionPresenter, IOnTermConditionFinishedListener {

    ITermConditionView listener;
    TermConditionInteractor interactor;

    public TermConditionPresenterImpl(ITermConditionView listener) {
        this.listener = listener;
        // Passing this makes the presenter the interactor's listener, so the interactor is built
        // with its callback already in place.
        interactor = new TermConditionInteractorImpl(this);
    }

    @Override
    public void getTermCondition() {
        interactor.makeRequest();
    }

    @Override
    public void OnGetTermConditionSuccess(String term) {
        listener.onGetTermConditionSuccess(term);
    }
}
