/*
 * Replaces backslash escapes in a string with the characters they stand for and copies everything
 * else unchanged. A backslash followed by u reads exactly four hex digits into one char, and t, r,
 * n and f become their control characters. Any other escaped character is kept as itself, so a
 * doubled backslash yields one backslash.
 */
package app.io;

public class UnicodeUnescaper {
    public static String unescape(String str) {
        // Null input gives an empty string rather than an exception.
        if (str == null) {
            return "";
        }
        int len = str.length();
        StringBuffer outBuffer = new StringBuffer(len);
        int i = 0;
        while (i < len) {
            int afterChar = i + 1;
            char aChar = str.charAt(i);
            if (aChar == '\\') {
                // i skips both the backslash and the escape letter. A backslash as the last
                // character makes the next charAt throw StringIndexOutOfBoundsException.
                i = afterChar + 1;
                char escapedChar = str.charAt(afterChar);
                if (escapedChar == 'u') {
                    int value = 0;
                    int digitCount = 0;
                    // Exactly four digits are consumed. If the string ends before four, charAt
                    // runs past its end.
                    while (digitCount < 4) {
                        int afterDigit = i + 1;
                        char hexChar = str.charAt(i);
                        switch (hexChar) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                // Shifts the total one hex digit left and adds this digit, 48
                                // being the code of '0'.
                                value = ((value << 4) + hexChar) - 48;
                                break;
                            default:
                                switch (hexChar) {
                                    case 'A':
                                    case 'B':
                                    case 'C':
                                    case 'D':
                                    case 'E':
                                    case 'F':
                                        // 65 is the code of 'A', so 'A' adds 10. After 0, 0, 4 the
                                        // total 4 becomes 4*16+10 = 74, which is 'J'.
                                        value = (((value << 4) + 10) + hexChar) - 65;
                                        break;
                                    default:
                                        switch (hexChar) {
                                            case 'a':
                                            case 'b':
                                            case 'c':
                                            case 'd':
                                            case 'e':
                                            case 'f':
                                                // Lower-case hex digits work the same way, 97 being
                                                // the code of 'a'.
                                                value = (((value << 4) + 10) + hexChar) - 97;
                                                break;
                                            default:
                                                // Any other character among the four positions stops
                                                // decoding here.
                                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                                        }
                                }
                        }
                        digitCount++;
                        i = afterDigit;
                    }
                    // Four hex digits fit in 16 bits, so the cast keeps the whole value.
                    outBuffer.append((char) value);
                } else {
                    if (escapedChar == 't') {
                        escapedChar = '\t';
                    } else if (escapedChar == 'r') {
                        escapedChar = '\r';
                    } else if (escapedChar == 'n') {
                        escapedChar = '\n';
                    } else if (escapedChar == 'f') {
                        escapedChar = '\f';
                    }
                    outBuffer.append(escapedChar);
                }
            } else {
                outBuffer.append(aChar);
                i = afterChar;
            }
        }
        return outBuffer.toString();
    }
}
