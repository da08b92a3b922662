/*
 * Runs run() on AsyncTask's background thread and, on completion, calls onSucceeded or onFailed
 * depending on whether run threw.
 */
package com.dalsaria.media.smb;

import android.os.AsyncTask;

public abstract class BiResultTask<Param, Progress, Result>
        extends AsyncTask<Param, Progress, Result> {

    /**
     * Volatile because it is written on the worker thread and read in onPostExecute.
     */
    private volatile Exception mException;

    @Override
    public final Result doInBackground(Param... params) {
        try {
            return run(params);
        } catch (Exception e) {
            mException = e;
        }

        return null;
    }

    @Override
    public final void onPostExecute(Result result) {
        if (mException == null) {
            onSucceeded(result);
        } else {
            onFailed(mException);
        }
    }

    public abstract Result run(Param... params) throws Exception;

    public abstract void onSucceeded(Result result);

    public void onFailed(Exception e) {

    }
}
