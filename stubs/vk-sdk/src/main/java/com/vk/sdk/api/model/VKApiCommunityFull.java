// Stand-in for the VK Android SDK's VKApiCommunityFull (com.vk:androidsdk): a VK group with its photo.
package com.vk.sdk.api.model;

public class VKApiCommunityFull extends VKApiCommunity {
    public String photo_50;
}
