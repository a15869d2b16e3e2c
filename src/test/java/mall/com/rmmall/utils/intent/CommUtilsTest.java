/*
 * Pins CommUtils rules on sample values: phone number form, password form, bank card check, and
 * the masked forms of card and phone numbers.
 */
package mall.com.rmmall.utils.intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommUtilsTest {

    @Test
    public void phoneAndPasswordRules() {
        assertTrue(CommUtils.isPhone("13800138000"));
        // Only the 12 prefix differs from the valid number, and the next two lines fail on 10 and
        // 12 digits.
        assertFalse(CommUtils.isPhone("12800138000"));
        assertFalse(CommUtils.isPhone("1380013800"));
        assertFalse(CommUtils.isPhone("138001380001"));

        // Passwords need letters and digits and no space; the 5- and 17-character cases fail while
        // 6 and 16 pass.
        assertTrue(CommUtils.isPwd("abc123"));
        assertTrue(CommUtils.isPwd("Abcdef1234567890"));
        assertFalse(CommUtils.isPwd("abcdef"));
        assertFalse(CommUtils.isPwd("123456"));
        assertFalse(CommUtils.isPwd("abc12"));
        assertFalse(CommUtils.isPwd("Abcdef12345678901"));
        assertFalse(CommUtils.isPwd("abc 123"));
    }

    @Test
    public void bankCardCheckAndMasks() {
        assertTrue(CommUtils.checkBankCard("6222021234567890128"));
        assertTrue(CommUtils.checkBankCard("4111111111111111"));
        // Differs from the valid card only in its last digit, so the last digit is checked against
        // the rest; spaced input is refused.
        assertFalse(CommUtils.checkBankCard("6222021234567890127"));
        assertFalse(CommUtils.checkBankCard("6222 0212 3456 7890 128"));
        assertFalse(CommUtils.checkBankCard("0000000000"));

        // The card keeps its first and last four digits; the phone keeps three and four.
        assertEquals("6222 **** **** 0128", CommUtils.getHideBankCardNum("6222021234567890128"));
        assertEquals("138****8000", CommUtils.getHidePhone("13800138000"));
    }
}
