/*
 * Drives the app's account screens end to end under Robolectric: the guest drawer's login row,
 * signup with a picked image, forgot password, the profile, gift card history, profile editing,
 * and the settings row's push switch, language, password change and logout. Each test starts the
 * app either as a guest or with the demo customer stored, fills forms through submit, and then
 * checks field errors, toasts, stored preferences and the next activity. The helpers share one
 * pattern: tap, then settle so queued work and server answers arrive before asserting. server.fail
 * is called with an endpoint name before the steps that expect a failure toast.
 */
package com.dorsalin.saloonshop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorsalin.saloonshop.Activity.ActivityChangePassword;
import com.dorsalin.saloonshop.Activity.ActivityEditProfile;
import com.dorsalin.saloonshop.Activity.ActivityGiftCardHistory;
import com.dorsalin.saloonshop.Activity.ActivitySignup;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.Fragment.ProfileFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 and 13: login, signup, forgot password, profile and its edit, gift cards, settings. */
public class AccountTest extends AppTestBase {

    /**
     * These are drawer positions. Login and profile share row 4, because a guest sees login there
     * and a customer sees profile. Settings is row 5 for a customer and row 6 for a guest, whose
     * drawer has one row more (10 against 9).
     */
    private static final int LOGIN = 4, PROFILE = 4, SETTINGS = 5;
    /**
     * The same field ids recur across the login, signup and edit forms, so one constant serves
     * each of them.
     */
    private static final int NAME = R.id.edt_username, PASS = R.id.edt_password, EMAIL = R.id.edt_email,
            PHONE = R.id.edt_phone_number, FORGOT = R.id.edt_email_id;
    /**
     * Each array lists its fields in the order submit pairs them with values; for example,
     * SIGNUP_FORM takes name, email, phone, password.
     */
    private static final int[] LOGIN_FORM = {NAME, PASS}, SIGNUP_FORM = {NAME, EMAIL, PHONE, PASS},
            EDIT_FORM = {NAME, EMAIL, PHONE}, FORGOT_FORM = {FORGOT};

    @Test
    public void loginStoresTheCustomerAndReopensMainWithTheCustomerMenu() {
        MainActivity main = guestMain();
        View form = row(main, LOGIN);
        // The sign-up prompt is split across two views and joined here with a space.
        assertEquals("Not a member? Sign Up", text(form, R.id.label_signup) + " " + text(form, R.id.signup_text));
        login(main, "demo@example.com", "demo123");
        // pref returns "0" when nothing is stored, so "1" proves the login saved the demo
        // customer.
        assertEquals("1", pref(PrefConnect.CUSTOMER_ID));
        assertEquals("Demo Customer", pref(PrefConnect.CUSTOMER_NAME));
        // A logged-in drawer has 9 rows, while the guest drawer checked after logout has 10.
        assertEquals(9, ((ListView) next(main).findViewById(R.id.lst_nave)).getAdapter().getCount());
    }

    @Test
    public void loginChecksBlankNameBlankPasswordAndAtSignThenShowsServerRefusal() {
        MainActivity main = guestMain();
        View form = row(main, LOGIN);
        // The checks run in order (blank name, blank password, then the @ test), and each stops at
        // the first failure.
        submit(form, R.id.btn_login, LOGIN_FORM, "", "x");
        assertEquals(label("uname_blank_error"), error(form, NAME));
        submit(form, R.id.btn_login, LOGIN_FORM, "demo@example.com", "");
        assertEquals(label("pass_black_error"), error(form, PASS));
        // A missing @ is reported on the name field, which holds the email on this form.
        submit(form, R.id.btn_login, LOGIN_FORM, "demo.example.com", "demo123");
        assertEquals(label("email_error"), error(form, NAME));
        submit(form, R.id.btn_login, LOGIN_FORM, "demo@example.com", "wrong");
        // A wrong password reaches the server, and the server's message is shown as a toast.
        assertEquals("Invalid email id or password", lastToast());
        server.fail("login");
        submit(form, R.id.btn_login, LOGIN_FORM, "demo@example.com", "demo123");
        assertEquals(label("connect_failed"), lastToast());
        // After every refusal, no customer id is stored.
        assertEquals("0", pref(PrefConnect.CUSTOMER_ID));
        assertNoScreenStarted(main);
    }

