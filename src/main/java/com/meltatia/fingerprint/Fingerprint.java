package com.meltatia.fingerprint;

import android.graphics.Bitmap;

/**
 * One finger as the sensor gave it: its feature (template) bytes and, when read, its image.
 */
public class Fingerprint {
	private byte[] feature;
	private Bitmap image;
	private byte[] wsqImage;

	public byte[] getFeature() {
		return feature;
	}

	public void setFeature(byte[] feature) {
		this.feature = feature;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public byte[] getWsqImage() {
		return wsqImage;
	}

	public void setWsqImage(byte[] wsqImage) {
		this.wsqImage = wsqImage;
	}
}
