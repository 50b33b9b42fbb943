/*
 * Shared constants, plus the static frame number that CameraPreviewActivity writes and reads.
 */
package app.adu.hologram.girl.prank;

public class AppConstant {
    public static final int KEYBOARD_BLUE = 1;
    public static final int KEYBOARD_GREEN = 2;
    public static final int KEYBOARD_RED = 3;
    public static int SELECTED_FRAME = 0;

}
