/*
 * Tracks the device's ambient temperature, pressure and relative humidity sensors and attaches
 * listeners to them, all through static state. initializeWithContext, or registerSensors with a
 * context when none is stored, probes which of the sensors exist. The register methods then look
 * up each sensor and create its listener once, attaching it only when Settings enables that sensor
 * and the device has it. The unregister methods detach those same listener instances. release
 * detaches them all and clears the context, sensors, listeners and per-sensor flags. Below API 14
 * nothing is probed or registered, so every has flag stays false.
 */
package mobi.cylerix.instaweather.managers;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import mobi.cylerix.instaweather.events.EnvironmentSensorChangedEvent;
import mobi.cylerix.instaweather.settings.Settings;

public final class EnvironmentSensorManager {	 
	private static final boolean HAS_API_14 = Build.VERSION.SDK_INT >= 14;
	
	/**
	 * Held strongly until release; getSensorManager, and so every register, unregister and probe
	 * call, needs it set.
	 */
	private static Context mContext = null;
	
	private static boolean mHasAmbientTemperatureSensor = false;
    private static boolean mHasPressureSensor = false;
    private static boolean mHasHumiditySensor = false;
    /**
     * Set only by initializeWithContext; neither the probe inside registerSensors nor release
     * changes it.
     */
    private static boolean mHasAnySensor = false;
	
	private static Sensor mAmbientTemperatureSensor = null;
	private static Sensor mPressureSensor = null;
	private static Sensor mHumiditySensor = null;
	
	/**
	 * Passed to registerListener as the sampling period in microseconds, so 30000000 asks for
	 * about one reading every 30 seconds; the system treats it as a hint.
	 */
	private final static int SENSOR_DELAY = 30000000;
	
	/**
	 * Listeners are created once and kept, so unregistering passes the same instance that was
	 * registered.
	 */
	private static SensorAmbientTemperatureEventListener mAmbientTemperatureSensorEventListener = null;
	private static SensorPressureEventListener mPressureSensorEventListener = null;
	private static SensorHumidityEventListener mHumiditySensorEventListener = null;
	
	public static void initializeWithContext(Context context) {
		// Overwrites any earlier context on every call, even below API 14, where no probing
		// happens.
		mContext = context;
		
		if (HAS_API_14) {
			mHasAmbientTemperatureSensor = isAmbientTemperatureSensorSupported();
	        mHasPressureSensor = isPressureSensorSupported();
			mHasHumiditySensor = isHumiditySensorSupported();
			
			mHasAnySensor = mHasAmbientTemperatureSensor || mHasPressureSensor || mHasHumiditySensor;
		}
	}
	
	public static void registerSensors(Context context) {
		if (!HAS_API_14)
			return;
		
		// Probes only when no context is stored yet; a null context in that case leaves everything
		// unregistered.
		if (mContext == null) {
			if (context == null)
				return;
			
			mContext = context;
			
			mHasAmbientTemperatureSensor = isAmbientTemperatureSensorSupported();
	        mHasPressureSensor = isPressureSensorSupported();
			mHasHumiditySensor = isHumiditySensorSupported();
		}
		
		SensorManager sensorManager = getSensorManager();
		
		if (sensorManager == null)
			return;
		
		// Each sensor needs both the user setting and device support; the Sensor lookup happens on
		// first use and is then cached.
		if (Settings.isEnvironmentTemperatureSensorEnabled() && mHasAmbientTemperatureSensor) {
			if (mAmbientTemperatureSensor == null)
				mAmbientTemperatureSensor = getAmbientTemperatureSensor(sensorManager);
			
			if (mAmbientTemperatureSensorEventListener == null)
				mAmbientTemperatureSensorEventListener = new SensorAmbientTemperatureEventListener();
			
			sensorManager.registerListener(mAmbientTemperatureSensorEventListener, mAmbientTemperatureSensor, SENSOR_DELAY);
		}
		
		if (Settings.isEnvironmentPressureSensorEnabled() && mHasPressureSensor) {
			if (mPressureSensor == null)
				mPressureSensor = getPressureSensor(sensorManager);
			
			if (mPressureSensorEventListener == null)
				mPressureSensorEventListener = new SensorPressureEventListener();
 	        			
 			sensorManager.registerListener(mPressureSensorEventListener, mPressureSensor, SENSOR_DELAY);
 		}
		
		if (Settings.isEnvironmentHumiditySensorEnabled() && mHasHumiditySensor) {
			if (mHumiditySensor == null)
				mHumiditySensor = getHumiditySensor(sensorManager);
			
			if (mHumiditySensorEventListener == null)
				mHumiditySensorEventListener = new SensorHumidityEventListener();
 	        			
 			sensorManager.registerListener(mHumiditySensorEventListener, mHumiditySensor, SENSOR_DELAY);
 		}
	}
	
