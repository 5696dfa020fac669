// Stand-in for the VK Android SDK's VKCallback (com.vk:androidsdk): result of sign-in.
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<T> {
    void onResult(T res);

    void onError(VKError error);
}
