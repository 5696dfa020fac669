// Stand-in for the VK Android SDK's VKApiCommunity (com.vk:androidsdk): a VK group.
package com.vk.sdk.api.model;

public class VKApiCommunity {
    public int id;
    public String name;
}
