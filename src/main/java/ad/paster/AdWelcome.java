/*
 * Immutable Gson value holding one integer, "showTime", with value-style equality, hashing and
 * copying. Two instances are equal exactly when their showTime values match.
 */
package ad.paster;

import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdWelcome {
    @SerializedName(value = "showTime")
    public final int showTime;

    public final int getShowTime() {
        return showTime;
    }

    public AdWelcome(int showTime) {
        this.showTime = showTime;
    }

    public final int component1() {
        return showTime;
    }

    @NotNull
    public final AdWelcome copyWithShowTime(int showTime) {
        return new AdWelcome(showTime);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdWelcome)) {
            return false;
        }
        AdWelcome other = (AdWelcome) o;
        return showTime == other.showTime;
    }

    @Override
    public int hashCode() {
        // The int itself is the hash, which fits equals comparing only showTime.
        return showTime;
    }

    @Override
    @NotNull
    public String toString() {
        return "ADWelcome(showTime=" + showTime + ')';
    }
}
