/*
 * One instance made at class load; screens share its currSkin field through getInstance.
 */
package com.cyririx.helpers;

/***
 * Values shared between screens.
 */
public class Constants {

    private static final Constants instance = new Constants();
    public int currSkin;

    public static Constants getInstance() {
        return instance;
    }
}
