/*
 * Turns raw accelerometer readings into a debounced shake signal exposed as LiveData. The listener
 * is registered in init, as soon as the object is built, so the caller must call unregister when
 * finished. Once a shake posts true, the value stays true until resetShakeEvent posts false.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlin.math.sqrt

class ShakeDetector(context: Context) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * This is null on devices that have no accelerometer.
     */
    private val accelerometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    private val mutableShakeLiveData = MutableLiveData<Boolean>()
    val shakeLiveData: LiveData<Boolean> get() = mutableShakeLiveData
    private var shakeThreshold = 2.7f
    private var lastShakeTimestamp: Long = 0
    private var shakeTimeLapse: Int = 500

    init {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event?.let {
            if (it.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                val x = it.values[0]
                val y = it.values[1]
                val z = it.values[2]

                val gX = x / SensorManager.GRAVITY_EARTH
                val gY = y / SensorManager.GRAVITY_EARTH
                val gZ = z / SensorManager.GRAVITY_EARTH

                // Gives the size of the acceleration in units of g, which is about 1 at rest.
                // Readings (0, 0, 9.81) give 1.0; readings (20, 15, 9.81) give about 2.74, which
                // passes the 2.7 threshold.
                val gForce = sqrt((gX * gX + gY * gY + gZ * gZ).toDouble()).toFloat()

                if (gForce > shakeThreshold) {
                    val now = System.currentTimeMillis()
                    // Drops any shake within 500 ms of the last accepted one. lastShakeTimestamp
                    // starts at 0, so the first shake always passes.
                    if (now - lastShakeTimestamp > shakeTimeLapse) {
                        lastShakeTimestamp = now
                        // postValue can be called from a thread other than the main thread.
                        mutableShakeLiveData.postValue(true)
                    }
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Do nothing
    }

    fun resetShakeEvent() {
        mutableShakeLiveData.postValue(false)
    }

    fun unregister() {
        sensorManager.unregisterListener(this)
    }
}
