/*
 * Click handler for the capture control: it turns off clicks on the activity's root layout, then
 * asks cameraManager to take a picture, passing the activity itself.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final LLCameraActivity context;

    CameraClickListener(LLCameraActivity activity) {
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        this.context.rootLayout.setClickable(false);
        this.context.cameraManager.takePicture(this.context);
    }
}
