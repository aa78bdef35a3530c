package com.brivivel.gcmhelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brivivel.helper.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmToServer extends BaseRequest{

	public GcmToServer(Object data, Context context) {
		super(data, context);
	}

	/**
	 * The token travels in the URL; the POST body is null.
	 */
	public void registerToken(String token, final GcmServerResponseListener listener){
		RequestQueue queue = api.getRequestQueue();
		
		// HTTP Parameters
		JSONObject httpParams = null;
		
		// Form the HTTP POST request
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, api.getTokenUrl(token), httpParams, 
			new Response.Listener<JSONObject>() {
				/**
				 * Handle success response from the server
				 * @param jObj - Response Json object in our case
				 */
				@Override
				public void onResponse(JSONObject jObj) {
					try {
			            // Only "success" equal to 1 counts as success; any other value or a
			            // missing key reports failure code 1.
			            int success = jObj.getInt("success");
						if(success==1){
							listener.onSuccess();
			            }else{
			            	listener.onFailure(1);
			            }
					}catch(JSONException e) {
						e.printStackTrace();
						listener.onFailure(1);
					}
				}
			}, new Response.ErrorListener() {
				/**
				 * Handle Error response from the server
				 * @param err - Error returned by the server if any, can be network failure, server problem etc
				 */
				@Override
				public void onErrorResponse(VolleyError err) {
					// Network or HTTP errors go to onError, kept apart from a server reply that
					// says it failed.
					listener.onError(err);
				}
			}){
			
			@Override
			protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
				return super.parseNetworkResponse(response);
			}
		};
		
		// Adding request to request queue
		req.setTag(data);
		// Token requests are not cached, while image downloads below are.
		req.setShouldCache(false);
		// Each try waits 5000 ms, with up to 3 retries and a backoff multiplier of 1.0, so the
		// timeout stays at 5000 ms each time.
		req.setRetryPolicy(new DefaultRetryPolicy(
				5000, 
				3,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
				));
		
		queue.add(req);
	}
	
	public void downloadImage(String url, final ImageDownloadListener listener){
		RequestQueue queue = api.getRequestQueue();
        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap){
            	listener.onBitmapReceived(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
        	 @Override
            public void onErrorResponse(VolleyError error){
            	 error.printStackTrace();
            	 listener.onError(error);
            }
        });
        request.setTag(data);
        request.setShouldCache(true);
     
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
        		3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
     
        queue.add(request);	
	}
	
	public void updateToken(String oldToken, String newToken, final GcmServerResponseListener listener){
		RequestQueue queue = api.getRequestQueue();
		// HTTP Parameters
		JSONObject httpParams = null;
		// The new token is appended as a path segment after the old token's URL, e.g.
		// ".../old/new".
		String url = api.getTokenUrl(oldToken) + "/" + newToken;
		// Form the HTTP POST request
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, httpParams, 
			new Response.Listener<JSONObject>() {
				/**
				 * Handle success response from the server
				 * @param jObj - Response Json object in our case
				 */
				@Override
				public void onResponse(JSONObject jObj) {
					try {
			            int success = jObj.getInt("success");
						if(success==1){
							listener.onSuccess();
			            }else{
			            	listener.onFailure(1);
			            }
					}catch(JSONException e) {
						e.printStackTrace();
						listener.onFailure(1);
					}
				}
			}, new Response.ErrorListener() {
				/**
				 * Handle Error response from the server
				 * @param err - Error returned by the server if any, can be network failure, server problem etc
				 */
				@Override
				public void onErrorResponse(VolleyError err) {
					listener.onError(err);
				}
			}){
			
			@Override
			protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
				return super.parseNetworkResponse(response);
			}
		};
		
		// Adding request to request queue
		req.setTag(data);
		req.setShouldCache(false);
		req.setRetryPolicy(new DefaultRetryPolicy(
				5000, 
				3,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
				));
		
		queue.add(req);
	}

	/** Callbacks for token requests sent to the server. */
	public interface GcmServerResponseListener {
		void onSuccess();
		/**
		 * Both token requests only ever pass error code 1.
		 */
		void onFailure(int errorCode);
		void onError(VolleyError volleyError);
	}

	/** Callbacks for an image download. */
	public interface ImageDownloadListener {
		
		void onError(VolleyError volleyError);
		void onBitmapReceived(Bitmap bmp);
	}
}
