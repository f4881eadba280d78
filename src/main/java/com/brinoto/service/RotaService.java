/*
 * Tracks the device's azimuth from the accelerometer and magnetic-field sensors and sends a local
 * broadcast "com.brinoto.service.RotaService.Rota" carrying a rotation of 0, 90 or 180 whenever
 * that bucket changes. Listeners are registered in onCreate and removed in onDestroy. Because
 * onBind returns null, the service can only be started, not bound.
 */
package com.brinoto.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * 判断设备是否旋转了 90°\180° 角
 */
public class RotaService extends Service {

    private static final String TAG = RotaService.class.getName();

    /**
     * Starts at -1 so the first computed bucket always differs and is broadcast.
     */
    private int rotation = -1;

    private SensorManager sensorManager;
    private SensorEventListener sensorListener;

    /**
     * Hold the latest readings; onSensorChanged stores a reference to each event's values array
     * rather than copying it.
     */
    float[] accelerometerValues = new float[3];
    float[] magneticValues = new float[3];

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Object systemService = getSystemService(SENSOR_SERVICE);
        Log.e(TAG, "onCreate ");
        sensorManager = (SensorManager) systemService;

        Sensor acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        sensorListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    magneticValues = sensorEvent.values;
                }

                if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    accelerometerValues = sensorEvent.values;
                }
                // Orientation is recomputed after every event from either sensor, using the latest
                // reading from each.
                updateOrientation();
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };
        if (acc != null) {
            sensorManager.registerListener(sensorListener, acc, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (mag != null){
            sensorManager.registerListener(sensorListener, mag, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Receives the inclination matrix from getRotationMatrix; the rotation matrix itself goes into
     * the local R.
     */
    private float[] rotationMatrix = new float[9];

    final void updateOrientation() {
        float[] values = new float[3];
        float[] R = new float[9];
        // getRotationMatrix returns false when it cannot compute a matrix; then no bucket is
        // computed and nothing is broadcast.
        if (SensorManager.getRotationMatrix(R, rotationMatrix, accelerometerValues, magneticValues)) {
            SensorManager.getOrientation(R, values);

            int rotation = 0;

            // values[0] is the azimuth, rotation about the vertical axis, in radians within [-π,
            // π], so in degrees it lies in [-180, 180].
            values[0] = (float) Math.toDegrees(values[0]);
            Log.i(TAG,"" + values[0]);
            // |azimuth| below 45 gives 0, below 135 gives 90, and anything else up to 180 gives
            // 180, since |azimuth| - 180 is at most 0; e.g. -100° gives 100 - 90 = 10 < 45, so 90.
            if (Math.abs(values[0]) - 0 < 45){
                rotation = 0;
            }else if (Math.abs(values[0]) - 90 < 45){
                rotation = 90;
            }else if (Math.abs(values[0]) - 180 < 45){
                rotation = 180;
            }

            // Broadcasts only on a bucket change, so steady readings send nothing.
            if (rotation != this.rotation) {
                broadcastRotation(rotation);
                this.rotation = rotation;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    private void broadcastRotation(int rotation) {
        Log.d(TAG, "orientationChanged " + rotation);
        Intent intent = new Intent("com.brinoto.service.RotaService.Rota");
        intent.putExtra("rotation", rotation);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
    }

 }
