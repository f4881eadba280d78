/*
 * Classifies the phone's pose from accelerometer samples as Lying, Standing or PickingUp.
 * detectPhoneState must be fed each sample in order. It updates the static gravity and
 * linear-acceleration estimates, then calls isPhoneLyingDown and isPhoneStandingUp, which read
 * those statics, and finally stores the sample for the next call. All state is static, so every
 * caller shares one filter.
 */
package com.brinoto.utils;

public class SensorHelper {
    public static int sampleRate = 20;
    /**
     * At 20 samples per second this gives 1,000,000 / 20 = 50,000 microseconds between samples.
     */
    public static int sampleIntervalUs = 1 * 1000 * 1000 / sampleRate;

    private static double threshold = 10;
    private static double alpha = 0.2;
    private static double inverseAlpha = 1 / alpha;
    private static double inverseSampleRate = 1.0 / sampleRate;

    private static double[] previousAccel = new double[3];
    private static double[] linearAccel = new double[3];
    private static double[] gravity = new double[3];
    private static double[] lastAccel = new double[3];

    private static double tiltThreshold = 0.02;
    private static double maxTilt = 3;

    public enum PhoneState {
        Lying,
        Standing,
        PickingUp
    }

    public static PhoneState detectPhoneState(float[] event) {
        // Lying is also the answer when no case below matches.
        PhoneState phoneState = PhoneState.Lying;

        // These are read before the update, so the picking-up test compares this sample's values
        // with the previous ones.
        double lastForwardAccel = magnitude(linearAccel[0], linearAccel[1]);
        double lastZAccel = linearAccel[2];
        
        // This local 0.8 is used here, not the static alpha. The filter weights the new sample by
        // 80%: a gravity z of 0 and a reading of 9.8 give 7.84, and a second reading of 9.8 gives
        // 9.408.
        final double alpha = 0.8;
        gravity[0] = alpha * event[0] + (1 - alpha) * gravity[0];
        gravity[1] = alpha * event[1] + (1 - alpha) * gravity[1];
        gravity[2] = alpha * event[2] + (1 - alpha) * gravity[2];

        // Each axis adds the change since the previous sample to its old value and scales the sum
        // by 0.8.
        linearAccel[0] = alpha * ((linearAccel[0] + event[0]) - previousAccel[0]);
        linearAccel[1] = alpha * ((linearAccel[1] + event[1]) - previousAccel[1]);
        linearAccel[2] = alpha * ((linearAccel[2] + event[2]) - previousAccel[2]);

        double forwardAccel = magnitude(linearAccel[0], linearAccel[1]);
        double zAccel = linearAccel[2];

        // Lying is tested before Standing, so a sample that meets both reports Lying.
        if (isPhoneLyingDown()) {
            phoneState = PhoneState.Lying;
        }
        else if (isPhoneStandingUp()) {
            phoneState = PhoneState.Standing;
        }
        else if (forwardAccel * 3 > Math.abs(zAccel) &&
            lastForwardAccel * 3 > Math.abs(lastZAccel) &&
            zAccel < -threshold * 0.1 &&
            lastZAccel < -threshold * 0.1) {
            phoneState = PhoneState.PickingUp;
        }

        // lastAccel is set only after the pose checks, so those checks pair this sample's gravity
        // with the previous raw sample.
        lastAccel[0] = event[0];
        lastAccel[1] = event[1];
        lastAccel[2] = event[2];
        previousAccel[0] = event[0];
        previousAccel[1] = event[1];
        previousAccel[2] = event[2];

        return phoneState;
    }

    /**
     * Method to detect if the phone is lying down.
     */
    public static boolean isPhoneLyingDown() {
        double noGravityXY = 1;
        double precisionRequirement = 0.7;

        double zThreshold = threshold * precisionRequirement;
        // With threshold 10, zThreshold = 7 and xyThreshold = sqrt(1 − 0.49) × 10 ≈ 7.14. Lying
        // therefore needs |z| above 7 and an x-y magnitude below about 7.14, both for the gravity
        // estimate and for the last raw sample.
        double xyThreshold = differenceMagnitude(noGravityXY, precisionRequirement) * threshold;

        double forwardGravity = magnitude(gravity[0], gravity[1]);
        double lastForwardAccel = magnitude(lastAccel[0], lastAccel[1]);

        return (Math.abs(gravity[2]) > zThreshold &&
                forwardGravity < xyThreshold &&
                Math.abs(lastAccel[2]) > zThreshold &&
                lastForwardAccel < xyThreshold);
    }

    /**
     * Method to detect if the phone is standing up.
     */
    public static boolean isPhoneStandingUp() {
        double noGravityXZ = 1;
        double precisionRequirement = 0.7;

        double yThreshold = threshold * precisionRequirement;
        double xzThreshold = differenceMagnitude(noGravityXZ, precisionRequirement) * threshold;

        // This is the same test as for lying down, with y as the vertical axis and the x-z plane
        // as the horizontal.
        double forwardGravity = magnitude(gravity[0], gravity[2]);
        double lastForwardAccel = magnitude(lastAccel[0], lastAccel[2]);

        return (Math.abs(gravity[1]) > yThreshold &&
                forwardGravity < xzThreshold &&
                Math.abs(lastAccel[1]) > yThreshold &&
                lastForwardAccel < xzThreshold);
    }

    public static double magnitude(double x, double y) {
        return Math.sqrt(x * x + y * y);
    }

    public static double differenceMagnitude(double a, double b) {
        // The absolute value keeps the root real when b exceeds a; (1, 0.7) gives sqrt(0.51) ≈
        // 0.714.
        return Math.sqrt(Math.abs(a * a - b * b));
    }
}
