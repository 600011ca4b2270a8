/*
 * Immutable value carrying two integer switches, read from the JSON keys "isCloseDomainAuth" and
 * "isCloseRealNameAuth". equals, hashCode and toString all use both fields, and copy returns a new
 * instance, so two switch objects with the same numbers compare equal and hash alike. Gson fills
 * these final fields by reflection.
 */
package ad.paster;

import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 实名认证的后台开关
 */
public final class AuthenticationSwitch {
    @SerializedName("isCloseDomainAuth")
    public final int closeDomainAuth;
    /**
     * Both switches are stored as int rather than boolean, so any number the server sends is kept
     * unchanged.
     */
    @SerializedName("isCloseRealNameAuth")
    public final int closeRealNameAuth;

    public final int getCloseDomainAuth() {
        return closeDomainAuth;
    }

    public final int getCloseRealNameAuth() {
        return closeRealNameAuth;
    }

    public AuthenticationSwitch(int closeDomainAuth, int closeRealNameAuth) {
        this.closeDomainAuth = closeDomainAuth;
        this.closeRealNameAuth = closeRealNameAuth;
    }

    public final int component1() {
        return closeDomainAuth;
    }

    public final int component2() {
        return closeRealNameAuth;
    }

    @NotNull
    public final AuthenticationSwitch copy(int closeDomainAuth, int closeRealNameAuth) {
        return new AuthenticationSwitch(closeDomainAuth, closeRealNameAuth);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AuthenticationSwitch)) {
            return false;
        }
        AuthenticationSwitch other = (AuthenticationSwitch) o;
        if (closeDomainAuth != other.closeDomainAuth) {
            return false;
        }
        return closeRealNameAuth == other.closeRealNameAuth;
    }

    @Override
    public int hashCode() {
        // Combines the fields as closeDomainAuth * 31 + closeRealNameAuth; for example (1, 0)
        // gives 31 and (1, 1) gives 32.
        return closeDomainAuth * 31 + closeRealNameAuth;
    }

    @Override
    @NotNull
    public String toString() {
        return "AuthenticationSwitch(isCloseDomainAuth=" + closeDomainAuth
                + ", isCloseRealNameAuth=" + closeRealNameAuth + ')';
    }
}