	/**
	 * Takes no context, so it does nothing until a context has been stored by
	 * initializeWithContext or registerSensors.
	 */
	public static void registerTemperatureSensor() {
		if (!HAS_API_14)
			return;
		
		SensorManager sensorManager = getSensorManager();
		
		if (sensorManager == null)
			return;
		
		if (Settings.isEnvironmentTemperatureSensorEnabled() && mHasAmbientTemperatureSensor) {
			if (mAmbientTemperatureSensor == null)
				mAmbientTemperatureSensor = getAmbientTemperatureSensor(sensorManager);
			
			if (mAmbientTemperatureSensorEventListener == null)
				mAmbientTemperatureSensorEventListener = new SensorAmbientTemperatureEventListener();
			
			sensorManager.registerListener(mAmbientTemperatureSensorEventListener, mAmbientTemperatureSensor, SENSOR_DELAY);
		}
	}
	
	/**
	 * Same pattern as registerTemperatureSensor, applied to the pressure sensor.
	 */
	public static void registerPressureSensor() {
		if (!HAS_API_14)
			return;
		
		SensorManager sensorManager = getSensorManager();
		
		if (sensorManager == null)
			return;
		
		if (Settings.isEnvironmentPressureSensorEnabled() && mHasPressureSensor) {
			if (mPressureSensor == null)
				mPressureSensor = getPressureSensor(sensorManager);
			
			if (mPressureSensorEventListener == null)
				mPressureSensorEventListener = new SensorPressureEventListener();
 	        			
 			sensorManager.registerListener(mPressureSensorEventListener, mPressureSensor, SENSOR_DELAY);
 		}
	}
	
	/**
	 * Same pattern, applied to the relative humidity sensor.
	 */
	public static void registerHumiditySensor() {
		if (!HAS_API_14)
			return;
		
		SensorManager sensorManager = getSensorManager();
		
		if (sensorManager == null)
			return;
		
		if (Settings.isEnvironmentHumiditySensorEnabled() && mHasHumiditySensor) {
			if (mHumiditySensor == null)
				mHumiditySensor = getHumiditySensor(sensorManager);
			
			if (mHumiditySensorEventListener == null)
				mHumiditySensorEventListener = new SensorHumidityEventListener();
 	        			
 			sensorManager.registerListener(mHumiditySensorEventListener, mHumiditySensor, SENSOR_DELAY);
 		}
	}

	/**
	 * unregisterListener with only a listener detaches it from every sensor it was attached to.
	 * Listeners never created are skipped, and the kept ones are reused by the next registration.
	 */
	public static void unregisterSensors() {
		if (!HAS_API_14)
			return;
		
		SensorManager sensorManager = getSensorManager();
		
		if (sensorManager == null)
			return;
		
		if (mHasAmbientTemperatureSensor && mAmbientTemperatureSensorEventListener != null) {	        
			sensorManager.unregisterListener(mAmbientTemperatureSensorEventListener);
		}
		
		if (mHasPressureSensor && mPressureSensorEventListener != null) {	        
			sensorManager.unregisterListener(mPressureSensorEventListener);
	    }
		
		if (mHasHumiditySensor && mHumiditySensorEventListener != null) {	        
			sensorManager.unregisterListener(mHumiditySensorEventListener);
	    }
	}
	
