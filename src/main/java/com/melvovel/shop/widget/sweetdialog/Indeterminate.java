package com.melvovel.shop.widget.sweetdialog;

/**
 * Implemented by progress views whose animation speed can be changed.
 */
public interface Indeterminate {

    /**
     * Set the animation speed
     */
    void setAnimationSpeed(float speed);

}
