/*
 * Turns proximity-sensor readings into screen on/off and loudspeaker/earpiece callbacks, with the
 * accelerometer deciding when proximity is watched at all. The accelerometer listener goes live
 * after registerPhoneState. A pick-up posture registers the proximity listener, and a lying
 * posture unregisters it, but only while the state is Far. The proximity listener moves
 * proximityState between Unregistered, Far and Near and notifies whichever listeners are set.
 * getStreamType and the isProximity queries read the same state. reset clears both sensor
 * registrations and returns to Unregistered.
 */
package com.brinoto.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

import com.brinoto.AppContext;
import com.brinoto.prefs.Preferences;
import com.brinoto.utils.Log;
import com.brinoto.utils.SensorHelper;
import com.brinoto.utils.SensorHelper.PhoneState;

/**
 * Each registered flag is set before its matching registerListener call and cleared before
 * unregisterListener, so repeated register or unregister calls do nothing.
 */
@SuppressWarnings("deprecation")
public class SensorController {
	private android.hardware.SensorManager sensorManager;
	private Sensor proximitySensor;
	private Sensor accelerometerSensor;

	private boolean proximityRegistered = false;
	private boolean phoneStateRegistered = false;
	NearbyStatus proximityState = NearbyStatus.Unregistered;
	private SensorEventListener proximityListener = new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {

			AudioManager audioManager = (AudioManager) AppContext.getContext()
					.getSystemService(Context.AUDIO_SERVICE);
			// While a wired headset is plugged in, readings are dropped entirely, so neither the
			// state nor any listener changes.
			if (audioManager.isWiredHeadsetOn()) {
				return;
			}

			float distance = event.values[0];
			float max_distance = event.sensor.getMaximumRange();
			if (Log.debugEnabled) {
				Log.debug("SensorController",
						"onSensorChanged, mProximitySensor distance = "
								+ distance + " max_distance = " + max_distance
								+ ", mProximity = " + proximityState);
			}
			if (isUnregistered()) {
				// Near means any reading below the sensor's maximum range. For example, with a
				// maximum of 5, a reading of 0 is near and a reading of 5 is far.
				if (distance < max_distance) {
					proximityState = NearbyStatus.Near;
					// The event came from this listener, so proximity is normally already
					// registered and the guard makes this call a no-op.
					registerProximity();
					if (screenStateListener != null) {
						screenStateListener.onScreenOff();
					}
					if (switchStreamListener != null) {
						switchStreamListener.onStreamSwitch(false);
					}
				} else {
					proximityState = NearbyStatus.Far;
					if (screenStateListener != null) {
						screenStateListener.onScreenOn();
					}
				}
			} else if (isProximityFar()) {
				if (distance < max_distance) {
					proximityState = NearbyStatus.Near;
					if (screenStateListener != null) {
						screenStateListener.onScreenOff();
					}
					if (switchStreamListener != null) {
						switchStreamListener.onStreamSwitch(false);
					}
				}
			} else if (isProximityNear()) {
				// Leaving Near goes back to Unregistered, not Far. The next reading is then
				// handled as a first reading, and a far reading there fires onScreenOn again.
				if (distance >= max_distance) {
					proximityState = NearbyStatus.Unregistered;
					if (screenStateListener != null) {
						screenStateListener.onScreenOn();
					}
					if (switchStreamListener != null) {
						switchStreamListener.onStreamSwitch(true);
					}
				}
			}
		}
	};
	private SensorEventListener phoneStateListener = new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			PhoneState state = SensorHelper.detectPhoneState(event.values);
			switch (state) {
			// Other posture values fall to the default branch and change nothing.
			case PickingUp: {
				registerProximity();
				break;
			}
			case Lying: {
				// Proximity is dropped only while Far, so a phone lying with something close to it
				// stays Near and keeps listening.
				if (isProximityFar()) {
					proximityState = NearbyStatus.Far;
					unregisterProximity();
				}
				break;
			}
			default: {
				break;
			}
			}
		}
	};

	ScreenStateListener screenStateListener;
	SwitchStreamListener switchStreamListener;

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();
	}

	/**
	 * Replays the current state to the new listener straight away. Unregistered replays nothing.
	 */
	public void setScreenStateListener(ScreenStateListener listener) {
		this.screenStateListener = listener;
		if (screenStateListener != null) {
			if (proximityState == NearbyStatus.Near) {
				screenStateListener.onScreenOff();
			} else if (proximityState == NearbyStatus.Far) {
				screenStateListener.onScreenOn();
			}
		}

	}

	public interface SwitchStreamListener {
		void onStreamSwitch(boolean isToLoudSpeaker);
	}

	/**
	 * Unlike the screen listener, the current state is not replayed here; only later transitions
	 * are reported.
	 */
	public void setSwitchStreamListener(SwitchStreamListener listener) {
		this.switchStreamListener = listener;
	}

	public SensorController(Context context) {
		sensorManager = (android.hardware.SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager
				.getDefaultSensor(android.hardware.Sensor.TYPE_PROXIMITY);
		accelerometerSensor = sensorManager
				.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
	}

	/**
	 * Looks the instance up as a named system service on the given context, then on its
	 * application context, and throws if neither supplies one.
	 */
	public static SensorController from(Context context) {
		SensorController sensorController = (SensorController) context
				.getSystemService("com.brinoto.SENSOR_CONTROLLER");
		if (sensorController == null) {
			sensorController = (SensorController) context
					.getApplicationContext().getSystemService("com.brinoto.SENSOR_CONTROLLER");
		}
		if (sensorController == null) {
			throw new IllegalStateException("Preferences not available");
		}
		return sensorController;
	}

	public boolean isRegisted() {
		return phoneStateRegistered;
	}

	public void registerPhoneState() {
		if (!phoneStateRegistered && sensorManager != null) {
			phoneStateRegistered = true;
			sensorManager.registerListener(phoneStateListener,
					accelerometerSensor, SensorHelper.sampleIntervalUs);
			if (Log.debugEnabled) {
				Log.debug("SensorController",
						"registerAccelerometerSensorListener");
			}
		}
	}

	final void registerProximity() {
		if (!proximityRegistered && sensorManager != null) {
			proximityRegistered = true;
			sensorManager.registerListener(proximityListener,
					proximitySensor, SensorManager.SENSOR_DELAY_GAME);
			if (Log.debugEnabled) {
				Log.debug("SensorController",
						"registerProximitySensorListener");
			}
		}
	}

	private void unregisterPhoneState() {
		if (phoneStateRegistered && sensorManager != null) {
			phoneStateRegistered = false;
			sensorManager.unregisterListener(phoneStateListener,
					accelerometerSensor);
			if (Log.debugEnabled) {
				Log.debug("SensorController",
						"unregisterAccelerometerSensorListener");
			}
		}
	}

	final void unregisterProximity() {
		if (proximityRegistered && sensorManager != null) {
			proximityRegistered = false;
			sensorManager.unregisterListener(proximityListener,
					proximitySensor);
			if (Log.debugEnabled) {
				Log.debug("SensorController",
						"unregisterProximitySensorListener");
			}
		}
	}

	/**
	 * The state is cleared first, so the unregister steps and onScreenOn leave the controller
	 * Unregistered, as if no reading had arrived.
	 */
	public void reset() {
		proximityState = NearbyStatus.Unregistered;
		unregisterPhoneState();
		unregisterProximity();
		if (screenStateListener != null) {
			screenStateListener.onScreenOn();
		}
	}

	/**
	 * The numeric values are compared with the stored handset-mode preference in getStreamType.
	 */
	public enum SwitchMode {
		AUTO(0), ON(1);
		private int value = 0;

		private SwitchMode(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Mode 0 (AUTO) gives the voice-call stream only while Near, otherwise music. Mode 1 (ON)
	 * always gives voice call. Any other stored value, such as 2, falls back to music.
	 */
	public int getStreamType() {
		int mode = Preferences.get(AppContext.getContext()).getHandsetMode();
		int streamType = AudioManager.STREAM_MUSIC;
		if (mode == SwitchMode.AUTO.getValue()) {
			streamType = isProximityNear() ? AudioManager.STREAM_VOICE_CALL
					: AudioManager.STREAM_MUSIC;
		} else {
			if (mode != SwitchMode.ON.getValue()) {
				streamType = AudioManager.STREAM_MUSIC;
			} else {
				streamType = AudioManager.STREAM_VOICE_CALL;
			}
		}
		if (Log.debugEnabled) {
			Log.debug(
					"SensorController",
					"getStreamType="
							+ ((streamType == AudioManager.STREAM_VOICE_CALL) ? "STREAM_VOICE_CALL"
									: "STREAM_MUSIC"));
		}
		return streamType;
	}

	final boolean isUnregistered() {
		return (proximityState == NearbyStatus.Unregistered);
	}

	public boolean isProximityNear() {
		return (proximityState == NearbyStatus.Near);
	}

	public boolean isProximityFar() {
		return (proximityState == NearbyStatus.Far);
	}
}
