/*
 * Converts dp to whole pixels with the density that AppEnvironment.init stored, adding 0.5 to
 * round.
 */
package android.common;

public class DensityUtil {
    public static int dpToPx(float dp) {
        return (int) (AppEnvironment.density * dp + 0.5f);
    }
}
