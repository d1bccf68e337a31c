/*
 * Fetches a driver's vehicles over HTTP on its own request queue and turns the JSON list into
 * vehicles, each holding a driver built from the nested employee object. Results go to the single
 * listener set beforehand: a parsed list on success, one fixed message for an unreadable body and
 * another for a failed request.
 */
package dev4media.velbefen.passenger.repository.driver.volley;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;

import dev4media.velbefen.passenger.entities.Driver;
import dev4media.velbefen.passenger.entities.Vehicle;
import dev4media.velbefen.passenger.repository.driver.FetchVehiclesByDriverIdListener;
import dev4media.velbefen.passenger.repository.driver.VehicleRepository;
import dev4media.velbefen.passenger.util.Static;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the vehicles of a driver from GET rest/vehicle/?employee=ID.
 */
public class VehicleVolleyRepository implements VehicleRepository {

    /**
     * With no cache, every fetch goes to the network; the queue is started in the constructor, so
     * requests added later run right away.
     */
    private final RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
    /**
     * Must be set before a response arrives, since both callbacks call it directly.
     */
    private FetchVehiclesByDriverIdListener listener;

    public VehicleVolleyRepository() {
        queue.start();
    }

    @Override
    public void setFetchVehiclesByDriverIdListener(FetchVehiclesByDriverIdListener listener) {
        this.listener = listener;
    }

    @Override
    public void fetchVehiclesByDriverId(int idEmployee) {
        String url = Static.URL_SERVICE + "rest/vehicle/?employee=" + idEmployee;
        // A null body makes this constructor issue a GET, with the employee id only in the query
        // string.
        queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Parsing is all or nothing: one vehicle missing a key throws, and the caller
                    // gets the error message instead of a partial list.
                    listener.onFetchVehiclesByDriverIdSuccess(parseVehicles(response.getJSONArray("objects")));
                } catch (JSONException e) {
                    listener.onFetchVehiclesByDriverIdError("Respuesta no válida del servidor");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFetchVehiclesByDriverIdError("No se pudo obtener el vehículo del conductor");
            }
        }));
    }

    private List<Vehicle> parseVehicles(JSONArray objects) throws JSONException {
        List<Vehicle> vehicles = new ArrayList<>();
        // An empty objects array yields an empty list, reported as success.
        for (int i = 0; i < objects.length(); i++) {
            JSONObject objVehicle = objects.getJSONObject(i);
            JSONObject objEmployee = objVehicle.getJSONObject("employee");
            vehicles.add(new Vehicle(new Driver(objEmployee.getString("name"), objEmployee.getString("lastname"),
                    objEmployee.getString("dni"), objEmployee.getString("photo"), objVehicle.getString("model"),
                    objVehicle.getString("color"), objVehicle.getString("plate"),
                    objVehicle.getDouble("current_latitude"), objVehicle.getDouble("current_longitude"))));
        }
        return vehicles;
    }
}
