/* Stand-in for the Meituan Robust hot-fix SDK (not served by any registry): runs the app's patch list on a worker
 * thread in the SDK's order (fetch list, ensure each patch exists, verify it) but never applies code:
 * every patch is reported as not applied. */
package com.meituan.robust;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PatchExecutor extends Thread {
    private final Context context;
    private final PatchManipulate manipulate;
    private final RobustCallBack callBack;

    public PatchExecutor(Context context, PatchManipulate manipulate, RobustCallBack callBack) {
        this.context = context;
        this.manipulate = manipulate;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            List<Patch> patches = manipulate.fetchPatchList(context);
            callBack.onPatchListFetched(patches != null, false, patches);
            for (Patch patch : patches == null ? new ArrayList<Patch>() : patches) {
                boolean exists = manipulate.ensurePatchExist(patch);
                callBack.onPatchFetched(exists, false, patch);
                if (exists && manipulate.verifyPatch(context, patch)) {
                    callBack.logNotify("stand-in applies no patch: " + patch.getName(), "PatchExecutor.run");
                }
                callBack.onPatchApplied(false, patch);
            }
        } catch (Throwable t) {
            callBack.exceptionNotify(t, "PatchExecutor.run");
        }
    }
}
