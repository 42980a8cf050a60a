/*
 * A callback that receives one int position through onPhotoClick.
 */
package com.mivorio.dev873726.app995110;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
