/*
 * Receives a tap on the photo at an adapter position.
 */
package com.mivorio.dev623844.app683623;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
