/*
 * Turns accelerometer, magnetic-field and rotation-vector readings into compass and tilt angles,
 * then reports them at a fixed rate rather than at every sensor event. The listener writes its
 * results into fields such as azimuth, tesla and azimuthG. A Handler fed by a Timer reads the
 * latest of those values and passes them to the Callback, so the two sides share only these
 * fields. The constructor only builds the listener and handler. resume() starts the timer and
 * registers the listener, and pause() cancels the timer and unregisters the listener, while both
 * sides check the inherited isPaused flag before acting.
 */
package com.quasaro.theremin;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class AccelerometerSensor extends BaseSensor {
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;
    /**
     * Both shake settings stay zero until setParam supplies them.
     */
    private int SHAKE_SLOP_TIME_MS;
    private float SHAKE_THRESHOLD_GRAVITY;
    private int mShakeCount;
    private long mShakeTimestamp;
    private Context context;
    /**
     * Each of these three is null when the device has no default sensor of that type;
     * sensorIspresent reports the same three checks.
     */
    private final Sensor magneticSensor;
    private final Sensor gravitycSensor;
    private final Sensor rotationSensor;
    private final Handler mHandler;
    private final long period;
    private Timer mTimer;
    private final SensorEventListener sensorEventListener;
    private SensorManager mSensorManager;
    private volatile double mValue = 0;
    private float spostamnetoPrima = 0;
    private long tempo = 0;
    private int deltaTesla = 0;
    private int sample = 500;
    private int prog = 0;
    private int gradi;
    private int goni;
    private int pregoni = -1;
    private float currectAzimuth = 0f;
    /**
     * Low-pass filtered accelerometer vector; it starts at zero, so the first readings rise slowly
     * toward the real values (see alps).
     */
    private float[] mGravity = new float[3];
    private float[] mGravity2 = new float[3];
    /**
     * Low-pass filtered magnetic field vector, updated the same way as mGravity and read both for
     * the rotation matrix and for tesla.
     */
    private float[] mGeomagnetic = new float[3];
    /**
     * Compass heading in degrees, kept in [0, 360) and updated only when a rotation matrix can be
     * built.
     */
    private float azimuth = 0f;
    private String tesl;
    /**
     * Length of the filtered magnetic field vector, in the sensor's units of microtesla.
     */
    private double tesla;
    private float speed;
    private float velocità;
    private boolean areYouStop;
    /**
     * Angles from the rotation vector in degrees; azimuthG spans -180 to 180 and is not wrapped
     * like azimuth.
     */
    private double pitch;
    private double tilt;
    private double azimuthG;


    /**
     * Looks up the sensor service and the three default sensors once; nothing is registered until
     * resume().
     */
    public AccelerometerSensor(Context context, long period, final Callback callback) {
        this.context = context;
        this.period = period;
        mSensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        magneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        gravitycSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        rotationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        // The Handler is bound to the looper of the thread that builds this object, so the
        // callbacks run there. Each message, whatever it carries, pushes the current azimuth,
        // tesla and azimuthG.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A tick that was queued before pause() is dropped here.
                if (isPaused) return;
                callback.azimuth(azimuth);
                callback.tesla(tesla);
                callback.azimG(azimuthG);
            }
        };

        // One listener serves all three sensor types and picks its branch from
        // event.sensor.getType().
        sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (isPaused) return;
                // Inside this anonymous class, this is the listener, so the lock serialises only
                // the listener's own updates.
                synchronized (this) {


                    if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                        // Works on a widened copy of the values; indices 0 to 3 are read as w, x,
                        // y, z.
                        double[] qVec = convertFloatsToDoubles(event.values.clone());

                        double qw = qVec[0];
                        double qx = qVec[1];
                        double qy = qVec[2];
                        double qz = qVec[3];

                        // normalize quaternion
                        double norm = Math.sqrt((qw * qw) + (qx * qx) + (qy * qy) + (qz * qz));
                        qw /= norm;
                        qx /= norm;
                        qy /= norm;
                        qz /= norm;
                        qVec[0] = qw; qVec[1] = qx; qVec[2] = qy; qVec[3] = qz;


                        // The result is in degrees in (-180, 180]; for the unit quaternion (1, 0,
                        // 0, 0) it is atan2(0, -1), i.e. 180.
                        pitch = Math.atan2(2.0 * ((qz*qw)+(qx*qy)) , 1.0-(2.0*((qw*qw)+(qx*qx))));
                        pitch *= (180/Math.PI);

                        double sinTilt = 2.0 * ((qx*qz)-(qy*qw));

                        // Rounding can push sinTilt just past ±1, where asin returns NaN, so such
                        // values are pinned to ±90 degrees, e.g. 1.0000001 gives 90.
                        if (Math.abs(sinTilt) >= 1)
                            tilt = Math.copySign(Math.PI / 2, sinTilt) * (180/Math.PI);
                        else
                            tilt = Math.asin(sinTilt) * (180/Math.PI);

                        double azimuthY = 2.0 * ((qy*qz)+(qw*qx));
                        double azimuthX = 1.0-(2.0*((qx*qx)+(qy*qy)));
                        // For (1, 0, 0, 0), azimuthY is 0 and azimuthX is 1, so azimuthG is 0
                        // degrees.
                        azimuthG = Math.atan2(azimuthY, azimuthX);
                        azimuthG *= (180/Math.PI);


                    }

                    // Each new sample contributes 3 percent to the filtered value. Starting from
                    // zero, one accelerometer reading of 9.81 leaves 0.2943, so the value needs
                    // many events to settle.
                    final float alps = 0.97f;

                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                        mGravity[0] = alps * mGravity[0] + (1 - alps) * event.values[0];
                        mGravity[1] = alps * mGravity[1] + (1 - alps) * event.values[1];
                        mGravity[2] = alps * mGravity[2] + (1 - alps) * event.values[2];

                    }

                    if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

                        mGeomagnetic[0] = alps * mGeomagnetic[0] + (1 - alps) * event.values[0];
                        mGeomagnetic[1] = alps * mGeomagnetic[1] + (1 - alps) * event.values[1];
                        mGeomagnetic[2] = alps * mGeomagnetic[2] + (1 - alps) * event.values[2];

                    }

                    // This runs after every event of any type, using whichever filtered vectors
                    // are current. getRotationMatrix returns false, leaving azimuth and tesla
                    // unchanged, for example before any magnetic reading has arrived.
                    float R[] = new float[9];
                    float I[] = new float[9];
                    boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
                    if (success) {
                        float orientation[] = new float[3];
                        SensorManager.getOrientation(R, orientation);
                        // getOrientation gives the heading in radians from -π to π; it is turned
                        // into degrees here and wrapped below.
                        azimuth = (float) Math.toDegrees(orientation[0]);

                        // Example: a filtered field of (30, 0, 40) gives 50.
                        tesla = Math.sqrt(mGeomagnetic[0] * mGeomagnetic[0] + mGeomagnetic[1] * mGeomagnetic[1] + mGeomagnetic[2] * mGeomagnetic[2]);

                        // Rounded to whole units with the default locale, e.g. 49.6 becomes "50".
                        tesl = String.format("%.0f", tesla);

                        // Adding 360 before the remainder maps negative headings into range: -90
                        // becomes 270, while 90 becomes 450 % 360, i.e. 90.
                        azimuth = (azimuth + 360) % 360;

                    }
                }

                if (isPaused) return;



            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
            }
        };

    }
    /**
     * Replaces both shake settings in one call.
     */
    public void setParam(float SHAKE_THRESHOLD, int SHAKE_SLOP_TIME){
        SHAKE_THRESHOLD_GRAVITY = SHAKE_THRESHOLD;
        SHAKE_SLOP_TIME_MS =  SHAKE_SLOP_TIME;
    }

    /**
     * Returns flags in the order magnetic field, accelerometer, rotation vector. Each flag is true
     * when the manager has a default sensor of that type, asked afresh on every call.
     */
    public boolean[] sensorIspresent(){
        boolean[] sensores = new boolean[3];
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null){
            // Success! There's a Magnetc Field sensor.
            sensores[0] = true;
        }
        else {
            sensores[0] = false;
        }

        if (mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null){
            // Success! There's a Acceleromete sensor.
            sensores[1] = true;
        }
        else {
            sensores[1] = false;
        }

        if (mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null){
            // Success! There's a Rotation sensor.
            sensores[2] = true;
        }
        else {
            sensores[2] = false;
        }
        return sensores;
    }

    /**
     * Each call creates a fresh Timer, because a cancelled Timer cannot be scheduled again; the
     * listener is registered for all three sensors at the normal delay.
     */
    @Override
    public void resume() {
        super.resume();
        mTimer = new Timer();
        // The first tick comes after 1 ms, then one every period ms, until pause().
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's background thread; posting a message moves the callback work
                // onto the Handler's thread.
                mHandler.sendMessage(new Message());
            }
        }, 1, period);
        mSensorManager.registerListener(sensorEventListener, gravitycSensor, SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(sensorEventListener, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(sensorEventListener, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void pause() {
        super.pause();
        // A sensor that was never resumed has no timer yet.
        if (mTimer != null)
            mTimer.cancel();
        // One call removes the listener from all three sensors.
        mSensorManager.unregisterListener(sensorEventListener);
    }


    /**
     * Widens each float to a double in a new array of the same length; null gives null and an
     * empty array gives an empty one.
     */
    private double[] convertFloatsToDoubles(float[] input)
    {
        if (input == null) return null;

        double[] output = new double[input.length];

        for (int i = 0; i < input.length; i++)
        {
            output[i] = input[i];
        }

        return output;
    }
}
