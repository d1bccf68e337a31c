/*
 * Mutable request body for creating a sale, turned into JSON by Gson using the serialized name on
 * each field, so renaming a Java field leaves the JSON keys unchanged. Fields are filled one by
 * one through setters; only address, phone, names, lastname, email and accepted can be read back.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.models.request;

import com.google.gson.annotations.SerializedName;

/**
 * The sale that the backend creates for a card payment. The amount is in cents, as text.
 */
public class PayRequest {

    /**
     * For example, 12.50 is sent as "1250".
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("address")
    private String address;
    @SerializedName("city")
    private String city;
    @SerializedName("country")
    private String country;
    @SerializedName("currency")
    private String currency;
    /**
     * Same key as the decrypt and cancel bodies use, tying the sale to the taxi service.
     */
    @SerializedName("taxi_service_id")
    private String taxiServiceId;
    @SerializedName("description")
    private String description;
    @SerializedName("phone")
    private String phone;
    @SerializedName("names")
    private String names;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("email")
    private String email;
    /**
     * A primitive, so it is false until set and is always written to the JSON, unlike the text
     * fields, which Gson leaves out while null.
     */
    @SerializedName("accepted")
    private boolean accepted;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTaxiServiceId(String taxiServiceId) {
        this.taxiServiceId = taxiServiceId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean getAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}
