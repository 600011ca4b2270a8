package app.io;

public class UnicodeUnescaper {
    public static String unescape(String str) {
        if (str == null) {
            return "";
        }
        int len = str.length();
        StringBuffer outBuffer = new StringBuffer(len);
        int i = 0;
        while (i < len) {
            int i2 = i + 1;
            char aChar = str.charAt(i);
            if (aChar == '\\') {
                i = i2 + 1;
                // A backslash at the very end throws StringIndexOutOfBoundsException.
                char aChar2 = str.charAt(i2);
                if (aChar2 == 'u') {
                    int value = 0;
                    int i3 = 0;
                    while (i3 < 4) {
                        int i4 = i + 1;
                        char aChar3 = str.charAt(i);
                        switch (aChar3) {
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
                                // Subtracting 48 turns '0' to '9' into 0 to 9; the 65 and 97 below
                                // do the same for A to F and a to f, plus 10.
                                value = ((value << 4) + aChar3) - 48;
                                break;
                            default:
                                switch (aChar3) {
                                    case 'A':
                                    case 'B':
                                    case 'C':
                                    case 'D':
                                    case 'E':
                                    case 'F':
                                        value = (((value << 4) + 10) + aChar3) - 65;
                                        break;
                                    default:
                                        switch (aChar3) {
                                            case 'a':
                                            case 'b':
                                            case 'c':
                                            case 'd':
                                            case 'e':
                                            case 'f':
                                                value = (((value << 4) + 10) + aChar3) - 97;
                                                break;
                                            default:
                                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                                        }
                                }
                        }
                        i3++;
                        i = i4;
                    }
                    // One char per escape; a surrogate pair needs two escapes in a row.
                    outBuffer.append((char) value);
                } else {
                    if (aChar2 == 't') {
                        aChar2 = '\t';
                    } else if (aChar2 == 'r') {
                        aChar2 = '\r';
                    } else if (aChar2 == 'n') {
                        aChar2 = '\n';
                    } else if (aChar2 == 'f') {
                        aChar2 = '\f';
                    }
                    outBuffer.append(aChar2);
                }
            } else {
                outBuffer.append(aChar);
                i = i2;
            }
        }
        return outBuffer.toString();
    }
}