    @Test
    public void signupUploadsThePickedImageAndTheNewCustomerCanLogIn() throws Exception {
        Activity signup = signupScreen();
        byte[] png = pickImage(signup);
        submit(root(signup), R.id.btn_signup, SIGNUP_FORM, "New Person", "new@example.com", "0509999", "secret1");
        String id = pref(PrefConnect.CUSTOMER_ID);
        assertEquals("new@example.com", pref(PrefConnect.CUSTOMER_EMAIL));
        assertTrue(next(signup) instanceof MainActivity);
        // The bytes the server returns for the new id must equal the picked PNG, which shows the
        // upload carried the file unchanged.
        assertArrayEquals(png, serverImage(id));

        // Clearing all preferences turns the app back into a guest before logging in with the new
        // credentials.
        PrefConnect.clearAllPrefs(context);
        login(guestMain(), "new@example.com", "secret1");
        assertEquals(id, pref(PrefConnect.CUSTOMER_ID));
    }

    @Test
    public void signupRefusesBlankFieldsBadEmailMissingImageAndUsedEmail() throws Exception {
        Activity signup = signupScreen();
        View form = root(signup);
        // Signup checks name, password, blank email, email format, phone and image in that order.
        // Each submit fixes one more field so the next check is reached.
        submit(form, R.id.btn_signup, SIGNUP_FORM, "", "", "", "");
        assertEquals(label("uname_blank_error"), error(form, NAME));
        submit(form, R.id.btn_signup, SIGNUP_FORM, "A", "", "", "");
        assertEquals(label("pass_black_error"), error(form, PASS));
        submit(form, R.id.btn_signup, SIGNUP_FORM, "A", "", "", "pw");
        assertEquals(label("email_blank_error"), error(form, EMAIL));
        submit(form, R.id.btn_signup, SIGNUP_FORM, "A", "a.example.com", "", "pw");
        assertEquals(label("email_error"), error(form, EMAIL));
        submit(form, R.id.btn_signup, SIGNUP_FORM, "A", "a@example.com", "", "pw");
        assertEquals(label("phone_blank_error"), error(form, PHONE));
        submit(form, R.id.btn_signup, SIGNUP_FORM, "A", "a@example.com", "050", "pw");
        // A missing image is reported as a toast, not as a field error.
        assertEquals(label("image_blank_error"), lastToast());

        pickImage(signup);
        submit(form, R.id.btn_signup, SIGNUP_FORM, "A", "demo@example.com", "050", "pw");
        assertEquals("Email Id Already Exists", lastToast());
        server.fail("customerRegistration");
        submit(form, R.id.btn_signup, SIGNUP_FORM, "A", "a@example.com", "050", "pw");
        assertEquals(label("register_fail"), lastToast());
        assertEquals("0", pref(PrefConnect.CUSTOMER_ID));
        // The signup screen stays open after each refusal.
        assertFalse(signup.isFinishing());
    }

    @Test
    public void forgotPasswordForAKnownEmailAnswersAndReturnsToMain() {
        Activity forgot = forgotScreen();
        assertEquals("Back to Login", text(forgot, R.id.backtolabel) + " " + text(forgot, R.id.loginlabel));
        // The forgot form's submit control is the view with the id layout_login.
        submit(root(forgot), R.id.layout_login, FORGOT_FORM, "demo@example.com");
        assertEquals("Password reset instructions have been sent to demo@example.com", lastToast());
        assertTrue(next(forgot) instanceof MainActivity);
    }

