/*
 * Runs a QR scanning screen. It first checks that the camera can be opened. On each resume it
 * opens the camera once the preview surface exists and creates a capture handler, and on each
 * pause it quits that handler and closes the camera; hasSurface records whether the surface is
 * already there. handleDecode gives a beep and a vibration, then sends the text to a user detail
 * screen, a web page or a plain text screen.
 */
package com.zendatec.jingyinghui.zxing;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.NoCameraPowerActivity;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;
import com.zendatec.jingyinghui.zxing.camera.CameraManager;
import com.zendatec.jingyinghui.zxing.decoding.CaptureActivityHandler;
import com.zendatec.jingyinghui.zxing.decoding.InactivityTimer;
import com.zendatec.jingyinghui.zxing.view.ViewfinderView;
import com.google.zxing.Result;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the camera preview for QR code scanning and handles the scanned result.
 */
public class ScanQRCodeActivity extends SlideActivity implements SurfaceHolder.Callback {

    /**
     * Set only when initCamera succeeds and cleared in onPause, so getHandler can return null.
     */
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so the camera is not set up twice for
     * one surface.
     */
    private boolean hasSurface;
    /**
     * 播放扫描结束后的声音
     */
    private MediaPlayer beepPlayer;
    /**
     * Recomputed on every resume from the ringer mode, so muting the phone between visits turns
     * the beep off.
     */
    private boolean playBeep;
    /**
     * 是否震动
     */
    private boolean vibrate;
    private InactivityTimer inactivityTimer;
    /**
     * Rewinds the player after each beep so the same prepared player can be started again on the
     * next decode.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new PlaybackCompletionListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JingYingHuiApplication.addActivity(this);

        setContentView(R.layout.scan_qr_code);
        CameraManager.init(getApplication());

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        TextView title = (TextView) findViewById(R.id.top_bar_title);
        title.setText(R.string.scan_title);

        findViewById(R.id.top_bar_close).setOnClickListener(new ScanCloseListener(this));

        // 检测相机是否可用，不可用时跳转到无相机权限页面
        try {
            // Opening the camera and releasing it at once tests access; if this throws, the
            // no-permission screen opens and this one finishes.
            Camera.open().release();
        } catch (Exception e) {
            Intent intent = new Intent(this, NoCameraPowerActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // On the first resume the surface does not exist yet, so camera setup waits for
        // surfaceCreated; after a pause that kept the surface, setup happens here.
        if (hasSurface) {
            // Surface已存在，直接初始化相机
            initCamera(surfaceHolder);
        } else {
            // 等待Surface创建后再初始化相机
            surfaceHolder.addCallback(this);
            // 设置Surface不会缓存自己的数据
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes both turn the beep off for this visit.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // The player is built once and kept across resumes; if loading fails it stays null, so
        // handleDecode skips the beep.
        if (playBeep && beepPlayer == null) {
            // play on the music stream
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // 播放的时候需要用到MediaPlayer
            beepPlayer = new MediaPlayer();
            // 音乐回放即媒体音量
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 播放完成时回调这个OnCompletionListener
            beepPlayer.setOnCompletionListener(beepCompletionListener);

            // 从res/raw中读取提示音
            Log.e("beep", "before");
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            Log.e("beep", "after");
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                file.close();
                beepPlayer.setVolume(0.1f, 0.1f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
                Log.e("beep", "exception");
            }
        }
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 当Activtiy挂起的时候
        if (captureHandler != null) {
            // 发送停止的消息给专门的捕捉二维码线程
            captureHandler.quit();
            // Dropping the reference lets the next initCamera build a fresh handler after the
            // camera reopens.
            captureHandler = null;
        }
        // 关闭camera
        CameraManager.get().closeCamera();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
        JingYingHuiApplication.removeActivity(this);
    }

    /**
     * Initialize the camera.
     *
     * @param surfaceHolder The surface object which the camera will draw preview frames into.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // Open failures are swallowed: the method returns before creating a handler, so
            // getHandler stays null until a later call succeeds.
            CameraManager.get().openCamera(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }

        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume wait for surfaceCreated before opening the camera.
        hasSurface = false;
    }

    public final ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while paused or after opening the camera failed.
     */
    public final Handler getHandler() {
        return captureHandler;
    }

    public final void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Handler scan result
     *
     * @param result
     */
    public final void handleDecode(Result result) {
        // Each decode resets the inactivity timer before any feedback or navigation.
        inactivityTimer.onActivity();

        // 是否需要播放音频
        if (playBeep && beepPlayer != null) {
            // 播放提示音
            beepPlayer.start();
        }
        // 是否需要显示震动效果
        if (vibrate) {
            // 此类为控制震动的类
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }

        if (result != null) {
            try {
                // optString returns an empty string for missing keys, so a code needs non-empty
                // cust_id and auth to open the user detail screen; display_id may be empty and is
                // passed as user_id.
                JSONObject json = new JSONObject(result.toString());// 获得扫描出的字符串，并转成json
                String custId = json.optString("cust_id");
                String auth = json.optString("auth");
                String displayId = json.optString("display_id");
                if (!TextUtils.isEmpty(custId) && !TextUtils.isEmpty(auth)) {
                    Intent intent = new Intent(this, UserDetailActivity.class);
                    intent.putExtra("custId", custId);
                    intent.putExtra("user_id", displayId);
                    startActivity(intent);
                    finish();
                } else {
                    // Valid JSON without both fields is shown raw in a toast, and the scanner
                    // stays open.
                    JingYingHuiApplication.showToast(result.toString());
                }
            } catch (JSONException e) {
                // 当扫描到的为网络地址时，跳转到webview打开
                // 扫描出来的字符串是乱码时,转化编码并显示
                String str = result.getText();
                try {
                    // If every character fits ISO-8859-1, the text is taken as wrongly decoded and
                    // its bytes are read again as GBK; any failure keeps the text as scanned.
                    if (Charset.forName("ISO-8859-1").newEncoder().canEncode(str)) {
                        str = new String(str.getBytes("ISO-8859-1"), "GBK");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // 进行正则匹配，判断是否是网址URL
                String regex = "^(https?|ftp)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
                Pattern patt = Pattern.compile(regex);
                Matcher matcher = patt.matcher(str);
                boolean isMatch = matcher.matches();
                if (isMatch) { // 当扫描结果为网址URL时
                    // 跳到网络页面
                    String newUrl = str;
                    if (str.indexOf("?") < 0) {//没有这个？字符串
                        newUrl += "?";
                    }
                    //加上经营汇id
                    newUrl += "&zendatec_id=" + JingYingHuiApplication.appPrefs.getZendatecId();
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", newUrl);
                    // Unlike the user-detail case, the URL and text cases leave the scanner open
                    // beneath the new screen.
                    startActivity(intent);
                } else {
                    // 扫描结果为其他文本时
                    // 跳转到其他内容显示页面
                    Intent intent = new Intent();
                    intent.putExtra("content", str);
                    intent.setClass(this, OtherContentActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly instead of using the inherited back handling.
        finish();
    }

}
