package com.zalratec.popcollage.utils.image.cache;

/**
 * The image cache's background task: the platform AsyncTask, including its Status.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
