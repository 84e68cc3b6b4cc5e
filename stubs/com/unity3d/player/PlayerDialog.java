/*
 * Stand-in for the Unity engine's player dialog: a plain dialog showing the title and message.
 */
package com.unity3d.player;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

final class PlayerDialog extends Dialog
{
	PlayerDialog(Context context, UnityPlayer player, String title, int style, boolean hasNavigation,
			boolean hasInput, boolean immersive, String message, int duration, boolean hasBackground)
	{
		super(context);
		setTitle(title);
		TextView text = new TextView(context);
		text.setText(message);
		setContentView(text);
	}
}
