// Stand-in for the VK Android SDK's VKParameters (com.vk:androidsdk): request parameters as name/value pairs.
package com.vk.sdk.api;

import java.util.LinkedHashMap;

public class VKParameters extends LinkedHashMap<String, Object> {
    public static VKParameters from(Object... nameValues) {
        VKParameters p = new VKParameters();
        for (int i = 0; i + 1 < nameValues.length; i += 2) p.put(String.valueOf(nameValues[i]), nameValues[i + 1]);
        return p;
    }
}
