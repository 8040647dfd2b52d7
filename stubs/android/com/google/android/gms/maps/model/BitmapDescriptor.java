// Stand-in for Google Play services Maps com.google.android.gms.maps.model.BitmapDescriptor (a marker icon).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** Test helper (not in the real class): the drawable id given to fromResource, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** Test helper (not in the real class): the bitmap given to fromBitmap, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
