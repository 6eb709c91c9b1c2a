package mobi.cylerix.instaweather.managers;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import mobi.cylerix.instaweather.model.ModelFacade;

/**
 * Registered by EnvironmentSensorManager. Each reading (the ambient temperature, in degrees Celsius) is written into the
 * current weather model, then the change is broadcast.
 */
class SensorAmbientTemperatureEventListener implements SensorEventListener {
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		ModelFacade.getWeatherModel().setSensorTemperature(Math.round(event.values[0]));
		
		EnvironmentSensorManager.dispatchUpdateEvent();
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { /* Do nothing */ }
}
