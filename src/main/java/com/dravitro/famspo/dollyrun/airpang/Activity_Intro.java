/*
 * Runs the app's startup screen: it shows a loading animation, checks six runtime permissions, and
 * then chains server requests to decide whether to offer an update, open the login screen or open
 * the main screen. Each request is made on a daemon thread. Its Retrofit callback posts a Message
 * to the single IntroMessageHandler held in m_handlerNetInterface, and the msg.what value picks
 * the next step. The normal order is device-message request, then version info (update dialog) or
 * intro message, then the main request, the account-initialization notice, or the login screen
 * directly. Before leaving, sharedData checks a stored version code and may rebuild the resource
 * folder, then copies and unzips a sample music file, which reports back through the same handler.
 * Shared state is the inherited m_Context and handler, the notice DTO built from the intro
 * message, and the store URL for the update dialog.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.AM_UnZipTask;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.CommFunc;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.ConstantDefine;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.PreferenceReferenceDTO;
import com.dravitro.famspo.dollyrun.airpang.DTO.NotificationDialogArgumentDTO;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.AccountInfoInitializationNoticeRepo;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.RetrofitClient;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.Common.RetrofitConstantDefine;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.DeviceMessageAutoRepo;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.IntroMessageRepo;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.MainRepo;
import com.dravitro.famspo.dollyrun.airpang.Net.RetrofitRepo.VersionInfoRepo;
import com.dravitro.famspo.dollyrun.airpang.Net.UserSchema;
import com.dravitro.famspo.dollyrun.airpang.View.CustomAlertDialog;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileNotFoundException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 인트로 액티비티
 */
public class Activity_Intro extends Activity_Base {
    /**
     * Posts HANDLER_MSG_PERMISSION_CHECK after the splash delay. It is kept in a field so
     * onDestroy can cancel it if the screen closes before the delay ends.
     */
    private Runnable mRunnable01 = null;
    /**
     * Delayed start of the login screen, kept so onDestroy can remove it from the handler before
     * it starts Activity_Login and calls finish on a destroyed screen.
     */
    private Runnable mRunnable02 = null;

