/*
 * After the base initialization, starts background work in the UI process only. The auto kill and
 * logcat services start when each reports it is needed, and the task recorder starts when both
 * boot and continuous recording are set. The notification service is then toggled.
 */
package ccc71.pmw2;

import android.annotation.TargetApi;
import android.content.Intent;

import lib3c.app.task_manager.auto_kill_service;
import lib3c.app.task_recorder.services.recorder_service;
import lib3c.application.lib3c_application;
import lib3c.controls.xposed.lib3c_logcat_service;
import lib3c.lib3c_2;
import lib3c.notifications.lib3c_notification_service;

import unnamed.AppUtils;
import unnamed.RecordPrefs;

public class application extends lib3c_application {

    @TargetApi(16)
    @Override
    public void onInitialize() {
        super.onInitialize();

        // Android creates the application object in every process of the app, so this check keeps
        // the services from being started again from each process.
        if (lib3c_2.isRunningInUiProcess(this)) {
            // Start auto kill service if enabled
            auto_kill_service manager = new auto_kill_service();
            if (manager.isAutoKillEnabled(this)) {
                AppUtils.startServiceSafely(this, new Intent(this, auto_kill_service.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            lib3c_logcat_service manager2 = new lib3c_logcat_service();
            if (manager2.service_needed(this)) {
                AppUtils.startServiceSafely(this, new Intent(this, lib3c_logcat_service.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            // start task recorder if auto-boot enabled
            if (RecordPrefs.isRecordBoot(this) && RecordPrefs.isRecordContinuous(this)) {
                recorder_service.startRecorder(this);
            }

            // Start / stop notification service
            lib3c_notification_service.toggle(this);
        }
    }
}
