package dev4media.velbefen.passenger.usecases.paywithculqi.models.response;

/**
 * Common parent of the backend's answers read with Gson.
 */
public class BaseResponse {
}
