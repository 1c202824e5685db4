/*
 * Double-buffered log writer: callers append text to the active buffer, and a dedicated
 * HandlerThread writes the other buffer to a file. a(String) appends to g and, once g.a() reaches
 * the config's d() value, a() posts message 1024. handleMessage then runs f() on the writer
 * thread, which swaps the active and pending buffers under the object lock, writes the pending one
 * through the writer from g() using the char array d, and calls b() on it. g() reopens the writer
 * whenever the config's a() returns a different file.
 */
package com.tencent.open.a;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Log文件写入器
 * @see {@link i}
 */
public class a extends i implements Handler.Callback {
    private volatile g e;
    private volatile g f;

    private volatile g g;//正在写的log buffer
    private volatile g h_2;//等待被写入File的log buffer

    private b a;

    private FileWriter b;
    private File c_3;

    private char[] d;

    private Handler k;
    private HandlerThread j;

    private volatile boolean i = false;//同步标识符

    public a(int maxLevel, boolean isReport, h sink, b config) {
        super(maxLevel, isReport, sink);

        // The config is stored first because g() reads the target file from it when the writer is
        // opened below.
        a(config);
        e = new g();
        f = new g();
        g = e;
        h_2 = f;

        // Scratch array for buffer writes; its length is the same config d() value that triggers a
        // flush in a(String).
        d = new char[config.d()];

        // Opens the file writer up front; the result is kept in the field b, not returned.
        g();

        j = new HandlerThread(config.c(),config.f());
        if(j!=null)j.start();

        if(j.isAlive()&&(j.getLooper()!=null)){
            // The handler is bound to the new thread's looper, so handleMessage and every file
            // write run on that thread.
            k = new Handler(j.getLooper(),this);
        }
    }

    public a(b config){
        this(c.b,true, h.a, config);
    }

    /**
     * 触发writer写入文件
     */
    public void a(){
        // Dropping a queued 1024 first collapses repeated triggers into one pending flush.
        if(k.hasMessages(1024)){
            k.removeMessages(1024);
        }
        k.sendEmptyMessage(1024);
    }

    /**
     * 释放资源，使用之前请确保所有日志已经输出
     * @see {@link #a()}
     */
    public void b(){
        h();
        j.quit();
    }

    @Override
    protected void a(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
        a(e().a(level,thread,time,tag,message,throwable));
    }

    protected void a(String message){
        g.a(message);
        if(g.a()>=c().d()){
            a();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1024:
                f();
                break;
            default:
                break;
        }
        return true;
    }

    private void f(){
        // Writes only on the writer thread and only while no write is in progress, as tracked by
        // the flag i.
        if(Thread.currentThread()==j&&!i){
            i = true;
            i();//切换buffer
            try {
                h_2.a(g(),d);//写文件并且清空buffer
            } catch (IOException e) {
                // ignore
            }finally {
                h_2.b();
            }
            i = false;
        }
    }

    /**
     * 创建文件流
     */
    private Writer g(){
        File file = c().a();
        // Reopens when the config returns a different file or no writer exists yet; a null file
        // keeps the current writer.
        if((file!=null&&!file.equals(c_3))||(b==null&&file!=null)){
            c_3 = file;
            h();
            try {
                b = new FileWriter(c_3,true);
            } catch (IOException e) {
                return null;
            }
        }
        return b;
    }

    /**
     * 关闭文件流
     */
    private void h(){
        try {
            if(b!=null){
                b.flush();
                b.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换2个buffer，保证并发写入
     */
    private void i(){
        // The swap is done under the object lock, so the two buffer references change together.
        synchronized (this){
            if(g==e){
                g = f;
                h_2 = e;
            }else {
                g = e;
                h_2 = f;
            }
        }
    }

    public b c() {
        return a;
    }

    public void a(b config) {
        this.a = config;
    }
}
