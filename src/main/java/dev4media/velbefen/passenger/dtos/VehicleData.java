package dev4media.velbefen.passenger.dtos;

/**
 * A vehicle type and how many passengers and pieces of baggage it takes.
 */
public class VehicleData {
    private Long id;
    private String name;
    private int passenger;
    private int baggage;

    public VehicleData(Long id, String name, int passenger, int baggage) {
        this.id = id;
        this.name = name;
        this.passenger = passenger;
        this.baggage = baggage;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPassenger() {
        return passenger;
    }

    public int getBaggage() {
        return baggage;
    }
}
