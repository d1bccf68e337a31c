/*
 * Gson model carrying the terms text from the JSON field "terminos_condiciones", plus whatever
 * BaseResponse adds.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.models.response;

import com.google.gson.annotations.SerializedName;

public class TermConditionResponse extends BaseResponse {

    @SerializedName("terminos_condiciones")
    private String termCondition;

    public String getTermCondition() {
        return termCondition;
    }

    public void setTermCondition(String termCondition) {
        this.termCondition = termCondition;
    }
}
