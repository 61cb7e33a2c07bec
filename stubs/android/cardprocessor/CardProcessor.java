// Stand-in for the card processor (its SDK is not available here): no real payment happens. It only
// checks the card fields the way a processor would, then refuses the payment unless a test's own call
// has set it to approve; only then does it hand back a token for the shop's server.
package cardprocessor;

import java.util.Calendar;

public final class CardProcessor {

    private static boolean approving;

    private CardProcessor() {
    }

    /** Only for a test's own call: approve well-formed cards (true) or refuse them all again (false). */
    public static void setApproving(boolean approve) {
        approving = approve;
    }

    /**
     * Returns a token "tok_" + last four digits + "_" + a unique part for a well-formed, unexpired
     * card while approving; throws IllegalArgumentException naming the faulty field, or the refusal,
     * otherwise.
     */
    public static String createToken(String number, String cvc, String month, String year) {
        String digits = number == null ? "" : number.replace(" ", "");
        if (!digits.matches("\\d{12,19}") || !luhn(digits)) {
            throw new IllegalArgumentException("Die Kartennummer ist ungültig.");
        }
        if (cvc == null || !cvc.trim().matches("\\d{3,4}")) {
            throw new IllegalArgumentException("Die Prüfnummer ist ungültig.");
        }
        int m = parse(month);
        int y = parse(year);
        if (y >= 0 && y < 100) {
            y += 2000;
        }
        Calendar now = Calendar.getInstance();
        int curYear = now.get(Calendar.YEAR);
        int curMonth = now.get(Calendar.MONTH) + 1;
        if (m < 1 || m > 12 || y < curYear || (y == curYear && m < curMonth)) {
            throw new IllegalArgumentException("Die Karte ist abgelaufen.");
        }
        if (!approving) {
            throw new IllegalArgumentException("Die Zahlung wurde abgelehnt.");
        }
        return "tok_" + digits.substring(digits.length() - 4) + "_" + Long.toHexString(System.nanoTime());
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
