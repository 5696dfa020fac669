// Stand-in for Glide's DataSource (com.github.bumptech.glide:glide).
package com.bumptech.glide.load;

public enum DataSource { REMOTE }
