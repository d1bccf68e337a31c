/*
 * Immutable name, last name and email of the signed-in client, read from preferences by the pay
 * util, where a missing value becomes an empty string.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.models;

/**
 * The signed-in client as the pay form fills it in.
 */
public class User {
    private String name;
    private String lastname;
    private String email;

    public User(String name, String lastname, String email) {
        this.name = name;
        this.lastname = lastname;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }
}
