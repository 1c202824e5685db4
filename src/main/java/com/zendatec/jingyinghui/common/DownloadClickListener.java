/*
 * Dialog button handler that dismisses the dialog and then opens a fixed web address for the given
 * store name through an ACTION_VIEW intent on the supplied activity.
 */
package com.zendatec.jingyinghui.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class DownloadClickListener implements DialogInterface.OnClickListener
{
	private final String storeName;
	private final Activity activity;

	DownloadClickListener(String storeName, Activity activity)
	{
		this.storeName = storeName;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.dismiss();
		try
		{
			// The page is opened only while external storage is mounted; otherwise a no-storage
			// toast is shown instead.
			if (JingYingHuiApplication.isExternalStorageMounted())
			{
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
	
				Uri uri = null;
				// A store name matching none of the three compared strings leaves the data URI
				// null.
				if (storeName.equals("Baidu"))
					uri = Uri.parse("http://shouji.baidu.com/soft/item?docid=7821148&from=web_alad_6");
				else if (storeName.equals("Gaode"))
					uri = Uri.parse("http://mobile.amap.com/");
				else if (storeName.equals("Google"))
					uri = Uri.parse("http://app.cnmo.com/android/18352/");
	
				intent.setData(uri);
				activity.startActivity(intent);
			}
			else
				JingYingHuiApplication.showToastById(R.string.no_storage);
		}
		catch(Exception e)
		{
			// Any exception here, including a failure to start an activity, is reported with the
			// network-error toast.
			JingYingHuiApplication.showToastById(R.string.application_have_network_error);
		}
	}
}
