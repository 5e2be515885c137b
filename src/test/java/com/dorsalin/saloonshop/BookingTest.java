/*
 * Drives the booking screens end to end against the API replacement that AppTestBase starts for
 * each test. Each test either walks from the splash through the screens by following the intents
 * they start, or stores the customer and chosen employee in preferences and starts one screen
 * directly by intent. Rows of lists are read after a forced layout, taps go through performClick,
 * and settle() runs the main looper while the replacement answers. The expected texts and sums
 * come from the replacement's demo data, and server.fail() is called before a step to make one
 * endpoint answer with an error.
 */
package com.dorsalin.saloonshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.androidpagecontrol.PageControl;
import com.dorsalin.saloonshop.Activity.ActivityAddVisitor;
import com.dorsalin.saloonshop.Activity.ActivityBookingDetail;
import com.dorsalin.saloonshop.Activity.ActivityCheckout;
import com.dorsalin.saloonshop.Activity.ActivityEmployeeList;
import com.dorsalin.saloonshop.Activity.ActivityMap;
import com.dorsalin.saloonshop.Activity.ActivityProductsAddOn;
import com.dorsalin.saloonshop.Activity.ActivityProfile;
import com.dorsalin.saloonshop.Activity.ActivityService;
import com.dorsalin.saloonshop.Adapter.UserServiceList;
import com.dorsalin.saloonshop.Api.PrefConnect;
import com.dorsalin.saloonshop.ModelClass.ServiceUserList;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingTest extends AppTestBase {

    /** The row at pos of a RecyclerView, laid out first. */
    private View row(Activity a, int list, int pos) {
        // RecyclerView makes view holders only during layout, so without the measure and layout
        // below findViewHolderForAdapterPosition returns null and the line after throws.
        RecyclerView rv = a.findViewById(list);
        // 1080 by 5000 pixels is tall enough that the short demo lists are laid out in full. A row
        // beyond that height would have no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Binds position pos into the holder of row at, as RecyclerView does when a row scrolls back or is reused. */
    @SuppressWarnings("unchecked")
    private View rebind(Activity a, int list, int at, int pos) {
        RecyclerView rv = a.findViewById(list);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(at);
        // Binding a different position into an existing holder shows whether the adapter keeps
        // each row's state in its data or only in the reused view.
        rv.getAdapter().bindViewHolder(holder, pos);
        return holder.itemView;
    }

    private int count(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    private void tap(View in, int id, int times) {
        for (int i = 0; i < times; i++) in.findViewById(id).performClick();
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private TextView field(Activity a, int id, String value) {
        TextView f = a.findViewById(id);
        f.setText(value);
        return f;
    }

    private float stars(Activity a) {
        return ((RatingBar) a.findViewById(R.id.ratingBar1)).getRating();
    }

    /** Clicks, lets the network answer, and starts what the click opened. */
    private <T extends Activity> T open(Activity from, View v) {
        v.performClick();
        settle();
        return next(from);
    }

    private <T extends Activity> T open(Activity from, int id) {
        return open(from, from.findViewById(id));
    }

    /** No screen of the app was started (a permission request may be). */
    private void noScreenFrom(Activity from) {
        // Drains every intent started so far. Only intents with no component, such as a permission
        // request, are let through, so any started screen of the app fails the test.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            assertNull("opened " + i, i.getComponent());
        }
    }

    /** Picks a date (y, m, d) or a time (h, min, -) in the dialog the field opens; returns the field's text. */
    private String pick(Activity visitor, int field, int a, int b, int c) {
        click(visitor, field);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so b - 1 turns a calendar month such as 5 into the
        // picker's 4. For a time, c is not used.
        if (dialog instanceof DatePickerDialog) ((DatePickerDialog) dialog).updateDate(a, b - 1, c);
        else ((TimePickerDialog) dialog).updateTime(a, b);
        // The field's text is set by the dialog's listener, which runs only when the positive
        // button is pressed. idle(10) then runs whatever that listener posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        return text(visitor, field);
    }

    /** The texts of the given views, joined by spaces. */
    private String texts(View in, int... ids) {
        StringBuilder sb = new StringBuilder();
        // A space is added only once the builder holds text, so an empty first view gives no
        // leading space before the second text.
        for (int id : ids) sb.append(sb.length() == 0 ? "" : " ").append(text(in, id));
        return sb.toString();
    }

    private String texts(Activity a, int... ids) {
        return texts(a.getWindow().getDecorView(), ids);
    }

    /** Taps a row of the main screen's drawer menu and returns the main screen once its fragment is in. */
    private Activity drawer(MainActivity main, int pos) {
        ListView menu = main.findViewById(R.id.lst_nave);
        // The item view comes straight from the adapter and is never attached. The position also
        // serves as the row id, which is what the menu's click listener receives.
        menu.performItemClick(menu.getAdapter().getView(pos, null, menu), pos, pos);
        idle(300);
        // idle(300) lets the fragment transaction and its delayed work run. settle() then lets the
        // fragment's network calls come back.
        settle();
        return main;
    }

    /** What the home grid, the employee list and the profile store for the next screens. */
    private void storeChosenEmployee() {
        // These are the ids a real walk through the home grid, employee list and profile would
        // leave behind, all pointing at the replacement's first category, employee and shop.
        PrefConnect.writeString(context, PrefConnect.SERVICE_CATEGORY_ID, "1");
        PrefConnect.writeString(context, PrefConnect.SERVICE_EMPLOYEE_ID, "1");
        PrefConnect.writeString(context, PrefConnect.SHOP_ID, "1");
    }

    private static String weekday(int daysFromToday) {
        // Weekday names come from the system clock and are in English. The profile test matches
        // them against the shop's days off, which are also written in English.
        return LocalDate.now().plusDays(daysFromToday).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    @Test
    public void customerBooksFromHomeToConfirmation() {
        storeDemoCustomer();
        // The coordinates are static and are set before startApp, so the main screen and the
        // employee list read them when they are created. The "123.0 KM" text expected below is the
        // value under these coordinates.
        MainActivity.lat = 24.4539f;   // Abu Dhabi
        MainActivity.longi = 54.3773f;
        MainActivity main = (MainActivity) startApp();
        idle(300);
        settle();
        View haircut = row(main, R.id.recycler, 0);
        assertEquals("Haircut AED 40.00", texts(haircut, R.id.name, R.id.cost));

        // Tapping the home row opens the employee list for that category. open() lets its call
        // come back before the list is read.
        ActivityEmployeeList employees = open(main, haircut);
        assertEquals("Haircut", text(employees, R.id.header));
        assertEquals(3, count(employees, R.id.RecyclerView_employee));
        View omar = row(employees, R.id.RecyclerView_employee, 0);
        assertEquals("Omar Haddad Palm Street Salon 12 Al Wasl Road, Dubai 123.0 KM",
                texts(omar, R.id.txt_emp_name, R.id.txt_shop_name, R.id.txt_emp_address, R.id.txt_emp_location));
        assertEquals(4.5f, ((RatingBar) omar.findViewById(R.id.ratingBar1)).getRating(), 0.01);

        // Two hops: the employee row opens the profile, and the profile's book button opens the
        // visitor form. The form starts filled from the stored customer.
        ActivityAddVisitor visitor = open(open(employees, omar), R.id.btn_book);
        assertEquals("Demo Customer demo@example.com 0501234567",
                texts(visitor, R.id.edt_name, R.id.edt_email, R.id.edt_phone_number));
        pick(visitor, R.id.edt_booking_date, 2030, 5, 14);
        assertEquals("2030-5-14", text(visitor, R.id.edt_booking_date));
        assertEquals("2:05 PM", pick(visitor, R.id.edt_booking_time, 14, 5, 0));

        ActivityService services = open(visitor, R.id.btn_next);
        assertEquals("AED 60.00", text(row(services, R.id.recycler_service, 0), R.id.txt_service_price));
        tap(row(services, R.id.recycler_service, 0), R.id.service_selection, 1);
        tap(row(services, R.id.recycler_service, 1), R.id.service_selection, 1);
        // Ticking both services gives 2 services. 60.00 plus the second service's 40.00 makes the
        // 100.0 total.
        assertEquals("2 100.0", texts(services, R.id.total_services, R.id.total_price));

        ActivityProductsAddOn addOn = open(services, R.id.layout_next);
        tap(row(addOn, R.id.recycler_service, 0), R.id.add_on_plus_text, 2);
        tap(row(addOn, R.id.recycler_service, 2), R.id.add_on_plus_text, 1);
        // Two of the first product and one of the third give 3 items worth 104.0. Adding the 100.0
        // of services gives the 204.0 total.
        assertEquals("104.0 204.0 3", texts(addOn, R.id.product_cost, R.id.total_cost, R.id.cart_count));

        ActivityCheckout checkout = open(addOn, R.id.layout_next);
        // The discount shown is a tenth of the 204.00 total, 20.40. Its percentage comes from the
        // replacement, not from preferences set in this test.
        assertEquals("AED 100.00 AED 104.00 AED 204.00 - AED 20.40",
                texts(checkout, R.id.txt_service_cost, R.id.txt_product_cost, R.id.txt_total_cost, R.id.txt_discount));
        field(checkout, R.id.edt_coins, "100");
        click(checkout, R.id.btn_redeem);
        // 100 coins count as 10.00 off. The count in parentheses is the number of coins redeemed.
        assertEquals("- AED 10.00 (100)", text(checkout, R.id.txt_coins_amount));
        field(checkout, R.id.edt_gift_card_no, "GC-1002");
        field(checkout, R.id.edt_gift_amount, "50");
        click(checkout, R.id.btn_gift_apply);
        settle();
        // 204.00 - 20.40 discount - 10.00 coins - 50.00 gift credit = 123.60. The gift credit is
        // applied only after the replacement accepts the card, hence settle() first.
        assertEquals("AED 123.60", text(checkout, R.id.txt_net_amount));
        MainActivity home = open(checkout, R.id.btn_confirm);
        assertEquals("Your booking is confirmed", lastToast());
        idle(300);
        settle();

        // Drawer row 3 holds the booking history. The new booking is expected first, with 3 as its
        // count of items: 2 services plus the third product.
        View booking = row(drawer(home, 3), R.id.RecyclerView_booking_history, 0);
        assertEquals("2030-05-14 2:05 PM 3 Confirmed",
                texts(booking, R.id.emply_date_time, R.id.emply_num_of_services, R.id.txt_order_status));
        ActivityBookingDetail detail = open(home, booking);
        assertEquals(text(booking, R.id.emply_order_number), text(detail, R.id.txt_booking_id));
        assertEquals("Omar Haddad 100.00 104.00 204.00",
                texts(detail, R.id.txt_barber_name, R.id.txt_booking_cost, R.id.txt_product_cost, R.id.txt_total_cost));
        int lines = R.id.RecyclerView_booking_history_detail;
        // The detail list first shows the 2 booked services. The products tab swaps the same
        // RecyclerView's contents.
        assertEquals(2, count(detail, lines));
        assertEquals("Kids Haircut", text(row(detail, lines, 1), R.id.txt_service_name));
        click(detail, R.id.rbProducts);
        settle();
        assertEquals(2, count(detail, lines));
        // The first product line carries the quantity of 2 ordered at the add-on step.
        assertEquals("Argan Hair Oil 2", texts(row(detail, lines, 0), R.id.txt_product_name, R.id.txt_product_qty));
        ((RatingBar) detail.findViewById(R.id.ratingBar1)).setRating(1f);
        // Setting the rating sends it to the replacement. The profile opened later shows 3.5 stars
        // where the list showed 4.5 before this rating.
        settle();
        click(home, R.id.rbOH);
        settle();
        // rbOH sits on the main screen. Its tab is expected to report order_history_empty as a
        // toast.
        assertEquals(label("order_history_empty"), lastToast());

        Activity profileTab = drawer(home, 4);
        // The demo customer's coin balance is 400 here, after the 100 coins redeemed at checkout.
        assertEquals("400", text(profileTab, R.id.redeem_amount));
        // Row 1 of the gift card history is the card used at checkout. Its value is read from the
        // replacement.
        View card = row(open(home, profileTab.findViewById(R.id.card_history)), R.id.RecyclerView_giftcard_history, 1);
        assertEquals("GC-1002 25.00", texts(card, R.id.txt_gift_card_number, R.id.txt_gift_card_value));

        ActivityProfile again = (ActivityProfile) start(new Intent(context, ActivityProfile.class));
        assertEquals(3.5f, stars(again), 0.01);
        ActivityAddVisitor second = open(again, R.id.btn_book);
        pick(second, R.id.edt_booking_date, 2030, 5, 14);
        pick(second, R.id.edt_booking_time, 14, 5, 0);
        click(second, R.id.btn_next);
        settle();
        // A second booking of the same employee, date and time is refused by the replacement at
        // the availability check, which runs when the visitor form's next button is pressed.
        assertEquals("Omar Haddad is already booked at that time, please choose another time", lastToast());
        noScreenFrom(second);
        // The coordinates are static and outlive this test. Zeroing them keeps them from leaking
        // into later tests.
        MainActivity.lat = MainActivity.longi = 0f;
    }

    @Test
    public void employeeWithoutRatingShowsNoStars() {
        startApp();
        storeChosenEmployee();
        ActivityEmployeeList employees = (ActivityEmployeeList) start(new Intent(context, ActivityEmployeeList.class));
        // One employee has no rating field and the other has an empty one. Both must bind without
        // error and show no stars.
        String json = "{\"service_employees\":[{\"employee_name\":\"New\"},{\"employee_name\":\"Newer\",\"rating\":\"\"}]}";
        ((RecyclerView) employees.findViewById(R.id.RecyclerView_employee)).setAdapter(new UserServiceList(employees,
                new Gson().fromJson(json, ServiceUserList.class).getServiceEmployees()));
        // Both rows are read after a fresh layout with the adapter set above. That adapter
        // replaces whatever the server's list put in.
        for (int i = 0; i < 2; i++) {
            assertEquals(0f, ((RatingBar) row(employees, R.id.RecyclerView_employee, i).findViewById(R.id.ratingBar1)).getRating(), 0.01);
        }
    }

    @Test
    public void profileShowsEmployeePagerAndOffDayAndOpensMapOrVisitorOnlyWhenLoggedIn() {
        startApp();
        storeChosenEmployee();
        // Employee 2 of shop 1 is the one whose profile pages and texts are asserted below.
        PrefConnect.writeString(context, PrefConnect.SERVICE_EMPLOYEE_ID, "2");
        // Today and three days ahead are off. The label is expected to show only today's name, in
        // upper case, and the off-days view turns visible only when today is one of the days.
        server.setShopDaysOff("1", String.join(",", weekday(0), weekday(3)));
        ActivityProfile guest = (ActivityProfile) start(new Intent(context, ActivityProfile.class));
        assertEquals("Palm Street Salon Lina Farouk Dubai - United Arab Emirates",
                texts(guest, R.id.header, R.id.txt_name, R.id.txt_address));
        assertEquals(View.VISIBLE, guest.findViewById(R.id.offdaysLW).getVisibility());
        assertEquals(weekday(0).toUpperCase(Locale.ROOT), text(guest, R.id.daysoffLabel));
        ViewPager pager = guest.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager moves to its second page by itself. waitFor runs the looper for up to 10 s
        // until that happens.
        waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals(1, ((PageControl) guest.findViewById(R.id.page_control)).getPosition());

        click(guest, R.id.bottom);
        // Without a stored customer, both the map button and the book button show a login toast
        // instead of starting a screen.
        assertEquals(label("login_please"), lastToast());
        click(guest, R.id.btn_book);
        assertEquals(label("login_first"), lastToast());
        noScreenFrom(guest);
        // Once the activity is destroyed, the pager's automatic paging must stop. Five settles,
        // about 2.5 s, pass, and the page must still be 1.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(guest);
        for (int i = 0; i < 5; i++) settle();
        assertEquals(1, pager.getCurrentItem());

        storeDemoCustomer();
        server.setShopDaysOff("1", weekday(1));
        ActivityProfile customer = (ActivityProfile) start(new Intent(context, ActivityProfile.class));
        // With only tomorrow off, the off-days view is INVISIBLE, so it keeps its space rather
        // than being GONE.
        assertEquals(View.INVISIBLE, customer.findViewById(R.id.offdaysLW).getVisibility());
        Activity map = open(customer, R.id.bottom);
        assertTrue(map instanceof ActivityMap);
        assertEquals(label("map_view"), text(map, R.id.header));
        assertTrue(open(customer, R.id.btn_book) instanceof ActivityAddVisitor);
    }

    @Test
    public void profileTellsOfAServerError() {
        startApp();
        storeChosenEmployee();
        // Making the profile's endpoint fail must give the connect_failed toast and close the
        // progress dialog.
        server.fail("selectedUserDetails");
        start(new Intent(context, ActivityProfile.class));
        assertEquals(label("connect_failed"), lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void visitorFormChecksFieldsInOrderAndShowsTheServersRefusal() {
        startApp();
        storeDemoCustomer();
        storeChosenEmployee();
        ActivityAddVisitor visitor = (ActivityAddVisitor) start(new Intent(context, ActivityAddVisitor.class));
        // Until a time is picked, the time field holds the enter_booking_time label as its text.
        assertEquals(label("enter_booking_time"), text(visitor, R.id.edt_booking_time));
        String[][] steps = {{"", "demo@example.com", "050", "Name Should not be blank"},
                {"Guest", "", "050", "Email Should not be blank"},
                {"Guest", "guest.example.com", "050", "Enter Valid Email id"},
                {"Guest", "guest@example.com", "", "Phone number Should not be blank"}};
        int[] ids = {R.id.edt_name, R.id.edt_email, R.id.edt_phone_number};
        for (String[] step : steps) {
            // Every error is cleared before each press, so the error read afterwards belongs to
            // this press alone.
            for (int i = 0; i < 3; i++) field(visitor, ids[i], step[i]).setError(null);
            click(visitor, R.id.btn_next);
            // The field checked is the name field when the name is blank, the phone field when the
            // phone is blank, and otherwise the email field. The email field covers both the blank
            // email and the email without an at sign.
            TextView bad = visitor.findViewById(ids[step[0].isEmpty() ? 0 : step[2].isEmpty() ? 2 : 1]);
            assertEquals(step[3], String.valueOf(bad.getError()));
        }
        field(visitor, R.id.edt_phone_number, "050");
        // Hour 0 is shown as 12 AM, and hour 12 as 12 PM.
        assertEquals("12:05 AM", pick(visitor, R.id.edt_booking_time, 0, 5, 0));
        assertEquals("12:30 PM", pick(visitor, R.id.edt_booking_time, 12, 30, 0));
        assertEquals("9:45 AM", pick(visitor, R.id.edt_booking_time, 9, 45, 0));
        click(visitor, R.id.btn_next);
        settle();
        // No date was picked, so the date field still holds its enter_booking_date prompt. The
        // toast quotes that text after the fixed words.
        assertEquals("Cannot read the booking date " + label("enter_booking_date"), lastToast());
        noScreenFrom(visitor);
        // The second press, with the endpoint failing, must give connect_failed and start no
        // screen either.
        server.fail("bookingAvailability");
        click(visitor, R.id.btn_next);
        settle();
        assertEquals(label("connect_failed"), lastToast());
        noScreenFrom(visitor);
    }

    @Test
    public void servicesNeedOneTickedAndUntickingTakesItOff() {
        startApp();
        storeChosenEmployee();
        ActivityService services = (ActivityService) start(new Intent(context, ActivityService.class));
        click(services, R.id.layout_next);
        assertEquals(label("select_service"), lastToast());
        View first = row(services, R.id.recycler_service, 0), second = row(services, R.id.recycler_service, 1);
        // Two taps tick and untick the first service, leaving 0 services and 0.0.
        tap(first, R.id.service_selection, 2);
        assertEquals("0 0.0", texts(services, R.id.total_services, R.id.total_price));
        // Without the reset, lastToast would still return the earlier select_service toast, so the
        // assertion below would pass whether or not a new toast appeared.
        ShadowToast.reset();
        click(services, R.id.layout_next);
        assertEquals(label("select_service"), lastToast());
        noScreenFrom(services);
        tap(first, R.id.service_selection, 1);
        tap(second, R.id.service_selection, 1);
        // First on, second on, first off leaves only the second service, whose price is 40.0.
        tap(first, R.id.service_selection, 1);
        assertEquals("1 40.0", texts(services, R.id.total_services, R.id.total_price));
        assertTrue(((CheckBox) rebind(services, R.id.recycler_service, 0, 1).findViewById(R.id.service_selection)).isChecked());
        click(services, R.id.layout_next);
        Intent out = shadowOf(services).getNextStartedActivity();
        // ServiceList carries the ids of the ticked services. Here that is only id 2.
        assertEquals("40.0 2", out.getStringExtra("ServiceCost") + " " + out.getStringExtra("ServiceList"));
    }

    @Test
    public void addOnQuantitiesNeverGoBelowZeroAndSpecialListsDiscountedOnly() {
        startApp();
        storeChosenEmployee();
        ActivityProductsAddOn addOn = (ActivityProductsAddOn) start(new Intent(context, ActivityProductsAddOn.class)
                .putExtra("ServiceCost", "100.0").putExtra("ServiceList", "1, 2"));
        assertEquals("100.0", text(addOn, R.id.booking_cost));
        click(addOn, R.id.rbSpecial);
        settle();
        assertEquals(2, count(addOn, R.id.recycler_service));
        // The special tab lists only the 2 discounted items. The second item's rate is 32.00.
        assertEquals("AED 32.00", text(row(addOn, R.id.recycler_service, 1), R.id.add_on_rate));
        click(addOn, R.id.rbProducts);
        settle();
        View argan = row(addOn, R.id.recycler_service, 0), clay = row(addOn, R.id.recycler_service, 1);
        tap(argan, R.id.add_on_plus_text, 1);
        // Rebinding the rows shows that quantities live in the adapter's data. The first row still
        // reads 1 afterwards.
        rebind(addOn, R.id.recycler_service, 0, 0);
        rebind(addOn, R.id.recycler_service, 1, 1);
        assertEquals("1", text(argan, R.id.add_on_quantity_text));
        // Two minus taps from 1 stop at 0 rather than going to -1.
        tap(argan, R.id.add_on_minus_text, 2);
        assertEquals("0", text(argan, R.id.add_on_quantity_text));
        tap(clay, R.id.add_on_plus_text, 2);
        tap(clay, R.id.add_on_minus_text, 1);
        // The second product at quantity 1 costs 55.0. 100.0 of services plus 55.0 gives 155.0,
        // and only 1 item is in the cart.
        assertEquals("55.0 155.0 1", texts(addOn, R.id.product_cost, R.id.total_cost, R.id.cart_count));
        click(addOn, R.id.layout_next);
        Intent out = shadowOf(addOn).getNextStartedActivity();
        // Products lists only items with a quantity above zero, here id 2 with quantity 1. The
        // first product, back at 0, is absent.
        assertEquals("2-1, 155.0", out.getStringExtra("Products") + " " + out.getStringExtra("Total_cost"));
    }

    @Test
    public void checkoutRefusesBadDiscountTooManyCoinsTooMuchGiftCreditAndTheServersNoThenBooksWithoutProducts() {
        startApp();
        storeDemoCustomer();
        storeChosenEmployee();
        // 150 percent is out of range. The checkout shows discount_error and applies no discount.
        PrefConnect.writeString(context, PrefConnect.DISCOUNT_PERCENTAGE, "150");
        PrefConnect.writeString(context, PrefConnect.VISITOR_NAME, "Demo Customer");
        PrefConnect.writeString(context, PrefConnect.VISITOR_DATE, "2030-5-15");
        PrefConnect.writeString(context, PrefConnect.VISITOR_TIME, "10:00 AM");
        ActivityCheckout checkout = (ActivityCheckout) start(new Intent(context, ActivityCheckout.class).putExtra("ServicesCost", "40.0")
                .putExtra("Products", "0").putExtra("Product_cost", "0.0").putExtra("Total_cost", "40.0").putExtra("Service_id", "2"));
        assertEquals(label("discount_error"), lastToast());
        assertEquals("- AED 0.00", text(checkout, R.id.txt_discount));
        TextView coins = field(checkout, R.id.edt_coins, "501");
        click(checkout, R.id.btn_redeem);
        // 501 coins is more than the customer holds. 500 coins are within the balance but worth
        // more than the 40.00 total, so both are refused and nothing is redeemed.
        assertEquals(label("coins_exceed"), String.valueOf(coins.getError()));
        field(checkout, R.id.edt_coins, "500");
        click(checkout, R.id.btn_redeem);
        assertEquals(label("amount_exceed"), String.valueOf(coins.getError()));
        assertEquals("- AED 0.00 (0)", text(checkout, R.id.txt_coins_amount));

        TextView gift = field(checkout, R.id.edt_gift_amount, "0");
        click(checkout, R.id.btn_gift_apply);
        // A zero amount is refused on the device. 41 is sent and refused by the replacement, since
        // it exceeds the 40.00 total, and the net stays at 40.00.
        assertEquals(label("gift_amount_error"), String.valueOf(gift.getError()));
        field(checkout, R.id.edt_gift_amount, "41");
        click(checkout, R.id.btn_gift_apply);
        settle();
        assertEquals("The gift card amount is more than the total", lastToast());
        assertEquals("AED 40.00", text(checkout, R.id.txt_net_amount));

        field(checkout, R.id.edt_gift_card_no, "GC-9999");
        field(checkout, R.id.edt_gift_amount, "10");
        click(checkout, R.id.btn_gift_apply);
        settle();
        // An unknown card with 10 is still subtracted on the spot, 40.00 - 10.00 = 30.00. The card
        // is rejected only when the booking is confirmed.
        assertEquals("AED 30.00", text(checkout, R.id.txt_net_amount));
        click(checkout, R.id.btn_confirm);
        settle();
        assertEquals("Unknown gift card GC-9999", lastToast());
        noScreenFrom(checkout);

        field(checkout, R.id.edt_gift_card_no, "GC-1002");
        // Applying again with a known card replaces the unknown one. The amount field still holds
        // 10.
        click(checkout, R.id.btn_gift_apply);
        settle();
        MainActivity home = open(checkout, R.id.btn_confirm);
        idle(300);
        settle();
        ActivityBookingDetail detail = open(home, row(drawer(home, 3), R.id.RecyclerView_booking_history, 0));
        click(detail, R.id.rbProducts);
        settle();
        // This booking was made with Products "0", so its products tab is empty.
        assertEquals(0, count(detail, R.id.RecyclerView_booking_history_detail));
        // A failing rating call must leave the 2 stars just set on the bar.
        server.fail("rating");
        ((RatingBar) detail.findViewById(R.id.ratingBar1)).setRating(2f);
        settle();
        assertEquals(2f, stars(detail), 0.01);
    }
}
