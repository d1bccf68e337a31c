/*
 * Gson model for a decrypt result: a response code and a message meant for the user, both read by
 * PayPresenterImpl.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.models;

import com.google.gson.annotations.SerializedName;

public class Decrypt {

    /**
     * PayPresenterImpl treats the code "venta_exitosa" as success; any other code shows the user
     * message.
     */
    @SerializedName("codigo_respuesta")
    private String codeResponse;

    @SerializedName("mensaje_respuesta_usuario")
    private String userMessageResponse;

    public String getUserMessageResponse() {
        return userMessageResponse;
    }

    public void setUserMessageResponse(String userMessageResponse) {
        this.userMessageResponse = userMessageResponse;
    }

    public String getCodeResponse() {
        return codeResponse;
    }

    public void setCodeResponse(String codeResponse) {
        this.codeResponse = codeResponse;
    }
}
