package com.fenvezo.polyunion.listener;

import com.fenvezo.polyunion.bean.DspConfig;

/**
 * Answer of a slot's config request.
 */
public interface DspInfoBack {
    void onDspInfosBack(DspConfig dspConfig, long httpTime, int dspCode);

    void onError(String err, String searchId, int criteriaId, int dspCode, long httpTime);
}
