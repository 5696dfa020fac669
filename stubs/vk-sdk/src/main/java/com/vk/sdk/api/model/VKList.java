// Stand-in for the VK Android SDK's VKList (com.vk:androidsdk): a list of API models.
package com.vk.sdk.api.model;

import java.util.ArrayList;

public class VKList<T> extends ArrayList<T> {
    public int getCount() {
        return size();
    }
}
