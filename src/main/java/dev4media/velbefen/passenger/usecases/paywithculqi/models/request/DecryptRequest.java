package dev4media.velbefen.passenger.usecases.paywithculqi.models.request;

import com.google.gson.annotations.SerializedName;

/**
 * The card form's encrypted answer, sent to the backend to learn whether the sale was paid.
 */
public class DecryptRequest {

    @SerializedName("culqi_response")
    private String culqiResponse;
    @SerializedName("taxi_service_id")
    private String serviceId;

    public void setCulqiResponse(String culqiResponse) {
        this.culqiResponse = culqiResponse;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
