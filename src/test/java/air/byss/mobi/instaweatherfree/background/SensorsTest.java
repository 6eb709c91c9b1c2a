/*
 * Adds shadow thermometer, barometer and hygrometer sensors, enables all three sensor settings for
 * a pro user and re-probes EnvironmentSensorManager. After launch it expects one listener per
 * sensor and sends one reading to each. The weather model must then show 21.6 °C as 22.0, 1013.4
 * as 1013 and 40 as "40%". A local receiver counts EnvironmentSensorChangedEvent broadcasts, one
 * per reading.
 */
package air.byss.mobi.instaweatherfree.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.content.LocalBroadcastManager;

import java.util.concurrent.atomic.AtomicInteger;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import mobi.cylerix.instaweather.events.EnvironmentSensorChangedEvent;
import mobi.cylerix.instaweather.managers.EnvironmentSensorManager;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.model.WeatherModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Pro: the device's thermometer, barometer and hygrometer readings reach the weather model and its event. */
@RunWith(RobolectricTestRunner.class)
public class SensorsTest extends AppTestBase {

    @Test
    public void sensorReadingsReachTheWeatherModel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        int[] types = {Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_PRESSURE, Sensor.TYPE_RELATIVE_HUMIDITY};
        // This array runs parallel to types: readings[i] is sent to the sensor of types[i].
        float[] readings = {21.6f, 1013.4f, 40f};
        // The sensors must be registered before the manager probes them below, or it would find
        // none.
        for (int type : types)
            sensors.addSensor(ShadowSensor.newInstance(type));
        // One enable setting per sensor, in the same order as types.
        AppDriver.setPro("SETTING_IS_ENVIRONMENT_TEMPERATURE_SENSOR_ENABLED", "SETTING_IS_ENVIRONMENT_PRESSURE_SENSOR_ENABLED",
                "SETTING_IS_ENVIRONMENT_HUMIDITY_SENSOR_ENABLED");
        EnvironmentSensorManager.initializeWithContext(app); // probes the sensors again, as the process start does
        // AtomicInteger lets the anonymous receiver change a counter held in an effectively final
        // local.
        AtomicInteger events = new AtomicInteger();
        // Registered before launch, so no event from the readings is missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.incrementAndGet();
            }
        }, new IntentFilter(EnvironmentSensorChangedEvent.EVENT_CHANGED));
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);

        AppDriver.launch();
        // One listener per registered sensor type.
        assertEquals(3, sensors.getListeners().size());
        for (int i = 0; i < types.length; i++) {
            Sensor sensor = sensors.getSensorList(types[i]).get(0);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {readings[i]}).build(), sensor);
        }
        // Readings and local broadcasts are handled on the main looper, so it is drained before
        // the assertions.
        ShadowLooper.idleMainLooper();

        WeatherModel weather = ModelFacade.getWeatherModel();
        // 21.6 is expected back as 22.0, 1013.4 as the whole number 1013, and 40 as the string
        // "40%".
        assertEquals(22.0, weather.getTemperature(), 0);
        assertEquals(1013, weather.getPressure());
        assertEquals("40%", weather.getHumidity());
        // Three readings, three events.
        assertEquals(3, events.get());
    }
}
