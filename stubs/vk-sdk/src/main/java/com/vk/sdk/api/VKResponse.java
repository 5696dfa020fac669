// Stand-in for the VK Android SDK's VKResponse (com.vk:androidsdk): the parsed answer of a VKRequest.
package com.vk.sdk.api;

public class VKResponse {
    public Object parsedModel;
}
