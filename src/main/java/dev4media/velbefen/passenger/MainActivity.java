/*
 * Hosts the app's main screen: a navigation drawer and a container into which drawer choices swap
 * fragments. The drawer entries depend on whether the "Client" preferences hold an "id". onCreate
 * stores the activity, the fragment manager, the drawer views and the preferences in static
 * fields, so the static refreshMenu and selectItemStatic can rebuild the menu and switch fragments
 * without an instance. With a session, a header row takes list position 0 and the entries start at
 * 1; without one they start at 0. The counter refreMapa stops the map fragment from being
 * recreated on repeated taps, and lifecycle callbacks reset it.
 */
package dev4media.velbefen.passenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.fr.LoginFragment;
import dev4media.velbefen.passenger.fr.OrderTaxiFragment;
import dev4media.velbefen.passenger.fr.ReserveUserFragment;
import dev4media.velbefen.passenger.util.Static;
import dev4media.velbefen.passenger.util.Util;

import org.apache.commons.lang.WordUtils;

public class MainActivity extends ActionBarActivity{

    /**
     * These are static so that refreshMenu and selectItemStatic can reach them. Each onCreate
     * overwrites them with the newest instance's views.
     */
    private static DrawerLayout mDrawerLayout;
    private static ListView mDrawerList;
    private static ActionBarDrawerToggle mDrawerToggle;

    /**
     * Counts map selections since the last reset, and a map fragment is only built while it is
     * zero or less. For example, the first map tap builds the fragment and sets it to 1; a second
     * tap builds nothing and only closes the drawer.
     */
    public static int refreMapa = 0;

    // SHARED PREFERENCES
    static SharedPreferences pref;
    /**
     * Both are opened on the "Client" preferences in onCreate, so sessionStart and every static
     * method here need onCreate to have run first.
     */
    static SharedPreferences.Editor editor;

    /**
     * The most recently created instance, used by the static methods for resources, dialogs, calls
     * and finish().
     */
    public static Activity activity;
    /**
     * customMenu reads indices 0 to 5, so the string array resource must hold at least six
     * entries.
     */
    public static String[] mNavigationDrawerItemTitles;

    static FragmentManager fragmentManagerStatic;

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Records the screen last opened from the drawer, which onBackPressed uses. This class only
     * ever sets it to FRAGMENT_MY_RESERVER or FRAGMENT_LOGIN.
     */
    public static int indFragment = 0;

    public static int FRAGMENT_REGISTRO = 1;
    public static int FRAGMENT_LOGIN = 2;
    public static int FRAGMENT_RESERVER = 3;
    public static int FRAGMENT_MY_RESERVER = 15;

