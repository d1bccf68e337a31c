package dev4media.velbefen.passenger.usecases.paywithculqi.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * A created sale: the merchant code and the sale information that the card form is opened with.
 */
public class PayResponse extends BaseResponse {

    @SerializedName("codigo_comercio")
    private String tradingCode;

    @SerializedName("informacion_venta")
    private String saleInformation;

    public String getTradingCode() {
        return tradingCode;
    }

    public String getSaleInformation() {
        return saleInformation;
    }
}
