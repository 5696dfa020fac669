// Stand-in for the VK Android SDK's VKApiCommunityArray (com.vk:androidsdk): the groups.get result.
package com.vk.sdk.api.model;

public class VKApiCommunityArray extends VKList<VKApiCommunityFull> {
}
