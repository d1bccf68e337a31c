/*
 * Shows a map on which a passenger picks a taxi trip's origin and destination, sees nearby
 * vehicles, and passes the trip on to ReserveFragment. The map's camera center is the picking
 * point. Each camera move reverse-geocodes that center into the address text, and the origin and
 * destination buttons pin a marker there and geocode it into dirOrigin or dirDestination through
 * AsyncButtons. Once both points exist, the straight distance is shown and DownloadTask fetches a
 * route, which ParserTask parses and draws as a polyline. Each resume recenters the map on the GPS
 * position and has TaskWSGetVehicles reload the driver markers. The order button writes the trip
 * into the "Service" preferences, but only with a client id in the "Client" preferences; without
 * one it offers login or registration.
 */
package dev4media.velbefen.passenger.fr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.MainActivity;
import dev4media.velbefen.passenger.dtos.Drive;
import dev4media.velbefen.passenger.util.DirectionsJSONParser;
import dev4media.velbefen.passenger.util.Static;
import dev4media.velbefen.passenger.util.Util;
import dev4media.velbefen.passenger.util.listener.GpsLocationListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderTaxiFragment extends Fragment {
    /**
     * Drivers from the last successful vehicle load; TaskWSGetVehicles.onPostExecute replaces the
     * whole list rather than adding to it.
     */
    List<Drive> lstVehicles = new ArrayList<Drive>();
    /*OBJETOS PARA MAPAS*/
    GoogleMap mapa;
    ImageView btnOrigin;
    ImageView btnDestiniti;
    Button btnOrderTaxi;
    MapView mapView;
    /**
     * Tags that tell AsyncButtons which address field to fill; they are compared with equals, so
     * the two values only need to differ.
     */
    String IDE_ORIGIN="origen";
    String IDE_DESTINATION="destiniti";
    TextView tvAddress;
    TextView tvDistance;
    private ProgressBar pDialogOrigen;
    private ProgressBar pDialogDestiniti;
    /*VARIABLES FOR GPS*/
    private GpsLocationListener gps;
    private  double latitudGpsMovil;
    private  double longitudGpsMovil;
    /**
     * Markers for the picked points, null until the matching button is first pressed; after that
     * the same marker is moved rather than a new one added.
     */
    Marker origin=null;
    Marker destination=null;
    /**
     * Markers currently drawn for vehicles, kept so the next load can remove them before drawing
     * its own set.
     */
    List<Marker> vehicleMarkers = new ArrayList<Marker>();
    /**
     * Route polyline last drawn by ParserTask; the click handlers remove it before requesting a
     * new route, so repeated picks do not stack lines.
     */
    Polyline line;
    SharedPreferences prefClient,pref;
    SharedPreferences.Editor editorClient,editor;
    /**
     * Filled on a background thread by AsyncButtons and read by the order button; they stay empty
     * until a lookup succeeds.
     */
    String dirOrigin="";
    String dirDestination="";
    /**
     * Picked coordinates; ordering needs lOrigin, while lDestination is optional.
     */
    LatLng lOrigin;
    LatLng lDestination;
    /**
     * Cleared after a successful vehicle load.
     */
    boolean isChargeVehicles=true;

    /**
     * Builds the map and wires the three buttons. All setup sits in one try block with an empty
     * catch, so an exception at any step leaves the later steps undone and still returns the
     * inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_order_taxi, container, false);
        try {
            // GPS is checked first because the initial camera target below comes from the gps
            // listener.
            showConfigGPS();
            MainActivity.indFragment=100;
            // "Client" holds the signed-in passenger, whose "id" the order button checks;
            // "Service" receives the trip chosen here.
            prefClient=getActivity().getSharedPreferences("Client",Context.MODE_PRIVATE);
            editorClient=prefClient.edit();
            pref=getActivity().getSharedPreferences("Service",Context.MODE_PRIVATE);
            editor = pref.edit();
            gps=new GpsLocationListener(getActivity());
            mapView = (MapView) rootView.findViewById(R.id.map);
            // MapView needs the host's lifecycle calls forwarded, starting with onCreate here;
            // onResume, onPause, onLowMemory and onDestroyView forward the rest.
            mapView.onCreate(savedInstanceState);

            if (mapView != null) {
                mapa = mapView.getMap();
                mapa.setMyLocationEnabled(true);

                // Starts at the listener's current position at zoom 15; the camera is animated
                // there only after the map type, controls and MapsInitializer are set up.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(gps.getLatitude(), gps.getLongitude())).zoom(15).build();

                mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mapa.getUiSettings().setZoomControlsEnabled(false);

                MapsInitializer.initialize(getActivity());

                mapa.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
            /*BUTTONS MAP*/
            btnOrigin=(ImageView)rootView.findViewById(R.id.btnMarkerOrigin);
            btnDestiniti=(ImageView)rootView.findViewById(R.id.btnMarkerDestination);
            btnOrderTaxi=(Button) rootView.findViewById(R.id.btnPedirTaxi);
            pDialogOrigen=(ProgressBar)rootView.findViewById(R.id.pbLoadOrigin);
            pDialogDestiniti=(ProgressBar)rootView.findViewById(R.id.pbLoadDestiniti);
            tvAddress=(TextView)rootView.findViewById(R.id.etDireccion);
            tvDistance=(TextView)rootView.findViewById(R.id.tvDistance);
            // Each camera change, including every step of a drag and the animation above, starts a
            // new AsyncGetDirection for the new center, so the address text follows whatever point
            // sits under the map center.
            mapa.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition position) {
                    new AsyncGetDirection(position.target).execute();
                }
            });

            btnOrigin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The origin is the current camera center, not a tapped point: the user pans
                    // the map under the fixed center to choose it.
                    LatLng center=mapa.getCameraPosition().target;
                    lOrigin=center;
                    // Its onPreExecute runs at once and disables all three buttons until the
                    // address lookup ends, so an order cannot be sent while dirOrigin is still
                    // being filled.
                    new AsyncButtons(center.latitude,center.longitude,IDE_ORIGIN,pDialogOrigen).execute();
                    if (origin == null) {//si es la primera vez que ubico y voy a crear el marker
                        MarkerOptions mOorigin = new MarkerOptions()
                                .icon((BitmapDescriptorFactory.fromResource(R.drawable.marker_o)))
                                .position(center);
                        origin=mapa.addMarker(mOorigin);
                    } else {//ya se ubico y solo movera el marker al centro del mapa
                        origin.setPosition(new LatLng(center.latitude, center.longitude));
                    }
                    // A route is only fetched once both points exist. For example, picking the
                    // origin first draws nothing; picking the destination next shows the distance
                    // and requests the route.
                    if(lOrigin!=null && lDestination!=null) {//si se puede trazar la linea del mapa
                        if(line!=null) {//si ya existe una linea anterior es necesario eliminarla
                            line.remove();
                        }
                        setDistance(lOrigin,lDestination);
                        new DownloadTask().execute(getDirectionsUrl(lOrigin,lDestination));

                    }

                }
            });

            btnDestiniti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same steps as the origin button, but for lDestination, dirDestination and
                    // the destination marker.
                    LatLng center=mapa.getCameraPosition().target;
                    lDestination=center;
                    new AsyncButtons(center.latitude,center.longitude,IDE_DESTINATION,pDialogDestiniti).execute();
                    if (destination == null) {//si es la primera vez que ubico y voy a crear el marker
                        MarkerOptions mOdestiny = new MarkerOptions()
                                .icon((BitmapDescriptorFactory.fromResource(R.drawable.marker_d)))
                                .position(center);
                        destination=mapa.addMarker(mOdestiny);
                    } else {//ya se ubico y solo movera el marker al centro del mapa
                        destination.setPosition(new LatLng(center.latitude, center.longitude));
                    }
                    if(lOrigin!=null && lDestination!=null){//si se puede trazar la linea del mapa
                        if(line!=null){//si ya existe una linea anterior es necesario eliminarla
                            line.remove();
                        }
                        setDistance(lOrigin,lDestination);
                        new DownloadTask().execute(getDirectionsUrl(lOrigin,lDestination));

                    }

                }
            });

            btnOrderTaxi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A stored "id" in the Client preferences is taken as a signed-in passenger;
                    // without it the login or register dialog below is shown instead.
                    if(prefClient.getString("id",null)!=null) {
                        if(lOrigin!=null) {
                            // All six trip keys are cleared first, so a destination from an
                            // earlier order does not survive when none is picked this time.
                            editor.remove("origin");
                            editor.remove("destination");
                            editor.remove("lat_origin");
                            editor.remove("lon_origin");
                            editor.remove("lat_destinity");
                            editor.remove("lon_destinity");
                            editor.putString("origin", dirOrigin);
                            // Coordinates are stored as the first 10 characters of their plain
                            // digits. For example, -12.0463731 is saved as "-12.046373", a shorter
                            // one such as -16.4 whole, and 5.123456789E-4 as "0.00051234".
                            editor.putString("lat_origin", StringUtils.left(BigDecimal.valueOf(lOrigin.latitude).toPlainString(), 10));
                            editor.putString("lon_origin", StringUtils.left(BigDecimal.valueOf(lOrigin.longitude).toPlainString(), 10));

                            // The destination is optional; when it is null, its three keys stay
                            // removed.
                            if(lDestination!=null){
                                editor.putString("destination", dirDestination);
                                editor.putString("lat_destinity", StringUtils.left(BigDecimal.valueOf(lDestination.latitude).toPlainString(), 10));
                                editor.putString("lon_destinity",StringUtils.left(BigDecimal.valueOf(lDestination.longitude).toPlainString(), 10));
                            }

                            // commit writes synchronously, so the values are stored before the
                            // screen switches to ReserveFragment.
                            editor.commit();
                            Fragment fragment = new ReserveFragment();
                            FragmentManager fragmentManager = getFragmentManager();
                            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();

                        }else{
                            Util.message(getActivity(),getResources().getString(R.string.originMandatory));
                        }
                    }else{
                        AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
                        db.setTitle(getResources().getString(R.string.notSession));
                        db.setCancelable(true);
                        db.setMessage(getResources().getString(R.string.msgNextOrder));
                        db.setPositiveButton(getResources().getString(R.string.logIn), null);
                        db.setNeutralButton(getResources().getString(R.string.checkIn), null);
                        // The listeners are set after show() because getButton returns the buttons
                        // only once the dialog is shown. Replacing a button's listener also skips
                        // the dialog's automatic dismissal, so each handler calls alert.dismiss()
                        // itself.
                        final AlertDialog alert = db.show();
                        alert.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view){
                                MainActivity.indFragment=MainActivity.FRAGMENT_LOGIN;
                                MainActivity.refreMapa = 0;
                                Fragment fragment = new LoginFragment();
                                FragmentManager fragmentManager = getFragmentManager();
                                fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                                alert.dismiss();
                            }
                        });
                        alert.getButton(Dialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view){
                                MainActivity.indFragment=MainActivity.FRAGMENT_REGISTRO;
                                MainActivity.refreMapa = 0;
                                Fragment fragment = new RegisterUserFragment();
                                FragmentManager fragmentManager = getFragmentManager();
                                fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                                alert.dismiss();
                            }
                        });
                    }
                }
            });

        }catch (Exception ex){

        }
        return rootView;
    }

    /**
     * Shows the straight distance between the two points from Util.getDistance, formatted by
     * Util.convertKm; this is not the length of the route that ParserTask draws.
     */
    private void setDistance(LatLng origin, LatLng destiniti){
        int mts = Util.getDistance(origin.latitude,origin.longitude,destiniti.latitude,destiniti.longitude);
        tvDistance.setText(Util.convertKm(mts));
    }

    private String getDirection(double latitude,double longitude){
        String result="";
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getAddressLine(1);
            result=city+", "+address;
        } catch (IOException e) {
            e.printStackTrace();
            tvAddress.setText(getResources().getString(R.string.errorDireccion));
        }
        return result;
    }

    /**
     * Turns off the my-location layer and removes any fragment registered under R.id.map; failures
     * in that removal are ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
        mapa.setMyLocationEnabled(false);
        try {
            if (getActivity() != null) {
                Fragment fragment = (getFragmentManager().findFragmentById(R.id.map));
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                if (fragment != null) {
                    ft.remove(fragment);
                    ft.commit();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Picks the car icon by state, and any state other than the three constants gets car_i. A null
     * state throws at equals, and the caller's catch skips that vehicle. Each marker is recorded
     * in vehicleMarkers so the next load can clear it.
     */
    private void showMarkerVehicle(double lat,double lng,String title,String state){
        MarkerOptions marker=new MarkerOptions()
                .position(new LatLng(lat, lng))
                .title(title);
        if(state.equals(Static.STATE_DISPONIBLE)){
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_d));
        }else if(state.equals(Static.STATE_ATENCION)){
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_s));
        }else if(state.equals(Static.STATE_OCUPADO)){
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_o));
        }else{
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_i));
        }

        vehicleMarkers.add(mapa.addMarker(marker));
    }

    /**
     * Runs on every return to this screen, so the vehicles are reloaded and the camera recentered
     * each time, which discards any pan the user made.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mapView.onResume();
            mapa.setMyLocationEnabled(true);
            centerMapOnMyLocation();
        }catch (Exception ex){

        }
    }

    /**
     * Builds a Directions JSON request; origin (-12.05,-77.04) and destination (-12.1,-77.03) give
     * Static.URL_DIRECTIONS + "json?origin=-12.05,-77.04&destination=-12.1,-77.03&sensor=false".
     */
    private String getDirectionsUrl(LatLng origin,LatLng dest) {
        // Origin of route
        String str_origin = "origin="+origin.latitude+","+origin.longitude;
        // Destination of route
        String str_dest = "destination="+dest.latitude+","+dest.longitude;
        // Sensor disabled
        String sensor = "sensor=false";
        // Building the parameters to the web service
        String parameters = str_origin+"&"+str_dest+"&"+sensor;
        // Output format
        String output = "json";
        // Building the url to the web service
        String url = Static.URL_DIRECTIONS+output+"?"+parameters;
        return url;
    }

    /**
     * Reads the whole response body, joining its lines without separators. Any failure inside the
     * try is swallowed and "" is returned, so callers cannot tell an error from an empty body.
     * Only closing the stream can throw IOException out.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb  = new StringBuffer();
            String line = "";
            while( ( line = br.readLine())  != null){
                sb.append(line);
            }

            data = sb.toString();
            br.close();

        }catch(Exception e){
        }finally{
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    /**
     * The provider lookup and last known location are not kept; the position comes from gps.
     * Vehicles are requested around that position, and then the camera jumps there without
     * animation at zoom 15.
     */
    private void centerMapOnMyLocation() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        String provider = locationManager.getBestProvider(criteria, true);
        if (provider != null) {
            locationManager.getLastKnownLocation(provider);
        }
        double latitude = gps.getLatitude();
        double longitude = gps.getLongitude();
       //pedir la posicion de los vehiculos y activos
        TaskWSGetVehicles taskVehicles=new TaskWSGetVehicles();
        taskVehicles.execute(String.valueOf(latitude),String.valueOf(longitude));
        LatLng posCliente = new LatLng(latitude, longitude);
        //Show it on map.....
        CameraPosition camPos = new CameraPosition.Builder()
                .target(posCliente)
                .zoom(15.0f)
                .build();
        CameraUpdate camUpdate = CameraUpdateFactory.newCameraPosition(camPos);
        mapa.moveCamera(camUpdate);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

        /*
     * Clase asincrona para obtener los vehiculos cercanos
     */
    private class TaskWSGetVehicles extends AsyncTask<String,Integer,Boolean> {

        /**
         * Drivers parsed in this run. This task loads drivers near a latitude and longitude,
         * passed as strings in that order, from the service's rest/clientaxiradio endpoint, then
         * redraws the vehicle markers.
         */
        List<Drive> lstDrive=new ArrayList<Drive>();
        private volatile boolean running = true;

        /**
         * The loop body runs at most once: running is cleared at its start, and onCancelled also
         * clears it.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = true;
            while(running) {
                running = false;
                String client_latitude = params[0];
                String client_longitude = params[1];
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet get =
                        new HttpGet(Static.URL_SERVICE + "rest/clientaxiradio/?current_latitude=" + client_latitude + "&current_longitude=" + client_longitude);
                get.setHeader("content-type", "application/json");
                try {
                    HttpResponse resp = httpClient.execute(get);
                    String respStr = EntityUtils.toString(resp.getEntity(), "UTF-8");
                    JSONObject jsObject = new JSONObject(respStr);
                    JSONArray respJSON = jsObject.getJSONArray("objects");
                    // Employee fields come from each item's nested "employee" object, and position
                    // and state from the item itself. A missing key throws and fails the whole
                    // load with result false, which leaves the markers already on the map
                    // unchanged.
                    for (int i = 0; i < respJSON.length(); i++) {
                        JSONObject objVehicle = respJSON.getJSONObject(i);
                        JSONObject objEmployee = respJSON.getJSONObject(i).getJSONObject("employee");
                        String name = objEmployee.getString("name");
                        String lastName = objEmployee.getString("lastname");
                        String mail = objEmployee.getString("mail");
                        String phone = objEmployee.getString("phone");
                        String active = objEmployee.getString("active");
                        String dni = objEmployee.getString("dni");
                        String photo = objEmployee.getString("photo");
                        String latitude = objVehicle.getString("current_latitude");
                        String longitude = objVehicle.getString("current_longitude");
                        String state = objVehicle.getString("state");
                        lstDrive.add(new Drive(name, lastName, mail, phone, active, dni, photo, latitude, longitude, state));
                    }
                } catch (Exception ex) {
                    Log.e("ServicioRest", "Error!", ex);
                    result = false;
                }
                if(isCancelled()){
                    break;
                }
            }
        return result;
        }

        @Override
        protected void onCancelled() {
            running = false;
        }

        /**
         * Skipped when the fragment is detached. An empty "objects" array still counts as success
         * and clears every vehicle marker.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if(getActivity()!=null){
                if (result) {//si la carga es correcta y con datos
                    lstVehicles=lstDrive;
                    // The vehicles of the previous load leave the map before these are drawn.
                    for (Marker vehicle : vehicleMarkers) {
                        vehicle.remove();
                    }
                    vehicleMarkers.clear();
                    for (int i = 0; i < lstDrive.size(); i++) {
                        try {
                            // Coordinates are parsed as float here. A driver whose values fail to
                            // parse is skipped by the empty catch while the others still show. The
                            // title is capitalized word by word, so "ana perez" becomes "Ana
                            // Perez".
                            showMarkerVehicle(Float.parseFloat(lstDrive.get(i).getLatitude()),
                                    Float.parseFloat(lstDrive.get(i).getLongitude()),
                                    WordUtils.capitalize(lstDrive.get(i).getName() + " " + lstDrive.get(i).getLastName()),
                                    lstDrive.get(i).getState());
                        } catch (Exception ex) {

                        }
                    }
                    isChargeVehicles=false;
                } else {
                    Util.message(getActivity(), "Error al mostrar los vehiculos");
                }
            }
        }
    }

    /**
     * Geocodes a picked point into dirOrigin or dirDestination, chosen by ideDirec, while the
     * three buttons stay disabled.
     */
    private class AsyncButtons extends AsyncTask<Void, Void, Void> {

        Double latitude;
        Double longitude;
        String ideDirec;
        ProgressBar pbOD;

        public AsyncButtons(Double latitude,Double longitude,String ideDirec,ProgressBar pbOD) {
           this.latitude=latitude;
           this.longitude=longitude;
           this.ideDirec=ideDirec;
           this.pbOD=pbOD;
        }

        @Override
        protected void onPreExecute() {
            btnOrigin.setEnabled(false);
            btnDestiniti.setEnabled(false);
            btnOrderTaxi.setEnabled(false);
            // pbOD is the progress bar beside the button that started this task.
            pbOD.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if(ideDirec.equals(IDE_ORIGIN)){
                    // This write happens off the UI thread; the order button reads it only after
                    // onPostExecute re-enables the buttons.
                    dirOrigin= getDirection(latitude,longitude);
                }else if(ideDirec.equals(IDE_DESTINATION)){
                    dirDestination=getDirection(latitude,longitude);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // If the fragment is detached when the lookup ends, the buttons and progress bar are
            // left as they are.
            if (getActivity() != null) {
                if(ideDirec.equals(IDE_ORIGIN)){
                }else if(ideDirec.equals(IDE_DESTINATION)){

                }
                btnOrigin.setEnabled(true);
                btnDestiniti.setEnabled(true);
                btnOrderTaxi.setEnabled(true);
                pbOD.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Updates the address text for one camera center. An empty result, from a missing geocoder
     * match or a caught exception, shows the error string instead.
     */
    private class AsyncGetDirection extends AsyncTask<Void, Void, Void> {

        LatLng center;
        private Exception exception;
        String direction = "";

        public AsyncGetDirection(LatLng center) {
            this.center=center;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                direction= getDirection(center.latitude,center.longitude);
            } catch (Exception e) {
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (getActivity() != null) {
                if(!direction.equals("")) {
                    tvAddress.setText(direction);
                }else{
                    tvAddress.setText(getResources().getString(R.string.errorDireccion));
                }
            }
        }
    }

    /** A class to download data from Google Directions URL */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        /**
         * Controls the loop, which, as in TaskWSGetVehicles, runs once. On failure the data is ""
         * and is still handed to ParserTask, whose JSON parse then fails, so no route is drawn.
         */
        private volatile boolean running = true;
        @Override
        protected String doInBackground(String... url) {
            String data = "";
            while(running) {
                running = false;
                try {
                    data = downloadUrl(url[0]);
                } catch (Exception e) {
                    Log.d("Background Task", e.toString());
                }
                if(isCancelled()){
                    break;
                }
            }
            return data;
        }

        @Override
        protected void onCancelled() {
            running = false;
        }

        // Executes in UI thread, after the execution of
        // doInBackground()
        @Override
        protected void onPostExecute(String result) {
            // Parsing runs in a second task, so the JSON work also stays off the UI thread.
            super.onPostExecute(result);
            ParserTask parserTask = new ParserTask();
            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);

        }

    }
    /** A class to parse the Google Directions in JSON format */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>>{

        @Override
        protected void onPreExecute() {

        }
        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            // DirectionsJSONParser returns the routes as lists of points, each a map with "lat"
            // and "lng" strings; on any parse error routes stays null.
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try{
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            }catch(Exception e){
                e.printStackTrace();
            }
            return routes;
        }

        // Executes in UI thread, after the parsing process
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // A null result throws at result.size() and lands in the empty catch, so nothing is
            // drawn. lineOptions is rebuilt for each route, so only the last route reaches
            // addPolyline.
            if(getActivity()!=null){
        ArrayList<LatLng> points = null;
        PolylineOptions lineOptions = null;
        try {
            // Traversing through all the routes
            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList<LatLng>();
                lineOptions = new PolylineOptions();

                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);

                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);

                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }

                // Adding all the points in the route to LineOptions
                lineOptions.addAll(points);
                lineOptions.width(5);
                lineOptions.color(Color.parseColor("#ffd400"));

            }
            // Drawing polyline in the Google Map for the i-th route
            if (mapa != null) {
                // Kept in line so the next origin or destination pick can remove it.
                line = mapa.addPolyline(lineOptions);
            }
        } catch (Exception ex) {

        }
            }
        }
    }

    /*METODO PARA PEDIR LA ACTIVACION DEL GPS SI ESTA APAGADO*/
    public  void showConfigGPS(){
        // Acts only when Util.isTurnGPS reports GPS off. Activar opens the location settings
        // screen, and cancel just closes the dialog. Util.customDialog is applied after show(),
        // once the dialog and its buttons exist.
        if(!Util.isTurnGPS(getActivity())){
            AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
            db.setTitle("El GPS no esta activo");
            db.setMessage("Esta aplicacion requiere del GPS");
            db.setCancelable(true);
            db.setPositiveButton("Activar",null);
            db.setNegativeButton(getResources().getString(R.string.cancel),null);
            final AlertDialog alert = db.show();
            alert.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);//llevar a la configuracion del gps para activarla
                    alert.dismiss();
                }
            });

            Util.customDialog(alert, getActivity());
        }
    }

    /**
     * Returns gps.canGetLocation(); when that is false, it also resets the stored phone
     * coordinates to 0.0.
     */
    private boolean verificarGps(){
        if(gps.canGetLocation()){
            return true;

        }else{
            latitudGpsMovil=0.0;
            longitudGpsMovil=0.0;
            return false;
        }
    }
}
