/*
 * Integer codes for the three window focus states the render thread tracks.
 */
package com.unity3d.player;

/**
 * Window focus as the render thread tracks it: a gain stays PENDING until a surface is ready.
 */
final class FocusState
{
	static final int LOST = 0;
	static final int PENDING = 1;
	static final int FOCUSED = 2;
}
