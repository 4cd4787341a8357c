/*
 * Picks how channels are loaded once configuration has arrived, running on the UI thread.
 * allDspBack takes precedence; otherwise mode 1 loads in parallel and mode 2 loads one at a time.
 */
package com.fenvezo.polyunion.view;

import com.fenvezo.polyunion.bean.DspConfig;
import com.fenvezo.polyunion.util.Log;

public class ParallelInfoTask implements Runnable {
    public final DspInfoCallback callback;
    public final DspConfig config;

    public ParallelInfoTask(DspInfoCallback callback, DspConfig config) {
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void run() {
        Log.i("adParallel: " + this.config.getParallelMode());

        // Any mode other than 1 or 2, without allDspBack, starts no load and notifies nobody.
        if (this.callback.allDspBack) {
            NativeAd.startParallelLoad(this.callback.nativeAd, true);
        } else if (this.config.getParallelMode() == 1) {   //1 并行
            NativeAd.startParallelLoad(this.callback.nativeAd, false);
        } else if (this.config.getParallelMode() == 2) {  //源广告位不可用
            NativeAd.requestNextSource(this.callback.nativeAd, "源广告位id不可用");
        }
    }
}
