// Stand-in for the VK Android SDK's VKApiUserFull (com.vk:androidsdk): a VK user as users.get / friends.get return it.
package com.vk.sdk.api.model;

public class VKApiUserFull {
    public int id;
    public String first_name;
    public String last_name;
    public String photo_50;
    public String photo_100;

    @Override
    public String toString() {
        return first_name + " " + last_name;
    }
}
