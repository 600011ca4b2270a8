// Stand-in for the Momo share SDK's message base (not served): a request or response carried in a Bundle with its type.
package com.talvetra.momo.sdk.openapi;

import android.os.Bundle;

public abstract class BaseMessage {

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("momo_command_type", getType());
    }
}
