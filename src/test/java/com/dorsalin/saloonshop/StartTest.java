/*
 * Starts the app twice through the splash: with no stored customer it must open ActivityBegin in
 * English, and with the demo customer stored it must open MainActivity.
 */
package com.dorsalin.saloonshop;

import android.app.Activity;

import com.dorsalin.saloonshop.Activity.ActivityBegin;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void newUserGetsTheIntroAndStoredCustomerTheMainScreen() {
        Activity intro = startApp();
        assertTrue(intro instanceof ActivityBegin);
        assertEquals("English", LanguageStorage.selectedLanguage.getText());

        // Stored as a login would store it, so the second start runs as a logged-in customer.
        storeDemoCustomer();
        Activity main = startApp();
        assertTrue(main instanceof MainActivity);
        assertEquals(label("home"), text(main, R.id.txv_title));
    }
}
