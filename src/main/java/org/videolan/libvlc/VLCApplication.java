/*
 * Process-wide Application that holds flight-control state for the app: four follow and selfie
 * parameter caches seeded with defaults, editable and uploaded waypoint lists, and subframe bytes
 * with a flag. onCreate seeds the caches, applies a locale from the "set_locale" preference to the
 * app resources, and then publishes the instance for the static getAppContext and getAppResources.
 * Cache setters copy values into the single held object under that object's monitor, and cache
 * getters hand out that same object. Waypoint setters rebuild their list from field-by-field
 * copies, while waypoint getters return shallow clones. Subframe values are read and written under
 * the application's own monitor.
 */
package org.videolan.libvlc;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zenronex.demoforceewauav.cache.CacheForAutoFollow;
import com.zenronex.demoforceewauav.cache.CacheForCircleFollow;
import com.zenronex.demoforceewauav.cache.CacheForRelativePositionFollow;
import com.zenronex.demoforceewauav.cache.CacheForSelfie;
import com.zenronex.demoforceewauav.entity.TrackFollowWaypointParameter;
import com.zenronex.demoforceewauav.entity.WayPointParameter;

import java.util.ArrayList;
import java.util.Locale;

public class VLCApplication extends Application {

	/**
	 * Log tag, used by onLowMemory.
	 */
	public static final String TAG = "VLC/VLCApplication";

	public static final String SLEEP_INTENT = "org.videolan.vlc.SleepIntent";
	public static final String INCOMING_CALL_INTENT = "org.videolan.vlc.IncomingCallIntent";
	public static final String CALL_ENDED_INTENT = "org.videolan.vlc.CallEndedIntent";
	
	/**
	 * Set as the last step of onCreate; until then getAppContext returns null and getAppResources
	 * returns null.
	 */
	private static VLCApplication instance;
	/**
	 * Boxed value guarded by this; the setter autoboxes a primitive and the getter unboxes it, so
	 * it is never null.
	 */
	private Byte subframeByte = new Byte((byte)0);
	
	/**
	 * None of the four cache objects is ever reassigned; setters overwrite their fields, so a
	 * reference obtained from a getter keeps seeing later writes.
	 */
	private CacheForRelativePositionFollow cacheForRelativePositionFollow = new CacheForRelativePositionFollow();
	private CacheForAutoFollow cacheForAutoFollow = new CacheForAutoFollow();
	private CacheForCircleFollow cacheForCircleFollow = new CacheForCircleFollow();
	private CacheForSelfie cacheForSelfie = new CacheForSelfie();
	
	/**
	 * 航点集合
	 */
	private ArrayList<WayPointParameter> multiPointWaypointList = new ArrayList<WayPointParameter>();
	/**
	 * Editable track-follow points; the two lists below hold separate copies that the uploaded
	 * setters fill.
	 */
	private ArrayList<TrackFollowWaypointParameter> trackFollowWaypointList = new ArrayList<TrackFollowWaypointParameter>();
	private ArrayList<WayPointParameter> uploadedWaypointList_Multi = new ArrayList<WayPointParameter>();
	private ArrayList<TrackFollowWaypointParameter> uploadedWaypointList_Track = new ArrayList<TrackFollowWaypointParameter>();
	
	/**
	 * Temporary storage of new waypoint parameters and Temporary storage of new track waypoint parameters 
	 */
	private WayPointParameter newWaypointParameter = null;
	/**
	 * Scratch reference reused by setTrackFollowWaypointList; after a call it points at the same
	 * object as the last element added, or keeps its old value if the input was empty.
	 */
	private TrackFollowWaypointParameter newTrackFollowWaypointParameter = null;
	// Temporary storage of data copies(uploaded to the aircraft)
	private WayPointParameter newWaypointParameter_Uploaded = null;
	/**
	 * Scratch reference for setUploadedWaypointListForTrack, with the same last-element aliasing
	 * as the field above.
	 */
	private TrackFollowWaypointParameter newTrackFollowWaypointParameter_Uploaded = null;
	
	/**
	 * Subframe flag
	 */
	private Integer subframeFlag = 0;
	
	/**
	 * Received subframe byte
	 */
	private Byte receivedSubframeByte = new Byte((byte)0);
	
