package com.solvenor.catcamera.frame.models;

/**
 * One background of the background JSON.
 */
public class Background extends RemoteImage {
}
