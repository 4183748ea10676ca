/*
 * Checks each edit against the text it would produce, returning null to accept it or an empty
 * string to refuse it.
 */
package app.settings.profile;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a field hold only a whole number from min to max (by default 0 to 65535, the port range).
 * An edit that would leave a number above max, or a number below min that is already as long as
 * min, is refused; an empty field is allowed.
 */
public class InputRangeFilter implements InputFilter {

    private int min = 0;
    private int max = 65535;

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /** Same as setMax. */
    public void setMaxValue(int max) {
        setMax(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Text before the edit point, then the new characters, then the rest: "12" with "3" typed
        // at the end gives "123".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            long value = Long.parseLong(result);
            // With min 10, "1" passes while typing but "05" is refused; with max 65535, "65536" is
            // refused.
            if (value > max || (value < min && result.length() >= String.valueOf(min).length())) {
                return "";
            }
            return null;
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
