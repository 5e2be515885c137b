/*
 * Checks the main screen's drawer pages other than booking, plus the shopping cart page and the
 * token service, against the API replacement. Most tests enter the main screen as a guest through
 * the intro's begin button, open a drawer row by position, and read the fragment that row put into
 * the frame container. The join-us tests fill the form, press next and let the replacement answer.
 * One test switches off connectivity and another stops the replacement, covering sends that are
 * never made and sends that fail.
 */
package com.dorsalin.saloonshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.dorsalin.saloonshop.Activity.ActivityShoppingCartPage;
import com.dorsalin.saloonshop.Api.MyFirebaseInstanceIDService;
import com.dorsalin.saloonshop.Fragment.ContactusFragment;
import com.dorsalin.saloonshop.Fragment.JoinusFragment;
import com.dorsalin.saloonshop.Fragment.TermFragment;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoScreensTest extends AppTestBase {

    /**
     * Positions of the contact, join-us and terms rows in the drawer's list.
     */
    private static final int CONTACT = 7, JOIN = 8, TERMS = 9;

    @Test
    public void contactUsShowsTheCompanyDetailsFromTheServer() {
        Fragment contact = openRow(openAsGuest(), CONTACT);
        assertTrue(contact instanceof ContactusFragment);
        assertEquals("Demo Salons LLC, Office 4, Business Bay, Dubai, UAE", text(contact.getView(), R.id.txt_company_address));
        assertEquals("+971 4 000 0000", text(contact.getView(), R.id.txt_company_number));
        assertEquals("https://www.example.com", text(contact.getView(), R.id.txt_company_website));
        // The progress dialog shown while loading must be closed once the details arrive.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void joinUsChecksNameShopEmailAndPhoneInThatOrder() {
        Fragment join = openRow(openAsGuest(), JOIN);
        assertEquals(label("enter_phone"), field(join, R.id.edt_phone_number).getHint().toString());
        int[] ids = {R.id.edt_username, R.id.edt_shop_name, R.id.edt_email, R.id.edt_email, R.id.edt_phone_number};
        String[] errors = {"uname_blank_error", "shop_blank_error", "email_blank_error", "email_error", "phone_blank_error"};
        // Each entry here fixes the field that the step before found wrong. The two email steps
        // try an address without an at sign first and a valid one second. Phone has no entry,
        // since its blank error is the last check.
        String[] then = {"Sam", "Sam's Cuts", "sam.example.com", "sam@example.com"};
        for (int i = 0; i < ids.length; i++) {
            submit(join);
            assertEquals(label(errors[i]), String.valueOf(field(join, ids[i]).getError()));
            if (i < then.length) {
                field(join, ids[i]).setText(then[i]);
            }
        }
        // The form is refused on the device at every step, so no request is sent and no toast
        // appears.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void joinUsRegistersANewShopOnceAndThenRefusesItsEmail() {
        Fragment join = openRow(openAsGuest(), JOIN);
        fill(join, "new.shop@example.com");
        submit(join);
        assertEquals(label("join_success"), lastToast());
        // A successful registration empties the form. The refused second attempt keeps what was
        // typed.
        assertEquals("", field(join, R.id.edt_username).getText().toString());
        assertEquals("", field(join, R.id.edt_email).getText().toString());

        fill(join, "new.shop@example.com");
        submit(join);
        assertEquals(label("email_exist"), lastToast());
        assertEquals("new.shop@example.com", field(join, R.id.edt_email).getText().toString());
    }

    @Test
    public void joinUsSendsNothingOfflineAndReportsAFailingOrUnreachableServer() {
        Fragment join = openRow(openAsGuest(), JOIN);
        fill(join, "offline@example.com");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the form sends nothing and shows neither dialog nor toast. The
        // saved NetworkInfo is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(join);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        server.fail("shopRegistration");
        submit(join);
        assertEquals(label("register_fail"), lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        // With the replacement stopped, the call fails to connect and gives the same register_fail
        // toast as an error answer.
        server.stop();
        submit(join);
        assertEquals(label("register_fail"), lastToast());
        assertEquals("offline@example.com", field(join, R.id.edt_email).getText().toString());

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        join = openRow(screen.get(), JOIN);
        fill(join, "closed@example.com");
        join.getView().findViewById(R.id.btn_next).performClick();
        // The activity is destroyed while the request is still out. The settle afterwards runs the
        // late reply, which must not break the destroyed fragment.
        screen.pause().stop().destroy();
        settle();
    }

    @Test
    public void termsShowTheServerTextAndAreFetchedAgainOnResume() {
        startApp();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        Fragment terms = openRow(controller.get(), TERMS);
        assertTrue(terms instanceof TermFragment);
        String shown = text(terms.getView(), R.id.text_terms);
        assertTrue(shown.startsWith("1. Bookings can be changed or cancelled"));

        ((android.widget.TextView) terms.getView().findViewById(R.id.text_terms)).setText("");
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals(shown, text(terms.getView(), R.id.text_terms));
    }

    @Test
    public void registeredTokenServiceLogsTheRefreshedToken() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(event, 0);
        // Exactly one service of this package answers the token-refresh action, and it is this
        // class.
        assertEquals(1, found.size());
        assertEquals(MyFirebaseInstanceIDService.class.getName(), found.get(0).serviceInfo.name);

        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Refreshed token: ");
        // The tag is "Refreshed token: " and the message is the current token.
        assertEquals(1, logs.size());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), logs.get(0).msg);
    }

    @Test
    public void shoppingCartPageShowsItsLabelsAndBackCloses() {
        startApp();
        Activity page = start(new Intent(context, ActivityShoppingCartPage.class));
        assertEquals(label("shop_cart_items"), text(page, R.id.header));
        assertEquals(label("checkout_proceed"), text(page, R.id.btn_add_address));
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    // ---- helpers ----

    private MainActivity openAsGuest() {
        Activity intro = startApp();
        // The intro shown after the splash has a begin button that leads to the main screen as a
        // guest.
        intro.findViewById(R.id.btn_begin).performClick();
        MainActivity main = next(intro);
        idle(300);
        return main;
    }

    private Fragment openRow(MainActivity main, int row) {
        ListView list = main.findViewById(R.id.lst_nave);
        // The item view comes straight from the adapter, and the row number doubles as the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle(300);
        settle();
        // The fragment is looked up only after idle and settle, by which time the transaction has
        // run and its data has come back.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static EditText field(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private void fill(Fragment join, String email) {
        field(join, R.id.edt_username).setText("Sam");
        field(join, R.id.edt_shop_name).setText("Sam's Cuts");
        field(join, R.id.edt_email).setText(email);
        field(join, R.id.edt_phone_number).setText("0509998888");
    }

    private void submit(Fragment join) {
        join.getView().findViewById(R.id.btn_next).performClick();
        // settle() lets the form's request come back before the caller checks toasts or fields.
        settle();
    }
}
