// Stand-in for the Amap search SDK: an input suggestion.
package com.amap.api.services.help;

public class Tip {
    private String name;
    private String district;

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }
}
