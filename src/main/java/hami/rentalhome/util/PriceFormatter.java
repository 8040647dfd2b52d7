package hami.rentalhome.util;

import java.text.NumberFormat;
import java.util.Locale;

public final class PriceFormatter {

    /**
     * Rounds up to a whole rial, then divides by 10 with truncation toward zero. So 12345.2 gives
     * 12346, then 1234, shown as "1,234" plus the unit, and -12345.7 gives -1234. Locale.US keeps
     * comma grouping whatever the device locale is.
     */
    public static String formatPrice(double priceInRial) {
        try {
            Long roundedPrice = Math.round(Math.ceil(priceInRial));
            Long priceInToman = roundedPrice / 10;
            return NumberFormat.getNumberInstance(Locale.US).format(priceInToman) + " \u062a\u0648\u0645\u0627\u0646";
        } catch (Exception e) {
            // On failure the raw input is returned with a different unit suffix.
            return priceInRial + " \u0631\u06cc\u0627\u0644";
        }
    }

    /**
     * Accepts comma-grouped input such as "12,345.2". A null or unparsable string falls back to
     * the input followed by the other unit.
     */
    public static String formatPrice(String priceString) {
        try {
            // Remove commas from the string
            String cleanedString = priceString.replace(",", "");
            // Convert the cleaned string to a double
            double priceInRial = Double.parseDouble(cleanedString);
            // Round up the price and convert to long
            Long roundedPrice = Math.round(Math.ceil(priceInRial));
            // Convert from Rial to Toman
            Long priceInToman = roundedPrice / 10;
            // Format the price with commas and return it with the Toman unit
            return NumberFormat.getNumberInstance(Locale.US).format(priceInToman) + " \u062a\u0648\u0645\u0627\u0646";
        } catch (Exception e) {
            return priceString + " \u0631\u06cc\u0627\u0644";
        }
    }

    /**
     * The failure path appends the same suffix to the unconverted input.
     */
    public static String formatPriceWithSuffix(String priceString,String suffix) {
        try {
            // Remove commas from the string
            String cleanedString = priceString.replace(",", "");
            // Convert the cleaned string to a double
            double priceInRial = Double.parseDouble(cleanedString);
            // Round up the price and convert to long
            Long roundedPrice = Math.round(Math.ceil(priceInRial));
            // Convert from Rial to Toman
            Long priceInToman = roundedPrice / 10;
            // Format the price with commas and return it with the given suffix
            return NumberFormat.getNumberInstance(Locale.US).format(priceInToman) + suffix;
        } catch (Exception e) {
            return priceString + suffix;
        }
    }

    /**
     * Groups an integer string without unit conversion. A decimal makes Long.valueOf throw, so
     * "1,234.5" comes back unchanged.
     */
    public static String formatNumber(String priceString) {
        try {
            // Remove commas from the string
            String cleanedString = priceString.replace(",", "");
            // Convert the cleaned string to a Long
            Long priceInToman = Long.valueOf(cleanedString);
            // Format the price with commas and return it
            return NumberFormat.getNumberInstance(Locale.US).format(priceInToman);
        } catch (Exception e) {
            return priceString;
        }
    }

}