    /**
     * When false, pressing back with none of the listed fragment codes set leaves the activity
     * open instead of finishing it.
     */
    public static boolean isBackPress = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_main);
        // If Play services are missing, the check calls finish(), but the rest of onCreate still
        // runs before the activity closes.
        checkPlayServices();

        activity = this;

        fragmentManagerStatic = getSupportFragmentManager();

        ActionBar bar = getSupportActionBar();

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ico_corona);
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBar)));

        pref = getSharedPreferences("Client", MODE_PRIVATE);
        editor = pref.edit();

        mNavigationDrawerItemTitles = getResources().getStringArray(R.array.navigation_items_array);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        // The header is added only when a session exists. Because it occupies position 0, click
        // positions shift by one, which is why the session branch of selectItem starts at case 1.
        if(sessionStart()){
            LayoutInflater inflater = getLayoutInflater();
            ViewGroup header = (ViewGroup)inflater.inflate(R.layout.header_menu, mDrawerList, false);

            TextView tvNameUser = (TextView) header.findViewById(R.id.tvNameUser);
            TextView tvEmailUser = (TextView) header.findViewById(R.id.tvEmailUser);

            // WordUtils capitalizes each word; for lastname "perez" and name "ana" the text is
            // "Perez Ana". A missing key is concatenated as the text "null".
            tvNameUser.setText(WordUtils.capitalize(pref.getString("lastname", null) + " " + pref.getString("name", null)));
            tvEmailUser.setText(pref.getString("email", null));

            // Passing false makes the header row unselectable, so taps on it do not reach the
            // click listener.
            mDrawerList.addHeaderView(header, null, false);
        }

        DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.listview_item_menu, customMenu());
        mDrawerList.setAdapter(adapter);

        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open,R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Runs only on a fresh start; after recreation the fragment manager restores the previous
        // fragment. Otherwise it opens the first real entry, which is position 1 with a session
        // and 0 without one.
        if (savedInstanceState == null) {
            refreMapa = 0;

            if(sessionStart()) {
                selectItem(1);
            }else{
                selectItem(0);
            }
        }

        // Configures the global ImageLoader singleton with memory and disk caching as the default
        // for every display call.
        DisplayImageOptions displayimageOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(displayimageOptions).build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after state restoration so the drawer indicator matches whether the drawer is
        // open.
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The call item dials the central number. Other items go to the drawer toggle, which returns
     * true only when it handles the home button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean value = false;

        switch (id){
            case R.id.action_call:
                Util.callPhone(this, Static.centralNumber);
                value = true;
                break;
            default:
                value = mDrawerToggle.onOptionsItemSelected(item);
                break;
        }

        return value;
    }

    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    /**
     * Maps a drawer position to an action, matching the order customMenu builds. With a session: 1
     * map, 2 reservations, 3 call, 4 logout with confirmation. Without one: 0 map, 1 login, 2
     * call, 3 clear preferences and close.
     */
    private void selectItem(int position) {
        Fragment fragment = null;

        if(sessionStart()) {
            switch (position) {
                case 1:
                    if (refreMapa <= 0) {
                        fragment = new OrderTaxiFragment();
                    }
                    refreMapa++;
                    break;
                case 2:
                    if(sessionStart()) {
                        fragment = new ReserveUserFragment();
                        indFragment = FRAGMENT_MY_RESERVER;
                    }else{
                        fragment = new LoginFragment();
                        indFragment = FRAGMENT_LOGIN;
                    }
                    refreMapa = 0;
                    break;
                case 3:
                    Util.callPhone(this, Static.centralNumber);
                    break;
                case 4:
                    final AlertDialog.Builder db = new AlertDialog.Builder(this);
                    db.setMessage(getResources().getString(R.string.confirmCloseSession));
                    db.setCancelable(true);
                    // The positive listener is left null here and set after show(), because
                    // getButton only returns the buttons once the dialog has been shown.
                    db.setPositiveButton(getResources().getString(R.string.yes), null);
                    db.setNegativeButton(getResources().getString(R.string.cancel), null);

                    final AlertDialog alert = db.show();

                    Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alert.dismiss();

                            // Clears the "Demo" preferences and then the "Client" ones, so the
                            // next launch finds no "id" and shows the logged-out menu.
                            activateDemo();

                            editor.clear();
                            editor.commit();

                            try {
                                refreMapa = 0;
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    Util.customDialog(alert, this);
                    break;
            }
        }else{
            switch (position) {
                case 0:
                    if (refreMapa <= 0) {
                        fragment = new OrderTaxiFragment();
                    }
                    refreMapa++;
                    break;
                case 1:
                    if(sessionStart()) {
                        fragment = new ReserveUserFragment();
                        indFragment = FRAGMENT_MY_RESERVER;
                    }else{
                        fragment = new LoginFragment();
                        indFragment = FRAGMENT_LOGIN;
                    }
                    refreMapa = 0;
                    break;
                case 2:
                    Util.callPhone(this, Static.centralNumber);
                    break;
                case 3:
                    // Without a session, this entry wipes the "Client" preferences without a
                    // confirmation and closes the activity; the "Demo" preferences are left as
                    // they are.
                    editor.clear();
                    editor.commit();

                    try{
                        refreMapa = 0;
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // A null fragment means a call, a logout or a repeated map tap. In that case only the
        // drawer closes, and the error log line is written even though nothing failed.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
            mDrawerList.setItemChecked(position, true);
            mDrawerList.setSelection(position);
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            Log.e("MainActivity", "Fragment no especificado");
            mDrawerLayout.closeDrawer(mDrawerList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so the counter set to 1 by the initial map selection
        // returns to 0. The next map tap in the drawer then rebuilds the map.
        refreMapa = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreMapa = 0;
    }

    /**
     * If any of the four fragment codes is set, back returns to the map entry, position 1 or 0
     * depending on the session. Otherwise the activity finishes, unless isBackPress is false.
     */
    @Override
    public void onBackPressed() {
        if(sessionStart()) {
            if (indFragment == FRAGMENT_REGISTRO) {
                selectItem(1);
            } else if (indFragment == FRAGMENT_LOGIN) {
                selectItem(1);
            } else if (indFragment == FRAGMENT_RESERVER) {
                selectItem(1);
            } else if (indFragment == FRAGMENT_MY_RESERVER) {
                selectItem(1);
            } else {
                try{
                    refreMapa = 0;
                    if(isBackPress) {
                        finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else{
            if (indFragment == FRAGMENT_REGISTRO) {
                selectItem(0);
            } else if (indFragment == FRAGMENT_LOGIN) {
                selectItem(0);
            } else if (indFragment == FRAGMENT_RESERVER) {
                selectItem(0);
            } else if (indFragment == FRAGMENT_MY_RESERVER) {
                selectItem(0);
            } else {
                try{
                    refreMapa = 0;
                    if(isBackPress) {
                        finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true only on success. A recoverable error shows Google's resolution dialog, while an
     * unsupported device is only logged; both failure paths finish the activity.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        boolean value = false;

        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))  {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
                finish();
            } else {
                Log.i("Play Service", "Dispositivo no soportado.");
                finish();
            }
        }else{
            value = true;
        }

        return value;
    }

    /**
     * Always returns four rows with icon 0. Title indices are 0, 1, 5, 3 with a session and 0, 2,
     * 5, 4 without one, in the same order as the cases in selectItem.
     */
    public static ObjectDrawerItem[] customMenu(){
        ObjectDrawerItem[] drawerItem = new ObjectDrawerItem[4];

        if(sessionStart()){
            drawerItem[0] = new ObjectDrawerItem(0, mNavigationDrawerItemTitles[0]);
            drawerItem[1] = new ObjectDrawerItem(0, mNavigationDrawerItemTitles[1]);
            drawerItem[2] = new ObjectDrawerItem(0, mNavigationDrawerItemTitles[5]);
            drawerItem[3] = new ObjectDrawerItem(0, mNavigationDrawerItemTitles[3]);
        }else{
            drawerItem[0] = new ObjectDrawerItem(0, mNavigationDrawerItemTitles[0]);
            drawerItem[1] = new ObjectDrawerItem(0, mNavigationDrawerItemTitles[2]);
            drawerItem[2] = new ObjectDrawerItem(0, mNavigationDrawerItemTitles[5]);
            drawerItem[3] = new ObjectDrawerItem(0, mNavigationDrawerItemTitles[4]);
        }

        return drawerItem;
    }

    /**
     * A session exists exactly when the "Client" preferences hold a non-null "id", whatever its
     * value.
     */
    private static boolean sessionStart(){
        boolean ini = false;

        if(pref.getString("id", null)!=null){
            ini = true;
        }else{
            ini = false;
        }

        return ini;
    }

    /**
     * Rebuilds the drawer after the session changes. The adapter is cleared first because older
     * Android versions accept addHeaderView only while a ListView has no adapter. The click
     * listener is then replaced with one that calls selectItemStatic.
     */
    public static void refreshMenu(){
        DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(activity, R.layout.listview_item_menu, customMenu());

        if(sessionStart()){
            mDrawerList.setAdapter(null);

            LayoutInflater inflater = activity.getLayoutInflater();
            ViewGroup header = (ViewGroup)inflater.inflate(R.layout.header_menu, mDrawerList, false);

            TextView tvNameUser = (TextView) header.findViewById(R.id.tvNameUser);
            TextView tvEmailUser = (TextView) header.findViewById(R.id.tvEmailUser);

            tvNameUser.setText(WordUtils.capitalize(pref.getString("lastname", null) + " " + pref.getString("name", null)));
            tvEmailUser.setText(pref.getString("email", null));

            mDrawerList.addHeaderView(header, null, false);
        }

        mDrawerList.setAdapter(adapter);

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItemStatic(position);
            }
        });
    }

    /**
     * Same positions as selectItem. Uses the activity and fragment manager stored by the last
     * onCreate.
     */
    static void selectItemStatic(int position) {
        Fragment fragment = null;

        if(sessionStart()) {
            switch (position) {
                case 1:
                    if (refreMapa <= 0) {
                        fragment = new OrderTaxiFragment();
                    }
                    refreMapa++;
                    break;
                case 2:
                    if(sessionStart()) {
                        fragment = new ReserveUserFragment();
                        indFragment = FRAGMENT_MY_RESERVER;
                    }else{
                        fragment = new LoginFragment();
                        indFragment = FRAGMENT_LOGIN;
                    }
                    refreMapa = 0;
                    break;
                case 3:
                    Util.callPhone(activity, Static.centralNumber);
                    break;
                case 4:
                    final AlertDialog.Builder db = new AlertDialog.Builder(activity);
                    db.setMessage(activity.getResources().getString(R.string.confirmCloseSession));
                    db.setCancelable(true);
                    db.setPositiveButton(activity.getResources().getString(R.string.yes), null);
                    db.setNegativeButton(activity.getResources().getString(R.string.cancel), null);

                    final AlertDialog alert = db.show();

                    Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alert.dismiss();

                            // Same logout order as in selectItem, but it finishes the stored
                            // activity instead of this instance.
                            activateDemo();

                            editor.clear();
                            editor.commit();

                            try {
                                refreMapa = 0;
                                activity.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    Util.customDialog(alert, activity);
                    break;
            }
        }else{
            switch (position) {
                case 0:
                    if (refreMapa <= 0) {
                        fragment = new OrderTaxiFragment();
                    }
                    refreMapa++;
                    break;
                case 1:
                    if(sessionStart()) {
                        fragment = new ReserveUserFragment();
                        indFragment = FRAGMENT_MY_RESERVER;
                    }else{
                        fragment = new LoginFragment();
                        indFragment = FRAGMENT_LOGIN;
                    }
                    refreMapa = 0;
                    break;
                case 2:
                    Util.callPhone(activity, Static.centralNumber);
                    break;
                case 3:
                    editor.clear();
                    editor.commit();

                    try{
                        refreMapa = 0;
                        activity.finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }

        if (fragment != null) {
            fragmentManagerStatic.beginTransaction().replace(R.id.container, fragment).commit();
            mDrawerList.setItemChecked(position, true);
            mDrawerList.setSelection(position);
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            Log.e("MainActivity", "Fragment no especificado");
            mDrawerLayout.closeDrawer(mDrawerList);
        }
    }

    /**
     * Wipes every key in the "Demo" preferences of the stored activity. It is reached only from
     * the confirmed logout.
     */
    static void activateDemo(){
        SharedPreferences prefDemo = activity.getSharedPreferences("Demo", MODE_PRIVATE);
        SharedPreferences.Editor editorDemo = prefDemo.edit();

        editorDemo.clear();
        editorDemo.commit();
    }

    /**
     * Row model for the drawer adapter; customMenu always passes 0 as the icon.
     */
    static class ObjectDrawerItem{
        public int icon;
        public String name;
        public ObjectDrawerItem(int icon, String name){
            this.icon = icon;
            this.name = name;
        }
    }
}
