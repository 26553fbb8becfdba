/*
 * Adds and removes a home-screen shortcut through launcher broadcasts, remembering in the private
 * "shortcut" preferences file whether it was added. createShortCutIcon checks that flag through
 * isShortcutCreated, broadcasts an install intent that launches MainEntry, then stores 1 with
 * setShortcutCreated so later calls send nothing. delShortcut broadcasts an uninstall intent but
 * leaves the flag as it is.
 */
package com.brivador.entry;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.gm.xiaochu.R;

public class ShortCutUtil 
{
	private static final String TAG = "ShortCutUtil";
	 
	public static void createShortCutIcon(Context context) {
		  Log.i(TAG, "ShortCutUtil:createShortCutIcon");
		  if (!isShortcutCreated(context)) 
		  {
		   Intent addShortCutIntent = new Intent(
		     "com.android.launcher.action.INSTALL_SHORTCUT"); 
		   
		   addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
		     context.getResources().getString(R.string.app_name));// 快捷方式的名称
		   addShortCutIntent.putExtra(
		     Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource 
		       .fromContext(context.getApplicationContext(),
		         R.drawable.icon)); 
		   // Asks the launcher not to add a second icon if one with this name already exists.
		   addShortCutIntent.putExtra("duplicate", false); 
		   Intent launchIntent = new Intent(Intent.ACTION_MAIN); 
		 
		   launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		   ComponentName comp = new ComponentName(context.getPackageName(),
		     "com.brivador.entry.MainEntry");
		   launchIntent.setComponent(comp);
		   // NEW_TASK is needed because the launcher starts the activity from outside any task of
		   // this app.
		   launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		     | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		   addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		   context.sendBroadcast(addShortCutIntent); 
		   // Recorded right after sending, whether or not the launcher accepted the broadcast.
		   ShortCutUtil.setShortcutCreated(context, 1);
		  } 
		 }
	public static void setShortcutCreated(Context context, int created) {
	  SharedPreferences sp = context.getSharedPreferences("shortcut",
	    Context.MODE_PRIVATE);
	  SharedPreferences.Editor e = sp.edit();
	  e.putInt("SHORTCUT_CREATED", created);
	  // commit writes synchronously, so an immediate isShortcutCreated call already sees the new
	  // value.
	  e.commit();
	 }
	public static void delShortcut(Context context) { 
		 Log.i(TAG, "ShortCutUtil:delShortcut");
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		 String title = null;
		 try {
		  final PackageManager pm = context.getPackageManager();
		  title = pm.getApplicationLabel(
		    pm.getApplicationInfo(context.getPackageName(),
		      PackageManager.GET_META_DATA)).toString();
		 } catch (Exception e) {
		 }
		 // If the label lookup failed, the name extra stays null.
		 shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title); 
		 Intent shortcutIntent = context.getPackageManager().getLaunchIntentForPackage(
		   context.getPackageName());
		 shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		 context.sendBroadcast(shortcut);
		}

	public static boolean isShortcutCreated(Context context) {
	  Log.i(TAG, "ShortCutUtil:isShortcutCreated");
	  SharedPreferences sp = context.getSharedPreferences("shortcut",
	    Context.MODE_PRIVATE);
	  // Defaults to 0 when nothing is stored, so a fresh install reports false; only exactly 1
	  // counts as created.
	  int create = sp.getInt("SHORTCUT_CREATED", 0);
	  if (create == 1)
	  {
		  return true;
	  }
	  else 
	  {
		  return false;
	  }
	 }

}
