/*
 * Fetches the terms text with a single GET on its own cache-less queue, parses the string reply
 * with Gson and passes the term text to the listener fixed at construction.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.interactor;

import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import dev4media.velbefen.passenger.usecases.paywithculqi.listener.IOnTermConditionFinishedListener;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.response.TermConditionResponse;
import dev4media.velbefen.passenger.util.Static;

/**
 * Reads the terms and conditions from Static.urlTermConditions.
 */
public class TermConditionInteractorImpl implements TermConditionInteractor {

    private final RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
    private final IOnTermConditionFinishedListener listener;

    public TermConditionInteractorImpl(IOnTermConditionFinishedListener listener) {
        this.listener = listener;
        // The queue starts here, so makeRequest can add requests right away.
        queue.start();
    }

    @Override
    public void makeRequest() {
        queue.add(new StringRequest(Static.urlTermConditions, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The whole reply must be a JSON object matching the response type; a fresh Gson
                // is built for each reply.
                TermConditionResponse termCondition = new Gson().fromJson(response, TermConditionResponse.class);
                listener.OnGetTermConditionSuccess(termCondition.getTermCondition());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the listener is not called.
                Log.e("TermCondition", "Error!", error);
            }
        }));
    }
}
