/*
 * Holds the settings for one crop request: the aspect ratio, the output size, the compression
 * format and two flags. Each field is read and written through a plain getter and setter with no
 * checks. Unset ints are 0, the booleans false and the format null.
 */
package cn.com.torrara.domain;

import android.graphics.Bitmap;

/**
 * 系统裁剪（com.android.camera.action.CROP）的参数，名称与其 extra 相同
 */
public class CropImageParams {
    /**
     * aspectX and aspectY form a ratio, so 1 and 1 asks for a square crop.
     */
    private int aspectX;
    private int aspectY;
    /**
     * outputX and outputY give the size of the cropped image in pixels.
     */
    private int outputX;
    private int outputY;
    private Bitmap.CompressFormat outputFormat;
    private boolean scale;
    private boolean noFaceDetection;

    public int getAspectX() {
        return aspectX;
    }

    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public void setOutputX(int outputX) {
        this.outputX = outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public void setOutputY(int outputY) {
        this.outputY = outputY;
    }

    public Bitmap.CompressFormat getOutputFormat() {
        return outputFormat;
    }

    public void setOutputFormat(Bitmap.CompressFormat outputFormat) {
        this.outputFormat = outputFormat;
    }

    public boolean isScale() {
        return scale;
    }

    public void setScale(boolean scale) {
        this.scale = scale;
    }

    public boolean isNoFaceDetection() {
        return noFaceDetection;
    }

    public void setNoFaceDetection(boolean noFaceDetection) {
        this.noFaceDetection = noFaceDetection;
    }
}