    @Test
    public void forgotPasswordRefusesBlankAndShowsServerMessageForUnknownEmail() {
        Activity forgot = forgotScreen();
        // A single space counts as blank.
        submit(root(forgot), R.id.layout_login, FORGOT_FORM, " ");
        assertEquals(label("email_blank_error"), error(root(forgot), FORGOT));
        submit(root(forgot), R.id.layout_login, FORGOT_FORM, "nobody@example.com");
        assertEquals("This email id is not registered", lastToast());
        server.fail("forgotPassword");
        submit(root(forgot), R.id.layout_login, FORGOT_FORM, "demo@example.com");
        assertEquals(label("connect_failed"), lastToast());
        // The latest dialog is closed again after the failed call.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void profileShowsTheCustomerAndListsTheGiftCards() {
        MainActivity main = customerMain();
        View profile = row(main, PROFILE);
        // The profile fills its fields after its request answers, so settle runs before reading
        // them.
        settle();
        assertEquals("Demo Customer", text(profile, R.id.customer_name));
        assertEquals("demo@example.com", text(profile, R.id.customer_email));
        assertEquals("+971 50 123 4567", text(profile, R.id.customer_mobile));
        assertEquals("500", text(profile, R.id.redeem_amount));

        profile.findViewById(R.id.card_history).performClick();
        Activity cards = next(main);
        assertTrue(cards instanceof ActivityGiftCardHistory);
        RecyclerView list = cards.findViewById(R.id.RecyclerView_giftcard_history);
        // Measuring and laying out the list makes it bind view holders; without this,
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // The demo customer has four gift cards.
        assertEquals(4, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("GC-1001", text(first, R.id.txt_gift_card_number));
        assertEquals("150.00", text(first, R.id.txt_gift_card_value));
    }

    @Test
    public void loginAndProfileAnsweringAfterTheirScreenIsClosedCrashNothing() {
        startApp();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        View form = row(screen.get(), LOGIN);
        ((EditText) form.findViewById(NAME)).setText("demo@example.com");
        ((EditText) form.findViewById(PASS)).setText("demo123");
        form.findViewById(R.id.btn_login).performClick();
        // The login answer arrives after the activity is destroyed and must not store the
        // customer.
        screen.pause().stop().destroy();
        settle();
        assertEquals("0", pref(PrefConnect.CUSTOMER_ID));

        // In the second half, the profile fragment's request outlives its destroyed activity.
        storeDemoCustomer();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new ProfileFragment()).commitNow();
        screen.pause().stop().destroy();
        settle();
    }

    @Test
    public void giftCardHistoryOfACustomerWithoutCardsSaysNoCardFound() throws Exception {
        Activity signup = signupScreen();
        pickImage(signup);
        submit(root(signup), R.id.btn_signup, SIGNUP_FORM, "No Cards", "nocards@example.com", "050", "pw");
        MainActivity main = next(signup);
        row(main, PROFILE).findViewById(R.id.card_history).performClick();
        Activity cards = next(main);
        assertEquals(label("no_card_found"), lastToast());
        assertEquals(View.GONE, cards.findViewById(R.id.RecyclerView_giftcard_history).getVisibility());
    }

    @Test
    public void giftCardHistoryTellsOfAServerError() {
        MainActivity main = customerMain();
        server.fail("giftCardBalance");
        row(main, PROFILE).findViewById(R.id.card_history).performClick();
        Activity cards = next(main);
        assertEquals(label("connect_failed"), lastToast());
        // The spinner is hidden once the failure arrives.
        assertEquals(View.GONE, cards.findViewById(R.id.progressBar_cyclic).getVisibility());
    }

    @Test
    public void editProfileSavesNameAndPictureAndTheProfileShowsThem() throws Exception {
        MainActivity main = customerMain();
        Activity edit = editScreen(main);
        assertEquals("Demo Customer", text(edit, NAME));
        assertEquals("demo@example.com", text(edit, EMAIL));
        byte[] png = pickImage(edit);
        // Only the name field is retyped; email and phone keep their loaded values.
        submit(root(edit), R.id.btn_save, new int[]{NAME}, "Demo Renamed");
        assertTrue(edit.isFinishing());
        assertEquals("Demo Renamed", pref(PrefConnect.CUSTOMER_NAME));

        // Resuming main makes its profile fragment load again, so the new name shows without
        // reopening the fragment.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idle(300);
        settle();
        assertEquals("Demo Renamed", text(main.currentFragment.getView(), R.id.customer_name));
        // The picture was uploaded for the demo customer's id, "1".
        assertArrayEquals(png, serverImage("1"));
    }

    @Test
    public void editProfileChecksItsFieldsAndShowsServerRefusal() {
        Activity edit = editScreen(customerMain());
        View form = root(edit);
        // Validation runs name, blank email, email format, then phone. "demo@nowhere" passes the
        // local @ test and is refused by the server instead.
        submit(form, R.id.btn_save, EDIT_FORM, " ", "demo@example.com", "050");
        assertEquals(label("uname_blank_error"), error(form, NAME));
        submit(form, R.id.btn_save, EDIT_FORM, "Demo", "", "050");
        assertEquals(label("email_blank_error"), error(form, EMAIL));
        submit(form, R.id.btn_save, EDIT_FORM, "Demo", "demo.example.com", "050");
        assertEquals(label("email_error"), error(form, EMAIL));
        submit(form, R.id.btn_save, EDIT_FORM, "Demo", "demo@example.com", "");
        assertEquals(label("phone_blank_error"), error(form, PHONE));
        submit(form, R.id.btn_save, EDIT_FORM, "Demo", "demo@nowhere", "050");
        assertEquals("Enter a valid email id", lastToast());
        assertFalse(edit.isFinishing());
        // A refused edit leaves the stored name as it was.
        assertEquals("Demo Customer", pref(PrefConnect.CUSTOMER_NAME));
    }

