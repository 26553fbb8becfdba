/*
 * Launcher activity; every onCreate calls ShortCutUtil.createShortCutIcon, and StartTest expects
 * only the first launch to send the install broadcast.
 */
package com.brivador.entry;

import android.app.Activity;
import android.os.Bundle;

/** The launcher activity: makes the desktop shortcut. The game's view comes from its native engine. */
public class MainEntry extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ShortCutUtil.createShortCutIcon(this);
	}
}
