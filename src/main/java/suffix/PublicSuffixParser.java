/*
 * Turns a serialized suffix trie into a map from suffix to PublicSuffixType. parseLabels reads one
 * node's label text up to a separator, records an entry when the separator marks one, and then
 * recurses into children. The shared labels list holds the ancestor labels, newest first, so that
 * joining it spells the full suffix.
 */
package suffix;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.thirdparty.publicsuffix.PublicSuffixType;

import checks.TypeMarker;

import java.util.LinkedList;
import java.util.List;

@TypeMarker
public final class PublicSuffixParser {

    /**
     * Joins with an empty string because labels already carry their own dots.
     */
    public static final Joiner labelJoiner = Joiner.on("");

    // Reads one node and its children, returning the number of characters consumed.
    public static int parseLabels(List<CharSequence> labels, CharSequence domain, int start,
            ImmutableMap.Builder<String, PublicSuffixType> out) {
        int separatorLength;
        int length = domain.length();
        char separator = '\0';
        // If no separator is found, separator keeps the last character read, which matches none of
        // the cases below.
        for (separatorLength = start; separatorLength < length; ++separatorLength) {
            separator = domain.charAt(separatorLength);
            if (separator == '\u0026' || separator == '\u003f' 
                || separator == '\u0021' || separator == '\u003a'
                || separator == '\u002c') {
                break;
            }
        }
        // Stored text is reversed: with "moc!.elpmaxe??" the root gives "com", and its child
        // ".elpmaxe" gives "example.", which joins to "example.com".
        labels.add(0, PublicSuffixParser.reverse(domain.subSequence(start, separatorLength)));
        if (separator == '\u0021' || separator == '\u003f' 
            || separator == '\u003a' || separator == '\u002c') {
            String label = labelJoiner.join(labels);
            if (label.length() > 0) {
                // The separator character itself selects the suffix type ('!', '?': registry; ':', ',':
                // private, as Guava's codes; its fromCode is package-private).
                PublicSuffixType type = separator == '\u0021' || separator == '\u003f'
                        ? PublicSuffixType.REGISTRY : PublicSuffixType.PRIVATE;
                out.put(label, type);
            }
        }
        int childStart = separatorLength + 1;
        // '&', '!' and ':' nodes have children, while '?' and ',' end a leaf.
        if (separator != '\u003f' && separator != '\u002c') {
            while (childStart < length) {
                childStart += PublicSuffixParser.parseLabels(labels, domain, childStart, out);
                // A '?' or ',' after a child ends the children of this node.
                if (domain.charAt(childStart) == '\u003f' || domain.charAt(childStart) == '\u002c') {
                    ++childStart;
                    break;
                }
            }
        }
        // Popping this node's label restores the list for the next sibling.
        labels.remove(0);
        return childStart - start;
    }

    public static ImmutableMap<String, PublicSuffixType> build(CharSequence publicSuffixDatReader) {
        ImmutableMap.Builder<String, PublicSuffixType> builder = ImmutableMap.builder();
        int length = publicSuffixDatReader.length();
        int index = 0;
        while (index < length) {
            index += PublicSuffixParser.parseLabels(new LinkedList<CharSequence>(), publicSuffixDatReader, index, builder);
        }
        // buildOrThrow throws if two nodes produce the same suffix; empty input gives an empty
        // map.
        return builder.buildOrThrow();
    }

    public static CharSequence reverse(CharSequence label) {
        return new StringBuilder(label).reverse();
    }
}
