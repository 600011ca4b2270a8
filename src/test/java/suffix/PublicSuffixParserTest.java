package suffix;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.ImmutableMap;
import com.google.thirdparty.publicsuffix.PublicSuffixType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicSuffixParserTest {

    @Test
    public void buildReadsRegistryAndPrivateSuffixesAndSkipsInnerNodes() {
        // "com" is a registry suffix with the private child "example.com"; "uk" only opens
        // "co.uk" ('&' gives no entry of its own).
        ImmutableMap<String, PublicSuffixType> map =
                PublicSuffixParser.build("moc!.elpmaxe,?ku&.oc?,");

        assertEquals(ImmutableMap.of(
                "com", PublicSuffixType.REGISTRY,
                "example.com", PublicSuffixType.PRIVATE,
                "co.uk", PublicSuffixType.REGISTRY), map);
    }
}
