/*
 * Hosts one scene as a fragment inside an activity; SceneryWindowMgr starts it on Android 6.0 and
 * later. The intent's "scenery_extra_name" extra selects a fragment class from a static map.
 * gotoPage creates that fragment, hands it the intent and puts it in the content container, both
 * on creation and on each new intent. The activity finishes itself when the home key is pressed
 * and whenever it pauses.
 */
package com.dl.shell.scenerydispatcher.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.dl.shell.common.utils.LogHelper;
import com.dl.shell.scenerydispatcher.SceneryResources;
import com.dl.shell.scenerydispatcher.ui.Fragment.BaseFragment;
import com.dl.shell.scenerydispatcher.ui.Fragment.BatterySharpDecFragment;
import com.dl.shell.scenerydispatcher.ui.Fragment.ChargeDialogFragment;
import com.dl.shell.scenerydispatcher.ui.Fragment.DiskUsageDialogFragment;
import com.dl.shell.scenerydispatcher.ui.Fragment.FlashlightFragment;
import com.dl.shell.scenerydispatcher.ui.Fragment.InstallDialogFragment;
import com.dl.shell.scenerydispatcher.ui.Fragment.MemoryFragment;
import com.dl.shell.scenerydispatcher.ui.Fragment.NetsafeFragment;
import com.dl.shell.scenerydispatcher.ui.Fragment.PhoneTempFragment;
import com.dl.shell.scenerydispatcher.ui.Fragment.SwitchAppDialogFragment;
import com.dl.shell.scenerydispatcher.ui.Fragment.TakePhotoDialogFragment;
import com.dl.shell.scenerydispatcher.ui.Fragment.UninstallDialogFragment;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShellDialogActivity extends FragmentActivity {
	public static final boolean DEBUG = LogHelper.isLogEnabled();
	public static final String TAG = "ShellScene";
	private static String sType;
	/**
	 * Maps scene names to fragment classes. The instance constructor fills it, so it stays empty
	 * until the first activity is constructed, and each later construction only overwrites the
	 * same eleven keys.
	 */
	private static final Map<String, Class<? extends BaseFragment>> sFragments = new LinkedHashMap();
	private HomeKeyReceiver mHomeKeyReceiver;

	public ShellDialogActivity() {
		sFragments.put("scenery_flashlight", FlashlightFragment.class);
		sFragments.put("scenery_charge", ChargeDialogFragment.class);
		sFragments.put("scenery_disk_usage", DiskUsageDialogFragment.class);
		sFragments.put("scenery_uninstall", UninstallDialogFragment.class);
		sFragments.put("scenery_take_photo", TakePhotoDialogFragment.class);
		sFragments.put("scenery_install", InstallDialogFragment.class);
		sFragments.put("scenery_switch_app", SwitchAppDialogFragment.class);
		sFragments.put("scenery_battery_sharpdec", BatterySharpDecFragment.class);
		sFragments.put("scenery_memoryusage", MemoryFragment.class);
		sFragments.put("scenery_phonetemperture", PhoneTempFragment.class);
		sFragments.put("scenery_netsafe", NetsafeFragment.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SceneryResources.LayoutRes.shell_dialogactivity);
		//设置任务栈描述
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setTaskDescription(new ActivityManager.TaskDescription(null, BitmapFactory
					.decodeResource(this.getResources(),
							android.R.drawable.sym_def_app_icon)));
		}
		Intent intent = getIntent();
		sType = intent.getExtras().getString("scenery_extra_name");
		//设置监听home事件
		IntentFilter homeFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		mHomeKeyReceiver = new HomeKeyReceiver(this);
		registerReceiver(mHomeKeyReceiver, homeFilter);
		gotoPage(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so that getIntent, here and later, returns the newest intent. The
		// new scene's fragment then replaces the current one in this same activity.
		setIntent(intent);
		gotoPage(getIntent());
	}

	/**
	 * Returns null for an unregistered type or when the class has no accessible no-argument
	 * constructor, and gotoPage then returns false.
	 */
	private static BaseFragment createPageFragment(String type) {
		Class<? extends BaseFragment> clazz = sFragments.get(type);
		if (clazz == null) {
			return null;
		} else {
			try {
				return clazz.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	public boolean gotoPage(Intent intent) {
		if (intent == null) {
			return false;
		} else {
			String type = intent.getStringExtra("scenery_extra_name");
			// A finishing activity or an empty scene name returns false without touching the
			// fragments.
			if (!this.isFinishing() && !TextUtils.isEmpty(type)) {
				FragmentManager fm = this.getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				BaseFragment fragment = createPageFragment(type);
				if (fragment == null) {
					return false;
				} else {
					fragment.setIntent(intent);
					ft.replace(SceneryResources.IdRes.dialog_content, fragment);
					// commitAllowingStateLoss avoids the IllegalStateException that commit throws
					// once state has been saved, for example when a new intent arrives while the
					// activity is stopped.
					ft.commitAllowingStateLoss();
					return true;
				}
			} else {
				return false;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHomeKeyReceiver != null) {
			unregisterReceiver(mHomeKeyReceiver);
			mHomeKeyReceiver = null;
		}
	}

	/**
	 * Static, with a WeakReference, so a registered receiver does not keep a destroyed activity
	 * reachable. Unlike the window manager's receiver, it closes only on the "homekey" reason and
	 * not on "recentapps".
	 */
	private static class HomeKeyReceiver extends BroadcastReceiver {
		private WeakReference<Activity> mRef;

		public HomeKeyReceiver(Activity activity) {
			mRef = new WeakReference<>(activity);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(intent.getAction(), "android.intent.action.CLOSE_SYSTEM_DIALOGS")
					&& TextUtils.equals(intent.getStringExtra("reason"), "homekey")) {
				Activity activity = null;
				if (mRef != null) {
					activity = mRef.get();
				}
				if (activity != null && !activity.isFinishing()) {
					if (DEBUG) {
						LogHelper.d(TAG, "press home key to exit");
					}
					activity.finish();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// On pause the activity brings its own task to the front and then finishes. On 5.0 and
		// later finishAndRemoveTask also removes the task from recents, and the plain finish after
		// it covers older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			activityManager.moveTaskToFront(getTaskId(), 0);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			finishAndRemoveTask();
		}
		finish();
	}
}
