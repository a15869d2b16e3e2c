// Stand-in for the progress library's listener; HTTPCaller calls it on the main thread.
package io.github.lizhangqu.coreprogress;

public abstract class ProgressUIListener {
    public abstract void onUIProgressStart(long totalBytes);

    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    public abstract void onUIProgressFinish();
}
