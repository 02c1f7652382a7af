// Stand-in: the image loader under the name the app calls; it hands on to the real ImageLoader
// of universal-image-loader, which AppUtil sets up at start.
package com.nostra13.universalimageloader.core;

import android.widget.ImageView;

public class d_2 {
    private static final d_2 b = new d_2();

    public static d_2 a() {
        return b;
    }

    public void a(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
