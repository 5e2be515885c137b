/*
 * Exercises the shop flows end to end against the test server: the product grid, the product
 * detail, the cart, the addresses, checkout with coins and a gift card, and the order history.
 * Screens are reached through drawer rows via menu, or started directly with an Intent. Each
 * action is followed by settle so that server answers are bound before the assertions read the
 * text. Several values are read at once through texts, which joins them with "|". The tests build
 * on stored preferences such as the demo customer, the currency and the address fields, and
 * several of them make the server fail named calls to check the error toasts.
 */
package com.dorsalin.saloonshop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dorsalin.saloonshop.Activity.ActivityAddressPage;
import com.dorsalin.saloonshop.Activity.ActivityCheckoutPage;
import com.dorsalin.saloonshop.Activity.ActivityGiftCardHistory;
import com.dorsalin.saloonshop.Activity.ActivityProductDetailPage;
import com.dorsalin.saloonshop.Activity.ActivityShoppingAddressPage;
import com.dorsalin.saloonshop.Api.PrefConnect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends AppTestBase {

    /**
     * The address form fields in the order the form checks them; errors and values in the helpers
     * line up with this order by index.
     */
    private static final int[] ADDRESS = {R.id.edt_address_line1, R.id.edt_address_line2, R.id.edt_city, R.id.edt_state, R.id.edt_zip, R.id.edt_mobile};

    // ---- the whole purchase ----

    @Test
    public void customerBuysFromTheProductGridToAConfirmedOrder() {
        MainActivity main = customerMain();
        RecyclerView grid = list(menu(main, 1), R.id.recycler);
        row(grid, 0).performClick();
        Activity detail = next(main);
        // The quantity starts at 0, so two taps on plus give the 2 Argan Hair Oil later seen on
        // the order.
        tap(detail, R.id.layout_plus, 2);
        tap(detail, R.id.btn_add_to_cart, 1);
        assertEquals("Argan Hair Oil added to the cart", lastToast());
        detail.finish();
        row(grid, 2).performClick();
        detail = next(main);
        tap(detail, R.id.layout_plus, 1);
        tap(detail, R.id.btn_add_to_cart, 1);
        // The cart count is 3, from 2 Argan plus 1 Beard Balm.
        assertEquals("3", text(detail, R.id.cart_count));
        detail.findViewById(R.id.cart).performClick();
        main = next(detail);
        idle(300);
        settle();
        View cart = main.currentFragment.getView();
        // 2 × 36.00 + 32.00 = 104.00.
        assertEquals("AED: 104.00", text(cart, R.id.txt_tol_item_cost));

        cart.findViewById(R.id.btn_proceed_to_checkout).performClick();
        // The address page is built through a controller from the intent the cart started, so
        // pause and resume can later reload its list.
        ActivityController<ActivityAddressPage> page = Robolectric.buildActivity(ActivityAddressPage.class, shadowOf(main).getNextStartedActivity()).setup();
        addAddress(page.get(), "1 Palm Road", "Dubai");
        // The pause and resume make the page reload the list after the new address is added.
        page.pause().resume();
        settle();
        row(list(page.get(), R.id.recycler_address_list), 0).performClick();
        settle();
        Activity checkout = next(page.get());
        assertTrue(text(checkout, R.id.txt_address).startsWith("1 Palm Road"));
        // 104.00 for the products plus 15.00 shipping gives 119.00.
        assertEquals("AED 104.00|AED 15.00|AED 119.00", texts(checkout, R.id.txt_product_cost, R.id.txt_shipping_cost, R.id.txt_total_cost));
        // 500 coins are shown as AED 50.00, which is 10 coins per dirham.
        assertTrue(text(checkout, R.id.txt_coins_available).endsWith("500 (AED 50.00)"));
        type(checkout, R.id.edt_coins, "100");
        tap(checkout, R.id.btn_redeem, 1);
        // 100 coins redeem AED 10.00, so 119.00 − 10.00 = 109.00.
        assertEquals("AED 109.00", text(checkout, R.id.txt_remaining_cost));
        type(checkout, R.id.edt_gift_card_no, "GC-1002");
        type(checkout, R.id.edt_gift_amount, "20");
        tap(checkout, R.id.btn_gift_apply, 1);
        // A gift amount of 20 takes 109.00 down to 89.00.
        assertEquals("AED 89.00", text(checkout, R.id.txt_net_amount));
        tap(checkout, R.id.btn_confirm, 1);
        assertEquals("Your order has been placed", lastToast());
        assertTrue(checkout.isFinishing());

        main = next(checkout);
        View history = menu(main, 3);
        ((RadioButton) history.findViewById(R.id.rbOH)).setChecked(true);
        settle();
        RecyclerView orders = list(history, R.id.RecyclerView_booking_history);
        assertEquals(1, orders.getAdapter().getItemCount());
        // The order row counts items, not lines: 2 + 1 = 3.
        assertEquals("3", text(row(orders, 0), R.id.emply_num_of_services));
        row(orders, 0).performClick();
        Activity order = next(main);
        assertEquals(text(row(orders, 0), R.id.emply_order_number), text(order, R.id.txt_order_id));
        assertEquals("Placed|104.00|15.00|119.00", texts(order, R.id.txt_order_status, R.id.txt_product_cost, R.id.txt_shipping_cost, R.id.txt_total_cost));
        RecyclerView products = list(order, R.id.RecyclerView_booking_order_detail);
        int[] line = {R.id.txt_product_name, R.id.txt_product_rate, R.id.txt_product_qty};
        assertEquals("Argan Hair Oil|36.00|2", texts(row(products, 0), line));
        assertEquals("Beard Balm|32.00|1", texts(row(products, 1), line));

        detail = detail("1");
        // A fresh detail page shows a cart count of 0, because placing the order emptied the cart.
        assertEquals("0", text(detail, R.id.cart_count));
        // 19 taps ask for one more than the 18 the stock answer allows.
        tap(detail, R.id.layout_plus, 19);
        tap(detail, R.id.btn_add_to_cart, 1);
        assertEquals(label("avail_quantity_is") + "18", lastToast());
        // 500 − 100 redeemed leaves 400 coins, shown as AED 40.00.
        assertTrue(text(start(new Intent(context, ActivityCheckoutPage.class)), R.id.txt_coins_available).endsWith("400 (AED 40.00)"));
        RecyclerView cards = list(start(new Intent(context, ActivityGiftCardHistory.class)), R.id.RecyclerView_giftcard_history);
        assertEquals("GC-1002|55.00", texts(row(cards, 1), R.id.txt_gift_card_number, R.id.txt_gift_card_value));
    }

    // ---- jobs ----

    @Test
    public void productGridShowsAllAndSpecialInTheChosenCurrencyAndOpensTheDetail() {
        // The currency is stored before the app starts, so the grid is priced in USD from the
        // first load.
        PrefConnect.writeString(context, PrefConnect.SELECTED_CURRENCY, "USD");
        MainActivity main = customerMain();
        View grid = menu(main, 1);
        RecyclerView rv = list(grid, R.id.recycler);
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals("Argan Hair Oil|$9.80", texts(row(rv, 0), R.id.name, R.id.cost));
        ((RadioButton) grid.findViewById(R.id.rbSpecial)).setChecked(true);
        settle();
        rv = list(grid, R.id.recycler);
        // The Special filter cuts the grid from 6 products to 3, with Beard Balm in the second
        // row.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Beard Balm", text(row(rv, 1), R.id.name));
        row(rv, 1).performClick();
        Activity detail = next(main);
        assertEquals("Beard Balm|$8.71|Groomwell", texts(detail, R.id.txt_product_name, R.id.txt_product_cost, R.id.txt_manufacture_name));
    }

    @Test
    public void screensLeftBeforeTheirAnswerCrashNothing() {
        MainActivity main = customerMain();
        // Rapid taps, so each requested screen except the last is replaced before its answer
        // arrives.
        tapRows(main, 1, 2, 3, 0);
        settle();
        // No loading dialog may stay up after a screen is left.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        for (boolean reachable : new boolean[]{true, false}) {
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            View grid = menu(screen.get(), 1);
            // In the second pass the server is stopped, so the Special request fails instead of
            // answering.
            if (!reachable) server.stop();
            ((RadioButton) grid.findViewById(R.id.rbSpecial)).setChecked(true);
            // The activity is destroyed before settle, so the answer or the failure arrives after
            // the screen is gone.
            screen.pause().stop().destroy();
            settle();
        }
        tapRows(main, 0, 2, 3, 0);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cartShowsItemsInTheCurrencyChangesQuantitiesAndDeletes() {
        PrefConnect.writeString(context, PrefConnect.SELECTED_CURRENCY, "USD");
        MainActivity main = customerMain();
        addToCart("1", 2);
        addToCart("2", 1);
        View cart = menu(main, 2);
        // 2 × 9.80 + 14.98 for product 2 gives 34.58 for the 3 items.
        assertEquals("3|USD: 34.58", texts(cart, R.id.txt_tol_item_count, R.id.txt_tol_item_cost));
        RecyclerView rv = list(cart, R.id.recycler_cart);
        assertEquals("Argan Hair Oil|USD: 9.80|Sub Total : 19.60", texts(row(rv, 0), R.id.product_name, R.id.product_single_cost, R.id.product_total_cost));

        // Plus on the first row adds one Argan: 4 items, 34.58 + 9.80 = 44.38.
        row(rv, 0).findViewById(R.id.add_on_plus_text).performClick();
        settle();
        assertEquals("4|USD: 44.38", texts(cart, R.id.txt_tol_item_count, R.id.txt_tol_item_cost));
        // The list is laid out again after each change, because the rows are rebound.
        rv = list(cart, R.id.recycler_cart);
        // Minus on product 2 takes its quantity from 1 to 0 and removes the row, leaving 3 × 9.80
        // = 29.40.
        row(rv, 1).findViewById(R.id.add_on_minus_text).performClick();
        settle();
        rv = list(cart, R.id.recycler_cart);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("USD: 29.40", text(cart, R.id.txt_tol_item_cost));

        // Deleting the last line shows no_item, hides the list and resets the count to "0".
        row(rv, 0).findViewById(R.id.product_delete).performClick();
        settle();
        assertEquals(label("no_item"), lastToast());
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals("0", text(cart, R.id.txt_tol_item_count));
    }

    @Test
    public void addressesAreListedEditedAndDeleted() {
        storeDemoCustomer();
        startApp();
        // The address page is built with no intent extras, and the controller allows pause and
        // resume later.
        ActivityController<ActivityAddressPage> page = Robolectric.buildActivity(ActivityAddressPage.class).setup();
        settle();
        ActivityAddressPage list = page.get();
        addAddress(list, "1 Palm Road", "Dubai");
        addAddress(list, "2 Creek Lane", "Sharjah");
        page.pause().resume();
        settle();
        RecyclerView rv = list(list, R.id.recycler_address_list);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The row shows city and state, and addAddress always sets the state to "Emirate".
        assertEquals("Sharjah, Emirate", text(row(rv, 1), R.id.txt_city_state));

        row(rv, 1).findViewById(R.id.address_edit).performClick();
        Activity form = next(list);
        assertEquals("2 Creek Lane", text(form, R.id.edt_address_line1));
        // In edit mode the add button is hidden, and the edit button saves with the same
        // address_added toast.
        assertEquals(View.GONE, form.findViewById(R.id.btn_add_address).getVisibility());
        type(form, R.id.edt_city, "Ajman");
        form.findViewById(R.id.btn_addr_edit).performClick();
        settle();
        assertEquals(label("address_added"), lastToast());
        assertTrue(form.isFinishing());
        page.pause().resume();
        settle();
        rv = list(list, R.id.recycler_address_list);
        assertEquals("Ajman, Emirate", text(row(rv, 1), R.id.txt_city_state));

        // Deleting the first row leaves the Creek Lane address at position 0.
        row(rv, 0).findViewById(R.id.address_delete).performClick();
        settle();
        rv = list(list, R.id.recycler_address_list);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("2 Creek Lane", text(row(rv, 0), R.id.txt_address_one));

        row(rv, 0).findViewById(R.id.address_delete).performClick();
        settle();
        assertEquals(0, list(list, R.id.recycler_address_list).getAdapter().getItemCount());
        // After addressList is made to fail, the next reload shows connect_failed.
        server.fail("addressList");
        page.pause().resume();
        settle();
        assertEquals(label("connect_failed"), lastToast());
    }

    // ---- rules ----

    @Test
    public void addToCartRefusesNoQuantityAGuestAndMoreThanTheStock() {
        guestMain();
        Activity detail = detail("6");
        // Minus at 0 keeps the quantity at 0, and add is refused with quantity_empty.
        tap(detail, R.id.layout_minus, 1);
        assertEquals("0", text(detail, R.id.txt_quantity));
        tap(detail, R.id.btn_add_to_cart, 1);
        assertEquals(label("quantity_empty"), lastToast());
        tap(detail, R.id.layout_plus, 1);
        tap(detail, R.id.btn_add_to_cart, 1);
        // With a quantity of 1, a guest is refused with login_book_error instead.
        assertEquals(label("login_book_error"), lastToast());

        storeDemoCustomer();
        detail = detail("6");
        tap(detail, R.id.layout_plus, 4);
        tap(detail, R.id.btn_add_to_cart, 1);
        // Asking for 4 of a product with 3 in stock names the 3, and nothing reaches the cart.
        assertEquals(label("avail_quantity_is") + "3", lastToast());
        assertEquals("0", text(detail, R.id.cart_count));
        tap(detail, R.id.layout_minus, 1);
        tap(detail, R.id.btn_add_to_cart, 1);
        // Dropping to 3 succeeds, and the cart count shows 3.
        assertEquals("3", text(detail, R.id.cart_count));
        // The same add is repeated with addtoCart failing, which only toasts connect_failed.
        server.fail("addtoCart");
        tap(detail, R.id.btn_add_to_cart, 1);
        assertEquals(label("connect_failed"), lastToast());
    }

    @Test
    public void guestCartAsksToLogIn() {
        MainActivity main = guestMain();
        View cart = menu(main, 2);
        assertEquals(label("login_please"), lastToast());
        // A guest's cart gets no adapter at all, only the login_please toast.
        assertNull(((RecyclerView) cart.findViewById(R.id.recycler_cart)).getAdapter());
    }

    @Test
    public void addressFormChecksEachFieldInOrderAndShowsARefusal() {
        startApp();
        Activity form = start(new Intent(context, ActivityShoppingAddressPage.class).putExtra("From", "add"));
        String[] errors = {"address_blank_error", "address_blank_error", "city_blank_error", "state_blank_error", "zipcode_blank_error", "phone_blank_error"};
        // Each click reports only the first empty field; typing "x" there moves the error to the
        // next field.
        for (int i = 0; i < ADDRESS.length; i++) {
            form.findViewById(R.id.btn_add_address).performClick();
            assertEquals(label(errors[i]), error(form, ADDRESS[i]));
            type(form, ADDRESS[i], "x");
        }
        form.findViewById(R.id.btn_add_address).performClick();
        settle();
        // With every field set to "x" the save is refused, and the form stays open.
        assertEquals(label("adddress_not_added"), lastToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void checkoutRefusesCoinsAboveTheBalanceAndGiftCreditOrOrdersTheServerRejects() {
        customerMain();
        addToCart("3", 1);
        // The address is written to the preferences directly, so checkout can open without the
        // address page.
        PrefConnect.writeString(context, PrefConnect.ADDRESS1, "1 Palm Road");
        PrefConnect.writeString(context, PrefConnect.CITY, "Dubai");
        PrefConnect.writeString(context, PrefConnect.MOBILE_NUMBER, "0501234567");
        Activity checkout = start(new Intent(context, ActivityCheckoutPage.class));
        // 32.00 + 15.00 shipping = 47.00.
        assertEquals("AED 47.00", text(checkout, R.id.txt_total_cost));
        // 501 coins is one above the balance of 500, so they are refused and the remaining cost
        // stays 47.00.
        type(checkout, R.id.edt_coins, "501");
        tap(checkout, R.id.btn_redeem, 1);
        assertEquals(label("coins_exceed"), error(checkout, R.id.edt_coins));
        assertEquals("AED 47.00", text(checkout, R.id.txt_remaining_cost));
        // A gift amount of 0 is refused with gift_amount_error.
        type(checkout, R.id.edt_gift_amount, "0");
        tap(checkout, R.id.btn_gift_apply, 1);
        assertEquals(label("gift_amount_error"), error(checkout, R.id.edt_gift_amount));

        type(checkout, R.id.edt_coins, "100");
        tap(checkout, R.id.btn_redeem, 1);
        type(checkout, R.id.edt_gift_amount, "30");
        tap(checkout, R.id.btn_gift_apply, 1);
        // 47.00 − 10.00 from coins − 30.00 gift = 7.00.
        assertEquals("AED 7.00", text(checkout, R.id.txt_net_amount));
        type(checkout, R.id.edt_coins, "500");
        tap(checkout, R.id.btn_redeem, 1);
        // 500 coins are worth 50.00, but the cap at the 47.00 total uses 470 coins and clears the
        // gift to 0.00.
        assertEquals("- AED 47.00 (470)", text(checkout, R.id.txt_coins_amount));
        assertEquals("- AED 0.00", text(checkout, R.id.txt_gift_amount));
        type(checkout, R.id.edt_gift_amount, "10");
        tap(checkout, R.id.btn_gift_apply, 1);
        // With nothing left to pay, a gift of 10 is refused, and the net amount stays 0.00.
        assertEquals("The gift card amount is more than the total", lastToast());
        assertEquals("AED 0.00", text(checkout, R.id.txt_net_amount));

        type(checkout, R.id.edt_coins, "100");
        tap(checkout, R.id.btn_redeem, 1);
        type(checkout, R.id.edt_gift_card_no, "GC-9999");
        tap(checkout, R.id.btn_gift_apply, 1);
        // 100 coins leave 37.00, and the gift field still holds 10 from before, so the net amount
        // is 27.00.
        assertEquals("AED 27.00", text(checkout, R.id.txt_net_amount));
        tap(checkout, R.id.btn_confirm, 1);
        // The server rejects the unknown card on confirm, so checkout stays open and starts
        // nothing.
        assertEquals("Unknown gift card GC-9999", lastToast());
        assertFalse(checkout.isFinishing());
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }

    @Test
    public void ordersTabWithoutOrdersSaysSo() {
        MainActivity main = customerMain();
        View history = menu(main, 3);
        ((RadioButton) history.findViewById(R.id.rbOH)).setChecked(true);
        settle();
        // With no orders the tab toasts order_history_empty and binds an empty adapter.
        assertEquals(label("order_history_empty"), lastToast());
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.RecyclerView_booking_history)).getAdapter().getItemCount());
    }

    // ---- helpers ----

    private MainActivity customerMain() {
        // With a stored customer, startApp lands straight on MainActivity, as the cast shows.
        storeDemoCustomer();
        return (MainActivity) startApp();
    }

    /**
     * Unlike menu, this does not wait after Begin.
     */
    private MainActivity guestMain() {
        Activity intro = startApp();
        intro.findViewById(R.id.btn_begin).performClick();
        return next(intro);
    }

    /**
     * Clicks a drawer row, waits, and returns the view of the fragment it opened.
     */
    private View menu(MainActivity main, int row) {
        ListView drawer = main.findViewById(R.id.lst_nave);
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        idle(300);
        settle();
        return main.currentFragment.getView();
    }

    /** Taps the rows one after another at once, so each screen but the last is left before it answers. */
    private void tapRows(MainActivity main, int... rows) {
        ListView drawer = main.findViewById(R.id.lst_nave);
        // No wait between the clicks, only one after the last.
        for (int row : rows) drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        idle(300);
    }

    private Activity detail(String productId) {
        return start(new Intent(context, ActivityProductDetailPage.class).putExtra("product_id", productId));
    }

    /**
     * The quantity is one plus tap per unit, starting from 0.
     */
    private void addToCart(String productId, int qty) {
        Activity detail = detail(productId);
        tap(detail, R.id.layout_plus, qty);
        tap(detail, R.id.btn_add_to_cart, 1);
    }

    private void addAddress(Activity list, String line1, String city) {
        list.findViewById(R.id.add_address).performClick();
        Activity form = next(list);
        String[] values = {line1, "Block B", city, "Emirate", "00000", "0501234567"};
        for (int i = 0; i < ADDRESS.length; i++) type(form, ADDRESS[i], values[i]);
        form.findViewById(R.id.btn_add_address).performClick();
        settle();
        assertEquals(label("address_added"), lastToast());
        assertTrue(form.isFinishing());
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private String texts(Object root, int... ids) {
        StringBuilder all = new StringBuilder();
        // Joins the texts with "|", reading each through the Activity or the View overload of text
        // depending on root.
        for (int id : ids) all.append(all.length() == 0 ? "" : "|").append(root instanceof Activity ? text((Activity) root, id) : text((View) root, id));
        return all.toString();
    }

    private static String error(Activity a, int id) {
        // String.valueOf turns a missing error into the text "null".
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    private void tap(Activity a, int id, int times) {
        // All taps run first, and settle runs only once after them.
        for (int i = 0; i < times; i++) a.findViewById(id).performClick();
        settle();
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // Always measures and lays out at 1080×5000, so row can find bound holders for the visible
        // positions.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    private static RecyclerView list(Activity a, int id) {
        return list(a.getWindow().getDecorView(), id);
    }

    private static View row(RecyclerView rv, int position) {
        // Needs the list already laid out by list, since only bound positions have a holder.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
