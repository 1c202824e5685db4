/*
 * Lets the user pick up to a given number of gallery images, grouped into albums, and returns the
 * picks. onCreate queries MediaStore images newest first and builds one album per bucket, plus an
 * all-photos album placed first. setupViews then shows the first album in a grid, and a bottom
 * dialog lists every album. Grid taps come back through onPhotoSelected and onPhotoPreview, and
 * album picks through onAlbumSelected. selectedTotal counts picks against maxSelectCount, starting
 * from the number the caller says is already chosen.
 */
package com.zendatec.jingyinghui.activity.photo;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.views.PictureShowActivity;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhotoActivity extends SlideActivity implements PhotoGridAdapter.OnPhotoSelectListener,AlbumAdapter.OnAlbumSelectListener {
    
    private Button confirmButton;
    /**
     * Package-visible because the toggle, scroll, confirm and scroll-to-top helpers in this
     * package read albumDialog, photoGrid, gridAdapter and resultPhotos directly.
     */
    Dialog albumDialog;
    private LayoutInflater inflater;
    GridView photoGrid;
    PhotoGridAdapter gridAdapter;
    private AlbumAdapter albumAdapter;
    
    /**
     * Counts the caller's selected_count plus the picks made here. The limit check in
     * onPhotoSelected compares it for equality with maxSelectCount.
     */
    private int selectedTotal = 0;
    private int maxSelectCount;
    private TextView titleText;
    /**
     * Number of picks the caller already has. The confirm button shows the remaining allowance,
     * maxSelectCount minus this value.
     */
    private int selectedCountBase;
    private TextView albumTitleText;
    private int screenHeight;
    

	/**
	 * An empty album until setupViews picks the first real one, so the grid has something to bind
	 * when the query finds nothing.
	 */
	private PhotoAibum currentAlbum = new PhotoAibum();

    private List<PhotoAibum> albums;

    /**
     * Column order matters because the loop reads columns by index: 1 is DATA, 3 is _ID, 4 is
     * BUCKET_ID, 5 is BUCKET_DISPLAY_NAME, 6 is DATE_MODIFIED and 7 is SIZE. Columns 0 and 2 are
     * not read.
     */
    private static final String[] MEDIA_PROJECTION = (new String[] {
            MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.LONGITUDE, 
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.SIZE
    });

    /**
     * Gets the same adds and removes as resultPhotos in onPhotoSelected, but only resultPhotos is
     * returned to the caller.
     */
    private ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
    ArrayList<PhotoItem> resultPhotos = new ArrayList<PhotoItem>();

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl_grid);
        PhotoAibum allPhotoGroup = new PhotoAibum();
        List<PhotoAibum> photoGroups = new ArrayList<PhotoAibum>();
        Cursor cusor = null;

        // Newest images come first, so the first kept row supplies the all-photos thumbnail.
        cusor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MEDIA_PROJECTION, "", "date_added DESC");

        // Keyed by BUCKET_ID, so two folders with the same display name stay separate albums.
        Map<String, PhotoAibum> tmpGroupMap = new HashMap<String, PhotoAibum>();
        String firstId = "";

        if (cusor != null) {
            PhotoItem imgInfo = null;

            int count = 0;

            // Group existing, non-empty images by bucket; every image also goes into the "all photos" album
            while (cusor.moveToNext()) {
                // MEDIA_PROJECTION.length - 1 is 7, the SIZE column. Rows with zero size, or whose
                // file no longer exists, are skipped and do not raise count.
                long size = cusor.getLong(MEDIA_PROJECTION.length - 1);
                if (size <= 0)
                    continue;

                String filePath = cusor.getString(1);
                if(!new File(filePath).exists()) continue;

                // picName holds column 3, the image _ID, which is parsed to an int below.
                String picName = cusor.getString(3);

                String fildName = cusor.getString(4);
                String folderName = cusor.getString(5);
                long time = cusor.getLong(6);

                // count is 0 only for the first kept image, which is the newest one.
                if (count == 0) {
                    firstId = picName;
                }

                // The same PhotoItem instance goes into the all-photos album and into its bucket
                // album, so picking it in one view marks it in the other.
                imgInfo = new PhotoItem(Integer.valueOf(picName), filePath);
                allPhotoGroup.addPhoto(imgInfo);

                // A new bucket starts with count "1" and uses its first, newest image as the
                // thumbnail. Each later image adds one to the count, which is stored as a string,
                // so a bucket with 3 images ends with "3".
                if (!tmpGroupMap.containsKey(fildName)) {
                    PhotoAibum photoGroup = new PhotoAibum();
                    photoGroup.setName(folderName);
                    photoGroup.setThumbnailId(Integer.parseInt(picName));
                    photoGroup.setCount("1");
                    photoGroup.getPhotos().add(imgInfo);

                    tmpGroupMap.put(fildName, photoGroup);


                } else {
                    PhotoAibum groupTemp = tmpGroupMap.get(fildName);
                    Integer tmpPicCount = (Integer.parseInt(groupTemp.getCount()) + 1);
                    groupTemp.setCount(String.valueOf(tmpPicCount));
                    groupTemp.getPhotos().add(imgInfo);

                }

                count++;

            }

            cusor.close();

            // HashMap order is unspecified, so the bucket albums follow the all-photos album in no
            // fixed order.
            Iterator<String> iterator = tmpGroupMap.keySet().iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                PhotoAibum value = tmpGroupMap.get(key);
                photoGroups.add(value);
            }

            allPhotoGroup.setName(getResources().getString(R.string.all_photos));
            allPhotoGroup.setCount(allPhotoGroup.getPhotos().size() + "");
            // firstId stays empty when no image was kept, which leaves the all-photos thumbnail id
            // at 0.
            if (!firstId.equals("")) {
                allPhotoGroup.setThumbnailId(Integer.parseInt(firstId));
            }
            // With a null cursor none of this runs, and albums is an empty list.
            photoGroups.add(0, allPhotoGroup);

        }
        albums = photoGroups;

        
        // Must run before the dialog setup below, because it assigns screenHeight and the views
        // the listeners are attached to.
        setupViews();
        
        photoGrid.setOnScrollListener(new PhotoScrollListener(this));
        confirmButton.setOnClickListener(new PhotoConfirmListener(this));
        findViewById(R.id.btn_back).setOnClickListener(new PhotoCloseListener(this));
        albumTitleText.setOnClickListener(new PhotoToggleListener(this));
        
        inflater = LayoutInflater.from(this);
        View dialogveiw = inflater.inflate(R.layout.pl_gl_group_dialog, null);
        ListView listView = (ListView) dialogveiw.findViewById(R.id.list);
        
        if (albumAdapter == null) {
        	albumAdapter = new AlbumAdapter(albums, this);
        	albumAdapter.setOnAlbumSelectListener(this);
        } else {
        	albumAdapter.setAlbums(albums);

        }
        listView.setAdapter(albumAdapter);

        albumDialog = new Dialog(this, R.style.dialog);
        albumDialog.setContentView(dialogveiw);
        Window dialogWindow = albumDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_translate_anim);
        albumDialog. setCanceledOnTouchOutside(true);
        // The dialog spans the full width and half the screen height, anchored at the bottom and
        // lifted by 48 dp.
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT, screenHeight / 2);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
        lp.y = AppUtils.dipToPixelsRounded(this, 48.0F);
        dialogWindow.setAttributes(lp);
        
    }

    private void setupViews() {
    	
    	// Defaults to 1 when the caller passes no limit.
    	maxSelectCount = getIntent().getIntExtra("max_select_count", 1);
    	
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        screenHeight = mDisplayMetrics.heightPixels;
        
        if (albums != null && albums.size() > 0) {
            currentAlbum = albums.get(0);
        }
        
        selectedCountBase = getIntent().getIntExtra("selected_count", 0);
        selectedTotal = selectedCountBase;
        // Adds any picks already marked in the first album. PhotoItems from onCreate's query all
        // start unselected, so here this adds nothing.
        int size = currentAlbum.getPhotos().size();
		for(int i = 0 ; i < size ; i ++){
			PhotoItem item = currentAlbum.getPhotos().get(i);
			if(item.isSelected()) selectedTotal ++;
		}
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		titleText = (TextView) findViewById(R.id.tv_error);
		titleText.setText(R.string.choose_photo);
        photoGrid = (GridView) findViewById(R.id.photo_grid);
        gridAdapter = new PhotoGridAdapter(this, currentAlbum);
        photoGrid.setAdapter(gridAdapter);
        gridAdapter.setOnPhotoSelectListener(this);
        albumTitleText = (TextView) findViewById(R.id.album_title);
        // The title is set only when both name and count are present, and the empty placeholder
        // album has neither.
        if (!TextUtils.isEmpty(currentAlbum.getName()) && !TextUtils.isEmpty(currentAlbum.getCount()))
                albumTitleText.setText(currentAlbum.getName() + " (" + currentAlbum.getCount() + ")");
    }

    /**
     * With maxSelectCount 9, selectedCountBase 3 and two picks, the button shows "(2/6)" after the
     * complete label.
     */
    private void updateConfirmButton(boolean selected){
		if(selected) confirmButton.setText(getResources().getString(R.string.complete)+"("+resultPhotos.size()+"/"+(maxSelectCount-selectedCountBase)+")");
		else confirmButton.setText(getResources().getString(R.string.complete)+"("+resultPhotos.size()+"/"+(maxSelectCount-selectedCountBase)+")");
	}

    @Override
    public void onBackPressed() {
        finish();
    }
   
    /**
     * Used by the close and confirm helpers. The confirm helper sets the result before calling it.
     */
    public final void close() {
        finish();
    }

    @Override
    public final void onAlbumSelected(PhotoAibum group) {
        // Shows the chosen album in the grid and turns the mask flag on for its images. About 200
        // ms later, ScrollToTopTask scrolls the grid to the top.
        albumDialog.dismiss();
        currentAlbum = group;
        albumTitleText.setText(group.getName() + " (" + group.getCount() + ")");
        
        if (gridAdapter != null)
            gridAdapter.setMaskEnabled(true);
        
        gridAdapter.setAlbum(group);
        photoGrid.postDelayed(new ScrollToTopTask(this), 200);   
    }
    
    @Override
    public final void onPhotoSelected(PhotoItem photo, PhotoGridItem photoGridItem) {
    	// Tapping a picked photo unpicks it and removes it from both lists. PhotoItem does not
    	// override equals, so the removal matches by reference.
    	if(photo.isSelected()){
    		photo.setSelected(false);
    		selectedPhotos.remove(photo);
    		selectedTotal--;
    		resultPhotos.remove(photo);
    		updateConfirmButton(photo.isSelected());
    		if (photoGridItem != null)
    			photoGridItem.setChecked(false);
    	}
    	else{
    		// At the limit, the tap only shows a toast naming maxSelectCount and changes nothing.
    		// For example, with max 9 and selectedTotal 9, a tenth pick is refused.
    		if(selectedTotal==maxSelectCount){
    			JingYingHuiApplication.showToast(MessageFormat.format(getResources().getString(R.string.select_img_up_limit), maxSelectCount));
    			return;
    		}
    		else {
    			photo.setSelected(true);
        		selectedPhotos.add(photo);
        		resultPhotos.add(photo);
    			selectedTotal++;
    			updateConfirmButton(photo.isSelected());
    			if (photoGridItem != null)
    				photoGridItem.setChecked(true);
    		}
    	}
    	// Rebinds the grid so each cell's check icon follows its PhotoItem's selected flag.
    	gridAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onDestroy() {
        // Sets the grid's mask flag back on before the activity is torn down.
        if (gridAdapter != null)
            gridAdapter.setMaskEnabled(true);
        super.onDestroy();
    }

    @Override
    public final void onPhotoPreview(PhotoItem photo) {
        // A photo with an empty path opens nothing.
        String path = null;
        if (!TextUtils.isEmpty(photo.getPath())) {
             path = photo.getPath();
            
            // In a path containing "/s.jpg", every "s.jpg" is replaced by "o.jpg", so
            // ".../12/s.jpg" becomes ".../12/o.jpg". The viewer gets this path in imgList and the
            // untouched path in imgListSmall.
            if (!TextUtils.isEmpty(path) && path.indexOf("/s.jpg") >= 0) {
                path = path.replace("s.jpg", "o.jpg");
            }
            
            ArrayList<String> imgUrlList = new ArrayList<String>();
            ArrayList<String> imgUrlListSmall = new ArrayList<String>();
            Intent showPicIntent = new Intent(this, PictureShowActivity.class);
            // The viewer is given a fixed cust_id of "10000" and the app name as cust_name.
            showPicIntent.putExtra("cust_id", "10000");
            showPicIntent.putExtra("cust_name", getResources().getString(R.string.app_name));
            showPicIntent.putExtra("content", path);
            imgUrlList.add(path);
            
            if (!TextUtils.isEmpty(photo.getPath())) {
                imgUrlListSmall.add(photo.getPath());
            }
            
            showPicIntent.putStringArrayListExtra("imgList", imgUrlList);
            showPicIntent.putStringArrayListExtra("imgListSmall", imgUrlListSmall);
            startActivity(showPicIntent);
        }
    }
}
