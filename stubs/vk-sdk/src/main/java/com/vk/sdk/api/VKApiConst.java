// Stand-in for the VK Android SDK's VKApiConst (com.vk:androidsdk): request parameter names.
package com.vk.sdk.api;

public class VKApiConst {
    public static final String EXTENDED = "extended";
    public static final String COUNT = "count";
    public static final String FIELDS = "fields";
}
