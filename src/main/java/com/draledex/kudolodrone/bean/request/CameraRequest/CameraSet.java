/*
 * Carries three integer camera image settings, brightness, sharpness and denoise, all set together
 * by the only constructor and kept as public mutable fields.
 */
package com.draledex.kudolodrone.bean.request.CameraRequest;

import java.io.Serializable;

public class CameraSet implements Serializable {
    public int brightness;
    public int sharpness;
    public int denoise;

    public CameraSet(int brightness, int sharpness, int denoise) {
        this.brightness = brightness;
        this.sharpness = sharpness;
        this.denoise = denoise;
    }
}
