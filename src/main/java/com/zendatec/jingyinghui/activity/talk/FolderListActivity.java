/*
 * Lets the user browse external storage and pick a file to send. onCreate lists the non-hidden
 * entries of the storage root, showFiles turns them into SendFile rows with folders first, and
 * goUp moves to the parent folder or closes the screen at the root. currentDir, fileList and
 * selectedFile are package-visible for the item and send listeners wired in onCreate.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.FileSelectAdapter;
import com.zendatec.jingyinghui.entities.SendFile;

import java.io.File;
import java.util.ArrayList;

public class FolderListActivity extends SlideActivity {
	ListView fileListView;
	FileSelectAdapter adapter = null;
	private TextView titleView;
	/**
	 * Empty unless external storage is mounted; goUp compares canonical paths against it to decide
	 * when to close.
	 */
	private String rootPath = "";
	File currentDir;
	/**
	 * Entries of the current folder; showFiles reorders it in place so its indexes match the
	 * adapter rows.
	 */
	ArrayList<File> fileList = new ArrayList<File>();
    SendFile selectedFile;//选择的文件
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_list);
        JingYingHuiApplication.addActivity(this);
        
        fileListView = (ListView)findViewById(R.id.listView1);
        titleView = (TextView) findViewById(R.id.tv_right);
        titleView.setText(this.getResources().getString(R.string.confirm_file_send_title));
        TextView titleNameView = (TextView) findViewById(R.id.tv_title);
        titleNameView.setText(this.getResources().getString(R.string.file_select_title));
        
        View closeButton = (View)findViewById(R.id.iv_left);
        closeButton.setOnClickListener(new FolderCloseClickListener(this));
        this.titleView.setOnClickListener(new FolderSendClickListener(this));
        
        // Only a mounted storage sets the root path; otherwise rootPath keeps its empty default.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        };
        
        try {
            File downloadDir = new File(rootPath);
            // Names starting with a dot are skipped. Any exception while listing is caught and
            // ignored, leaving the list without an adapter.
            if(downloadDir.exists()) {
            	 File[] fileListTmp = downloadDir.listFiles();
            	 
            	 int fileListTmpLength = fileListTmp.length;
            	 for (int i=0; i<fileListTmpLength; i++) {
            		 if (!fileListTmp[i].getName().startsWith(".")) {
            			 this.fileList.add(fileListTmp[i]);
            		 }
            	 }
            	 
            	 currentDir = downloadDir;
            	 showFiles(this.fileList);
            }
        } catch (Exception e) {
        	
        }
        
        this.fileListView.setOnItemClickListener(new FolderItemClickListener(this));
    }
	
	/**
	 * Moves up one level unless the current folder's canonical path equals rootPath, in which case
	 * the screen finishes. Example: from root/Download it lists root again; from root it closes.
	 */
	final void goUp(){
	    try {
	    	String currentAbsPath = this.currentDir.getCanonicalPath();
	    	if (!currentAbsPath.equals(rootPath)) {
	    		// fileList is cleared and refilled rather than replaced, with hidden entries again
	    		// left out.
	    		currentDir = currentDir.getParentFile();
	    		File[] fileListTmp = currentDir.listFiles(); 
	    		fileList.clear();
	    		int fileListTmpLength = fileListTmp.length;
	           	for (int i=0; i<fileListTmpLength; i++) {
	           		if (!fileListTmp[i].getName().startsWith(".")) {
	           			fileList.add(fileListTmp[i]);
	           		}
	           	}
	           	showFiles(fileList);
	    	} else {
	    		this.finish();
	    	}
	    } catch (Exception e) {
	    }
	}
	
	@Override
	public void onBackPressed() {
		// Back walks up the folder tree and only leaves the screen once the root is reached.
		goUp();
	}
	
	/**
	 * Builds one SendFile per entry with the absolute path in md5, a formatted size, and status 0
	 * for folders or 1 for files. Each folder is moved to the front of both the rows and files, so
	 * the two lists keep matching indexes and folders end up in reverse listing order. Example:
	 * [a.txt, B, C] with folders B and C gives [C, B, a.txt].
	 */
	final void showFiles(ArrayList<File> files){
		ArrayList<SendFile> myArray = new ArrayList<SendFile>();
		for(int i=0; i<files.size(); i++){
			SendFile sf = new SendFile();
			sf.fileName = files.get(i).getName();
			sf.md5 = files.get(i).getAbsolutePath();
			sf.displaySize = sf.formatFileSize(files.get(i).length()+"");
			if(files.get(i).isDirectory()){
				sf.status = 0;
				myArray.add(0, sf);
				
				File folderTmp = files.get(i);
				files.remove(i);
				files.add(0, folderTmp);
			} else {
				sf.status = 1;
				myArray.add(sf);
			}
		}
		
        adapter = new FileSelectAdapter(myArray, this);
        fileListView.setAdapter(adapter);
	}

    @Override
    protected void onDestroy() {
        JingYingHuiApplication.removeActivity(this);
        super.onDestroy();
    }
}
