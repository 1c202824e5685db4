/*
 * Displays an image by URL and falls back to a placeholder drawable while nothing is loaded. It
 * keeps the bitmaps it has shown until they can be recycled. Every public load method funnels into
 * loadUrlInternal, which trims the URL, cancels TaskManager work for a previous URL, and either
 * shows a cached bitmap through BitmapCache or asks it to load one. setBitmap swaps in a new
 * bitmap, disposes of the replaced one and notifies loadListener. releaseBitmaps drops every held
 * bitmap, and onDraw requests a reload whenever there is neither a placeholder nor a live bitmap
 * to draw.
 */
package com.alvotor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvotor.cache.BitmapCache;
import com.alvotor.cache2.TaskManager;
import com.alvotor.callback.ViewCallback;

import java.util.HashSet;

public class MaskImageView extends ImageView {
    /**
     * Current trimmed URL, where empty means no image is wanted; each new URL is compared with it
     * to decide whether the previous load is cancelled.
     */
    public String url = "";
    public ViewCallback loadListener = null;
    public boolean forceReload = false;

    /**
     * True while the placeholder is set; it guards showPlaceholder against resetting the drawable
     * and lets onDraw draw without a bitmap.
     */
    public boolean showingPlaceholder=true;

    /**
     * Bitmap passed to the last setBitmap call; null after releaseBitmaps.
     */
    public Bitmap bitmap;
    public boolean keepCache = true;

    private int srcResId;
    private Drawable placeholderDrawable;

    /**
     * Set by enableRecycle and the recyclable load methods and never cleared here; when true,
     * setBitmap recycles a replaced bitmap that BitmapCache reports as unreferenced.
     */
    private boolean recycleEnabled = false;

