/*
 * Gson model that holds a PromiseAbTest under the "abTest" key next to a "domainInfo" string. Each
 * field stays null when its key is absent.
 */
package ad.paster;

import com.google.gson.annotations.SerializedName;

public class AbTestContainer {
    @SerializedName("abTest")
    public PromiseAbTest abTest;

    /** The account's certified domain, shown on its own profile. */
    @SerializedName("domainInfo")
    public String domainInfo;

    public AbTestContainer() {
    }

    public PromiseAbTest getAbTest() {
        return abTest;
    }

    public void setAbTest(PromiseAbTest abTest) {
        this.abTest = abTest;
    }

    public AbTestContainer(int unused) {
    }

}
