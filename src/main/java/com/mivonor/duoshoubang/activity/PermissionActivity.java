/*
 * Requests runtime permissions for a calling activity and returns the outcome as a result code.
 * start puts the permission names in the intent and launches this activity for a result, and init
 * rejects any launch that lacks them. On resume it requests only the permissions that are still
 * denied, and finishes with PERMISSION_GRANTED at once if none are. The request callback finishes
 * with PERMISSION_GRANTED or PERMISSION_DENIED.
 */
package com.mivonor.duoshoubang.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理Activity
 */
public class PermissionActivity extends BaseActivity {

    private static final String EXTRA_PERMISSION =
            "com.vanwell.module.zhefengle.permission.extra_permission";

    /**
     * 权限获取被允许
     */
    public static final int PERMISSION_GRANTED = 0;
    /**
     * 权限被禁用
     */
    public static final int PERMISSION_DENIED = 1;

    private static final int REQUEST_CODE = 0;

    /**
     * Tells onResume whether to check and request permissions. init sets it on every valid launch,
     * so the check runs on the first resume.
     */
    private boolean permissionRequested;

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    public void init() {
        // Only an intent that carries EXTRA_PERMISSION gets past this; both other branches throw.
        if (getIntent() == null) {
            throw new RuntimeException("\u8bf7\u7528\u9759\u6001startActivityForResult\u65b9\u6cd5\u542f\u52a8");
        } else if (getIntent().hasExtra(EXTRA_PERMISSION)) {
            // 启动时申请
            permissionRequested = true;
        } else {
            throw new RuntimeException("\u8bf7\u7528\u9759\u6001startActivityForResult\u65b9\u6cd5\u542f\u52a8");
        }
    }

    public static void start(Activity activity, int rq, String... permissions) {
        Intent starter = new Intent(activity, PermissionActivity.class);
        starter.putExtra(EXTRA_PERMISSION, permissions);
        // The caller receives the outcome in its onActivityResult under request code rq.
        ActivityCompat.startActivityForResult(activity, starter, rq, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionRequested) {
            // 只申请尚未获得的权限
            String[] permissions = getRequestedPermissions();
            List<String> deniedPermissions = new ArrayList<>();
            // For example, a request for camera and storage where camera is already granted asks
            // only for storage.
            for (String p : permissions) {
                if (PermissionUtil.isPermissionDenied(activity, p)) {
                    deniedPermissions.add(p);
                }
            }
            if (!CollectionUtils.isCollectionEmpty(deniedPermissions)) {
                requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]));
            } else {
                finishGranted();
            }
        } else {
            // 设置标记，下次恢复时再检查权限
            permissionRequested = true;
        }
    }

    private String[] getRequestedPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSION);
    }

    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    private void finishGranted() {
        // Only a result code is set, with no data intent.
        setResult(PERMISSION_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // A result for any other request code also counts as denied.
        if (requestCode == REQUEST_CODE && allGranted(grantResults)) {
            // 权限被允许
            permissionRequested = true;
            finishGranted();
        } else {
            permissionRequested = false;
            setResult(PERMISSION_DENIED);
            finish();
        }
    }

    /**
     * 是否全部通过
     */
    private boolean allGranted(@NonNull int[] grantResults) {
        // An empty grantResults array means the request was cancelled and counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        // A single denied entry makes the whole set fail.
        for (int g : grantResults) {
            if (g == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
