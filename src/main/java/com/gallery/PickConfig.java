/*
 * Pick modes; the grid reports single taps only in MODE_SINGLE_PICK.
 */
package com.gallery;

/***
 * Pick modes of the gallery grid.
 */
public class PickConfig {
    public static final int MODE_SINGLE_PICK = 1;
}
