/*
 * Holds one boolean read from the JSON key "promiseAbTestIndex", false when absent.
 * AbTestContainer nests it under "abTest".
 */
package ad.paster;

import com.google.gson.annotations.SerializedName;

public class PromiseAbTest {
    @SerializedName("promiseAbTestIndex")
    public boolean promiseAbTest;

    public boolean getPromiseAbTest() {
        return promiseAbTest;
    }

    public void setPromiseAbTest(boolean promiseAbTest) {
        this.promiseAbTest = promiseAbTest;
    }

}
