// Stand-in for Tinker's PatchResult: not the real library.
package com.tencent.tinker.lib.service;

import java.io.Serializable;

/**
 * The outcome of one patch attempt, as the patch process hands it to the result service.
 */
public class PatchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean isSuccess;

    public String rawPatchFilePath;

    /** Whether the running process already runs the patched code (then no restart is needed). */
    public boolean patchLoaded;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + ", rawPatchFilePath=" + rawPatchFilePath
                + ", patchLoaded=" + patchLoaded + "}";
    }
}