	@Override
	public void onCreate() {
		// The framework requires super.onCreate to be called before the app's own setup.
		super.onCreate();

		// Initialize cache
		cacheForRelativePositionFollow.setLatitude(10.0f);
		// Relative-position and auto-follow caches start from the same triple: latitude 10,
		// longitude 0 and altitude 10.
		cacheForRelativePositionFollow.setLongitude(0.0f);
		cacheForRelativePositionFollow.setAltitude(10.0f);
		cacheForAutoFollow.setLatitude(10.0f);
		cacheForAutoFollow.setLongitude(0.0f);
		cacheForAutoFollow.setAltitude(10.0f);
		cacheForCircleFollow.setAltitude(10.0f);
		cacheForCircleFollow.setRadius((short)(10));
		cacheForCircleFollow.setVcircle((short)(30));
		cacheForSelfie.setAltitude(5.0f);
		cacheForSelfie.setDistance(15.0f);
		cacheForSelfie.setVelocity((short)(5));

		// A missing key yields the default "", which skips locale handling and leaves the system
		// locale in place.
		String lang = PreferenceManager.getDefaultSharedPreferences(this).getString(
				"set_locale", "");
		if (lang != null && !lang.equals("")) {
			Locale locale = null;
			// "zh-TW" must be tested before the generic "zh" prefix, or it would become
			// Locale.CHINA; for example, "zh-HK" falls through to Locale.CHINA.
			if (lang.equals("zh-TW"))
				locale = Locale.TRADITIONAL_CHINESE;
			else if (lang.startsWith("zh"))
				locale = Locale.CHINA;
			else if (lang.equals("pt-BR"))
				locale = new Locale("pt", "BR");
			else if (lang.equals("bn-IN") || lang.startsWith("bn"))
				locale = new Locale("bn", "IN");
			else {
				// Any other tag keeps only its language part: "de-AT" becomes "de" and gives new
				// Locale("de"), so the region is dropped.
				if (lang.contains("-"))
					lang = lang.substring(0, lang.indexOf('-'));
				locale = new Locale(lang);
			}
			// Changes the JVM default locale and pushes a configuration carrying only that locale
			// into the app's Resources, so later string lookups use it.
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
		
		// Assigned last, so code that runs earlier in onCreate cannot reach the instance through
		// the static accessors.
		instance = this;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.w(TAG, "System is running low on memory");

		// Empties the BitmapCache singleton when the system reports low memory.
		BitmapCache.getInstance().clear();
	}

	public static Context getAppContext() {
		return instance;
	}

	public static Resources getAppResources() {
		// Guards against a call made before onCreate has set the instance.
		return instance == null ? null : instance.getResources();
	}
	
	
	/**
	 * Set subframe byte
	 * @param byteval
	 */
    public void setSubframeByte(byte byteval)
    {
    	// The same monitor (this) guards all four subframe accessors, so their reads and writes
    	// are serialized against each other.
    	synchronized (this)
		{
			subframeByte = byteval;
		}
    }
	
	/**
	 * Get subframe byte
	 * @return
	 */
    public byte getSubframeByte()
    {
    	synchronized (this)
		{
			return subframeByte;
		}
    }
    
    
    /**
     * Cache data for relative position follow
     * @param cacheData
     */
    public void setCacheDataForRelativePosition(CacheForRelativePositionFollow cacheData)
    {
    	// Copies the three values into the held object instead of swapping references, so earlier
    	// holders of the cache see them; a null cacheData throws NullPointerException.
    	synchronized (cacheForRelativePositionFollow)
		{
    		cacheForRelativePositionFollow.setLatitude(cacheData.getLatitude());
    		cacheForRelativePositionFollow.setLongitude(cacheData.getLongitude());
    		cacheForRelativePositionFollow.setAltitude(cacheData.getAltitude());
		}
    }
    
    /**
     * Cache data for relative position follow
     * @return
     */
    public CacheForRelativePositionFollow getCacheDataForRelativePosition()
    {
    	synchronized (cacheForRelativePositionFollow)
		{
    		// Returns the held object itself, not a copy, so a caller that modifies it changes the
    		// cache directly.
    		return cacheForRelativePositionFollow;
		}
    }
    
    
    /**
     * Cache data for auto follow
     * @param cacheData
     */
    public void setCacheDataForAuto(CacheForAutoFollow cacheData)
    {
    	synchronized (cacheForAutoFollow)
		{
    		// Copies the same three fields as the relative-position setter; the order of the
    		// copies has no effect.
    		cacheForAutoFollow.setAltitude(cacheData.getAltitude());
    		cacheForAutoFollow.setLatitude(cacheData.getLatitude());
    		cacheForAutoFollow.setLongitude(cacheData.getLongitude());
		}
    }
    
    /**
     * Cache data for auto follow
     * @return
     */
    public CacheForAutoFollow getCacheDataForAuto()
    {
    	synchronized (cacheForAutoFollow)
		{
    		return cacheForAutoFollow;
		}
    }
    
    
    /**
     * Cache data for circle follow
     * @param cacheData
     */
    public void setCacheDataForCircle(CacheForCircleFollow cacheData)
    {
    	synchronized (cacheForCircleFollow)
		{
    		// The circle cache holds altitude, radius and vcircle, with defaults of 10, 10 and 30
    		// from onCreate.
    		cacheForCircleFollow.setAltitude(cacheData.getAltitude());
    		cacheForCircleFollow.setRadius(cacheData.getRadius());
    		cacheForCircleFollow.setVcircle(cacheData.getVcircle());
		}
    }
    
    /**
     * Cache data for circle follow
     * @return
     */
    public CacheForCircleFollow getCacheDataForCircle()
    {
    	synchronized (cacheForCircleFollow)
		{
    		// Returns the held object itself, so later setter calls show through this reference.
    		return cacheForCircleFollow;
		}
    }
    
    
    /**
     * Cache data for selfie
     * @param cacheData
     */
    public void setCacheDataForSelfie(CacheForSelfie cacheData)
    {
    	synchronized (cacheForSelfie)
		{
    		// The selfie cache holds altitude, distance and velocity, with defaults of 5, 15 and 5
    		// from onCreate.
    		cacheForSelfie.setAltitude(cacheData.getAltitude());
    		cacheForSelfie.setDistance(cacheData.getDistance());
    		cacheForSelfie.setVelocity(cacheData.getVelocity());
		}
    }
    
    /**
     * Cache data for selfie
     * @return
     */
    public CacheForSelfie getCacheDataForSelfie()
    {
    	synchronized (cacheForSelfie)
		{
    		// Returns the held object itself, not a copy.
    		return cacheForSelfie;
		}
    }
    
    
    /**
     * Get multi point waypoint list
     * @return
     */
    public ArrayList<WayPointParameter> getMultiPointWaypointList()
    {
    	// Shallow clone: adding or removing entries in the returned list leaves this list alone,
    	// but the WayPointParameter elements are shared, so editing their fields edits the stored
    	// points.
    	return (ArrayList<WayPointParameter>)multiPointWaypointList.clone();
    }
    
    /**
     * Set multi point waypoint list
     * @param waypointList
     */
    public void setMultiPointWaypointList(ArrayList<WayPointParameter> waypointList)
    {
    	// A null argument leaves the stored list unchanged, while an empty list clears it.
    	if(waypointList != null)
    	{
    		multiPointWaypointList.clear();
    		for(int index = 0; index < waypointList.size(); index++)
    		{
    			// A fresh object per element means the stored list shares no elements with the
    			// caller's list; all sixteen fields are copied one by one.
    			newWaypointParameter = new WayPointParameter();
    			
    			newWaypointParameter.number = waypointList.get(index).number;
    			newWaypointParameter.currentIndex = waypointList.get(index).currentIndex;
    			newWaypointParameter.nextIndex = waypointList.get(index).nextIndex;
    			newWaypointParameter.property = waypointList.get(index).property;
    			newWaypointParameter.longitude = waypointList.get(index).longitude;
    			newWaypointParameter.latitude = waypointList.get(index).latitude;
    			newWaypointParameter.altitude = waypointList.get(index).altitude;
    			newWaypointParameter.velocity = waypointList.get(index).velocity;
    			newWaypointParameter.vCircle = waypointList.get(index).vCircle;
    			newWaypointParameter.climbRate = waypointList.get(index).climbRate;
    			newWaypointParameter.mode = waypointList.get(index).mode;
    			newWaypointParameter.duration = waypointList.get(index).duration;
    			newWaypointParameter.radius = waypointList.get(index).radius;
    			newWaypointParameter.heading = waypointList.get(index).heading;
    			newWaypointParameter.distance = waypointList.get(index).distance;
    			newWaypointParameter.task = waypointList.get(index).task;
    			
    			multiPointWaypointList.add(newWaypointParameter);
    		}
		}
    }
    
    /**
     * Clear multi point waypoint list
     */
    public void clearMultiPointWaypointList()
    {
    	// Always true, because the field is initialized at declaration and never reassigned.
    	if(multiPointWaypointList != null)
    	{
    		multiPointWaypointList.clear();
    	}
    }
    
    
    /**
     * Get track follow waypoint list
     * @return
     */
    public ArrayList<TrackFollowWaypointParameter> getTrackFollowWaypointList()
    {
    	// Return clone
    	return (ArrayList<TrackFollowWaypointParameter>)trackFollowWaypointList.clone();
    }
    
    /**
     * Set track follow waypoint list
     * @param waypointList
     */
    public void setTrackFollowWaypointList(ArrayList<TrackFollowWaypointParameter> waypointList)
    {
    	// A null argument is ignored and an empty list clears the stored one.
    	if(waypointList != null)
    	{
    		trackFollowWaypointList.clear();
        	for(int index = 0; index < waypointList.size(); index++)
        	{
        		// Track points copy only six fields: number, both indices and the three
        		// coordinates.
        		newTrackFollowWaypointParameter = new TrackFollowWaypointParameter();
        		
        		newTrackFollowWaypointParameter.number = waypointList.get(index).number;
        		newTrackFollowWaypointParameter.currentIndex = waypointList.get(index).currentIndex;
        		newTrackFollowWaypointParameter.nextIndex = waypointList.get(index).nextIndex;
        		newTrackFollowWaypointParameter.longitude = waypointList.get(index).longitude;
        		newTrackFollowWaypointParameter.latitude = waypointList.get(index).latitude;
        		newTrackFollowWaypointParameter.altitude = waypointList.get(index).altitude;
        		
        		trackFollowWaypointList.add(newTrackFollowWaypointParameter);
        	}
    	}
    }
    
    /**
     * Clear track follow waypoint list
     */
    public void clearTrackFollowWaypointList()
    {
    	if(trackFollowWaypointList != null)
    	{
    		trackFollowWaypointList.clear();
    	}
    }
    
    /**
     * Get received subframe byte
     * @return
     */
    public Byte getReceivedSubframeByte()
    {
    	// Returns the boxed value under the shared subframe lock; it is never null because the
    	// setter stores an autoboxed primitive.
    	synchronized (this)
    	{
        	return receivedSubframeByte;
		}
    }
    
    
    /**
     * Get subframe flag
     * @return
     */
    public Integer getSubframeFlag()
    {
    	synchronized (this)
    	{
        	// Returns the boxed flag, which starts at 0.
        	return subframeFlag;
		}
    }
    
    /**
     * 设置接收到的子帧字节
     * @param byteval
     */
    public void setReceivedSubframeByte(byte byteval)
    {
    	synchronized (this)
		{
    		// The primitive argument is autoboxed into the Byte field.
    		receivedSubframeByte = byteval;
		}
    }
    
    /**
     * 设置子帧标识
     * @param flag
     */
    public void setSubframeFlag(int flag)
    {
    	synchronized (this)
		{
    		// The int argument is autoboxed into the Integer field, so readers get an Integer
    		// rather than a primitive.
    		subframeFlag = flag;
		}
    }
    
    /**
     * 设置已经上传到飞机的多点航点列表
     * @param waypointList
     */
    public void setUploadedWaypointListForMulti(ArrayList<WayPointParameter> waypointList)
    {
    	// Kept apart from multiPointWaypointList, so later edits to the editable list do not
    	// change this uploaded record; a null argument is ignored and an empty list clears it.
    	if(waypointList != null)
    	{
    		uploadedWaypointList_Multi.clear();
    		for(int index = 0; index < waypointList.size(); index++)
    		{
    			// Each element is copied field by field into a fresh object, with the same sixteen
    			// fields as setMultiPointWaypointList.
    			newWaypointParameter_Uploaded = new WayPointParameter();
    			
    			newWaypointParameter_Uploaded.number = waypointList.get(index).number;
    			newWaypointParameter_Uploaded.currentIndex = waypointList.get(index).currentIndex;
    			newWaypointParameter_Uploaded.nextIndex = waypointList.get(index).nextIndex;
    			newWaypointParameter_Uploaded.property = waypointList.get(index).property;
    			newWaypointParameter_Uploaded.longitude = waypointList.get(index).longitude;
    			newWaypointParameter_Uploaded.latitude = waypointList.get(index).latitude;
    			newWaypointParameter_Uploaded.altitude = waypointList.get(index).altitude;
    			newWaypointParameter_Uploaded.velocity = waypointList.get(index).velocity;
    			newWaypointParameter_Uploaded.vCircle = waypointList.get(index).vCircle;
    			newWaypointParameter_Uploaded.climbRate = waypointList.get(index).climbRate;
    			newWaypointParameter_Uploaded.mode = waypointList.get(index).mode;
    			newWaypointParameter_Uploaded.duration = waypointList.get(index).duration;
    			newWaypointParameter_Uploaded.radius = waypointList.get(index).radius;
    			newWaypointParameter_Uploaded.heading = waypointList.get(index).heading;
    			newWaypointParameter_Uploaded.distance = waypointList.get(index).distance;
    			newWaypointParameter_Uploaded.task = waypointList.get(index).task;
    			
    			uploadedWaypointList_Multi.add(newWaypointParameter_Uploaded);
    		}
    	}
    }
    
    /**
     * 返回已经上传到飞机的多点航点列表
     * @return
     */
    public ArrayList<WayPointParameter> getUploadedWaypointListForMulti()
    {
    	// Shallow clone, so the returned list shares its elements with the stored uploaded list.
    	return (ArrayList<WayPointParameter>)uploadedWaypointList_Multi.clone();
    }
    
    /**
     * 清除已经上传到飞机的多点航点列表
     */
    public void clearUploadedWaypointListForMulti()
    {
    	if(uploadedWaypointList_Multi != null)
    	{
    		uploadedWaypointList_Multi.clear();
    	}
    }
    
    /**
     * 设置已经上传到飞机的跟踪航点列表
     * @param waypointList
     */
    public void setUploadedWaypointListForTrack(ArrayList<TrackFollowWaypointParameter> waypointList)
    {
    	if(waypointList != null)
    	{
    		uploadedWaypointList_Track.clear();
    		for(int index = 0; index < waypointList.size(); index++)
    		{
    			// Copies the same six fields as setTrackFollowWaypointList, into a fresh object
    			// per element.
    			newTrackFollowWaypointParameter_Uploaded = new TrackFollowWaypointParameter();
    			
    			newTrackFollowWaypointParameter_Uploaded.number = waypointList.get(index).number;
    			newTrackFollowWaypointParameter_Uploaded.currentIndex = waypointList.get(index).currentIndex;
    			newTrackFollowWaypointParameter_Uploaded.nextIndex = waypointList.get(index).nextIndex;
    			newTrackFollowWaypointParameter_Uploaded.longitude = waypointList.get(index).longitude;
    			newTrackFollowWaypointParameter_Uploaded.latitude = waypointList.get(index).latitude;
    			newTrackFollowWaypointParameter_Uploaded.altitude = waypointList.get(index).altitude;
    			
    			uploadedWaypointList_Track.add(newTrackFollowWaypointParameter_Uploaded);
    		}
    	}
    }
    
    /**
     * 返回已经上传到飞机的跟踪航点列表
     * @return
     */
    public ArrayList<TrackFollowWaypointParameter> getUploadedWaypointListForTrack()
    {
    	// Shallow clone of the uploaded track list; the elements remain shared with the stored
    	// list.
    	return (ArrayList<TrackFollowWaypointParameter>)uploadedWaypointList_Track.clone();
    }
    
    /**
     * 清除已经上传到飞机的跟踪航点列表
     */
    public void clearUploadedWaypointListForTrack()
    {
    	if(uploadedWaypointList_Track != null)
    	{
    		uploadedWaypointList_Track.clear();
    	}
    }
}
