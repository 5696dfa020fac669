// Stand-in for Glide's RequestOptions (com.github.bumptech.glide:glide).
package com.bumptech.glide.request;

import com.bumptech.glide.Priority;

/**
 * Options are only stored; nothing here applies them.
 */
public class RequestOptions {
    private boolean centerCrop;
    private Priority priority;

    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestOptions priority(Priority priority) {
        this.priority = priority;
        return this;
    }
}
