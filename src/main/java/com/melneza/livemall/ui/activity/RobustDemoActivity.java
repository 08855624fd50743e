/*
 * Demonstrates hot-patching with the Robust library: tapping the title builds a PatchExecutor
 * whose PatchManipulate names one patch file in the app's files directory and copies it into the
 * cache directory during verification. Progress is reported only through log calls in a
 * RobustCallBack. Nothing is loaded until the title is tapped, and each tap creates and starts a
 * new executor. The back view just finishes the screen.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.lannevel.baseframe.present.BasePresent;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.PatchManipulate;
import com.meituan.robust.RobustCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RobustDemoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No @Subscribe method here, so EventBus would refuse to register this screen.
        setContentView(R.layout.activity_robust_demo);
        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText("加载补丁");
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The application context is passed rather than the activity, so the running
                // executor holds no reference to this screen.
                PatchExecutor patchExecutor = new PatchExecutor(RobustDemoActivity.this.getApplicationContext(), new PatchManipulate() {
                    @Override
                    protected List<Patch> fetchPatchList(Context context) {
                        // Exactly one patch is described, pointing at files/robust/patch, together
                        // with the full class name that Robust looks up inside the patch.
                        Patch patch = new Patch();
                        patch.setName("test patch");
                        // read the patch only from the app's own files, where other apps cannot write it
                        patch.setLocalPath(context.getFilesDir().getAbsolutePath()
                                + File.separator + "robust" + File.separator + "patch");
                        patch.setPatchesInfoImplClassFullName("com.melneza.livemall.PatchesInfoImpl");
                        //将patch加入到一个List
                        List<Patch> patches = new ArrayList<Patch>();
                        patches.add(patch);
                        Log.d("PatchExecutor", "fetchPatchList: ");
                        return patches;
                    }

                    @Override
                    protected boolean verifyPatch(Context context, Patch patch) {
                        // copy the patch into the cache directory and apply it from there
                        patch.setTempPath(context.getCacheDir() + File.separator+"robust"+ File.separator+"patch");
                        try {
                            // Any failure during the copy, including the missing-source
                            // RuntimeException from copyFile, becomes a RuntimeException naming
                            // the temp path, so this method either returns true or throws and
                            // never returns false.
                            copyFile(patch.getLocalPath(), patch.getTempPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new RuntimeException("copy source patch to local patch error, no patch execute in path " + patch.getTempPath());
                        }
                        return true;
                    }

                    // Copies a file in 1024-byte chunks, creating the destination's parent
                    // directories first. A missing source throws RuntimeException before any
                    // output file is opened, and an existing destination is overwritten.
                    public void copyFile(String sourceFilePath, String destFilePath) throws IOException {
                        File sourceFile = new File(sourceFilePath);
                        if(!sourceFile.exists()){
                            throw new RuntimeException("source patch does not exist ");
                        }
                        File destFile = new File(destFilePath);
                        if(!destFile.getParentFile().exists()){
                            destFile.getParentFile().mkdirs();
                        }
                        InputStream inputStream = new FileInputStream(sourceFile);
                        try {
                            // Opening the output inside the first try means the input stream is
                            // still closed if the destination cannot be opened; the inner finally
                            // closes the output first.
                            OutputStream out = new FileOutputStream(destFile);
                            try {
                                // Transfer bytes from in to out
                                byte[] buf = new byte[1024];
                                int len;
                                // read returns -1 at end of file, which ends the loop; each write
                                // uses only the len bytes just read, so a final partial chunk of
                                // 300 bytes writes 300, not 1024.
                                while ((len = inputStream.read(buf)) > 0){
                                    out.write(buf, 0, len);
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            inputStream.close();
                        }
                    }

                    @Override
                    protected boolean ensurePatchExist(Patch patch) {
                        Log.d("PatchExecutor", "ensurePatchExist: patch: " + patch.getLocalPath());
                        return true;
                    }
                }, new RobustCallBack() {

                    // Each callback only writes a line under the PatchExecutor log tag; none of
                    // them changes the UI or retries.
                    @Override
                    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
                        Log.d("PatchExecutor", "verifyPatch: result:" + result + "===isNet: " + isNet);
                    }

                    @Override
                    public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
                        Log.d("PatchExecutor", "onPatchFetched:  result:" + result + "===isNet: " + isNet);
                    }

                    @Override
                    public void onPatchApplied(boolean result, Patch patch) {
                        Log.d("PatchExecutor", "onPatchApplied: result: " + result + " ===patch: " + patch.getLocalPath());
                    }

                    @Override
                    public void logNotify(String s, String s1) {
                        Log.d("PatchExecutor", "logNotify: log: " + s + "===where : " + s1);
                    }

                    @Override
                    public void exceptionNotify(Throwable throwable, String s) {
                        Log.d("PatchExecutor", "exceptionNotify: throwable: " + throwable.getMessage() + " ===where: " + s);
                    }
                });
                // The executor begins work here; Robust's PatchExecutor is a Thread, so fetching,
                // copying and loading happen off the UI thread.
                patchExecutor.start();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getContentViewXmlId() {
        // The layout is set with setContentView in onCreate, so no layout id is supplied here.
        return 0;
    }

    @Override
    protected BasePresent createPresent() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public String getPageId() {
        return "p_personal_data";
    }
}
