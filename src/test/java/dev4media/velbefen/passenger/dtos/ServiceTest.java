/*
 * Checks that Service's natural order runs by date and then by time, so a sort followed by a
 * reverse lists the newest service first.
 */
package dev4media.velbefen.passenger.dtos;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceTest {

    /**
     * Only id, date and time vary; every other constructor argument is fixed.
     */
    private static Service at(String id, String date, String time) {
        return new Service("", "", time, "", "", "", id, date, "1", "", "2", "2", "", "0", "0", "0");
    }

    @Test
    public void sortedThenReversedServicesAreNewestFirst() {
        List<Service> services = new ArrayList<>(List.of(at("a", "2026-10-20", "14:00:00"),
                at("b", "2026-11-03", "09:30:00"), at("c", "2026-11-03", "18:45:00"), at("d", "2025-12-31", "23:59:00")));
        Collections.sort(services);
        Collections.reverse(services);
        List<String> ids = new ArrayList<>();
        for (Service service : services) {
            ids.add(service.getId());
        }
        // c and b share a date and are ordered by time, while d is the oldest.
        assertEquals(List.of("c", "b", "a", "d"), ids);
    }
}
