/*
 * Exposed to page JavaScript, downloadScanImg fetches an image URL on a new thread, decodes it to
 * a bitmap and writes it as a JPEG into the download folder on external storage. The worker thread
 * calls getImageStream, saveFile and getSdCardPath in that order. The outcome text goes into
 * mSaveMessage, and then an empty message is posted to ToastHandler. ToastHandler shows that text
 * as a toast on the thread that created this object.
 */
package com.ralveno.sender.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Javascript 本地对象接口
 */
class JavaScriptInterface {

    Context mContext;
    String mFileName = "er_wei_ma.jpg";
    String mSaveMessage;
    Bitmap mBitmap;
    private String filePath = "";

    JavaScriptInterface(Context c) {
        mContext = c;
    }

    /**
     * 获取网络图片
     * */
    @JavascriptInterface
    public void downloadScanImg(final String imgUrl) {
        // Network and file work run on this separate thread, and the handler message at the end
        // carries the result back to the creating thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = getImageStream(imgUrl);
                    try {
                        // mBitmap is shared with saveFile below and is replaced on every call.
                        mBitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // Closing the stream hands the connection back.
                        if (in != null) {
                            in.close();
                        }
                    }
                    Log.d("ljz", "set image ...");
                    saveFile(mBitmap, mFileName);
                    mSaveMessage = "图片保存成功";
                } catch (IOException e) {
                    mSaveMessage = "图片保存失败";
                    e.printStackTrace();
                } catch (Exception e) {
                    mSaveMessage = "无法获取图片";
                    e.printStackTrace();
                }
                // The message is sent on every path, so each call produces one toast; mSaveMessage
                // is written before sending, so the handler reads the latest text.
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        }).start();
    }

    /**
     * Field initializers run during construction, so this handler binds to the looper of the
     * thread that creates the interface.
     */
    Handler mHandler = new ToastHandler(this);
    

    /**
     * 保存图片到本地
     * */
    public void saveFile(Bitmap bitmap, String filename) throws IOException {
        filePath = getSdCardPath();

        // The directory path ends with a slash, so the name is appended directly; the name is
        // fixed, so each save overwrites the previous file.
        File file = new File(filePath + filename);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // The image is written as JPEG at quality 80, and the finally block closes the stream
            // even if compressing or flushing fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        Log.d("ljz", "set image ok ...");
    }

    /**
     * 获取SD卡存储路径
     * */
    public String getSdCardPath() {
        // This returns null when external storage is not mounted; otherwise it creates the
        // download folder if it does not exist.
        boolean exist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (exist) {
            //外部存储文件夹路径
            String rootPath = Environment.getExternalStorageDirectory().getPath();
            String sdcardPath = rootPath + "/download/";
            File file = new File(sdcardPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            return sdcardPath;
        }
        return null;
    }

    /**
     * 获取网络图片数据流
     *
     * @param path 网络图片的路径
     */
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        // Only the connect timeout is set, and any response other than 200 returns null instead of
        // a stream.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // 设置超时时间
        conn.setConnectTimeout(5000);
        // 设置请求方式
        conn.setRequestMethod("GET");
        // 判断是否请求成功
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            // 获得图片的数据流
            return conn.getInputStream();
        }
        return null;
    }
}
