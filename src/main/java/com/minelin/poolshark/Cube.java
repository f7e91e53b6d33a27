package com.minelin.poolshark;

/**
 * The type of Object3D's first constructor argument. Every caller passes null, so it holds
 * nothing.
 */
public class Cube {
}
