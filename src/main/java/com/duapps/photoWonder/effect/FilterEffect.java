/*
 * Applies a subclass's processBitmap to the effect's target bitmap in an AsyncTask, running one
 * task at a time across all instances. execute adds an EffectTask to a static queue, and
 * runNextTask starts one only while taskRunning is false. handleResult clears that flag and starts
 * the next task, so finished tasks drain the queue in order. A task reuses an EffectCache result
 * when it has the target's size; otherwise it processes a copy and saves another copy on a
 * background thread. Either way the pixels are written back into the target in place.
 */
package com.duapps.photoWonder.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.duapps.filterlib.view.StarsAnimView;
import com.duapps.photoWonder.LoadingDialog;
import com.duapps.photoWonder.PhotoHost;
import com.duapps.photoWonder.image.ImageControl;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class FilterEffect extends EffectBase {

	private static boolean taskRunning = false;
	private static Queue<EffectTask> pendingTasks = new LinkedBlockingQueue<EffectTask>();

	protected class EffectTask extends AsyncTask<Bitmap, Bitmap, Boolean> {

		private LoadingDialog loadingDialog;

		@Override
		protected Boolean doInBackground(Bitmap... params) {
			return processBitmaps(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			// No stars animation or loading dialog is shown for this one label.
			if (!getLabel().equals("OneKeyOriginalEffect")) {
				// When stars are enabled, the flag is turned off and the animation plays 500 ms
				// later in place of the loading dialog.
				if (getHost().isStarsEnabled()) {
					getHost().setStarsEnabled(false);
					getHost().getRootView().postDelayed(new Runnable() {

						@Override
						public void run() {
							getHost().getMenuLayout().playStarsAnimation(new StarsAnimView.AnimationListener() {
								
								@Override
								public void start() {
								}
								
								@Override
								public void finish() {
								}
							});
						}
					}, 500l);
				} else {
					// BadTokenException means the activity window is gone; loadingDialog then
					// stays null and handleResult skips the dismiss.
					try {
						loadingDialog = LoadingDialog
								.show(getActivity());
					} catch (WindowManager.BadTokenException e) {
						// ignored
					}
				}				
			}
			super.onPreExecute();
		}

		protected Boolean processBitmaps(Bitmap... paramsBitmap) {
			if (paramsBitmap == null || paramsBitmap.length <= 0) {
				return false;
			}
			if (paramsBitmap[0] == null || paramsBitmap[0].isRecycled()) {
				return false;
			}
			final Context context = getActivity();
			final String label = getLabel();
			Bitmap cachedBitmap = EffectCache.loadCached(context, label);
			boolean cached = cachedBitmap != null
					&& !cachedBitmap.isRecycled();
			if (cached) {
				// A cached result is used only if its size matches exactly; for example, an
				// 800x600 cache entry for a 1024x768 target is processed again.
				if (cachedBitmap.getWidth() != paramsBitmap[0].getWidth()
						|| cachedBitmap.getHeight() != paramsBitmap[0]
								.getHeight()) {
					cached = false;
				}
			}
			if (!cached) {
				try {
					// Processing runs on a copy, so a failure leaves the target untouched and
					// returns false.
					cachedBitmap = paramsBitmap[0].copy(
							paramsBitmap[0].getConfig(), true);
					processBitmap(getHost().getActivity(), cachedBitmap);
				} catch (OutOfMemoryError e) {
					return false;
				} catch (Exception e) {
					return false;
				}
				try {
					// The save thread gets its own copy and recycles it afterwards, because
					// cachedBitmap is recycled in the finally block below.
					final Bitmap copy = cachedBitmap.copy(
							cachedBitmap.getConfig(), true);
					new Thread() {
						public void run() {
							if (copy != null && !copy.isRecycled()) {
								EffectCache.saveIfRegistered(context, label,
										copy);
								copy.recycle();
							}
						};
					}.start();
				} catch (Exception e) {
					// ignored
				} catch (OutOfMemoryError e) {
					// ignored
				}
			}
			if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
				try {
					int w = cachedBitmap.getWidth();
					int h = cachedBitmap.getHeight();
					if (w == paramsBitmap[0].getWidth()
							&& h == paramsBitmap[0].getHeight()) {
						// One int per pixel: a 1000x1000 image needs 1,000,000 ints, about 4 MB.
						// An OutOfMemoryError here is caught, and false is returned.
						int[] pixels = new int[w * h];
						cachedBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
						paramsBitmap[0].setPixels(pixels, 0, w, 0, 0, w, h);
						return true;
					}
				} catch (Exception e) {
					// ignored
				} catch (OutOfMemoryError e) {
					// ignored
				} finally {
					// cachedBitmap is recycled whether it came from the disk cache or was just
					// processed, since its pixels have already been copied out.
					cachedBitmap.recycle();
				}
			}
			return false;
		}

		/** The bitmap of the effect that queued this task. */
		Bitmap getTarget() {
			return imageControl.getBitmap();
		}

		protected void handleResult(Boolean result) {
			if (result) {
				imageControl.refresh();
			}
			if (loadingDialog != null) {
				try {
					loadingDialog.dismiss();
				} catch (Exception e) {
					// ignored
				}
			}
			// The flag is cleared and the next task started even after a failure, so one failed
			// task does not block the queue.
			taskRunning = false;
			runNextTask();
		}

	}

	protected ImageControl imageControl = null;

	public FilterEffect(PhotoHost host) {
		super(host);
		asyncEnabled = true;
	}

	/**
	 * 子类实现方法， 用于对位图进行处理
	 */
	protected abstract boolean processBitmap(Context context, Bitmap bitmap);

	@Override
	public void execute() {
		if (imageControl == null) {
			// Resolved only once; FilterPreviewEffect sets imageControl to its preview control
			// before calling here, so the task targets the preview instead.
			imageControl = getImageControl();
		}
		pendingTasks.add(new EffectTask());
		runNextTask();
	}

	protected void runNextTask() {
		if (!taskRunning && !pendingTasks.isEmpty()) {
			taskRunning = true;
			// The task receives its own effect's current bitmap and writes its result into that
			// bitmap in place.
			EffectTask task = pendingTasks.poll();
			// Although a thread pool is used, taskRunning keeps at most one EffectTask running at
			// a time.
			task.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, task.getTarget());
		}
	}

	@Override
	public boolean revert() {
		EffectCache.clear();
		// Rebuilds the root layout so that it holds only the main editor's image view.
		getImageContainer().getRootLayout().removeAllViews();
		getImageContainer().addView(getImageControl().getImageView());
		return true;
	}

	protected String getLabel() {
		String clsName = toString();
		// This relies on the default Object.toString form "package.Class@hash"; for example,
		// "a.b.LomoEffect@1f2e" gives "LomoEffect". A toString without '@' makes substring throw.
		String label = clsName.substring(clsName.lastIndexOf('.') + 1,
				clsName.lastIndexOf('@'));
		return label;
	}

	protected void registerLabel() {
		EffectCache.registerLabel(getLabel());
	}

}
