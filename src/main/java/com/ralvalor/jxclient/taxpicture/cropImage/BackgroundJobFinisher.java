/*
 * Runnable that ends a CropImageActivity background job: it unregisters the job's lifecycle
 * listener, then dismisses the progress dialog only while that dialog still has a window.
 */
package com.ralvalor.jxclient.taxpicture.cropImage;

class BackgroundJobFinisher implements Runnable {

    CropImageActivity.BackgroundJob job;

    BackgroundJobFinisher(CropImageActivity.BackgroundJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        job.mContextForBG.removeLifeCycleListener(job);
        if (job.mProgressDialog.getWindow() != null) {
            job.mProgressDialog.dismiss();
        }
    }
}