    @Test
    public void pushSwitchSendsItsStateAndFollowsTheServer() {
        Switch push = row(customerMain(), SETTINGS).findViewById(R.id.push_switch);
        // The demo customer starts with push notifications off.
        assertFalse(push.isChecked());
        push.performClick();
        settle();
        assertEquals("Push notifications turned on", lastToast());
        assertTrue(push.isChecked());
        // The stored push state is the word "enabled" or "disabled", not the switch's boolean.
        assertEquals("enabled", pref(PrefConnect.PUSH_STATUS));
        push.performClick();
        settle();
        assertEquals("Push notifications turned off", lastToast());
        assertEquals("disabled", pref(PrefConnect.PUSH_STATUS));
    }

    @Test
    public void languageChosenInSettingsIsStoredAndTheScreenComesBackInIt() {
        MainActivity main = customerMain();
        ((Spinner) row(main, SETTINGS).findViewById(R.id.spinner_language)).setSelection(1);
        idle(100);
        // Waits until the language text has changed, then idles 1100 ms before reading the stored
        // language and the next screen.
        waitFor(() -> "French".equals(LanguageStorage.selectedLanguage.getText()));
        idle(1100);
        assertEquals("French", pref(PrefConnect.SELECTED_LANGUAGE));
        // "Accueil" is the French title of the reopened main screen.
        assertEquals("Accueil", text(next(main), R.id.txv_title));
    }

    @Test
    public void changePasswordRefusesAWrongOldOneAndTheNewOneIsTheOneThatWorks() {
        MainActivity main = customerMain();
        row(main, SETTINGS).findViewById(R.id.change_password).performClick();
        Activity change = next(main);
        assertTrue(change instanceof ActivityChangePassword);
        assertEquals(label("enter_old_pass"), ((EditText) change.findViewById(R.id.edt_old_password)).getHint().toString());
        int[] fields = {R.id.edt_old_password, R.id.edt_new_password};
        // A wrong old password is refused, and the customer stays logged in.
        submit(root(change), R.id.btn_change_password, fields, "wrong", "fresh99");
        assertEquals("Old password is incorrect", lastToast());
        assertEquals("1", pref(PrefConnect.CUSTOMER_ID));
        submit(root(change), R.id.btn_change_password, fields, "demo123", "fresh99");
        // A successful change logs the customer out and reopens main.
        assertEquals("0", pref(PrefConnect.CUSTOMER_ID));
        assertTrue(next(change) instanceof MainActivity);

        MainActivity guest = guestMain();
        login(guest, "demo@example.com", "demo123");
        // The old password no longer works, while the new one does.
        assertEquals("Invalid email id or password", lastToast());
        login(guest, "demo@example.com", "fresh99");
        assertEquals("1", pref(PrefConnect.CUSTOMER_ID));
    }

    @Test
    public void logoutAsksThenClearsTheCustomerAndReopensMainAsGuest() {
        MainActivity main = customerMain();
        row(main, SETTINGS).findViewById(R.id.logout).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(label("logout_alert"), text(ask.getWindow().getDecorView(), android.R.id.message));
        // Confirming the dialog clears the customer id.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("0", pref(PrefConnect.CUSTOMER_ID));
        assertEquals(10, ((ListView) next(main).findViewById(R.id.lst_nave)).getAdapter().getCount());
    }

    @Test
    public void settingsForAGuestOnlyAskForLogin() {
        MainActivity main = guestMain();
        // A guest's settings row is one position further down than a customer's.
        View settings = row(main, SETTINGS + 1);
        assertEquals(label("login_please"), lastToast());
        Switch push = settings.findViewById(R.id.push_switch);
        // The switch is not clickable for a guest, but setChecked still runs its listener, which
        // answers with login_first.
        assertFalse(push.isClickable());
        push.setChecked(true);
        settle();
        assertEquals(label("login_first"), lastToast());
        settings.findViewById(R.id.change_password).performClick();
        assertEquals(label("change_pass_alert"), lastToast());
        // Logout is hidden for a guest but still answers a click with login_please.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.logoutView).getVisibility());
        settings.findViewById(R.id.logout).performClick();
        assertEquals(label("login_please"), lastToast());
        assertNoScreenStarted(main);
    }

