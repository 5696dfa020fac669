// Stand-in for Glide's GlideException (com.github.bumptech.glide:glide).
package com.bumptech.glide.load.engine;

public class GlideException extends Exception {
    public GlideException(String message) {
        super(message);
    }
}
