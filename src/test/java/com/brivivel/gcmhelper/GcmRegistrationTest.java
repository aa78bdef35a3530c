/*
 * Tests the registration service against the test token server. Each run gets the instance-id
 * token, sends it to tokenUrl, stores it in SharedPref and broadcasts registrationComplete. The
 * test counts these broadcasts to know that a run has ended. The cases cover a first run, a repeat
 * run, a changed token, a refused or failed request, and a token refresh.
 */
package com.brivivel.gcmhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.brivivel.genknw.AppTestBase;
import com.brivivel.genknw.R;
import com.brivivel.helper.ConstantsApi;
import com.brivivel.sharedPreference.SharedPref;
import com.google.android.gms.iid.InstanceID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Registering for push with the app's token server. */
public class GcmRegistrationTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPref sharedPref = new SharedPref(app);
    /**
     * Counts registrationComplete broadcasts. register waits for a given total, so every run,
     * including a failed one, must end with exactly one broadcast.
     */
    private int broadcasts;
    private String token;

    @Before
    public void listen() throws Exception {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { broadcasts++; }
        }, new IntentFilter("registrationComplete"));
        // Gets the token the same way as the instance-id API, so the test knows which value should
        // reach the server.
        token = InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId), "GCM", null);
    }

    private void register(int broadcastsAfter) throws Exception {
        Robolectric.buildIntentService(GcmRegistration.class, new Intent(app, GcmRegistration.class)).create().handleIntent();
        waitFor(() -> broadcasts == broadcastsAfter);
    }

    @Test
    public void aFirstRunRegistersTheTokenAndKeepsIt() throws Exception {
        register(1);
        assertTrue(server.tokens.contains(token));
        assertEquals(token, sharedPref.getGcmToken());
        assertTrue(sharedPref.isTokenGet());
        assertTrue(sharedPref.isTokenSaved());

        // On a second run the token is already saved, so the server must not be contacted again;
        // the cleared set stays empty.
        server.tokens.clear();
        register(2);
        assertTrue(server.tokens.isEmpty());
    }

    @Test
    public void aChangedTokenReplacesTheOldOneOnTheServer() throws Exception {
        // Seeds an earlier run that saved "old" both locally and on the server.
        sharedPref.saveToken(true, "old");
        sharedPref.setTokenSaved(true);
        server.tokens.add("old");

        register(1);
        assertTrue(server.tokens.contains(token));
        assertFalse(server.tokens.contains("old"));
        assertEquals(token, sharedPref.getGcmToken());
        assertTrue(sharedPref.isTokenSaved());
    }

    @Test
    public void aRefusedOrFailedRequestLeavesTheTokenUnsaved() throws Exception {
        // The server holds no "unknown" token, so this run's request is refused. The stored token
        // stays "unknown" but is marked unsaved.
        sharedPref.saveToken(true, "unknown");
        sharedPref.setTokenSaved(true);
        register(1);
        assertEquals("unknown", sharedPref.getGcmToken());
        assertFalse(sharedPref.isTokenSaved());

        sharedPref.saveToken(false, "");
        // Points tokenUrl at a path the server does not serve, so the request fails. AppTestBase
        // sets the URL again before the next test.
        ConstantsApi.tokenUrl = server.url("/missing/");
        register(2);
        assertFalse(sharedPref.isTokenSaved());
        assertTrue(server.tokens.isEmpty());
    }

    @Test
    public void aTokenRefreshStartsTheRegistration() {
        // A token refresh only has to start GcmRegistration; registration itself is tested above.
        Robolectric.buildService(GcmInstanceIDListener.class).create().startCommand(0, 1);
        assertEquals(GcmRegistration.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
