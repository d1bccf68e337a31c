/*
 * Immutable record of one past service, every field held as text and set once through the
 * constructor; getters expose eleven of its sixteen fields.
 */
package dev4media.velbefen.passenger.dtos;

/**
 * One service of the client's history. Ordered by date, then by time ("yyyy-MM-dd" and
 * "HH:mm:ss" compare as text), so sorting then reversing puts the newest first.
 */
public class Service implements Comparable<Service> {
    private String fullName;
    private String origin;
    private String hour;
    private String phone;
    private String latitude;
    private String longitude;
    private String id;
    private String date;
    private String state;
    private String cabDriver;
    private String qualified;
    private String type;
    private String destination;
    private String total;
    private String paid;
    private String extras;

    public Service(String fullName, String origin, String hour, String phone, String latitude, String longitude,
                   String id, String date, String state, String cabDriver, String qualified, String type,
                   String destination, String total, String paid, String extras) {
        this.fullName = fullName;
        this.origin = origin;
        this.hour = hour;
        this.phone = phone;
        this.latitude = latitude;
        this.longitude = longitude;
        this.id = id;
        this.date = date;
        this.state = state;
        this.cabDriver = cabDriver;
        this.qualified = qualified;
        this.type = type;
        this.destination = destination;
        this.total = total;
        this.paid = paid;
        this.extras = extras;
    }

    /**
     * Both services must have a non-null date and hour, because compareTo is called on those
     * strings directly.
     */
    @Override
    public int compareTo(Service other) {
        // Text comparison follows time order only for zero-padded values: "09:05:00" against
        // "10:00:00" compares '0' with '1' and comes first, while an unpadded "9:05:00" would sort
        // after "10:00:00".
        int byDate = date.compareTo(other.date);
        // Equal date and hour give 0; no other field is compared.
        return byDate != 0 ? byDate : hour.compareTo(other.hour);
    }

    public String getFullName() {
        return fullName;
    }

    public String getOrigin() {
        return origin;
    }

    public String getHour() {
        return hour;
    }

    public String getPhone() {
        return phone;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getState() {
        return state;
    }

    public String getCabDriver() {
        return cabDriver;
    }

    public String getDestination() {
        return destination;
    }

    public String getTotal() {
        return total;
    }

    public String getExtras() {
        return extras;
    }
}
