/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served: the render type.
 * Players here always draw on a TextureView.
 */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int TEXTURE = 0;

    public static int getRenderType() {
        return TEXTURE;
    }
}
