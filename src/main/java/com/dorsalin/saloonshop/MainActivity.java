/*
 * Main screen with a left navigation drawer, a title bar, a currency spinner and a container that
 * holds one fragment at a time. onCreate builds localized menu titles from
 * LanguageStorage.selectedLanguage and picks the logged-out or logged-in menu by whether the saved
 * customer id is "0". It then shows either the cart or the home fragment, depending on the
 * launching intent. Drawer clicks map a menu position to a title label and a fragment; every
 * switch goes through beginTransction, which records currentFragment and swaps it in after a short
 * delay. Alongside this, a Google API client connects, asks for fine-location permission and, once
 * granted, stores high-accuracy updates in the static lat and longi fields.
 */
package com.dorsalin.saloonshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorsalin.saloonshop.Adapter.LeftNavAdapterNew;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Fragment.BookingHistoryFragment;
import com.dorsalin.saloonshop.Fragment.CartFragment;
import com.dorsalin.saloonshop.Fragment.ContactusFragment;
import com.dorsalin.saloonshop.Fragment.HomeFragment;
import com.dorsalin.saloonshop.Fragment.JoinusFragment;
import com.dorsalin.saloonshop.Fragment.LoginFragment;
import com.dorsalin.saloonshop.Fragment.ProductFragment;
import com.dorsalin.saloonshop.Fragment.ProfileFragment;
import com.dorsalin.saloonshop.Fragment.SettingFragment;
import com.dorsalin.saloonshop.Fragment.TermFragment;
import com.dorsalin.saloonshop.ModelClass.ClassLeftDrawer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AdapterView.OnItemClickListener, LocationListener {
    /**
     * Drawer icons for the logged-out menu. Index i pairs with titles[i], so both arrays must keep
     * the same ten entries in the same order.
     */
    public static final Integer[] images = {R.drawable.db_icon_home, R.drawable.book_open, R.drawable.cart_outline,
            R.drawable.db_icon_booking_his, R.drawable.db_icon_login, R.drawable.db_icon_profile, R.drawable.db_icon_settings, R.drawable.db_icon_contacts, R.drawable.account_group, R.drawable.db_icon_terms};
    /**
     * Logged-in icons: the same as images without the login entry, nine entries matching
     * titles_login.
     */
    public static final Integer[] images_login = {R.drawable.db_icon_home, R.drawable.book_open, R.drawable.cart_outline,
            R.drawable.db_icon_booking_his, R.drawable.db_icon_profile, R.drawable.db_icon_settings, R.drawable.db_icon_contacts, R.drawable.account_group, R.drawable.db_icon_terms};

    /**
     * Defaults that onCreate overwrites with the selected language's labels. Because the fields
     * are static, every instance shares them.
     */
    public static String titles[] = {"Home", "Products", "Cart Items", "Booking History", "Login/Signup", "Profile", "Settings", "Contact Us", "Join Us", "Terms & Conditions"};
    public static String titles_login[] = {"Home", "Products", "Cart Items", "Booking History", "Profile", "Settings", "Contact Us", "Join Us", "Terms & Conditions"};

    public DrawerLayout mDrawerLayout;
    ListView lstlayout;
    private ActionBarDrawerToggle mDrawerToggle;
    ImageView imvmainaveicon, img_search, img_customer;
    RelativeLayout cart_action;
    List<ClassLeftDrawer> rowItems;
    LeftNavAdapterNew leftNavAdapterNew;
    private Context myContext;
    public TextView txvtitle;
    /**
     * Request code for the location-settings resolution dialog, matched in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS_GPS = 1;
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult does not check it; it
     * re-reads the permission state instead.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2;
    private GoogleApiClient googleApiClient;
    private Location mylocation;
    Spinner spinner_currency;
    /**
     * Saved customer id. "0" means logged out, and it selects both the menu layout and the
     * click-position mapping.
     */
    String id;
    /**
     * Latest coordinates, written by onLocationChanged. They are static, so any class can read
     * them without a reference to this activity.
     */
    public static float lat, longi;
    private Fragment fragment;
    private FragmentManager fragmentManager;
    /**
     * Fragment most recently passed to beginTransction. The currency listener detaches and
     * re-attaches it to rebuild its view.
     */
    public Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        spinner_currency = findViewById(R.id.spinner_currency);

        // Every entry dereferences selectedLanguage, so LanguageStorage must have handled its
        // response before this activity is created. A key missing from the labels map gives a null
        // title.
        titles = new String[]{
                LanguageStorage.selectedLanguage.getLabels().get("home"),
                LanguageStorage.selectedLanguage.getLabels().get("products"),
                LanguageStorage.selectedLanguage.getLabels().get("cart_items"),
                LanguageStorage.selectedLanguage.getLabels().get("booking_history"),
                LanguageStorage.selectedLanguage.getLabels().get("login_signup"),
                LanguageStorage.selectedLanguage.getLabels().get("profile"),
                LanguageStorage.selectedLanguage.getLabels().get("settings"),
                LanguageStorage.selectedLanguage.getLabels().get("contact_us"),
                LanguageStorage.selectedLanguage.getLabels().get("join_us"),
                LanguageStorage.selectedLanguage.getLabels().get("terms_conditions")};

        // Same labels as above minus login_signup: nine entries, aligned with images_login.
        titles_login = new String[]{
                LanguageStorage.selectedLanguage.getLabels().get("home"),
                LanguageStorage.selectedLanguage.getLabels().get("products"),
                LanguageStorage.selectedLanguage.getLabels().get("cart_items"),
                LanguageStorage.selectedLanguage.getLabels().get("booking_history"),
                LanguageStorage.selectedLanguage.getLabels().get("profile"),
                LanguageStorage.selectedLanguage.getLabels().get("settings"),
                LanguageStorage.selectedLanguage.getLabels().get("contact_us"),
                LanguageStorage.selectedLanguage.getLabels().get("join_us"),
                LanguageStorage.selectedLanguage.getLabels().get("terms_conditions")};

        setUpGClient();
        myContext = getApplicationContext();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupDrawer();

        lstlayout = (ListView) findViewById(R.id.lst_nave);

        // The default "0" makes a device with no saved customer count as logged out.
        id = PrefConnect.readString(myContext, PrefConnect.CUSTOMER_ID, "0");

        if (id.equals("0")) {
            setupnavigation();
        } else {
            setupnavigationLogin();
        }

        cart_action = (RelativeLayout) findViewById(R.id.cart_action);
        imvmainaveicon = (ImageView) findViewById(R.id.imv_mainnaveicon);
        imvmainaveicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opendrawer();
            }
        });
        txvtitle = (TextView) findViewById(R.id.txv_title);
        txvtitle.setText(LanguageStorage.selectedLanguage.getLabels().get("home"));

        // getStringExtra returns null when the activity starts without this extra, so equals
        // throws. The catch then falls back to the home fragment, so both a missing extra and any
        // other value lead home.
        try {
            String Goto = getIntent().getStringExtra("from_shop_cart_icon");
            if (Goto.equals("goToCartFragment")) {
                beginTransction(new CartFragment(), "cart");
            } else {
                beginTransction(new HomeFragment(), "home");
            }
        } catch (Exception e) {
            beginTransction(new HomeFragment(), "home");
            e.printStackTrace();
        }

        // The spinner position is used directly as an index into this array, so the order matters.
        String currencies[] = {"AED", "USD", "EUR", "NZD"};

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_selector, currencies);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Tints the spinner background, including its dropdown arrow, white; SRC_ATOP changes only
        // the non-transparent pixels.
        spinner_currency.getBackground().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        spinner_currency.setAdapter(spinnerArrayAdapter);

        // "AED" is used when no currency has been saved yet.
        final String current_currency = PrefConnect.readString(getApplicationContext(), PrefConnect.SELECTED_CURRENCY, "AED");

        Log.d("currency", "current_currency: " + current_currency);

        // Finds the saved currency's position so the spinner opens on it; for example, "EUR" gives
        // 2.
        int index = Arrays.asList(currencies).indexOf(current_currency);

        spinner_currency.setSelection(index);

        spinner_currency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // position indexes the same array given to the adapter, so position 1 yields
                // "USD".
                final String selectedItem = currencies[position];

                Log.d("currency", "selectedItem: " + selectedItem);


                // Detaching and re-attaching rebuilds the current fragment's view so it reads
                // the newly saved currency. If that fails, the exception is only logged. The
                // choice is compared with the saved currency, so the spinner's first callback
                // (from setSelection) saves and reloads nothing.
                String saved_currency = PrefConnect.readString(myContext, PrefConnect.SELECTED_CURRENCY, "AED");
                if (!selectedItem.toLowerCase().equals(saved_currency.toLowerCase())) {

                    PrefConnect.writeString(myContext, PrefConnect.SELECTED_CURRENCY, selectedItem);
                    try {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .detach(currentFragment)
                                .attach(currentFragment)
                                .commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });


    }

    /**
     * Builds the ten-entry logged-out menu by pairing images[i] with titles[i], and registers this
     * activity as the click listener.
     */
    private void setupnavigation() {
        rowItems = new ArrayList<ClassLeftDrawer>();
        for (int i = 0; i < titles.length; i++) {
            ClassLeftDrawer item = new ClassLeftDrawer(images[i], titles[i]);
            rowItems.add(item);
        }

        leftNavAdapterNew = new LeftNavAdapterNew(this, R.layout.left_drawer_menu, rowItems);
        lstlayout.setAdapter(leftNavAdapterNew);
        lstlayout.setOnItemClickListener(this);
    }

    /**
     * Same as setupnavigation but with the nine-entry logged-in arrays, which onItemClick remaps
     * to the full menu's positions.
     */
    private void setupnavigationLogin() {
        rowItems = new ArrayList<ClassLeftDrawer>();
        for (int i = 0; i < titles_login.length; i++) {
            ClassLeftDrawer item = new ClassLeftDrawer(images_login[i], titles_login[i]);
            rowItems.add(item);
        }

        leftNavAdapterNew = new LeftNavAdapterNew(this, R.layout.left_drawer_menu, rowItems);
        lstlayout.setAdapter(leftNavAdapterNew);
        lstlayout.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the options menu is shown but stays empty.
        return true;
    }

    @Override
    public void onBackPressed() {

        // Back presses never step back through fragments: they always ask for confirmation and
        // finish the activity on "yes", while "no" only dismisses the dialog. Because the dialog
        // is not cancelable, tapping outside it or pressing back again does not close it.
        new AlertDialog.Builder(this)
                .setMessage(LanguageStorage.selectedLanguage.getLabels().get("exit_sure"))
                .setCancelable(false)
                .setPositiveButton(LanguageStorage.selectedLanguage.getLabels().get("yes"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton(LanguageStorage.selectedLanguage.getLabels().get("no"), null)
                .show();
    }

    public void setupDrawer() {
        // Links the drawer to the action bar. invalidateOptionsMenu on open and close makes the
        // system rebuild the options menu.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * currentFragment is set at once, but the replace runs 250 ms later on a Handler bound to the
     * calling thread's looper. The drawer starts closing immediately, so the swap lands during or
     * after the close animation. Any exception from building or committing the transaction is only
     * printed. The tag lets the fragment be found later with findFragmentByTag.
     */
    public void beginTransction(final Fragment fragment, final String Tag) {
        currentFragment = fragment;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    Log.d("Fragment", "FragClass: " + String.valueOf(fragment.getClass()));
                    Log.d("Fragment", "Tag: " + Tag);
                    Log.d("Fragment", "FragTag: " + fragment.getTag());

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, fragment, Tag);
                    fragmentTransaction.commit();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, 250);

        mDrawerLayout.closeDrawers();
    }


    public void opendrawer() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    public void closedrawer() {
        mDrawerLayout.closeDrawers();
    }

    /**
     * Each open method creates a fresh fragment instance, so nothing from an earlier instance of
     * that screen is reused.
     */
    public void openHomefragment() {
        Fragment Homefragment = new HomeFragment();
        beginTransction(Homefragment, "home");
    }

    public void openBookingfragment() {
        Fragment bookinghistory = new BookingHistoryFragment();
        beginTransction(bookinghistory, "bookinghistory");
    }

    public void openCartfragment() {
        Fragment Cartfragment = new CartFragment();
        beginTransction(Cartfragment, "cart");
    }

    public void openProductfragment() {
        Fragment Productfragment = new ProductFragment();
        beginTransction(Productfragment, "product");
    }

    public void openLoginfragment() {
        Fragment Loginfragment = new LoginFragment();
        beginTransction(Loginfragment, "login");
    }

    public void openProfilefragment() {

        Fragment profilefragmnt = new ProfileFragment();
        beginTransction(profilefragmnt, "profile");
    }

    public void openSettingfragment() {
        Fragment Settingfragment = new SettingFragment();
        beginTransction(Settingfragment, "setting");
    }

    public void openContactfragment() {
        Fragment Contactfragment = new ContactusFragment();
        beginTransction(Contactfragment, "contact");
    }

    public void openJoinusfragment() {
        Fragment Joinusfragment = new JoinusFragment();
        beginTransction(Joinusfragment, "joinus");
    }

    public void openTermsfragment() {
        Fragment Termsfragment = new TermFragment();
        beginTransction(Termsfragment, "terms");
    }

    // left navigation functionality
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // logged-in menu has no login entry, so shift positions to the full menu's indices
        if (!this.id.equals("0")) {
            // For example, in the logged-in menu, tapping "Profile" at position 4 becomes 5, and
            // "Terms & Conditions" at 8 becomes 9, which reaches the final else branch.
            if (position >= 4) {
                position++;
            }
        }

        // Every branch hides cart_action and sets the title from the selected language's labels.
        // Position 1 uses the "add_on_product" label instead of the drawer's "products", and
        // position 4 uses "login".
        if (position == 0) {
            txvtitle.setText(LanguageStorage.selectedLanguage.getLabels().get("home"));
            cart_action.setVisibility(View.GONE);
            openHomefragment();
        } else if (position == 1) {
            cart_action.setVisibility(View.GONE);
            txvtitle.setText(LanguageStorage.selectedLanguage.getLabels().get("add_on_product"));
            openProductfragment();
        } else if (position == 2) {
            cart_action.setVisibility(View.GONE);
            txvtitle.setText(LanguageStorage.selectedLanguage.getLabels().get("cart_items"));
            openCartfragment();
        } else if (position == 3) {
            cart_action.setVisibility(View.GONE);
            txvtitle.setText(LanguageStorage.selectedLanguage.getLabels().get("booking_history"));
            openBookingfragment();
        } else if (position == 4) {
            cart_action.setVisibility(View.GONE);
            txvtitle.setText(LanguageStorage.selectedLanguage.getLabels().get("login"));
            openLoginfragment();
        } else if (position == 5) {
            // After the shift above, a logged-in user never reaches position 4. For a logged-out
            // user, position 5 is the "Profile" row, yet it still opens the login screen.
            if (this.id.equals("0")) {
                cart_action.setVisibility(View.GONE);
                txvtitle.setText(LanguageStorage.selectedLanguage.getLabels().get("login"));
                openLoginfragment();
            } else {
                cart_action.setVisibility(View.GONE);
                txvtitle.setText(LanguageStorage.selectedLanguage.getLabels().get("profile"));
                openProfilefragment();
            }
        } else if (position == 6) {
            cart_action.setVisibility(View.GONE);
            txvtitle.setText(LanguageStorage.selectedLanguage.getLabels().get("settings"));
            openSettingfragment();
        } else if (position == 7) {
            cart_action.setVisibility(View.GONE);
            txvtitle.setText(LanguageStorage.selectedLanguage.getLabels().get("contact_us"));
            openContactfragment();
        } else if (position == 8) {
            cart_action.setVisibility(View.GONE);
            txvtitle.setText(LanguageStorage.selectedLanguage.getLabels().get("join_us"));
            openJoinusfragment();
        } else {
            cart_action.setVisibility(View.GONE);
            txvtitle.setText(LanguageStorage.selectedLanguage.getLabels().get("terms_conditions"));
            openTermsfragment();
        }

        closedrawer();
    }

    /**
     * enableAutoManage ties the client to this activity's lifecycle and sends unresolved
     * connection failures to onConnectionFailed, using client id 0. The explicit connect starts
     * connecting right away; onConnected then starts the permission check.
     */
    private synchronized void setUpGClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Receives the updates requested in getMyLocation, about every 3 seconds. Each double passes
     * through its string form into a float, so for example 25.2048493 keeps only about seven
     * significant digits.
     */
    @Override
    public void onLocationChanged(Location location) {
        mylocation = location;
        if (mylocation != null) {
            Double latitude = mylocation.getLatitude();
            Double longitude = mylocation.getLongitude();

            lat = Float.parseFloat(latitude.toString().trim());
            longi = Float.parseFloat(longitude.toString().trim());

            Log.e("Latitude : ", "" + latitude.toString());
            Log.e("Longitude : ", "" + longitude.toString());

            Log.e("Latitude : ", "" + lat + " :");
            Log.e("Longitude : ", "" + longi + " :");
        }
    }

    /**
     * A successful connection starts the location flow: checkPermissions either asks for
     * permission or calls getMyLocation directly.
     */
    @Override
    public void onConnected(Bundle bundle) {
        checkPermissions();
    }

    /**
     * Does nothing unless the client is connected and fine location is granted. It reads the last
     * known location and subscribes this activity to high-accuracy updates every 3 seconds. It
     * then checks the device settings; setAlwaysShow marks location as required, which changes how
     * the settings dialog is presented.
     */
    private void getMyLocation() {
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                int permissionLocation = ContextCompat.checkSelfPermission(MainActivity.this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                    mylocation = LocationServices.FusedLocationApi
                            .getLastLocation(googleApiClient);
                    LocationRequest locationRequest = new LocationRequest();
                    locationRequest
                            .setInterval(3000)
                            .setFastestInterval(3000)
                            .setPriority(
                                    LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                            .addLocationRequest(locationRequest);
                    builder.setAlwaysShow(true);
                    LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,
                            locationRequest, this);
                    PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                            .checkLocationSettings(googleApiClient, builder.build());
                    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(LocationSettingsResult result) {
                            final Status status = result.getStatus();
                            switch (status.getStatusCode()) {
                                // Settings already satisfy the request, so the last known location
                                // is read again after re-checking the permission.
                                case LocationSettingsStatusCodes.SUCCESS:
                                    int permissionLocation = ContextCompat
                                            .checkSelfPermission(MainActivity.this,
                                                    android.Manifest.permission.ACCESS_FINE_LOCATION);
                                    if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                                        mylocation = LocationServices.FusedLocationApi
                                                .getLastLocation(googleApiClient);

                                    }
                                    break;
                                // Settings need changing, so a system dialog is shown and its
                                // outcome returns to onActivityResult under
                                // REQUEST_CHECK_SETTINGS_GPS. Any other status code matches no
                                // case and is ignored.
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        status.startResolutionForResult(MainActivity.this,
                                                REQUEST_CHECK_SETTINGS_GPS);
                                    } catch (IntentSender.SendIntentException e) {
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        switch (requestCode) {
            // Accepting the settings dialog runs getMyLocation again; declining it closes the
            // whole activity.
            case REQUEST_CHECK_SETTINGS_GPS:
                switch (responseCode) {
                    case Activity.RESULT_OK:
                        getMyLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        finish();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * The list only ever holds fine location, so at most one permission is requested. When it is
     * already granted, the method goes straight to getMyLocation.
     */
    private void checkPermissions() {
        int permissionLocation = ContextCompat.checkSelfPermission(MainActivity.this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this,
                        listPermissionsNeeded.toArray(new String[listPermissionsNeeded
                                .size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        } else {
            getMyLocation();
        }
    }

    /**
     * Ignores requestCode and grantResults and re-checks the permission itself, so getMyLocation
     * runs only if fine location ends up granted. A denial leaves the location unset.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int permissionLocation = ContextCompat.checkSelfPermission(MainActivity.this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
            getMyLocation();
        }
    }
}