    // ---- helpers ----

    private MainActivity guestMain() {
        // For a guest, startApp's first activity is not main, so main is started from it.
        Activity intro = startApp();
        return (MainActivity) start(new Intent(intro, MainActivity.class));
    }

    private MainActivity customerMain() {
        // With the demo customer stored, startApp's activity is cast to MainActivity, because the
        // app opens main directly in that case.
        storeDemoCustomer();
        return (MainActivity) startApp();
    }

    /** Taps a drawer row and returns the view of the fragment it opens. */
    private View row(MainActivity main, int position) {
        ((ListView) main.findViewById(R.id.lst_nave)).performItemClick(null, position, 0);
        // Waits for the fragment transaction to finish before currentFragment is read.
        idle(300);
        return main.currentFragment.getView();
    }

    private void login(MainActivity guest, String email, String password) {
        submit(row(guest, LOGIN), R.id.btn_login, LOGIN_FORM, email, password);
    }

    private Activity signupScreen() {
        MainActivity main = guestMain();
        row(main, LOGIN).findViewById(R.id.txt_signup).performClick();
        Activity signup = next(main);
        assertTrue(signup instanceof ActivitySignup);
        return signup;
    }

    private Activity forgotScreen() {
        MainActivity main = guestMain();
        row(main, LOGIN).findViewById(R.id.txt_forgot).performClick();
        return next(main);
    }

    private Activity editScreen(MainActivity main) {
        row(main, PROFILE);
        settle();
        main.currentFragment.getView().findViewById(R.id.bottom).performClick();
        Activity edit = next(main);
        assertTrue(edit instanceof ActivityEditProfile);
        return edit;
    }

    /** Opens the image dialog, picks the gallery and answers with a PNG file, as the picker would. */
    private byte[] pickImage(Activity screen) throws Exception {
        byte[] png;
        // Reads the test PNG from the classpath. The same bytes are returned so callers can
        // compare them with the server's copy.
        try (InputStream in = getClass().getResourceAsStream("/images/cat_beard.png")) {
            png = in.readAllBytes();
        }
        // The file is written to the cache directory so a file Uri can be handed back as the
        // picker result.
        File file = new File(screen.getCacheDir(), "picked.png");
        Files.write(file.toPath(), png);
        screen.findViewById(R.id.user_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gallery).performClick();
        // Robolectric records the started intent instead of opening a gallery, and that intent
        // must be ACTION_PICK.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the file Uri back to the screen as a successful result.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
        return png;
    }

    /** Types the values into the fields, taps the button and lets the answer come back. */
    private void submit(View root, int button, int[] fields, String... values) {
        // Values pair with fields by index. There must be at least as many values as fields, and
        // extra values are ignored.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) root.findViewById(fields[i])).setText(values[i]);
        }
        root.findViewById(button).performClick();
        settle();
    }

    private static View root(Activity activity) {
        // The decor view lets findViewById reach any view in the activity's window; dialogs, which
        // have their own windows, are not included.
        return activity.getWindow().getDecorView();
    }

    private static String error(View root, int field) {
        CharSequence error = ((EditText) root.findViewById(field)).getError();
        // Returns null when the field shows no error.
        return error == null ? null : error.toString();
    }

    /** Nothing of the app's own was started (the location permission request may be). */
    private void assertNoScreenStarted(Activity from) {
        // Drains every recorded intent. An implicit intent has no component and is allowed, while
        // an explicit one fails the assertion with its description.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            assertNull(i.toString(), i.getComponent());
        }
    }

    private String pref(String key) {
        // Unset keys read as "0".
        return PrefConnect.readString(context, key, "0");
    }

    /** The picture the server holds for the customer, as its profile answer points to it. */
    private byte[] serverImage(String id) throws Exception {
        // Asks the test server's profile endpoint for the customer with a form post, then
        // downloads the file at its image_url.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "profile").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("id=" + id).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject profile = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        try (InputStream in = new URL(profile.get("image_url").getAsString()).openStream()) {
            return in.readAllBytes();
        }
    }
}
