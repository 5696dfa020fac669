// Stand-in for Glide's Target (com.github.bumptech.glide:glide).
package com.bumptech.glide.request.target;

public interface Target<R> {
}
