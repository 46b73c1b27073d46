/*
 * Validates an identity number in three steps, each returning false as soon as it fails: the
 * overall shape, the birth date held in characters 6 to 13, and the check character.
 */
package com.ixrorio.xuedao.profession.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks an 18-digit resident identity card number (GB 11643): the birth date and the ISO 7064
 * MOD 11-2 check character.
 */
public class IDCardValidate {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean validate_effective(String idCard) {
        if (idCard == null || !idCard.matches("^[1-9]\\d{16}[0-9Xx]$")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible days or months instead of rolling them over into
        // the next month.
        format.setLenient(false);
        try {
            Date birthday = format.parse(idCard.substring(6, 14));
            if (birthday.after(new Date()) || birthday.before(format.parse("19000101"))) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The remainder picks the expected character: 0 gives '1' and 2 gives 'X'. A lowercase x
        // passes because it is upper-cased first.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
