package tv.garvoza.base.util;

import android.content.res.Resources;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

/** The live part's picture frame for a member's head: a round picture. */
public class HierarchyBuilder {

    public GenericDraweeHierarchy build(Resources resources) {
        return new GenericDraweeHierarchyBuilder(resources)
                .setRoundingParams(RoundingParams.asCircle())
                .build();
    }
}
