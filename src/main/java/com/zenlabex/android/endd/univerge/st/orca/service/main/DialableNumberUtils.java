/*
 * Provides static helpers for phone number strings. They classify a string by its dial digits 0-9,
 * * and #, filter a string down to an allowed character set, and split off the part after the
 * first comma. findContactName queries the contacts provider and compares each stored number,
 * after stripToDialChars, with the given one.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Phone number utilities and validation
 */
public class DialableNumberUtils {

    /**
     * Columns read by findContactName: the stored number to compare and the display name to
     * return.
     */
    private static final String[] contactProjection = new String[]{
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
    };

    /**
     * Classification result for dialable numbers
     */
    public enum DialableCheckResult {
        String_Null,               // Null or empty
        Only_Dialable_Digit,       // Only valid dial digits
        Charactor_exist,           // Contains mix of valid and invalid
        Not_Exist_Dialable_Dight   // Contains no dialable digits
    }

    /**
     * Classify a number string for dialability
     * Valid characters: 0-9, *, #
     */
    public static DialableCheckResult classifyDialable(String input) {
        if (input == null) {
            return DialableCheckResult.String_Null;
        }

        int invalidCount = 0;
        int validCount = 0;

        // Each character is tested alone, so '+' and ',' count as invalid here even though
        // stripToDialChars keeps them. For example, "12a" gives 2 valid and 1 invalid, so
        // Charactor_exist; "abc" gives Not_Exist_Dialable_Dight; "+81" gives Charactor_exist.
        for (int i = 0; i < input.length(); i++) {
            String ch = input.substring(i, i + 1);
            if (ch.matches("[0-9*#]")) {
                validCount++;
            } else {
                invalidCount++;
            }
        }

        if (invalidCount > 0) {
            return validCount > 0 ? DialableCheckResult.Charactor_exist
                    : DialableCheckResult.Not_Exist_Dialable_Dight;
        } else if (validCount > 0) {
            return DialableCheckResult.Only_Dialable_Digit;
        } else {
            // Reached only for "", where the loop never runs and both counts stay 0, so an empty
            // string is classed the same as null.
            return DialableCheckResult.String_Null;
        }
    }

    /**
     * Find contact name by phone number
     * Returns contact name or empty string if not found
     */
    public static String findContactName(Context ctx, String number) {
        // The filter URI lets the provider choose candidate rows loosely, and the exact match is
        // done below. Rows are sorted by number and then by name, so when several entries match,
        // the first in that order supplies the name.
        Uri searchUri = Uri.withAppendedPath(
                ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
                Uri.encode(number));

        String contactName = "";
        Cursor cursor = ctx.getContentResolver().query(
                searchUri, contactProjection, null, null,
                ContactsContract.CommonDataKinds.Phone.NUMBER +
                        " ASC, " + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String phoneNum = cursor.getString(
                                cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        try {
                            phoneNum = stripToDialChars(phoneNum);
                        } catch (Exception ignored) {
                        }

                        // Stored numbers are stripped to 0-9 * # + , before the comparison, but
                        // number is compared as given. So it matches only if it already holds just
                        // those characters: "090-1234" never equals the stripped "0901234".
                        if (number.equals(phoneNum)) {
                            contactName = cursor.getString(
                                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                // Closing in finally releases the cursor on the early break and when an exception
                // is thrown.
                cursor.close();
            }
        }

        return contactName;
    }

    /**
     * Strip non-dialable characters, keep only 0-9, *, #, +, ,
     * Used for contact comparison
     */
    public static String stripToDialChars(String input) {
        // null gives "". Example: "+1 (555) 123,45" becomes "+1555123,45".
        StringBuilder result = new StringBuilder();
        if (input != null) {
            for (int i = 0; i < input.length(); i++) {
                String ch = input.substring(i, i + 1);
                if (ch.matches("[0-9*#+,]")) {
                    result.append(ch);
                }
            }
        }
        return result.toString();
    }

    /**
     * Strip to digits only (0-9, *, #)
     * Removes separators like spaces, dashes, etc.
     */
    public static String stripToDigits(String input) {
        // Unlike stripToDialChars, this also drops '+' and ',': "+81 3-1234,5" becomes "81312345".
        // null gives "".
        StringBuilder result = new StringBuilder();
        if (input != null) {
            for (int i = 0; i < input.length(); i++) {
                String ch = input.substring(i, i + 1);
                if (ch.matches("[0-9*#]")) {
                    result.append(ch);
                }
            }
        }
        return result.toString();
    }

    /**
     * Split post-dial string
     * @param input Number with comma-separated post-dial digits
     * @param postDial Output array to store post-dial portion
     * @return Number portion before first comma
     */
    public static String splitPostDial(String input, String[] postDial) {
        StringBuilder numberPart = new StringBuilder();
        StringBuilder dialPart = new StringBuilder();

        // Limit 0 drops trailing empty segments. So "123,45,6" returns "123" with postDial[0] =
        // ",45,6", and "123,," returns "123" with postDial[0] = "". input must not be null, and
        // postDial needs at least one slot.
        String[] segments = input.split(",", 0);
        // An input made only of commas, such as ",,", splits into an empty array. This branch is
        // then skipped, postDial[0] keeps whatever it held before, and "" is returned.
        if (segments.length > 0) {
            for (int i = 0; i < segments.length; i++) {
                if (i == 0) {
                    numberPart.append(segments[i]);
                } else {
                    dialPart.append(",");
                    dialPart.append(segments[i]);
                }
            }
            postDial[0] = dialPart.toString();
        }

        return numberPart.toString();
    }
}
