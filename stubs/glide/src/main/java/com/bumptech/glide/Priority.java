// Stand-in for Glide's Priority (com.github.bumptech.glide:glide).
package com.bumptech.glide;

public enum Priority { HIGH }
