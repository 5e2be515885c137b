/*
 * Drives the app's opening flow and main screen through Robolectric and checks the results against
 * the stored preferences and the visible text. Each test starts the app either as a guest, by
 * pressing Begin on the intro, or as a stored demo customer, who lands on MainActivity directly.
 * Drawer rows are clicked by position, and the fragment in frame_container is inspected. Most
 * steps wait with idle and settle before reading the views, so answers that arrive later are
 * already bound. The helpers at the bottom lay out RecyclerViews at a fixed size so that the first
 * row has a bound view holder to read.
 */
package com.dorsalin.saloonshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.dorsalin.saloonshop.Activity.ActivityBegin;
import com.dorsalin.saloonshop.Activity.ActivityEmployeeList;
import com.dorsalin.saloonshop.Activity.ActivityProductDetailPage;
import com.dorsalin.saloonshop.Adapter.MyCustomPagerAdapter;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Fragment.CartFragment;
import com.dorsalin.saloonshop.Fragment.LoginFragment;
import com.dorsalin.saloonshop.Fragment.ProductFragment;
import com.dorsalin.saloonshop.Fragment.ProfileFragment;
import com.dorsalin.saloonshop.Fragment.TermFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    @Test
    public void introStoresTheChosenLanguageShowsFourSlidesAndBeginOpensTheMainScreen() {
        // With no customer stored, startApp lands on the intro, and the language dialog is the
        // latest dialog shown.
        ActivityBegin intro = (ActivityBegin) startApp();
        // The dialog offers two languages, and French sits at position 1, so clicking that row
        // with position and id 1 picks it.
        ListView languages = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, languages.getCount());
        assertEquals("French", languages.getItemAtPosition(1));
        languages.performItemClick(languages.getAdapter().getView(1, null, languages), 1, 1);
        // Wait until the shared label shows French before reading the stored preference.
        waitFor(() -> "French".equals(LanguageStorage.selectedLanguage.getText()));
        assertEquals("French", PrefConnect.readString(context, PrefConnect.SELECTED_LANGUAGE, ""));

        ViewPager pager = intro.findViewById(R.id.pager);
        assertTrue(pager.getAdapter() instanceof MyCustomPagerAdapter);
        assertEquals(4, pager.getAdapter().getCount());
        // Delivers an empty permission answer for request code 101 before Begin is pressed.
        intro.onRequestPermissionsResult(101, new String[0], new int[0]);

        intro.findViewById(R.id.btn_begin).performClick();
        assertTrue(intro.isFinishing());
        // The title being "Accueil" shows that the stored French choice carries over to the main
        // screen.
        MainActivity main = next(intro);
        assertEquals("Accueil", text(main, R.id.txv_title));
    }

    @Test
    public void guestDrawerHasTenRowsWithLogin() {
        MainActivity main = openAsGuest();
        // A guest sees 10 rows, with the login row at 4 and the terms row at 9.
        assertEquals(10, drawer(main).getCount());
        clickRow(main, 4);
        assertEquals(label("login"), text(main, R.id.txv_title));
        assertTrue(shown(main) instanceof LoginFragment);
        clickRow(main, 9);
        assertEquals(label("terms_conditions"), text(main, R.id.txv_title));
        assertTrue(shown(main) instanceof TermFragment);
    }

    @Test
    public void customerDrawerHasNineRowsAndRowsPastLoginAreShifted() {
        storeDemoCustomer();
        MainActivity main = (MainActivity) startApp();
        // A customer sees one row fewer, so row 4 becomes the profile and the terms row moves from
        // 9 to 8.
        assertEquals(9, drawer(main).getCount());
        clickRow(main, 4);
        assertEquals(label("profile"), text(main, R.id.txv_title));
        assertTrue(shown(main) instanceof ProfileFragment);
        clickRow(main, 8);
        assertEquals(label("terms_conditions"), text(main, R.id.txv_title));
        assertTrue(shown(main) instanceof TermFragment);
    }

    @Test
    public void currencyChoiceIsSavedAndReloadsPricesInThatCurrency() {
        MainActivity main = openAsGuest();
        Spinner spinner = main.findViewById(R.id.spinner_currency);
        // With no stored currency the spinner starts on AED, and the first product is priced at
        // AED 36.00.
        assertEquals("AED", spinner.getSelectedItem());
        clickRow(main, 1);
        assertTrue(shown(main) instanceof ProductFragment);
        assertEquals("AED 36.00", firstProductPrice(main));

        spinner.setSelection(1);
        // Wait for the reload after the selection before checking the saved currency and the
        // redrawn price.
        idle(300);
        settle();
        assertEquals("USD", PrefConnect.readString(context, PrefConnect.SELECTED_CURRENCY, ""));
        // The same first product reads $9.80 in USD, and going back to index 0 restores AED 36.00.
        assertEquals("$9.80", firstProductPrice(main));
        spinner.setSelection(0);
        idle(300);
        settle();
        assertEquals("AED", PrefConnect.readString(context, PrefConnect.SELECTED_CURRENCY, ""));
        assertEquals("AED 36.00", firstProductPrice(main));
        spinner.setSelection(1);
        idle(300);
        settle();

        // A new MainActivity reads the saved currency, so its spinner comes up on USD, the last
        // choice made.
        MainActivity again = (MainActivity) start(new Intent(context, MainActivity.class));
        assertEquals("USD", ((Spinner) again.findViewById(R.id.spinner_currency)).getSelectedItem());
    }

    @Test
    public void backAsksBeforeExitAndOnlyYesCloses() {
        MainActivity main = openAsGuest();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first back press only shows the exit_sure question.
        assertEquals(label("exit_sure"), shadowOf(dialog).getMessage().toString());
        // No closes the dialog and keeps the activity open, and only Yes on a second dialog
        // finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(main.isFinishing());
    }

    @Test
    public void productPageCartIconOpensTheCartFragment() {
        storeDemoCustomer();
        startApp();
        // product_id is passed as the string "1", not as a number.
        Intent toDetail = new Intent(context, ActivityProductDetailPage.class).putExtra("product_id", "1");
        Activity detail = start(toDetail);
        detail.findViewById(R.id.cart).performClick();
        // The cart icon finishes the detail page and opens MainActivity, which shows CartFragment
        // after the 300 ms wait.
        assertTrue(detail.isFinishing());
        MainActivity main = next(detail);
        idle(300);
        assertTrue(shown(main) instanceof CartFragment);
    }

    @Test
    public void aLocationFromTheServiceSetsTheDistancesOfTheEmployeeList() {
        MainActivity main = openAsGuest();
        main.onLocationChanged(location(25.0, 55.0));
        // lat and longi are static floats, so they are compared exactly with a delta of 0.
        assertEquals(25.0f, MainActivity.lat, 0f);
        assertEquals(55.0f, MainActivity.longi, 0f);
        // The distance is read from the employee list that opens from the first row of the shown
        // fragment, so each call opens a new list.
        assertEquals("36.0 KM", firstEmployeeDistance(main));

        main.onLocationChanged(location(24.4539, 54.3773));
        // Moving to the second point changes the first distance from 36.0 KM to 123.0 KM.
        assertEquals("123.0 KM", firstEmployeeDistance(main));

        // A null location leaves the last coordinates in place, so lat stays 24.4539.
        main.onLocationChanged(null);
        assertEquals(24.4539f, MainActivity.lat, 0f);
    }

    // ---- helpers ----

    private MainActivity openAsGuest() {
        // Guest path: press Begin on the intro, then wait until the main screen has settled.
        Activity intro = startApp();
        intro.findViewById(R.id.btn_begin).performClick();
        MainActivity main = next(intro);
        idle(300);
        settle();
        return main;
    }

    private ListView drawer(MainActivity main) {
        return main.findViewById(R.id.lst_nave);
    }

    /**
     * The row view comes from the adapter and is passed to performItemClick, with the row index
     * used as both position and id.
     */
    private void clickRow(MainActivity main, int row) {
        ListView list = drawer(main);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle(300);
        settle();
    }

    /**
     * The fragment currently in frame_container, which drawer clicks replace.
     */
    private Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static View laidOut(RecyclerView rv, int position) {
        // Measure and lay out at 1080×5000 only when the row has no bound holder yet, so a list
        // already laid out is not re-laid out.
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 5000);
        }
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String firstProductPrice(MainActivity main) {
        return text(laidOut(shown(main).getView().findViewById(R.id.recycler), 0), R.id.cost);
    }

    /**
     * Clicks the first row of the shown fragment's list and reads the distance text from the first
     * employee row.
     */
    private String firstEmployeeDistance(MainActivity main) {
        laidOut(shown(main).getView().findViewById(R.id.recycler), 0).performClick();
        ActivityEmployeeList list = next(main);
        return text(laidOut(list.findViewById(R.id.RecyclerView_employee), 0), R.id.txt_emp_location);
    }

    private static Location location(double lat, double lng) {
        // The provider name "fused" is only a label, and the tests read back only the latitude and
        // longitude.
        Location l = new Location("fused");
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }
}
