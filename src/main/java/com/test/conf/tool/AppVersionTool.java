/*
 * Packs X.Y.Z versions into one int, holds the newest and the minimum allowed versions reported by
 * the server in static fields, and decides whether to show an update dialog. setNewVersion stores
 * the two bounds and broadcasts; checkVersion compares APPSetting.APP_VERSION against them and
 * shows a forced dialog, an optional dialog, or nothing. Both dialogs send the user to the
 * download URL through ConfActivityTool. When the user skips the optional dialog, the static
 * fields remember it so that automatic checks stay quiet for four hours.
 */
package com.test.conf.tool;

import android.app.Activity;

import com.test.conf.APPSetting;
import com.test.conf.R;
import com.test.conf.common.BroadcastCenter;
import com.test.conf.dialog.AlertViewDialog;

/**
 * Summary: App 版本检测类
 *
 */
public class AppVersionTool {
	/**
	 * APP_VERSION = a*65536 + b*256 + c
	 * 版本号：X.Y.Z(版本号定义：X正式发布，Y内测，Z内部测试版链接标志)
	 * @param a 最高位
	 * @param b
	 * @param c 最低位
	 * @return 最高位左移16位与第二位8位以及最低位组成版本号码
	 */
	public static final int getAppVersionCode(int a, int b, int c){
		// Example: 1.2.3 gives 65536 + 512 + 3 = 66051. b and c must stay within 0..255, or they
		// carry into the next part.
		return (a<<16)+(b<<8)+c;
	}
	
	/**
	 * versionCode = a*65536 + b*256 + c
	 * X.Y.Z(版本号定义：X正式发布，Y内测，Z内部测试版链接标志)
	 * @param versionCode
	 * @return 返回 X.Y.Z 格式的数字字符串
	 */
	public static final String getAppVersionForShow(int versionCode){
		 // Reverse of getAppVersionCode. For 66051: a = 66051>>16 = 1, b = (66051-65536)>>8 =
		 // 515>>8 = 2, c = 66051%256 = 3, giving "1.2.3".
		 int a = versionCode>>16;
		 int b = (versionCode-(a<<16))>>8;
		 int c = versionCode%256;
		 return String.format("%d.%d.%d", a,b,c);
	}
	
	//服务器传回的最新的APP版本
	private static int lastest_version = -1;
	/**
	 * 获取服务器传回的最新的APP版本
	 * @return 返回 X.Y.Z 格式的数字字符串
	 */
	public static String  getLastestVersionString() {
		// Reads the static value stored by setNewVersion.
		return AppVersionTool.getAppVersionForShow(AppVersionTool.lastest_version);
	}
	
	//服务器传回的最旧的APP版本
	private static int oldest_version = -1;
	/// 用户可忽略(即可以继续使用旧的App版本)
	private static int ignore_version = -1;
	/**
	 * ignore_version and ignore_time are written only by the optional dialog's cancel handler and
	 * read only by automatic checks.
	 */
	private static long ignore_time = -1;
	
	/**
	 * ver is the newest version; force_update_ver is the lowest version that may keep running
	 * without updating. The broadcast tells listeners that a version result has arrived.
	 */
	public static void setNewVersion(int ver, int force_update_ver){
		lastest_version = ver;
		oldest_version = force_update_ver;
		LogTool.e("AppVersionTool: new version: ("+ver+","+force_update_ver+")");
		
		/*
		 * send message to notify user AppVersion is tested.
		 */
		BroadcastCenter.sendBroadcastVersion();
	}
	
	//当前正在显示的对话框
	static AlertViewDialog dialogVersion = null;
	/**
	 * 进行版本检测，如果弹出提示框，则返回真，否则返回false
	 * @param activity
	 * @param forceCheck 是否由用户手动查询。1.来自用户手动查询；2.程序自动查询(启动时后台自动查询)
	 * @return 如果弹出提示框，则返回真，否则返回false
	 */
	public static boolean checkVersion(final Activity activity, boolean forceCheck){
		int version = APPSetting.APP_VERSION;
		// -1 means no server result has arrived yet, so there is nothing to compare against.
		if (lastest_version < 0) {
			return false;
		}
		if (version >= lastest_version) {
			//版本已经是最新
			return false;
		}
		
		boolean bDialog = false;
		boolean bForce = false;
		long time = System.currentTimeMillis();
		// Example: with oldest 1.0.0 (65536), a running 0.9.0 (2304) is below it, so the update is
		// forced.
		if(version<oldest_version){
			bDialog = true;
			bForce = true;
		}
		else if(version>=oldest_version && version<lastest_version){
			// A manual check always shows the dialog and ignores an earlier skip. An automatic
			// check stays silent if a version at least as new as the latest was skipped within
			// 4*60*60*1000 = 14,400,000 ms.
			if(true==forceCheck){
				bDialog = true;
				bForce = false;
			}
			else{
				/*
				 * 用户四小时内跳过更新则不再显示对话框
				 */
				if(ignore_version>=lastest_version && time-ignore_time<4*60*60*1000){
					bDialog = false;
				}else{
					bDialog = true;
					bForce = false;
				}
			}
		}
		
		if(bDialog==false){
			return false;
		}
		
		// A dialog that is already showing counts as shown, so a second one is not stacked on top.
		if (dialogVersion!=null && dialogVersion.isShowing()) {
			return true;
		}
		/*
		 * 更新
		 */
		if (bForce) {
			dialogVersion = new AlertViewDialog(activity, R.string.app_version_alertview_new_version_title,-1,new AlertViewDialog.AlertViewDialogListener() {
				@Override
				public void onOkClick() {
					goToUpdate(activity);
				}
				@Override
				public void onCancelClick() {
				}
			});
			String text = StringTool.loadString(R.string.app_version_alertview_must_update_msg, getAppVersionForShow(APPSetting.APP_VERSION), getLastestVersionString());
			dialogVersion.setMessageText(text);
			
			dialogVersion.setOKButtonText(R.string.app_version_alertview_ok);
			dialogVersion.setCancelButtonText(-1);
			
			// Disables dismissal by the back key and by touches outside the dialog.
			dialogVersion.setCancelable(false);
			dialogVersion.setCanceledOnTouchOutside(false);
		} else {
			
			dialogVersion = new AlertViewDialog(activity, R.string.app_version_alertview_new_version_title,-1,new AlertViewDialog.AlertViewDialogListener() {
				@Override
				public void onOkClick() {
					goToUpdate(activity);
				}
				@Override
				public void onCancelClick() {
					// Recording the skip here is what silences automatic checks. A later server
					// version above ignore_version brings the dialog back before the four hours
					// are up.
					ignore_version = lastest_version;
					ignore_time = System.currentTimeMillis();
				}
			});
			String text = StringTool.loadString(R.string.app_version_alertview_new_version_msg, getAppVersionForShow(APPSetting.APP_VERSION), getLastestVersionString());
			dialogVersion.setMessageText(text);
			
			dialogVersion.setOKButtonText(R.string.app_version_alertview_ok);
			dialogVersion.setCancelButtonText(R.string.app_version_alertview_cancel);
		}

		dialogVersion.show();
		
		// true only means a dialog was shown, not that the user updated.
		return true;
	}
	
	private static void goToUpdate(Activity activity){
		ConfActivityTool.switchToUrlPage(activity, APPSetting.getNewVersionDownloadUrl());
	}
}
