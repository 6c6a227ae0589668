/*
 * Opens a 1024-wide client and checks that its first screen holds the login fields and controls,
 * and that the painted output shows the sign-in captions.
 */
package com.telsaria.mobile.web;

import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppMobileStartTest {

    @Test
    public void firstScreenIsTheLoginScreen() {
        TestClient client = TestClient.open(1024);

        assertTrue(client.find("userName") instanceof TextField);
        assertTrue(client.find("password") instanceof PasswordField);
        // These lookups' results are not checked; only the two fields above are checked for their
        // types.
        client.find("rememberMe");
        client.find("signIn");
        client.find("mainApp");
        client.find("locale");

        String screen = client.paint();
        assertTrue(screen.contains("Sign in"));
        assertTrue(screen.contains("Remember me"));
        assertFalse(screen.contains("LoginView."));
    }
}
