/*
 * Hands picture taking to the system camera app. On first start it asks for the camera permission,
 * then launches ACTION_IMAGE_CAPTURE with a FileProvider URI for the requested file. On return it
 * checks that the file exists and is non-empty before answering. isStarted is saved across
 * recreation, so a recreated activity does not ask for permission and launch the camera again
 * while the camera app is open.
 */
package com.apps.voicechat.client.activity.camera.camera;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.manager.permission.PermissionExplainInfo;
import com.apps.voicechat.client.manager.permission.PermissionManager;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a picture of text for recognition and writes it as a JPEG to the path given under
 * KEY_OUTPUT_FILE_PATH ("outputFilePath"); KEY_CONTENT_TYPE ("contentType", e.g. "general") names
 * what is photographed. The picture comes from the device's camera app. The screen answers
 * RESULT_OK once the file is written, RESULT_CANCELED otherwise.
 */
public class CameraActivity extends BaseActivity {

    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_GENERAL = "general";

    /**
     * Lets onActivityResult ignore results meant for other requests.
     */
    private static final int REQUEST_CODE_CAMERA = 101;
    private static final String STATE_STARTED = "STATE_STARTED";

    private File mOutputFile;
    private boolean isStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String outputFilePath = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        // Without a path there is nowhere to write, so the screen answers RESULT_CANCELED at once.
        if (TextUtils.isEmpty(outputFilePath)) {
            LogUtils.e(TAG, "onCreate() no output file path");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mOutputFile = new File(outputFilePath);
        // When the activity is recreated while the camera app is in front, the saved flag is true,
        // so it waits for the pending result instead of starting over.
        isStarted = savedInstanceState != null && savedInstanceState.getBoolean(STATE_STARTED, false);
        if (!isStarted) {
            isStarted = true;
            requestCameraPermission();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_STARTED, isStarted);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    private void requestCameraPermission() {
        List<PermissionExplainInfo> permissions = new ArrayList<>();
        permissions.add(new PermissionExplainInfo(Manifest.permission.CAMERA, "使用拍照权限说明", "用于对文字拍照识别"));
        PermissionManager.getInstance().requestPermissions(this, permissions, new PermissionManager.PermissionListener() {
            @Override
            public void onPermissionResult(boolean isAllGranted, boolean isDeniedForever) {
                if (isAllGranted) {
                    openCamera();
                } else {
                    // A refusal finishes without calling setResult, so the caller gets the default
                    // RESULT_CANCELED.
                    finish();
                }
            }
        });
    }

    private void openCamera() {
        try {
            File parent = mOutputFile.getParentFile();
            // Missing folders are created first so the file can be written at that path.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // The authority is the package name plus ".fileprovider" and must match the
            // FileProvider declared for the app. A file outside that provider's configured paths
            // makes getUriForFile throw IllegalArgumentException, which is caught below.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mOutputFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // These flags let the camera app write the picture through the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            LogUtils.e(TAG, "openCamera() " + e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAMERA) {
            return;
        }
        // RESULT_OK alone is not enough: the file must exist and be non-empty. A reported success
        // without a file shows a toast; a cancel by the user shows none.
        boolean ok = resultCode == RESULT_OK && mOutputFile.exists() && mOutputFile.length() > 0;
        if (!ok && resultCode == RESULT_OK) {
            ToastUtil.show("获取图片失败");
        }
        setResult(ok ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
