/*
 * Gson model wrapping the decrypt result; the JSON object under "respuesta" becomes a Decrypt.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.models.response;

import com.google.gson.annotations.SerializedName;

import dev4media.velbefen.passenger.usecases.paywithculqi.models.Decrypt;

public class DecryptResponse extends BaseResponse {

    /**
     * Must be present, because OnDecryptSuccess reads its code directly.
     */
    @SerializedName("respuesta")
    Decrypt decrypt;

    public Decrypt getDecrypt() {
        return decrypt;
    }

    public void setDecrypt(Decrypt decrypt) {
        this.decrypt = decrypt;
    }
}