	/**
	 * Detaches only the temperature listener; the other two stay registered.
	 */
	public static void unregisterTemperatureSensor() {
		if (!HAS_API_14)
			return;
		
		SensorManager sensorManager = getSensorManager();
		
		if (sensorManager == null)
			return;
		
		if (mHasAmbientTemperatureSensor && mAmbientTemperatureSensorEventListener != null) {	        
			sensorManager.unregisterListener(mAmbientTemperatureSensorEventListener);
		}
	}
	
	public static void unregisterPressureSensor() {
		if (!HAS_API_14)
			return;
		
		SensorManager sensorManager = getSensorManager();
		
		if (sensorManager == null)
			return;
		
		if (mHasPressureSensor && mPressureSensorEventListener != null) {	        
			sensorManager.unregisterListener(mPressureSensorEventListener);
	    }
	}
	
	public static void unregisterHumiditySensor() {
		if (!HAS_API_14)
			return;
		
		SensorManager sensorManager = getSensorManager();
		
		if (sensorManager == null)
			return;
		
		if (mHasHumiditySensor && mHumiditySensorEventListener != null) {	        
			sensorManager.unregisterListener(mHumiditySensorEventListener);
	    }
	}
	
	/**
	 * Any exception during the lookup counts as no sensor. It also returns false when no context
	 * is stored, so mContext must be set before probing.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static boolean isAmbientTemperatureSensorSupported() {
		try {
			SensorManager sensorManager = getSensorManager();
        	
        	if (sensorManager == null)
        		return false;
        	
        	return getAmbientTemperatureSensor(sensorManager) != null;
		}
		catch (Exception e) { /* Do nothing */ }
		
		return false;
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static boolean isPressureSensorSupported() {
		try {
			SensorManager sensorManager = getSensorManager();
        	
        	if (sensorManager == null)
        		return false;
        	
        	return getPressureSensor(sensorManager) != null;
		}
		catch (Exception e) { /* Do nothing */ }
		
		return false;
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static boolean isHumiditySensorSupported() {
		try {
			SensorManager sensorManager = getSensorManager();
        	
        	if (sensorManager == null)
        		return false;
        	
        	return getHumiditySensor(sensorManager) != null;
		}
		catch (Exception e) { /* Do nothing */ }
		
		return false;
	}

	/**
	 * Looks up the system service on each call rather than caching it, and returns null when no
	 * context is stored.
	 */
	private static SensorManager getSensorManager() {
		return mContext == null ? null : (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
	}
	
	/**
	 * getDefaultSensor returns null when the device has no sensor of that type, and the probes
	 * turn that into false.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static Sensor getAmbientTemperatureSensor(SensorManager sensorManager) {
		return sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static Sensor getPressureSensor(SensorManager sensorManager) {
		return sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static Sensor getHumiditySensor(SensorManager sensorManager) {
		return sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
	}
		
	/**
	 * False until a probe has run, and false again after release.
	 */
	public static boolean hasAmbientTemperatureSensor() {
		return mHasAmbientTemperatureSensor;
	}
	
	public static boolean hasPressureSensor() {
		return mHasPressureSensor;
	}
	
	public static boolean hasHumiditySensor() {
		return mHasHumiditySensor;
	}
	
	public static void release() {
		// Must run before mContext is cleared, because unregistering needs the SensorManager
		// obtained through that context.
		unregisterSensors();
		
		mContext = null;
		
		mHasAmbientTemperatureSensor = false;
        mHasPressureSensor = false;
        mHasHumiditySensor = false;
        
        mAmbientTemperatureSensor = null;
    	mPressureSensor = null;
    	mHumiditySensor = null;
    	
    	// Dropping the listeners makes the next registration create new instances.
    	mAmbientTemperatureSensorEventListener = null;
    	mHumiditySensorEventListener = null;
    	mPressureSensorEventListener = null;
	}
	
	/**
	 * Sends an EnvironmentSensorChangedEvent through BroadcastManager, which drops it when
	 * BroadcastManager has not been initialized.
	 */
	protected static void dispatchUpdateEvent() {
		BroadcastManager.sendBroadcast(new EnvironmentSensorChangedEvent());
	}

	/**
	 * Reflects the last initializeWithContext probe, not later registerSensors probes or release.
	 */
	public static boolean hasAnySensor() {
		return mHasAnySensor;
	}
}
