/*
 * Service error for a failed image conversion, with a shared IMAGE_CONVERSION_FAILED instance that
 * callers can reuse.
 */
package app.story2;

public final class ImageConversionException extends ServiceException {
    public static final ImageConversionException IMAGE_CONVERSION_FAILED = new ImageConversionException("Image conversion failed");

    public ImageConversionException(String str) {
        super(str);
    }
}
