/*
 * Sends the payment calls to the backend as JSON POSTs on its own cache-less queue and maps each
 * JSON reply into a Gson response type for the listener. decrypt and payService share one helper
 * that serializes the request object with Gson and routes both network failures and serialization
 * failures to the listener's error callback. cancel goes through the same helper with no listener,
 * so its outcome is never reported.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.interactor;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.usecases.paywithculqi.listener.IOnPayFinishedListener;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.request.DecryptRequest;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.request.PayRequest;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.response.DecryptResponse;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.response.PayResponse;
import dev4media.velbefen.passenger.util.Static;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card payment through the backend: creates the sale, reads the card form's result and cancels.
 */
public class PayInteractorImpl implements IPayInteractor {

    private final RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
    private final Gson gson = new Gson();

    public PayInteractorImpl() {
        queue.start();
    }

    @Override
    public void decrypt(DecryptRequest request, final IOnPayFinishedListener listener) {
        post("rest/culqi/decrypt/", request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Gson fills only the fields whose names match the reply; any missing field stays
                // null.
                listener.OnDecryptSuccess(gson.fromJson(response.toString(), DecryptResponse.class));
            }
        }, listener);
    }

    @Override
    public void payService(PayRequest payRequest, final IOnPayFinishedListener listener) {
        post("rest/culqi/sale/", payRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.OnPaySuccess(gson.fromJson(response.toString(), PayResponse.class));
            }
        }, listener);
    }

    @Override
    public void cancel(String serviceID) {
        // With its single property, gson.toJson gives {"taxi_service_id": serviceID}.
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("taxi_service_id", serviceID);
        // With a null listener, errors are dropped, and the empty callback ignores the reply.
        post("rest/culqi/cancel/", body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, null);
    }

    /**
     * Posts the body as JSON. A failed request, or a body that is not JSON, reaches OnPayError
     * when a listener is given.
     */
    private void post(String path, Object body, Response.Listener<JSONObject> onResponse,
                      final IOnPayFinishedListener listener) {
        Response.ErrorListener onError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only calls the listener when one was given, which is what lets cancel pass null.
                if (listener != null) {
                    listener.OnPayError(R.string.pay_error);
                }
            }
        };
        try {
            // The Gson text is parsed back into a JSONObject, so each model's serialized names
            // become the keys, and Gson leaves null fields out.
            queue.add(new JsonObjectRequest(Request.Method.POST, Static.URL_SERVICE + path,
                    new JSONObject(gson.toJson(body)), onResponse, onError));
        } catch (JSONException e) {
            // A body that cannot be parsed reaches the same error path, but synchronously on the
            // calling thread rather than through the queue.
            onError.onErrorResponse(new VolleyError(e));
        }
    }
}
