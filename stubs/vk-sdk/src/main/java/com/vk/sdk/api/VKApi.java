// Stand-in for the VK Android SDK's VKApi (com.vk:androidsdk): the users, friends and groups method sections.
package com.vk.sdk.api;

import com.vk.sdk.api.model.VKApiCommunityArray;
import com.vk.sdk.api.model.VKApiCommunityFull;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

import java.util.function.Supplier;

public class VKApi {
    public static Section users() {
        return new Section("users.get", VKApiUserFull.class, VKList::new);
    }

    public static Section friends() {
        return new Section("friends.get", VKApiUserFull.class, VKList::new);
    }

    public static Section groups() {
        return new Section("groups.get", VKApiCommunityFull.class, VKApiCommunityArray::new);
    }

    /**
     * Each section offers only get, parsed into a fixed item type; the SDK's sections offer many
     * more methods.
     */
    public static class Section {
        private final String method;
        private final Class<?> itemType;
        private final Supplier<VKList<?>> listType;

        Section(String method, Class<?> itemType, Supplier<VKList<?>> listType) {
            this.method = method;
            this.itemType = itemType;
            this.listType = listType;
        }

        public VKRequest get(VKParameters params) {
            return new VKRequest(method, params, itemType, listType);
        }
    }
}
