/*
 * Fetches a Facebook user's friend list, and optionally their profile, after a session state
 * change and stores the results in the UserData singleton. Both static methods take a session, its
 * state and an exception, and act only when the state is opened or, for
 * changeStateStorePreferences, closed. When the session is opened, each method sends an FQL query
 * for friends' uid and name, parses the response's data array with Gson into FacebookFriend
 * objects, and saves a uid-to-name map. Requests run asynchronously, so UserData changes later,
 * inside their callbacks.
 */
package com.melririo.game;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class FacebookHelper {

	private static final String TAG = "TapTwo";
	
	/**
	 * Target type for Gson; its field names match the uid and name columns selected by the FQL
	 * query.
	 */
	public class FacebookFriend
	{
		public String name;
		public String uid;
	}
	

	
	/**
	 * Does nothing unless the session is opened; any other state leaves UserData as it is.
	 */
	public static void loginGetFriends(final Session session, SessionState sessionState, Exception exception) {
		
		if (sessionState.isOpened()) {
			Log.i(TAG, "Logged in...");
			
			Bundle params = new Bundle();
			params.putString("q", "SELECT uid, name FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())");
	        Request facebookFriendRequest = new Request(session,
	                "/fql",                         
	                params,
	                HttpMethod.GET,
	                new Request.Callback() {
	                    public void onCompleted(Response response) {
	                    	// On a missing or failed response the callback returns early, so any
	                    	// previously stored friend map is kept.
	                    	if(response == null || response.getError() != null)
	                    	{
	                    		return;
	                    	}
	                    	
	        				GraphObject gobj = response.getGraphObject();

							Gson gson = new Gson();
							FacebookFriend[] facebookFriendsList = gson.fromJson(gobj.getProperty("data").toString(), FacebookFriend[].class);
							
							Map<String, String> facebookFriendsMap = new HashMap<>();
							
							for (FacebookFriend ff : facebookFriendsList)
							{
								// If a uid appears twice, the name from its last occurrence wins.
								facebookFriendsMap.put(ff.uid, ff.name);
							}
	                    	
	                    	UserData.getInstance().setFacebookFriendMap(facebookFriendsMap);
	                    }
	                }); 
	        Request.executeBatchAsync(facebookFriendRequest);
		}
		
	}
	
	
	/**
	 * Sends the same friend-map request as loginGetFriends, plus a request for the current user's
	 * id and name. When the session is closed it clears the stored identity instead. nameTextView
	 * may be null, in which case only UserData changes.
	 */
	public static void changeStateStorePreferences(final Session session, SessionState sessionState, Exception exception, final EditText nameTextView) {
		
		if (sessionState.isOpened()) {
			Log.i(TAG, "Logged in...");
			
			Bundle params = new Bundle();
			params.putString("q", "SELECT uid, name FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())");
	        Request facebookFriendRequest = new Request(session,
	                "/fql",                         
	                params,
	                HttpMethod.GET,
	                new Request.Callback() {
	                    public void onCompleted(Response response) {
	                    	if(response == null || response.getError() != null)
	                    	{
	                    		return;
	                    	}
	                    	
	        				GraphObject gobj = response.getGraphObject();

							Gson gson = new Gson();
							FacebookFriend[] facebookFriendsList = gson.fromJson(gobj.getProperty("data").toString(), FacebookFriend[].class);
							
							Map<String, String> facebookFriendsMap = new HashMap<>();
							
							for (FacebookFriend ff : facebookFriendsList)
							{
								facebookFriendsMap.put(ff.uid, ff.name);
							}
	                    	
	                    	UserData.getInstance().setFacebookFriendMap(facebookFriendsMap);
	                    }
	                }); 
	        Request.executeBatchAsync(facebookFriendRequest);
			
			// make request to the /me API
	        Request.newMeRequest(session, new Request.GraphUserCallback() {
	          // callback after Graph API response with user object
	          @Override
	          public void onCompleted(GraphUser user, Response response) {
	        	  // The stored id and name change only when a user object and an error-free
	        	  // response are both present.
	        	  if (user != null && response != null && response.getError() == null) {
	        		  UserData.getInstance().setFacebookId(user.getId());	            
	        		  UserData.getInstance().setName(user.getName());
	        		  if (nameTextView != null) {
						nameTextView.setText(UserData.getInstance().getName());
					}
	        	  }
	          }
	        }).executeAsync();
		} else if (sessionState.isClosed()) {
			Log.i(TAG, "Logged out...");
			// Clearing id, name and friend map on close means nothing from the previous login
			// stays in UserData after logout.
			UserData.getInstance().setFacebookId(null);
			UserData.getInstance().setName(null);
			UserData.getInstance().setFacebookFriendMap(null);
			if (nameTextView != null) {
				// Shows whatever getName returns now that the name has been set to null.
				nameTextView.setText(UserData.getInstance().getName());
			}
		}
		
	}
	
}
