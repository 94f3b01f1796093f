/*
 * Bridges the Helpshift support and campaigns SDK to the plugin layer, turning JSON argument
 * objects (keys Param1, Param2, … or free metadata keys) into SDK calls. initHelpshift must run
 * first, because it installs the SDK against the static activity and registers this object as the
 * SDK delegate. Most UI and account calls are posted to the main thread, while counters,
 * breadcrumbs and campaign properties run on the caller's thread. Results and SDK events flow back
 * through AdsWrapper.onAdsResult as numeric codes 0–9 with string payloads.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.helpshift.All;
import com.helpshift.Core;
import com.helpshift.HelpshiftUser;
import com.helpshift.campaigns.Campaigns;
import com.helpshift.delegate.AuthenticationFailureReason;
import com.helpshift.exceptions.InstallException;
import com.helpshift.support.AlertToRateAppListener;
import com.helpshift.support.Support;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginHelpshift implements InterfaceAds, PluginListener, Support.Delegate
{	
    protected static String TAG = "Helpshift";
	
    /**
     * Static, so every instance shares the activity from the most recent constructor call; each
     * SDK call that needs a context reads it.
     */
    private static Activity mContext = null;
    	
	
    public PluginHelpshift(Context context) {
		Log.i(TAG, "creator helpshift");
        // The cast throws ClassCastException if the plugin is created with a non-Activity context.
        mContext = (Activity)context;
	}	
	
	public void initHelpshift(final JSONObject info) {
		PluginWrapper.runOnMainThread(new Runnable(){
            @Override
            public void run() {
				try{
					Log.i(TAG, " to init helpshift");
					String apikey = info.getString("Param1");
					String domain = info.getString("Param2");
					String appid  = info.getString("Param3");
			
					// Core.init must precede Core.install; a missing Param1–Param3 key throws
					// before either call, leaving the SDK uninitialized.
					Core.init(All.getInstance());
					try {
						Core.install(mContext.getApplication(),apikey, domain, appid);
						// Reached only when install succeeds, so delegate callbacks (codes 2–9
						// below) fire only after a valid install.
						Support.setDelegate(PluginHelpshift.this);
					} catch (InstallException e) {
						Log.e(TAG, "invalid install credentials : ", e);
					}
		
 				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		 });     
    }
  	
	public void showConversation(final JSONObject info){
		PluginWrapper.runOnMainThread(new Runnable(){
            @Override
            public void run() {
				HashMap<String, Object> userData = new HashMap<String, Object>();
				// Every key of the argument object becomes custom metadata; a JSONException stops
				// copying, but the conversation still opens with whatever was already copied.
				try{
					for(Iterator<String> iter = info.keys(); iter.hasNext();)
					{
						String key = iter.next();
						Object value = info.get(key);
						userData.put(key, value);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, Object> config = new HashMap<String, Object>();
				config.put("hs-custom-metadata", userData);

				Support.showConversation(mContext,config);
			}
		 });	
	}	
	public void showFAQSection(final JSONObject info)	{
		PluginWrapper.runOnMainThread(new Runnable(){
            @Override
            public void run() {
         		HashMap<String, Object> userData = new HashMap<String, Object>();
				
                // Param2 must be a JSON object; if either key is missing the exception skips the
                // showFAQSection call, so nothing is shown.
                try {
                	String sectionPublishId = info.getString("Param1");
                	JSONObject metadata = info.getJSONObject("Param2");
    				
				for(Iterator<String> iter = metadata.keys(); iter.hasNext();)
				{
					String key = iter.next();
					Object value = metadata.get(key);
					userData.put(key, value);
				}
				
				Log.d(TAG, "showFAQSection - sectionPublishId : " + sectionPublishId);
				
				HashMap<String, Object> config = new HashMap<String, Object>();
				config.put("hs-custom-metadata", userData);
	
				Support.showFAQSection(mContext,sectionPublishId,config);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void showSingleFAQ(final JSONObject info)	{
		PluginWrapper.runOnMainThread(new Runnable(){
            @Override
            public void run() {
         		HashMap<String, Object> userData = new HashMap<String, Object>();
				
                // Same shape as showFAQSection: Param1 is the publish ID and Param2 the metadata
                // object, and a missing key means no FAQ opens.
                try {
                	String publishId = info.getString("Param1");
                	JSONObject metadata = info.getJSONObject("Param2");
    				
				for(Iterator<String> iter = metadata.keys(); iter.hasNext();)
				{
					String key = iter.next();
					Object value = metadata.get(key);
					userData.put(key, value);
				}
				
				Log.d(TAG, "showSingleFAQ - sectionPublishId : " + publishId);
				
				HashMap<String, Object> config = new HashMap<String, Object>();
				config.put("hs-custom-metadata", userData);
				
				Support.showSingleFAQ(mContext ,publishId, config);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void showFAQs(final JSONObject info){
		PluginWrapper.runOnMainThread(new Runnable(){
            @Override
            public void run() {
				HashMap<String, Object> userData = new HashMap<String, Object>();
				// Like showConversation, the whole argument object is copied as metadata and the
				// FAQ list opens even if copying fails partway.
				try{
					for(Iterator<String> iter = info.keys(); iter.hasNext();)
					{
						String key = iter.next();
						Object value = info.get(key);
						userData.put(key, value);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, Object> config = new HashMap<String, Object>();
				config.put("hs-custom-metadata", userData);

				Support.showFAQs(mContext,config);
	
			}
		 });	
	}
   
	public void showInbox(){
		PluginWrapper.runOnMainThread(new Runnable(){
            @Override
            public void run() {
				Campaigns.showInbox(mContext);
        	}
        });
    }
    
    /**
     * Runs synchronously on the caller's thread, unlike the posted calls above.
     */
    public int getCountOfUnreadMessages(){
		return Campaigns.getCountOfUnreadMessages();
    }
   
    public void setNameAndEmail(final JSONObject info){
		PluginWrapper.runOnMainThread(new Runnable(){
            @Override
            public void run() {
		        try{
		            String name = info.getString("Param1");
		            String email = info.getString("Param2");

					Core.setNameAndEmail(name,email);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
       	});
    }
	
	public void login(final JSONObject info) {
		PluginWrapper.runOnMainThread(new Runnable(){
            @Override
            public void run() {
		        try{
		            String identifier = info.getString("Param1");
		            String name = info.getString("Param2");
		            String email = info.getString("Param3");
		            // The builder takes the identifier and email; the name is set separately, and
		            // a missing Param3 aborts before login.
		            HelpshiftUser user = new HelpshiftUser.Builder(identifier, email)
                        .setName(name)
                        .build();
		            Core.login(user);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
       	});
	}
	
	public void logout(){
		PluginWrapper.runOnMainThread(new Runnable(){
            @Override
            public void run() {
				Core.logout();
	        }
        });
    }
	
	public void setUserIdentifier(final String identifier){
		PluginWrapper.runOnMainThread(new Runnable(){
            @Override
            public void run() {
				Support.setUserIdentifier(identifier);
    	    }
        });
    }
    
	public void registerDeviceToken(final String deviceToken) {
		PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
				Core.registerDeviceToken(mContext,deviceToken);
            }
		});
	}
    
    /**
     * Breadcrumb calls go straight to the SDK on the caller's thread.
     */
    public void leaveBreadCrumb(final String breadCrumb){
        Support.leaveBreadCrumb(breadCrumb);
    }
    
    public void clearBreadCrumbs(){
        Support.clearBreadCrumbs();
        
    }
  
    /**
     * In synchronous mode the count is returned directly; in async mode the method always returns
     * -1 at once and the real count arrives later through onAdsResult with code 0.
     */
    public int getNotificationCount(boolean isAsync) {
		int count = -1 ;
   
		if(!isAsync){
			count = Support.getNotificationCount();
		} else {

			// The Handler is built inside the posted runnable so that it binds to the main looper,
			// which the no-argument Handler constructor requires.
			Handler mainThreadHandler = new Handler(Looper.getMainLooper());   
			mainThreadHandler.post(new Runnable(){
				public void run(){
					Handler countHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// The count is read from the "value" int of the Bundle carried in
							// msg.obj and sent as a decimal string, e.g. 4 becomes "4".
							Bundle bundle = (Bundle)msg.obj;
							int count = bundle.getInt("value");
							AdsWrapper.onAdsResult(PluginHelpshift.this, 0, count+"");
						}
					};

					Support.getNotificationCount(countHandler, new Handler());
				}
			});
		}
		
		return count;
	}
	
	public void handlePush(final JSONObject info) {
		PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
	 			Bundle bundle = new Bundle();
             	
				Log.d(TAG, "handlePush - notification : " + info);
				
				try{
					// Each value is read with getString and stored as a string extra; on an
					// exception the remaining keys are skipped but the push is still handed to the
					// SDK.
					for(Iterator<String> iter = info.keys(); iter.hasNext();)
					 {
						String key = iter.next();
						String value = info.getString(key);
						bundle.putString(key, value);
					 }
				} catch (JSONException e) {
					e.printStackTrace();
				}
					
				Core.handlePush(mContext, bundle);
			}
		 });
	}
     
    public void showAlertToRateApp(final String params) {
		AlertToRateAppListener actionListener = new AlertToRateAppListener() {
           @Override
           public void onAction(int type) {
                // map the listener action to the plugin's result value
                int msg = 0;
                // Worked mapping: listener type 0 sends "2", 1 sends "1", 2 sends "0", 3 sends
                // "3", and any other type keeps the initial "0"; all go out with code 1.
                switch (type) {
                    case 0:
                        msg = 2;
                        break;
                    case 1:
                        msg = 1;
                        break;
                    case 2:
                        msg = 0;
                        break;
                    case 3:
                        msg = 3;
                        break;
                    default:
                        break;
                }
				AdsWrapper.onAdsResult(PluginHelpshift.this, 1, msg + "");

           }
        };

		// Called directly on the caller's thread; params is passed through unchanged.
		Support.showAlertToRateApp(params, actionListener);
    }
    
    public boolean isConversationActive(){
		return Support.isConversationActive();
	}
	
	public void setSDKLanguage(final String locale) {
		PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
				Support.setSDKLanguage(locale);
            }
		});
	}
	
	/**
	 * Param1 is the property key and Param2 its value; any missing or mistyped key returns false
	 * instead of throwing.
	 */
	public boolean addStringProperty(JSONObject info){
		boolean ret;		
		try{
			String param1 = info.getString("Param1");
			String param2 = info.getString("Param2");
			ret = Campaigns.addProperty(param1, param2);
		}catch(JSONException e) {
			e.printStackTrace();
			ret = false;
		}
		
		
		return ret;
	}
	
	public boolean addIntegerProperty(JSONObject info){
		boolean ret;		
		try{
			String param1 = info.getString("Param1");
			int param2 = info.getInt("Param2");
			ret = Campaigns.addProperty(param1, param2);
		}catch(JSONException e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
	public boolean addBooleanProperty(JSONObject info){
		boolean ret;		
		try{
			String param1 = info.getString("Param1");
			boolean param2 = info.getBoolean("Param2");
			ret = Campaigns.addProperty(param1, param2);
		}catch(JSONException e) {
			e.printStackTrace();
			ret = false;
		}
		
		
		return ret;
	}
	
	public boolean addDateProperty(JSONObject info){
		Log.d(TAG,"addProperty of date : " + info);

		boolean ret;		
		try{
			String param1 = info.getString("Param1");
			double param2 = info.getDouble("Param2");
			// Param2 is taken as seconds and scaled to milliseconds before truncation, e.g. 1.5
			// becomes 1500 ms.
			Date dateValue = new Date((long)(param2*1000.00));
			ret = Campaigns.addProperty(param1, dateValue);
		}catch(JSONException e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
	public String addProperties(JSONObject info){
		String[] ret;		
  			
		HashMap<String, Object> properties = new HashMap<String, Object>();
		String key;
		Object value;
		try{
			// A JSONException stops copying, yet the properties gathered so far are still sent.
			for(Iterator<String> iter = info.keys(); iter.hasNext();)
			 {
				key = iter.next();
				value = info.get(key);
				
				properties.put(key, value);
			 }
		}catch(JSONException e) {
			e.printStackTrace();
		}
		 
		ret = Campaigns.addProperties(properties);
		
		// The SDK's string array is flattened for the bridge, e.g. {"a","b"} becomes "[a, b]", and
		// a null array becomes "null".
		return Arrays.toString(ret);
	}

	@Override
	public void setDebugMode(boolean isDebugMode) {}

	@Override
	public String getSDKVersion() { return null;}

	@Override
	public void onResume() {}

	@Override
	public void onPause() {}

	@Override
	public void onDestroy() {}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {}

	@Override
	public void showAds(Hashtable<String, String> adsInfo, int pos) {}

	@Override
	public void hideAds(Hashtable<String, String> adsInfo) {}

	@Override
	public void queryPoints() {}

	@Override
	public void spendPoints(int points) {}

	@Override
	public String getPluginVersion() { return null;}
	
	// HelpshiftDelegate
	@Override	
	public void conversationEnded() {
		// Delegate events map to fixed result codes: 2 conversation ended, 3 notification count, 4
		// attachment, 5 new conversation, 6 and 7 session begin and end, 8 survey, 9 reply.
		AdsWrapper.onAdsResult(this, 2, "");
	}

	@Override
	public void didReceiveNotification(int count) {
		AdsWrapper.onAdsResult(this, 3, count + "");
	}
	
	@Override
	public void displayAttachmentFile(File file) {
		AdsWrapper.onAdsResult(this, 4, "");
	}
	
	@Override
	public void newConversationStarted(String message) {
		AdsWrapper.onAdsResult(this, 5, message);
   	}

	@Override
	public void sessionBegan() {
		AdsWrapper.onAdsResult(this, 6, "");
   	}
		
	@Override
	public void sessionEnded() {
		AdsWrapper.onAdsResult(this, 7, "");
   	}
	
	@Override	
	public void authenticationFailed(HelpshiftUser user, AuthenticationFailureReason reason) {}
	
	@Override
	public void userCompletedCustomerSatisfactionSurvey(int rating, String feedback) {
		// Rating and feedback are joined by a colon, e.g. rating 5 with feedback "ok" yields
		// "5:ok".
		AdsWrapper.onAdsResult(this, 8, rating + ":" + feedback);
   	}
	
	@Override	
	public void userRepliedToConversation(String newMessage){
		AdsWrapper.onAdsResult(this, 9, newMessage);
	}
	
}
