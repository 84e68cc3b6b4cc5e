/*
 * Creates a PlayerDialog from the captured title, style, flags, message and duration, using
 * owner's context. It stores the dialog in owner.playerDialog and then shows it. The separate
 * player reference is the player that the dialog receives.
 */
package com.unity3d.player;

final class UnityPlayer$4 implements Runnable
{
	final UnityPlayer owner;
	final UnityPlayer player;
	final String title;
	final int style;
	final boolean hasNavigation;
	final boolean hasInput;
	final boolean immersive;
	final boolean wideLayout;
	final String message;
	final int duration;
	final boolean hasBackground;

	UnityPlayer$4(UnityPlayer owner, UnityPlayer player, String title, int style,
			boolean hasNavigation, boolean hasInput, boolean immersive, boolean wideLayout,
			String message, int duration, boolean hasBackground)
	{
		this.owner = owner;
		this.player = player;
		this.title = title;
		this.style = style;
		this.hasNavigation = hasNavigation;
		this.hasInput = hasInput;
		this.immersive = immersive;
		this.wideLayout = wideLayout;
		this.message = message;
		this.duration = duration;
		this.hasBackground = hasBackground;
	}

	public final void run()
	{
		owner.playerDialog = new PlayerDialog(
				owner.context,
				player,
				title,
				style,
				hasNavigation,
				hasInput,
				immersive,
				message,
				duration,
				hasBackground);
		// The dialog is stored before show, so owner can reach it afterwards through playerDialog.
		owner.playerDialog.show();
	}
}
