/*
 * Wraps one image either as a Bitmap, whose size comes from the Bitmap, or as an NV21 ByteBuffer
 * with caller-given dimensions.
 */
package image;

import android.graphics.Bitmap;

import com.google.android.gms.common.internal.L_2;

import java.nio.ByteBuffer;

public final class ImageFrame
{
	public final int width;
	public final int height;
	// -1 for bitmap frames, 17 (ImageFormat.NV21) for buffer frames
	public final int format;
	/**
	 * Each constructor sets only one of these two fields; the other stays null.
	 */
	public volatile ByteBuffer buffer;
	public volatile Bitmap bitmap;

	public ImageFrame(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		format = -1;
	}

	public ImageFrame(ByteBuffer buffer1, int width1, int height1)
	{
		L_2.h(buffer1);
		buffer = buffer1;
		L_2.a("Image dimension, ByteBuffer size and format don't match. Please check if the ByteBuffer is in the decalred format.", buffer1.limit() > width1 * height1);
		// Resets the buffer position to zero so later reads start at the first byte.
		buffer1.rewind();
		width = width1;
		height = height1;
		format = 17;
	}
}