    /**
     * Store link opened by the confirm button of either update dialog. It comes from the
     * version-info response, or from a built-in store address when the response carries none.
     */
    private String m_strAppUpdateMarketUrl = "";
    /**
     * Notice data copied from the intro-message response and passed as an extra to the login or
     * main screen. Every call to moveToLogin or moveToMain is reached only through the
     * intro-message case, so this is set before either runs.
     */
    private NotificationDialogArgumentDTO objNotificationDialogArgumentDTO = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting is started before the layout is set or any request is made on this
        // screen.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_intro);
        // Sets up the shared context and handler that every later step uses. It must come after
        // setContentView because it looks up the loading image view.
        reConnectedWidget();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 권한 안내 화면 결과
        if (requestCode == ConstantDefine.INTENT_RESULT_ID_PERMISSION_CHECK) {
            // RESULT_OK from the permission screen resumes the same chain used when all
            // permissions were already granted. Any other result, including a back press
            // (RESULT_CANCELED), closes the intro.
            if (resultCode == RESULT_OK) {
                RetrofitThread_DeviceMessageAuto objRetrofitThread_DeviceMessageAuto = new RetrofitThread_DeviceMessageAuto();
                // The thread only enqueues the request and returns, and the response comes back
                // through the Retrofit callback. Marking it as a daemon keeps it from holding the
                // process open.
                objRetrofitThread_DeviceMessageAuto.setDaemon(true);
                objRetrofitThread_DeviceMessageAuto.start();
            } else {
                finish();
            }
        }
    }

    /**
     * 액티비티 Destroy
     */
    @Override
    protected void onDestroy() {
        if (m_handlerNetInterface != null) {
            // Cancels a pending jump to the login screen, so a screen that is already closing does
            // not start Activity_Login.
            m_handlerNetInterface.removeCallbacks(mRunnable02);
        }
        // Stops the animation started in reConnectedWidget.
        stopAnimLoading();

        super.onDestroy();

        if (m_handlerNetInterface != null && mRunnable01 != null) {
            // Removes the delayed permission-check post, so the permission screen is not opened
            // for a destroyed activity.
            m_handlerNetInterface.removeCallbacks(mRunnable01);
        }
    }

    /**
     * 화면 표시 컨트롤
     */
    private void reConnectedWidget() {
        // Both fields are inherited and are set here during onCreate. Every request callback and
        // delayed runnable in this class sends its messages to this handler.
        m_Context = this;
        m_handlerNetInterface = new IntroMessageHandler();

        ImageView ivLoading = (ImageView) findViewById(R.id.iv_loading_intro);
        startAnimLoading(ivLoading);

        // The permission check starts the whole startup chain. Nothing else in this screen runs
        // until it posts a message or starts the first request.
        permissionCheck();
    }

    /**
     * 권한 체크
     */
    private void permissionCheck() {
        // All six start at 0, the value of PERMISSION_GRANTED, but both branches below overwrite
        // every one of them.
        int permissionPhone = 0;
        int permissionRead = 0;
        int permissionWrite = 0;
        int permissionLocationFine = 0;
        int permissionLocationCoarse = 0;
        int permissionCamera = 0;

        // Below API 23 there is no runtime permission check. A stored preference flag is used
        // instead: true counts all six permissions as granted, and false counts all six as denied,
        // which sends the user through the permission screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (PreferenceReferenceDTO.isCallPermissionInfo(m_Context)) {
                permissionPhone = PackageManager.PERMISSION_GRANTED;
                permissionRead = PackageManager.PERMISSION_GRANTED;
                permissionWrite = PackageManager.PERMISSION_GRANTED;
                permissionLocationFine = PackageManager.PERMISSION_GRANTED;
                permissionLocationCoarse = PackageManager.PERMISSION_GRANTED;
                permissionCamera = PackageManager.PERMISSION_GRANTED;
            } else {
                permissionPhone = PackageManager.PERMISSION_DENIED;
                permissionRead = PackageManager.PERMISSION_DENIED;
                permissionWrite = PackageManager.PERMISSION_DENIED;
                permissionLocationFine = PackageManager.PERMISSION_DENIED;
                permissionLocationCoarse = PackageManager.PERMISSION_DENIED;
                permissionCamera = PackageManager.PERMISSION_DENIED;
            }
        } else {
            // From API 23 each permission is checked on its own. One denied result is enough to
            // route through the permission screen.
            permissionPhone = ContextCompat.checkSelfPermission(m_Context, Manifest.permission.READ_PHONE_STATE);
            permissionRead = ContextCompat.checkSelfPermission(m_Context, Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionWrite = ContextCompat.checkSelfPermission(m_Context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionLocationFine = ContextCompat.checkSelfPermission(m_Context, Manifest.permission.ACCESS_FINE_LOCATION);
            permissionLocationCoarse = ContextCompat.checkSelfPermission(m_Context, Manifest.permission.ACCESS_COARSE_LOCATION);
            permissionCamera = ContextCompat.checkSelfPermission(m_Context, Manifest.permission.CAMERA);
        }

        // If any one of the six is denied, the permission screen opens after the splash delay.
        // Otherwise the device-message request starts at once.
        if (permissionPhone == PackageManager.PERMISSION_DENIED
                || permissionRead == PackageManager.PERMISSION_DENIED
                || permissionWrite == PackageManager.PERMISSION_DENIED
                || permissionLocationFine == PackageManager.PERMISSION_DENIED
                || permissionLocationCoarse == PackageManager.PERMISSION_DENIED
                || permissionCamera == PackageManager.PERMISSION_DENIED) {

            mRunnable01 = new Runnable() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = ConstantDefine.HANDLER_MSG_PERMISSION_CHECK;
                    m_handlerNetInterface.sendMessage(msg);
                }
            };
            // The message is handled by the HANDLER_MSG_PERMISSION_CHECK case, which opens the
            // permission screen for a result. The answer comes back in onActivityResult.
            m_handlerNetInterface.postDelayed(mRunnable01, ConstantDefine.SPLASH_DISPLAY_TIME_01);

        } else {
            // Starts the chain directly when every permission is already granted. It is the same
            // request that onActivityResult starts after RESULT_OK.
            RetrofitThread_DeviceMessageAuto objRetrofitThread_DeviceMessageAuto = new RetrofitThread_DeviceMessageAuto();
            objRetrofitThread_DeviceMessageAuto.setDaemon(true);
            objRetrofitThread_DeviceMessageAuto.start();
        }
    }

    /**
     * 로그인 화면으로 이동
     */
    private void moveToLogin(final NotificationDialogArgumentDTO objNotificationDialogArgumentDTO) {
        // sharedData runs before the delay. Its file copy runs on a separate thread and reports
        // through the handler on its own schedule.
        sharedData();

        mRunnable02 = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(m_Context, Activity_Login.class);
                intent.putExtra(ConstantDefine.INTENT_ARGUMENT_SEND_DTO, objNotificationDialogArgumentDTO);
                startActivity(intent);
                finish();
            }
        };
        // The login screen opens after 2000 ms, while moveToMain navigates at once. The runnable
        // is kept in mRunnable02 so onDestroy can cancel it.
        m_handlerNetInterface.postDelayed(mRunnable02, 2000L);
    }

    /**
     * 메인 화면으로 이동
     */
    private void moveToMain(NotificationDialogArgumentDTO objNotificationDialogArgumentDTO) {
        // The same resource check runs on this path, so the folder is prepared whichever screen
        // the intro leads to.
        sharedData();

        Intent intent = new Intent(m_Context, Activity_Jump_Rope.class);
        intent.putExtra(ConstantDefine.INTENT_ARGUMENT_SEND_DTO, objNotificationDialogArgumentDTO);
        startActivity(intent);
        finish();
    }

    /**
     * 공유 데이터 처리
     */
    private void sharedData() {
        try {
            // The preference file name and the key inside it come from the same string resource.
            SharedPreferences UpdateStatus = getSharedPreferences(getResources().getString(R.string.UpdateStatus), Context.MODE_PRIVATE);

            // The block runs when the stored version code differs from the installed one, or when
            // the resource folder is missing. A missing key reads as 0. For example, on a first
            // install with versionCode 12, 0 differs from 12, so the block runs. On a later launch
            // with 12 stored and the folder present, it is skipped.
            if (UpdateStatus.getInt(getResources().getString(R.string.UpdateStatus), 0) != getPackageManager().getPackageInfo(getPackageName(), 0).versionCode || CommFunc.isAppResourceFolder() == false) {
                // An existing folder is deleted first, so a version change always rebuilds it from
                // the bundled asset.
                if (CommFunc.isAppResourceFolder()) {
                    // 에어팡 폴더 삭제
                    CommFunc.removeDir(this);
                }

                // This is checked again after the delete. If the folder still exists, the version
                // code is not stored, so the next launch tries again.
                if (CommFunc.isAppResourceFolder() == false) {

                    // The copy and the media scan happen only when checkAppResourceFolder returns
                    // true. The version code below is stored either way.
                    if (CommFunc.checkAppResourceFolder()) {
                        // 폴더 생성 성공 후 내부 파일을 복사한다.
                        StringBuffer sbDownloadDir = new StringBuffer("");
                        sbDownloadDir.append(Environment.getExternalStorageDirectory().getAbsoluteFile().toString());
                        sbDownloadDir.append("/Airpang/");
                        // Asks the media scanner to index the resource folder path.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(sbDownloadDir.toString())));
                        sendBroadcast(intent);

                        ResourceFileCopyThread objResourceFileCopyThread = new ResourceFileCopyThread();
                        // This thread is not set as a daemon. When it finishes it posts
                        // DEF_MESSAGE_HANDLER_EVENT_FILE_COPY, and that case starts the unzip.
                        objResourceFileCopyThread.start();
                    }

                    SharedPreferences.Editor edit = UpdateStatus.edit();
                    // clear drops every other key in this preference file, leaving only the new
                    // version code. apply writes to disk asynchronously.
                    edit.clear();
                    edit.putInt(getResources().getString(R.string.UpdateStatus), getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                    edit.apply();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package info fails only in this case. It is logged, and no
            // version code is written.
            Log.e("NameNotFoundException", "File SharedPreferences");
        }
    }

    /**
     * Callback handed to AM_UnZipTask. onResult forwards the result string through the handler.
     * There, a non-empty string is shown as a toast, and an empty one leads to deleting the sample
     * archive.
     */
    private class UnZipInterface implements AM_UnZipTask.CallbackEvent_UnZip {
        @Override
        public void onResult(int result, String strResultMsg) {
            Message msg = Message.obtain();
            msg.obj = strResultMsg;
            msg.what = ConstantDefine.DEF_MESSAGE_HANDLER_EVENT_UNZIP_RESULT;
            // Recreates the handler if the field is null, so the result message always has a
            // target.
            if (m_handlerNetInterface == null) {
                m_handlerNetInterface = new IntroMessageHandler();
            }
            m_handlerNetInterface.sendMessage(msg);
        }

        @Override
        public void onProgressDisp(boolean onOff) {
        }

        /**
         * Unzips the archive at storage root + sample folder + sample file name into storage root
         * + sample folder. It passes this object as the callback, so the result arrives in
         * onResult.
         */
        public void UnzipSampleMusicFile() {
            AM_UnZipTask task = new AM_UnZipTask();

            StringBuffer sbExternalStorage = new StringBuffer("");
            sbExternalStorage.append(Environment.getExternalStorageDirectory().getAbsoluteFile().toString());
            sbExternalStorage.append(ConstantDefine.DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FOLDER);
            sbExternalStorage.append(ConstantDefine.DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FILE);

            StringBuffer sbFolder = new StringBuffer("");
            sbFolder.append(Environment.getExternalStorageDirectory().getAbsoluteFile().toString());
            sbFolder.append(ConstantDefine.DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FOLDER);

            task.ExecUnZip(this, sbExternalStorage.toString(), sbFolder.toString());
        }
    }

    /**
     * Copies the bundled sample music asset into the sample folder on external storage. It then
     * posts DEF_YES on success or DEF_NO on any exception.
     */
    public class ResourceFileCopyThread extends Thread {
        @Override
        public void run() {

            StringBuffer sb = new StringBuffer("");
            sb.append(Environment.getExternalStorageDirectory().getAbsoluteFile().toString());
            sb.append(ConstantDefine.DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FOLDER);

            Message msg = Message.obtain();
            msg.what = ConstantDefine.DEF_MESSAGE_HANDLER_EVENT_FILE_COPY;

            // This becomes 1 only if createNewFile and assertFileCopy both finish without
            // throwing. createNewFile returning false because the file already exists is not
            // treated as a failure.
            int iSucess = 0;
            StringBuffer sbFileName = new StringBuffer(ConstantDefine.DEF_ASSERT_FOLDER_SAMPLE_MUSIC);
            try {
                File file = new File(sb.toString(), ConstantDefine.DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FILE);
                file.createNewFile();
                CommFunc.assertFileCopy(m_Context, sbFileName.toString(), file);

                iSucess = 1;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } // try end

            // DEF_YES is the default and is replaced by DEF_NO when the flag was never set.
            msg.obj = ConstantDefine.DEF_YES;
            if (iSucess == 0) {
                msg.obj = ConstantDefine.DEF_NO;
            }

            // Handler.sendMessage may be called from this worker thread. The message is processed
            // on the handler's own looper.
            m_handlerNetInterface.sendMessage(msg);
        }
    }


    /**
     * Airpang Main Retrofit Thread (사용중)
     */
    private class RetrofitThread_Main extends Thread {
        /**
         * Requests the main data, used only when auto-login is on. A successful reply posts
         * HANDLER_MSG_MAIN, and that case opens the main screen.
         */
        @Override
        public void run() {
            super.run();

            Call<MainRepo> result = RetrofitClient.getRetrofitInstance().create(MainRepo.MainInterface.class).getMain("json");
            result.enqueue(new Callback<MainRepo>() {
                @Override
                public void onResponse(@NonNull Call<MainRepo> call, @NonNull Response<MainRepo> response) {
                    MainRepo userinfo = response.body();

                    // A null body ends this step with a toast. Neither this path nor a non-success
                    // actionResult sends a handler message, so the intro goes no further on
                    // either.
                    if (userinfo == null) {
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2));
                    } else {
                        // Only a success actionResult continues. A failure message from the server
                        // is toasted only when it is non-empty.
                        if (!userinfo.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS)) {
                            if (!TextUtils.isEmpty(userinfo.getActionFailureMessage())) {
                                CommFunc.DisplayToast(userinfo.getActionFailureMessage());
                            }

                            return;
                        }

                        Message msg = Message.obtain();
                        msg.obj = userinfo;
                        msg.what = ConstantDefine.HANDLER_MSG_MAIN;
                        m_handlerNetInterface.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<MainRepo> call, @NonNull Throwable t) {
                    Message msg = Message.obtain();
                    msg.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;
                    m_handlerNetInterface.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Airpang Account Info Initialization Notice Retrofit Thread (사용중)
     */
    private class RetrofitThread_AccountInfoInitializationNotice extends Thread {
        /**
         * Address taken from the intro message's initialization-notice field. It is passed as the
         * first argument of the request.
         */
        private String url = "";

        RetrofitThread_AccountInfoInitializationNotice(String url) {
            this.url = url;
        }

        /**
         * Fetches the account-initialization notice after the user confirms the
         * logged-in-elsewhere dialog. Success posts
         * HANDLER_MSG_ACCOUNT_INFO_INITIALIZATION_NOTICE, and that case opens the login screen.
         */
        @Override
        public void run() {
            super.run();

            Call<AccountInfoInitializationNoticeRepo> result =
                    RetrofitClient.getRetrofitInstance().create(AccountInfoInitializationNoticeRepo.AccountInfoInitializationNoticeInterface.class).getAccountInfoInitializationNotice(url, "json");
            result.enqueue(new Callback<AccountInfoInitializationNoticeRepo>() {
                @Override
                public void onResponse(@NonNull Call<AccountInfoInitializationNoticeRepo> call, @NonNull Response<AccountInfoInitializationNoticeRepo> response) {
                    AccountInfoInitializationNoticeRepo result = response.body();

                    // As with the other requests, a null body or a non-success result stops the
                    // chain here with at most a toast.
                    if (result == null) {
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2));
                    } else {
                        if (!result.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS)) {
                            if (!TextUtils.isEmpty(result.getActionFailureMessage())) {
                                CommFunc.DisplayToast(result.getActionFailureMessage());
                            }

                            return;
                        }

                        Message msg = Message.obtain();
                        msg.obj = result;
                        msg.what = ConstantDefine.HANDLER_MSG_ACCOUNT_INFO_INITIALIZATION_NOTICE;
                        m_handlerNetInterface.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AccountInfoInitializationNoticeRepo> call, @NonNull Throwable t) {
                    Message msg = Message.obtain();
                    msg.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;
                    m_handlerNetInterface.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Airpang Version Info Retrofit Thread (사용중)
     */
    private class RetrofitThread_VersionInfo extends Thread {
        /**
         * Either the version-info address from the device-message response or the
         * UserSchema.VersionInfo.URL default.
         */
        private String url = "";

        RetrofitThread_VersionInfo(String url) {
            this.url = url;
        }

        /**
         * Fetches version info when the device message asks for an update. Success posts
         * HANDLER_MSG_VERSION_INFO, which builds the update dialog.
         */
        @Override
        public void run() {
            super.run();

            Call<VersionInfoRepo> result = RetrofitClient.getRetrofitInstance().create(VersionInfoRepo.VersionInfoInterface.class).getVersionInfo(url, "json");
            result.enqueue(new Callback<VersionInfoRepo>() {
                @Override
                public void onResponse(@NonNull Call<VersionInfoRepo> call, @NonNull Response<VersionInfoRepo> response) {
                    VersionInfoRepo result = response.body();

                    if (result == null) {
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2));
                    } else {
                        // A non-success result shows the server's message if there is one, and no
                        // update dialog appears.
                        if (!result.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS)) {
                            if (!TextUtils.isEmpty(result.getActionFailureMessage())) {
                                CommFunc.DisplayToast(result.getActionFailureMessage());
                            }

                            return;
                        }

                        Message msg = Message.obtain();
                        msg.obj = result;
                        msg.what = ConstantDefine.HANDLER_MSG_VERSION_INFO;
                        m_handlerNetInterface.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<VersionInfoRepo> call, @NonNull Throwable t) {
                    Message msg = Message.obtain();
                    msg.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;
                    m_handlerNetInterface.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Airpang Intro Message Retrofit Thread (사용중)
     */
    private class RetrofitThread_IntroMessage extends Thread {
        /**
         * Fetches the intro message. It is reached either when no update is flagged or when the
         * user cancels an optional update. Success posts HANDLER_MSG_INTRO_MESSAGE.
         */
        @Override
        public void run() {
            super.run();

            Call<IntroMessageRepo> result = RetrofitClient.getRetrofitInstance().create(IntroMessageRepo.IntroMessageInterface.class).getIntroMessage("json");
            result.enqueue(new Callback<IntroMessageRepo>() {
                @Override
                public void onResponse(@NonNull Call<IntroMessageRepo> call, @NonNull Response<IntroMessageRepo> response) {
                    IntroMessageRepo result = response.body();

                    // A null body shows the connection-failure toast and no navigation follows.
                    if (result == null) {
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2));
                    } else {
                        if (!result.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS)) {
                            if (!TextUtils.isEmpty(result.getActionFailureMessage())) {
                                CommFunc.DisplayToast(result.getActionFailureMessage());
                            }

                            return;
                        }

                        Message msg = Message.obtain();
                        msg.obj = result;
                        msg.what = ConstantDefine.HANDLER_MSG_INTRO_MESSAGE;
                        m_handlerNetInterface.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<IntroMessageRepo> call, @NonNull Throwable t) {
                    Message msg = Message.obtain();
                    msg.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;
                    m_handlerNetInterface.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Airpang Device Message Auto Retrofit Thread (사용중)
     */
    private class RetrofitThread_DeviceMessageAuto extends Thread {
        /**
         * First request of the chain, started after the permission check passes. Success posts
         * HANDLER_MSG_DEVICE_MESSAGE_AUTO, which chooses between the update flow and the intro
         * message.
         */
        @Override
        public void run() {
            super.run();

            Call<DeviceMessageAutoRepo> result = RetrofitClient.getRetrofitInstance().create(DeviceMessageAutoRepo.DeviceMessageAutoInterface.class).getDeviceMessageAuto("json");
            result.enqueue(new Callback<DeviceMessageAutoRepo>() {
                @Override
                public void onResponse(@NonNull Call<DeviceMessageAutoRepo> call, @NonNull Response<DeviceMessageAutoRepo> response) {
                    DeviceMessageAutoRepo result = response.body();
                    Gson gson = new Gson();
                    gson.toJson(response.body());

                    // The null check comes after response.body() is read twice. Both reads return
                    // the same object, so the check covers both.
                    if (result == null) {
                        CommFunc.DisplayToast(getString(R.string.TOAST_MSG_GET_CONNECTING_FAIL_2));
                    } else {
                        if (!result.getActionResult().equals(RetrofitConstantDefine.ACTION_RESULT_SUCCESS)) {
                            if (!TextUtils.isEmpty(result.getActionFailureMessage())) {
                                CommFunc.DisplayToast(result.getActionFailureMessage());
                            }

                            return;
                        }

                        Message msg = Message.obtain();
                        msg.obj = result;
                        msg.what = ConstantDefine.HANDLER_MSG_DEVICE_MESSAGE_AUTO;
                        m_handlerNetInterface.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<DeviceMessageAutoRepo> call, @NonNull Throwable t) {
                    Message msg = Message.obtain();
                    msg.what = ConstantDefine.HANDLER_MSG_SERVER_RESPONSE_FAILURE;
                    m_handlerNetInterface.sendMessage(msg);
                }
            });
        }
    }

    /**
     * 메세지 취급 핸들러
     */
    @SuppressLint("HandlerLeak")
    private class IntroMessageHandler extends MessageHandler {


        /**
         * Every request callback and the file tasks report here, so this switch is the one place
         * that decides the next step. super.handleMessage runs first for every message.
         */
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case ConstantDefine.HANDLER_MSG_DEVICE_MESSAGE_AUTO:
                    DeviceMessageAutoRepo objDeviceMessageAutoRepo = (DeviceMessageAutoRepo) msg.obj;

                    String strAppUpdateStatus = objDeviceMessageAutoRepo.getAppUpdateStatus();

                    // An update status of exactly "1" leads to the version-info request. The
                    // server's XML address is used when it is non-empty, and
                    // UserSchema.VersionInfo.URL otherwise. Any other value, or an empty one,
                    // skips straight to the intro message.
                    if (!TextUtils.isEmpty(objDeviceMessageAutoRepo.getAppUpdateStatus()) && objDeviceMessageAutoRepo.getAppUpdateStatus().equals("1")) {
                        RetrofitThread_VersionInfo objRetrofitThread_VersionInfo;
                        if (!TextUtils.isEmpty(objDeviceMessageAutoRepo.getVersionInfoXmlUrl())) {
                            objRetrofitThread_VersionInfo = new RetrofitThread_VersionInfo(objDeviceMessageAutoRepo.getVersionInfoXmlUrl());
                        } else {
                            objRetrofitThread_VersionInfo = new RetrofitThread_VersionInfo(UserSchema.VersionInfo.URL);
                        }
                        objRetrofitThread_VersionInfo.setDaemon(true);
                        objRetrofitThread_VersionInfo.start();
                    } else {
                        RetrofitThread_IntroMessage objRetrofitThread_IntroMessage = new RetrofitThread_IntroMessage();
                        objRetrofitThread_IntroMessage.setDaemon(true);
                        objRetrofitThread_IntroMessage.start();
                    }
                    break;
                case ConstantDefine.HANDLER_MSG_VERSION_INFO:
                    // msg.obj is a VersionInfoRepo here, because only the version-info callback
                    // sends this msg.what.
                    final VersionInfoRepo objVersionInfoRepo = (VersionInfoRepo) msg.obj;

                    // An empty market URL from the server falls back to the built-in store link
                    // below.
                    if (!TextUtils.isEmpty(objVersionInfoRepo.getMarketUrl())) {
                        m_strAppUpdateMarketUrl = objVersionInfoRepo.getMarketUrl();
                    } else {
                        m_strAppUpdateMarketUrl = "market://details?id=com.dravitro.famspo.dollyrun.airpang";
                    }

                    CustomAlertDialog.Builder alertDialogBuilder = new CustomAlertDialog.Builder(m_Context);
                    alertDialogBuilder.setTitle(R.string.app_name);

                    // A forceUpdate of "1" offers only the confirm button, which closes the intro
                    // and opens the store. Any other value, empty included, also offers a cancel
                    // button, which carries on with the intro message.
                    if ("1".equals(objVersionInfoRepo.getForceUpdate())) {
                        alertDialogBuilder.setMessage(R.string.str_alert_dialog_app_force_update);
                        alertDialogBuilder.useConfirmButton(true);
                        alertDialogBuilder.setConfirmButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // finish only schedules the close, so the store intent below still
                                // starts from this screen.
                                finish();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(m_strAppUpdateMarketUrl));
                                startActivity(intent);
                            }
                        });
                    } else {
                        alertDialogBuilder.setMessage(R.string.str_alert_dialog_app_update);
                        alertDialogBuilder.useConfirmButton(true);
                        alertDialogBuilder.setConfirmButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // The optional-update confirm button behaves like the forced one:
                                // it closes the intro and opens the store.
                                finish();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(m_strAppUpdateMarketUrl));
                                startActivity(intent);
                            }
                        });

                        alertDialogBuilder.useCancelButton(true);
                        alertDialogBuilder.setCancelButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // Declining the optional update continues as if no update had been
                                // flagged.
                                RetrofitThread_IntroMessage objRetrofitThread_IntroMessage = new RetrofitThread_IntroMessage();
                                objRetrofitThread_IntroMessage.setDaemon(true);
                                objRetrofitThread_IntroMessage.start();
                            }
                        });
                    }

                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.create().show();
                    break;
                case ConstantDefine.HANDLER_MSG_INTRO_MESSAGE:
                    // Final value the dialog listener reads after this case returns, so it can
                    // read the initialization-notice address.
                    final IntroMessageRepo objIntroMessageRepo = (IntroMessageRepo) msg.obj;

                    // Replaces the DTO field on each intro message. Every later moveToLogin or
                    // moveToMain passes this object.
                    objNotificationDialogArgumentDTO = new NotificationDialogArgumentDTO();
                    objNotificationDialogArgumentDTO.m_strNotificationID = objIntroMessageRepo.getNotificationID();
                    objNotificationDialogArgumentDTO.m_strNotificationTitle = objIntroMessageRepo.getNotificationDialogTitle();
                    objNotificationDialogArgumentDTO.m_strNotificationMessage = objIntroMessageRepo.getNotificationDialogMessage();
                    objNotificationDialogArgumentDTO.m_strDoNotShowAgainDispFlag = objIntroMessageRepo.getDoNotShowAgainDisp();
                    objNotificationDialogArgumentDTO.m_strCloseButtonFlag = objIntroMessageRepo.getCloseButtonDisp();
                    objNotificationDialogArgumentDTO.m_strLinkButtonFlag = objIntroMessageRepo.getLinkButtonDisp();
                    objNotificationDialogArgumentDTO.m_strLinkFunction = objIntroMessageRepo.getLinkFunckion();
                    objNotificationDialogArgumentDTO.m_strLinkAppMarketUrl = objIntroMessageRepo.getLinkAppMarketUrl();
                    objNotificationDialogArgumentDTO.m_strWebPageLinkUrl = objIntroMessageRepo.getWebviewLinkUrl();
                    objNotificationDialogArgumentDTO.m_strLinkWebviewTitle = objIntroMessageRepo.getLinkWebviewTitle();
                    objNotificationDialogArgumentDTO.m_strLeftBtnType = objIntroMessageRepo.getWebviewLeftBtnTypeOfTitlebar();
                    objNotificationDialogArgumentDTO.m_strJsOfLeftBtn = objIntroMessageRepo.getJavascriptOfLeftBtn();
                    objNotificationDialogArgumentDTO.m_strRightBtnType = objIntroMessageRepo.getWebviewRightBtnTypeOfTitlebar();
                    objNotificationDialogArgumentDTO.m_strJsOfRightBtn = objIntroMessageRepo.getJavascriptOfRightBtn();
                    objNotificationDialogArgumentDTO.m_strReloadOnResume = objIntroMessageRepo.getWebviewReloadOnResume();
                    objNotificationDialogArgumentDTO.m_strJsOnResume = objIntroMessageRepo.getWebviewJsOnResume();
                    objNotificationDialogArgumentDTO.m_strTypeOfTitlebar = objIntroMessageRepo.getTypeOfTitlebar();
                    objNotificationDialogArgumentDTO.m_strFlippingClose = objIntroMessageRepo.getEnableFlippingClose();
                    objNotificationDialogArgumentDTO.m_strPost = objIntroMessageRepo.getPostArgument();
                    objNotificationDialogArgumentDTO.m_strAddDefaultArgument = objIntroMessageRepo.getAddDefaultArgument();

                    // The logged-in-elsewhere dialog appears only when the flag is exactly "1" and
                    // the success message is non-empty. For example, a flag of "1" with an empty
                    // success message falls through to the auto-login check.
                    if (!TextUtils.isEmpty(objIntroMessageRepo.getLogoutByOther()) && objIntroMessageRepo.getLogoutByOther().equals("1") && !TextUtils.isEmpty(objIntroMessageRepo.getActionSuccessMessage())) {
                        CustomAlertDialog.Builder alertDialogLoginLockBuilder = new CustomAlertDialog.Builder(m_Context);
                        alertDialogLoginLockBuilder.setTitle(R.string.app_name);
                        alertDialogLoginLockBuilder.setMessage(R.string.other_device_login);
                        alertDialogLoginLockBuilder.useConfirmButton(true);
                        alertDialogLoginLockBuilder.setCancelable(false);
                        alertDialogLoginLockBuilder.setConfirmButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // When a notice address is given, auto-login is turned off and the
                                // notice is fetched. The login screen then opens from the
                                // HANDLER_MSG_ACCOUNT_INFO_INITIALIZATION_NOTICE case. Otherwise
                                // the login screen opens directly.
                                if (!TextUtils.isEmpty(objIntroMessageRepo.getInitializationNotice())) {
                                    PreferenceReferenceDTO.setAutoLogin(false);

                                    RetrofitThread_AccountInfoInitializationNotice objRetrofitThread_AccountInfoInitializationNotice = new RetrofitThread_AccountInfoInitializationNotice(objIntroMessageRepo.getInitializationNotice());
                                    objRetrofitThread_AccountInfoInitializationNotice.setDaemon(true);
                                    objRetrofitThread_AccountInfoInitializationNotice.start();
                                } else {
                                    moveToLogin(objNotificationDialogArgumentDTO);
                                }
                            }
                        });
                        alertDialogLoginLockBuilder.create().show();
                        // Leaves the switch while the dialog waits. Navigation happens only from
                        // its confirm button.
                        break;
                    } else {

                        // With auto-login on, the main request must succeed before the main screen
                        // opens. With it off, the login screen follows after its delay.
                        if (PreferenceReferenceDTO.getAutoLogin()) {
                            RetrofitThread_Main objRetrofitThread_Main = new RetrofitThread_Main();
                            objRetrofitThread_Main.setDaemon(true);
                            objRetrofitThread_Main.start();
                        } else {
                            moveToLogin(objNotificationDialogArgumentDTO);
                        }
                    }
                    break;
                case ConstantDefine.HANDLER_MSG_MAIN:
                    // The MainRepo in msg.obj is not read. Only the DTO stored at the intro step
                    // is passed on.
                    moveToMain(objNotificationDialogArgumentDTO);
                    break;
                case ConstantDefine.HANDLER_MSG_ACCOUNT_INFO_INITIALIZATION_NOTICE:
                    // Reached after the notice request succeeds. Auto-login was already turned off
                    // when that request started.
                    moveToLogin(objNotificationDialogArgumentDTO);
                    break;
                case ConstantDefine.HANDLER_MSG_PERMISSION_CHECK:
                    Intent startIntent = new Intent(m_Context, PermissionNotificationActivity.class);
                    // The permission screen's answer is handled in onActivityResult under the same
                    // request code.
                    startActivityForResult(startIntent, ConstantDefine.INTENT_RESULT_ID_PERMISSION_CHECK);
                    break;
                case ConstantDefine.DEF_MESSAGE_HANDLER_EVENT_UNZIP_RESULT: {
                    String strResultMsg = (String) msg.obj;
                    // A non-empty result string from the unzip task is shown as a toast. An empty
                    // one deletes the sample archive at storage root + folder + file name.
                    if (!TextUtils.isEmpty(strResultMsg)) {
                        CommFunc.amToast(m_Context, strResultMsg, Toast.LENGTH_SHORT);
                    } else {

                        StringBuffer sb = new StringBuffer("");
                        sb.append(Environment.getExternalStorageDirectory().getAbsoluteFile().toString());
                        sb.append(ConstantDefine.DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FOLDER);
                        sb.append(ConstantDefine.DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FILE);
                        CommFunc.deleteFile(sb.toString());
                    }

                    // In both cases, every mp3 file found in the sample folder is then sent to the
                    // media scanner.
                    File[] arrFile = CommFunc.getFileListFromFolder(new StringBuffer("").append(Environment.getExternalStorageDirectory().getAbsoluteFile().toString()).append(ConstantDefine.DEF_RESOURCE_FOLDER_SAMPLE_MUSIC_FOLDER).toString(), "mp3");

                    for (int i = 0; i < arrFile.length; i++) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(arrFile[i]));
                        sendBroadcast(intent);
                    }
                    break;
                }
                case ConstantDefine.DEF_MESSAGE_HANDLER_EVENT_FILE_COPY: {

                    String strStatus = (String) msg.obj;

                    // A DEF_NO from the copy thread is shown as a toast and the chain ends. Any
                    // other status starts the unzip, whose result comes back in
                    // DEF_MESSAGE_HANDLER_EVENT_UNZIP_RESULT.
                    if (strStatus.equals(ConstantDefine.DEF_NO)) {
                        CommFunc.amToast(m_Context, strStatus, Toast.LENGTH_SHORT);
                    } else {
                        UnZipInterface unZipInterface = new UnZipInterface();
                        unZipInterface.UnzipSampleMusicFile();
                    }

                    break;
                }
            }

        }
    }
}