    /**
     * Replaced bitmaps that setBitmap did not recycle, held until releaseBitmaps releases them.
     */
    private HashSet<Bitmap> oldBitmaps = new HashSet<Bitmap>();
    private int maxWidth ;
    private int maxHeight;

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads android:src so the placeholder comes from the usual attribute; with no src the
        // placeholder stays null.
        srcResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        maxWidth = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "mMaxWidth", 0);
        maxHeight = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "mMaxHeight", 0);
        if(srcResId > 0){
            placeholderDrawable = getResources().getDrawable(srcResId);
        }
        setDrawingCacheEnabled(false);
    }


    public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        srcResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        maxWidth = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "mMaxWidth", 0);
        maxHeight = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "mMaxHeight", 0);
        if(srcResId > 0){
            placeholderDrawable = getResources().getDrawable(srcResId);
        }
        setDrawingCacheEnabled(false);
    }


    /**
     * No attributes here, so srcResId, maxWidth and maxHeight stay 0 and the placeholder stays
     * null until setSrcResId is called with a positive id.
     */
    public MaskImageView(Context context) {
        super(context);
        setDrawingCacheEnabled(false);
    }

    public final void setSrcResId(int srcResId) {
        this.srcResId = srcResId;
        // Zero or negative ids are ignored, which keeps any earlier placeholder.
        if(this.srcResId > 0){
            url = "";
            placeholderDrawable = getResources().getDrawable(this.srcResId);
            // Set directly rather than through showPlaceholder, whose guard would skip the
            // drawable when the flag is already true.
            showingPlaceholder = true;
            setImageDrawable(placeholderDrawable);
        }
    }

    /**
     * 加载图片时使用的目标宽度
     */
    public final int getTargetWidth(){
        ViewGroup.LayoutParams  param = getLayoutParams();
        int result = 0;
        // The measured width is used unless the layout asks for WRAP_CONTENT, then the layout
        // width, then maxWidth. For MATCH_PARENT before layout, getWidth is 0 and param.width is
        // -1, so maxWidth is returned; a fixed 200 px width before layout returns 200.
        if(param != null && !(param.width == ViewGroup.LayoutParams.WRAP_CONTENT)){
            result = getWidth();
        }
        if(result <= 0 && param != null){
            result = param.width;  //布局参数中的宽度
        }
        return result<=0?maxWidth:result;
    }

    public final int getTargetHeight(){
        ViewGroup.LayoutParams  param = getLayoutParams();
        int result = 0;
        // Same order as getTargetWidth: measured height, then layout height, then maxHeight for a
        // zero or negative result.
        if(param != null && !(param.height == ViewGroup.LayoutParams.WRAP_CONTENT)){
            result = getHeight();
        }
        if(result <= 0 && param != null){
            result = param.height;  //布局参数中的高度
        }
        if(result<=0){
            result = maxHeight;
        }

        return result;
    }



    public final void setLoadListener(ViewCallback loadListener){
        this.loadListener = loadListener;
    }

    public final void showPlaceholder(){
        // If the placeholder is already showing there is nothing to change, so repeated calls do
        // not reset the drawable.
        if(!showingPlaceholder){
            this.showingPlaceholder = true;
            setImageDrawable(placeholderDrawable);
        }
    }


    public final void loadUrl(String url){
        loadUrlInternal(url, false);
    }

    public final void loadImage(String url){
        loadUrl(url);
    }

    public final void loadImage(String url, boolean force){
        loadUrlForced(url, force);
    }

    public final void setImageUrl(String url){
        loadUrl(url);
    }

    public final void enableRecycle(){
        this.recycleEnabled = true;
    }

    public final void loadUrlAndEnableRecycle(String url){
        recycleEnabled = true;
        loadUrlInternal(url, false);
    }

    public final void loadUrlRecyclable(String url){
        recycleEnabled = true;
        loadUrlInternal(url, false);
    }

    public final void reloadFromCache(){
        forceReload = false;
        // Acts only while the placeholder is showing, so a view that already holds its bitmap is
        // left as it is; a cache miss starts a load without cancelling any task.
        if(showingPlaceholder){
            if(!BitmapCache.getInstance().displayCached(this, url)){
                BitmapCache.getInstance().loadImage(this, url, false);
            }
        }
    }

    public final void loadUrlForced(String url, boolean force) {
        forceReload = force;
        loadUrlInternal(url, false);
    }

    public final void loadUrlRecyclableForced(String url, boolean force) {
        forceReload = force;
        recycleEnabled = true;
        loadUrlInternal(url, false);
    }


    public final void loadUrlInternal(String url, boolean loadingFlag){
        // Every entry point resets forceReload here, so the flag set by loadUrlForced is cleared
        // before it is checked and a forced load is a plain load. The list adapters pass their
        // fling/destroyed flag as force; the avatar screens clear the cached copies
        // (DiskCacheManager.clearEntry) before they load the same URL again.
        forceReload = false;
        if(url != null){
            // Trimmed so " a.jpg" and "a.jpg" count as the same URL in the comparisons below.
            url = url.trim();
        }
        // A null, empty or all-whitespace URL clears the view to its placeholder and starts no
        // load.
        if(TextUtils.isEmpty(url)){
            this.url = "";
            showPlaceholder();
        }else{
            // With loadingFlag true the cache is not consulted: the old task is cancelled only if
            // the URL changed, and the load at the end always runs.
            if(loadingFlag){
                if(TextUtils.isEmpty(this.url) || !this.url.equals(url)){
                    TaskManager.getInstance().cancelTask(this);
                    showPlaceholder();
                }
                this.url = url;

            }else if(url == null){
                if(this.url == null) {
                    showPlaceholder();
                    if(loadListener != null){
                        loadListener.onViewClick(this);
                    }
                    return;

                }else {
                    this.url = "";
                    showPlaceholder();
                    return;
                }
            }else if(this.url != null && this.url.equals(url) && bitmap != null
                    && !bitmap.isRecycled()){
                if(loadListener != null){
                    loadListener.onViewClick(this);
                }
                return;
            }else{
                // Example: the view holds a.jpg and b.jpg arrives; the pending task for this view
                // is cancelled and the placeholder shown before url switches to b.jpg.
                if(!url.equals(this.url)){
                    TaskManager.getInstance().cancelTask(this);
                    showPlaceholder();
                }
                this.url = url;
                if(forceReload){
                    TaskManager.getInstance().cancelTask(this);
                    showPlaceholder();
                    return;
                }else if(!BitmapCache.getInstance().displayCached(this, this.url)){
                    showPlaceholder();
                }else{
                    // 已从缓存中显示
                    return;
                }
            }

            // Reached on a cache miss, or whenever loadingFlag is true.
            BitmapCache.getInstance().loadImage(this, this.url, loadingFlag);
        }
    }


    /**
     * With recycling enabled, the bitmap being replaced is released at once and recycled when the
     * cache reports no remaining references; otherwise it is kept in oldBitmaps for
     * releaseBitmaps.
     */
    public final void setBitmap(Bitmap bitmap){
        // Set before the old bitmap may be recycled below, so the view never draws a recycled
        // bitmap.
        this.setImageBitmap(bitmap);
        // 无引用还要recycleEnabled完成自我释放
        if(!recycleEnabled || this.bitmap == null || this.bitmap.isRecycled()){
            // A previous bitmap that is already recycled is still added here; releaseBitmaps skips
            // recycled entries.
            if(this.bitmap != null){
                oldBitmaps.add(this.bitmap);
            }
        }else if(BitmapCache.getInstance().decrementRef(this.bitmap) > 0){
            // Released here, so not kept for releaseBitmaps, which would release it again.
        }else{
            // Removed so releaseBitmaps does not release it a second time.
            oldBitmaps.remove(this.bitmap);
            (this.bitmap).recycle();
            this.bitmap = null;
        }
        this.bitmap = bitmap;
        // Cleared so onDraw draws this bitmap instead of requesting a reload.
        this.showingPlaceholder = false;
        if(loadListener != null){
            loadListener.onViewClick(this);
        }
    }

    public final void clearImage(){
        releaseBitmaps(false);
    }

    public final void releaseBitmaps(boolean forceDestroy){
        // Detached first so the recycle calls below cannot leave the view drawing a recycled
        // bitmap.
        this.setImageBitmap(null);
        // recycled if no ref
        if(BitmapCache.getInstance().releaseBitmap(bitmap, forceDestroy) <= 0 || forceDestroy){
            if(bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
        }
        // Released once; a later call must not release it again.
        bitmap = null;
        BitmapCache.getInstance().releaseBitmap(null, forceDestroy);


        // oldBitmaps is cleared after the loop, so each entry is released only once.
        for(Bitmap oldBitmap : oldBitmaps){
            if(oldBitmap != null && !oldBitmap.isRecycled()){
                int ref = BitmapCache.getInstance().releaseBitmap(oldBitmap, forceDestroy);
                // Without forceDestroy, a bitmap still referenced elsewhere is left alive; with
                // it, every live entry is recycled.
                if(!forceDestroy && ref > 0){
                    continue;
                }
                oldBitmap.recycle();
            }
        }
        oldBitmaps.clear();
    }

    // 位图缺失或已被回收时重新加载图片
    @Override
    protected void onDraw(Canvas canvas){
        // Drawing a recycled bitmap throws, so drawing happens only with the placeholder or a live
        // bitmap; any exception from the draw is printed instead of propagating.
        if(showingPlaceholder || bitmap != null && !bitmap.isRecycled()){
            try{
                super.onDraw(canvas);
            }catch(Exception e){
                e.printStackTrace();
            }
            return;
        }
        // After releaseBitmaps, showingPlaceholder stays false if a bitmap had been set, so the
        // next draw lands here and loads a non-empty url again, from cache when possible.
        this.loadUrlInternal(url, false);
    }
}
