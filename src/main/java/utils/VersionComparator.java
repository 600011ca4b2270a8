package utils;

/**
 * Compares dotted version names part by part as numbers ("7.10.0" is newer than "7.3.13"); a
 * missing part counts as 0, a part that is no number as 0.
 */
public class VersionComparator {

    /** 1 when a is newer than b, -1 when older, 0 when the same. */
    public static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d > 0 ? 1 : -1;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
