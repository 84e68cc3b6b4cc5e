/*
 * Every message kind the player's render thread can be sent.
 */
package com.unity3d.player;

/**
 * The messages RenderThread handles.
 */
enum ThreadMessage
{
	QUIT,
	PAUSE,
	RESUME,
	SURFACE_LOST,
	SURFACE_ACQUIRED,
	FOCUS_GAINED,
	FOCUS_LOST,
	NEXT_FRAME
}
