package com.brivivel.gcmhelper;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.VolleyError;
import com.brivivel.genknw.R;
import com.brivivel.sharedPreference.SharedPref;
import com.google.android.gms.iid.InstanceID;

public class GcmRegistration extends IntentService {

    private static final String[] TOPICS 	= {"global"};
	SharedPref sharedPref;

	public GcmRegistration() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        sharedPref = new SharedPref(this);
        
        try {
                InstanceID instanceID = InstanceID.getInstance(this);
                String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    "GCM", null);
                Log.i("RegIntentService", "GCM Registration Token received");

                // If tokenServer hasn't received any token yet then i will send my token for the first time.
                if(!sharedPref.isTokenGet()){
					sendRegistrationToServer(token);	
				}else{
					String oldToken = sharedPref.getGcmToken();
					//If recieved my token is not same as my saved token . then i will send my recieved token
					//to the server to update the old token
					if(!oldToken.equals(token)){
						updateTokenOnServer(oldToken, token);	
					}else{
						//If my token is already updated on the server but is not set to isTokenSaved then fix it
						if(!sharedPref.isTokenSaved()){
							sendRegistrationToServer(token);
						}
						//If my token is already updated on the server and is set to isTokenSaved then it is nothing to do
						else{
							// Nothing to send, but the broadcast still fires so listeners waiting
							// for registration are released.
							broadcastRegistrationComplete();
						}
					}
				}
        } catch (Exception e) {
            Log.d("RegIntentService", "Failed to complete token refresh", e);
            // Any failure clears the stored token, so the next run treats it as a first
            // registration.
            sharedPref.saveToken(false, "");
			broadcastRegistrationComplete();
        }
    }
    
    /**
     * Every path, success or failure, ends in this broadcast, so receivers cannot tell the outcome
     * from it alone.
     */
    final void broadcastRegistrationComplete(){
		Intent intent = new Intent("registrationComplete");
		LocalBroadcastManager.getInstance(GcmRegistration.this).sendBroadcast(intent);
	}
	
    /**
     * Sends a registration token to the server and stores it on success.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(final String token) {
        //Send registration token to servers
        GcmToServer server = new GcmToServer(this, this);
        server.registerToken(token, new GcmToServer.GcmServerResponseListener() {
			
			@Override
			public void onSuccess() {
				//This is success response
				sharedPref.saveToken(true, token);
				sharedPref.setTokenSaved(true);
				broadcastRegistrationComplete();
			}
			
			@Override
			public void onFailure(int errorCode) {
				//This is failure response
				sharedPref.setTokenSaved(false);
				broadcastRegistrationComplete();
			}
			
			@Override
			public void onError(VolleyError volleyError) {
				//This is error response
				sharedPref.setTokenSaved(false);
				broadcastRegistrationComplete();
			}
		});
    }
    
    /**
     * Replaces the old token on the server with the new one and stores it on success.
     *
     * @param oldToken The token previously sent to the server.
     * @param newToken The current token.
     */
    private void updateTokenOnServer(String oldToken, final String newToken) {
    	//Send registration token to servers
        GcmToServer server = new GcmToServer(this, this);
        server.updateToken(oldToken, newToken, new GcmToServer.GcmServerResponseListener() {
			
			@Override
			public void onSuccess() {
				//This is success response
				sharedPref.saveToken(true, newToken);
				sharedPref.setTokenSaved(true);
				broadcastRegistrationComplete();
			}
			
			@Override
			public void onFailure(int errorCode) {
				//This is failure response
				sharedPref.setTokenSaved(false);
				broadcastRegistrationComplete();
			}
			
			@Override
			public void onError(VolleyError volleyError) {
				//This is error response
				sharedPref.setTokenSaved(false);
				broadcastRegistrationComplete();
			}
		});
    }

}
