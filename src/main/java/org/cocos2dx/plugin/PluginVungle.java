/*
 * Wraps the Vungle publisher SDK for the plugin layer: init parses placement IDs, starts the SDK
 * on the main thread and preloads the first reward placement once the SDK reports success. The
 * mInited flag set in that success callback gates isReady, show and loadAds, so calls before
 * initialization are logged and ignored. Activity lifecycle events reach the SDK through a
 * PluginListener registered at construction, and ad events return to the game through
 * AdsWrapper.onAdsResult with codes 1 to 3.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginVungle implements InterfaceAds {
	protected static String TAG = "Vungle";
	private static Context mContext = null;
	private final VunglePub vunglePub = VunglePub.getInstance();
	
    private String defaultPlacementID = "";
    /**
     * Placements whose completed views also raise the reward event (code 3) in onAdEnd.
     */
    private String[] awardPlacementsList = null;
    /**
     * Volatile because it is written in the SDK's init callback and read by callers on other
     * threads.
     */
    private volatile boolean mInited = false;

	public PluginVungle(Context context) {
		Log.i(TAG, "create vungle");
		mContext = context;
        // Field initializers run before the constructor body, so listener is already built when it
        // is registered here.
        PluginWrapper.addListener(listener);
	}

	PluginListener listener = new PluginListener() {

		@Override
		public void onResume() {
			Log.i(TAG, "on resume");
			vunglePub.onResume();
		}

		@Override
		public void onPause() {
			Log.i(TAG, "on pause");
			vunglePub.onPause();
		}

		@Override
		public void onDestroy() {
			Log.i(TAG, "on destroy");
			vunglePub.clearEventListeners();
		}

		@Override
		public boolean onActivityResult(int requestCode, int resultCode,
				Intent data) {
			Log.i(TAG, "on activity result");
			return false;
		}
	};

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {
	}

	/**
	 * Param1 is the app ID and Param2 is only logged. Param3 and Param4 are '&'-separated
	 * placement lists, and the first entry of Param3 becomes the default. A missing key stops
	 * parsing, and the SDK is initialized only once the app ID and Param3 have been read.
	 */
	public void init(JSONObject info) {
        Log.i(TAG, "Init Vungle");
        String appid = null;
        String[] placementsList = null;
        Log.i(TAG, info.toString());
        try {
        	appid = info.getString("Param1");
        	Log.i(TAG, appid);
        	String context = info.getString("Param2");
        	Log.i(TAG, context);
        	
        	// Param3 is split on '&', e.g. "a&b" gives ["a","b"] and makes "a" the default
        	// placement.
        	placementsList = info.getString("Param3").split("&");

            awardPlacementsList = info.getString("Param4").split("&");
            

            if (placementsList[0] != null) {
            	Log.i(TAG, "default placement"+placementsList[0]);
                this.defaultPlacementID = placementsList[0];
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Reaching this check with the list still null means the app ID or Param3 could not be
            // read; a missing Param4 leaves the list set and initialization goes ahead.
            if (placementsList == null) {
                return;
            }
        }
        final String tappid = appid;
        final String[] placements = placementsList;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
				vunglePub.init(mContext,tappid,placements, new VungleInitListener() {
					@Override
					public void onSuccess() {
						Log.d(TAG, "InitCallback - onSuccess");
						// Set only on success, so after an init failure isReady, show and loadAds
						// all keep doing nothing.
						mInited = true;
						vunglePub.addEventListeners(vungleListener);
						// Only the first reward placement is preloaded; others must be requested
						// through loadAds.
						if (awardPlacementsList != null){
				            loadAds(awardPlacementsList[0]);
				        }
			        }

					@Override
					public void onFailure(Throwable throwable) {
						Log.d(TAG, "InitCallback - onError: " + throwable.getLocalizedMessage());
					}
				});				
				vunglePub.addEventListeners(vungleListener);	
            }
        });

    }
	 /**
     * Whether an ad for the given placement can be played now.
     * @return false if the SDK is not initialized or no ad is playable
     */
    public boolean isReady(String placementID) {
    	boolean result = false;
    	if(mInited == false){
    		Log.d(TAG, "is not inited");	
    	}else{
    		result= vunglePub.isAdPlayable(placementID);
    		if(result == false){
        		Log.d(TAG, placementID +" is not ready");
        	}
    	}
        return result;
    }
    public void show(String placementID) {
    	
    	// Readiness is checked on the caller's thread, then playback is posted to the main thread
    	// with a null ad config.
    	if (isReady(placementID)) {

    		Log.d(TAG, placementID +" is showing ads");
	        PluginWrapper.runOnMainThread(new Runnable() {

	            @Override
	            public void run() {
	            	vunglePub.playAd(placementID, null);
	            }
	        });
        } else {
            Log.i(TAG, "Ads is not ready");
        }
    }
    public void loadAds(String placementID) {
    	// Requests made before initialization succeeds are dropped without a log line.
    	if(mInited){
    		Log.i(TAG, "Load Ads " + placementID );
    		PluginWrapper.runOnMainThread(new Runnable() {
	            @Override
	            public void run() {
	            	vunglePub.loadAd(placementID);
	            }
    		});
    	}
    }

    public void setUserID(String uid) {
    	AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
    	// Writes to the SDK's global config, so the ID applies to every later ad.
    	globalAdConfig.setIncentivizedUserId(uid);
    }
    
    public void setIncentivized(boolean incent) {
    	vunglePub.getGlobalAdConfig();
    }

    @Override
	public void showAds(Hashtable<String, String> adsInfo, int pos) {
	}

	@Override
	public void hideAds(Hashtable<String, String> adsInfo) {
	}
	
	@Override
	public void queryPoints() {		
	}

	@Override
	public void spendPoints(int points) {		
	}

	@Override
	public void setDebugMode(boolean debug) {		
	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}
	
	private final VungleAdEventListener vungleListener = new VungleAdEventListener(){
		@Override
		public void onAdStart(String placementReferenceId) {
			Log.i(TAG, "ad start");
			AdsWrapper.onAdsResult(PluginVungle.this, 1, "");
		}
		@Override
		public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
			Log.i(TAG, "ad end");
			// Both result events are sent only for successful views; code 2 carries "true" or
			// "false" for the call-to-action click.
			if(wasSuccessfulView){
				AdsWrapper.onAdsResult(PluginVungle.this, 2, wasCallToActionClicked + "");				
				
				if(awardPlacementsList != null){
					// Each matching entry sends one code 3 event, so a placement listed twice in
					// Param4 reports the reward twice; the payload is always "1" inside this
					// branch.
					for (int i = 0; i < awardPlacementsList.length; i++) {
						if (awardPlacementsList[i].equals(placementReferenceId)) {
							AdsWrapper.onAdsResult(PluginVungle.this, 3, wasSuccessfulView ? "1" : "0");
						}
					}
				}
			}
		}
		@Override
		public void onAdAvailabilityUpdate(String placementReferenceId, boolean isAdAvailable) {
			Log.i(TAG, "ad availability update:" + placementReferenceId + " " + isAdAvailable);
		}
		@Override
		public void onUnableToPlayAd(String placementReferenceId, String reason) {
			Log.i(TAG, "ad unavailable:" + reason);
		}
	};

}
