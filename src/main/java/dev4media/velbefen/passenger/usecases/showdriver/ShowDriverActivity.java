/*
 * Screen that looks up the driver for an employee id taken from the launching intent and shows
 * where the vehicle is on a map. onCreate wires the activity to an interactor through
 * ShowDriverConfigurator, builds the views, map and progress dialog, then shows the progress and
 * asks the interactor for the driver. The result comes back either through displayDriver, which
 * fills the header, places a vehicle marker, centers the camera and makes the header open
 * DriverDialogFragment, or through displayError, which shows a toast and closes the screen.
 */
package dev4media.velbefen.passenger.usecases.showdriver;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.usecases.showdriver.models.ShowDriverViewModel;
import dev4media.velbefen.passenger.util.Static;

public class ShowDriverActivity extends FragmentActivity implements ShowDriverPresenterListener {

    private LinearLayout lyContentCabdriver;
    private ImageView imgPhotoCabdriver;
    private TextView tvCabDriver;

    private GoogleMap map;
    private Marker mkVehicle;

    private ProgressDialog progressDialog;
    private DriverDialogFragment driverDialog;

    private ShowDriverInteractor interactor;

    private Integer idEmployee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_cabdriver);

        // A missing extra falls back to 0, and that 0 is still sent on as the id.
        idEmployee = getIntent().getIntExtra("idEmployee", 0);

        // Order matters: configure injects the interactor and initViewComponents creates the
        // progress dialog, and showDetailOnCreate needs both.
        ShowDriverConfigurator.getInstance().configure(this);
        initViewComponents();
        showDetailOnCreate();
    }

    private void initViewComponents() {

        imgPhotoCabdriver = (ImageView)findViewById(R.id.imgPhotoCabdriver);
        tvCabDriver = (TextView)findViewById(R.id.tvNameCabDriver);
        lyContentCabdriver = (LinearLayout)findViewById(R.id.lyContentCabdriver);

        // Created once and reused, so every tap shows the same fragment with the latest model
        // loaded into it.
        driverDialog = new DriverDialogFragment();

        initMap();
        initProgressDialog();
    }

    private void initProgressDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle("Buscando conductor");
        progressDialog.setMessage("Espere por favor");
    }

    private void initMap() {
        // Reads the map synchronously from the fragment declared in the layout; the marker and
        // camera code below relies on this instance.
        map = ( (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapViewCabDriver) ).getMap();
        map.setPadding(0,12,0,0);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.setMyLocationEnabled(true);
    }

    @Override
    public void displayDriver(ShowDriverViewModel viewModel) {

        progressDialog.hide();
        lyContentCabdriver.setVisibility(View.VISIBLE);
        tvCabDriver.setText(viewModel.getFullName());
        // STATE_DISPONIBLE always selects the car_d icon here.
        showMarker(viewModel.getVehicleLatitude(), viewModel.getVehicleLongitude(), Static.STATE_DISPONIBLE);
        // Centers on the marker's current position, whether showMarker just created it or only
        // moved it.
        centerMapAnimation(mkVehicle.getPosition());

        // The model is loaded before the click listener is set, so any tap opens the dialog with
        // data.
        driverDialog.loadModel(viewModel);

        lyContentCabdriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                driverDialog.show(getSupportFragmentManager(), "DriverDialog");
            }
        });
    }

    @Override
    public void displayError(String message) {
        // Any lookup error ends the screen, including the case where no vehicle is found for the
        // id.
        progressDialog.dismiss();
        Toast.makeText(this,message, Toast.LENGTH_SHORT).show();
        finish();
    }

    public void setInteractor(ShowDriverInteractor interactor) {
        this.interactor = interactor;
    }

    /**
     * Creates the marker only on the first call, choosing its icon by state; later calls just move
     * it and keep the first icon. Example: a first call with STATE_OCUPADO uses car_o, and a later
     * call with STATE_DISPONIBLE only changes the position. Any state outside the three checked
     * gets car_i.
     */
    public void showMarker(double lat, double lng, String state) {
        LatLng ltlVehicle = new LatLng(lat, lng);

        if (mkVehicle == null) {
            MarkerOptions mOVehicle = new MarkerOptions().position(ltlVehicle);
            if (state.equals(Static.STATE_DISPONIBLE)) {
                mOVehicle.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_d));
            } else if (state.equals(Static.STATE_ATENCION)) {
                mOVehicle.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_s));
            } else if (state.equals(Static.STATE_OCUPADO)) {
                mOVehicle.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_o));
            } else {
                mOVehicle.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_i));
            }
            mkVehicle = map.addMarker(mOVehicle);
        }else{
            mkVehicle.setPosition(ltlVehicle);
        }
    }

    /**
     * Animates to zoom 15 on the point; since the builder sets only target and zoom, bearing and
     * tilt go back to their defaults of 0.
     */
    private void centerMapAnimation(LatLng latLng) {
        CameraPosition camPos = new CameraPosition.Builder()
                .target(latLng)    //Centramos el mapa en el punto
                .zoom(15)                //Establecemos el zoom en 15
                .build();

        CameraUpdate camUpdate = CameraUpdateFactory.newCameraPosition(camPos);

        map.animateCamera(camUpdate);
    }

    /**
     * Progress is shown before the fetch starts; displayDriver hides it and displayError dismisses
     * it.
     */
    private void showDetailOnCreate() {
        progressDialog.show();
        interactor.getDriverDetail(idEmployee);
    }
}
