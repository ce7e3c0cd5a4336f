package com.solvenor.catcamera.frame.models;

/**
 * One overlay of the overlay JSON.
 */
public class Overlay extends RemoteImage {
}
