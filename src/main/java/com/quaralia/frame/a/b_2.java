package com.quaralia.frame.a;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class b_2 {
    /**
     * Display options: the image shown on failure and the one shown while loading (0 for none),
     * and whether to cache in memory and on disk.
     */
    public static DisplayImageOptions a(int failImage, int loadingImage, boolean inMemory, boolean onDisk) {
        return new DisplayImageOptions.Builder().showImageOnFail(failImage).showImageOnLoading(loadingImage)
                .cacheInMemory(inMemory).cacheOnDisk(onDisk).build();
    }
}
