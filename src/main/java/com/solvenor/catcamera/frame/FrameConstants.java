/*
 * Declares an empty final class with no fields or methods.
 */
package com.solvenor.catcamera.frame;

public final class FrameConstants {
}
