/*
 * Opens a URL in an external app through an ACTION_VIEW intent, returning whether an activity was
 * started and showing a toast on each failure path.
 */
package com.valsaria.Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class BrowserUtils {

	public static boolean openBrowser(Context context, String url) {
		try {
			// 确保URL是有效的
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "https://" + url;
			}

			// 创建意图以打开浏览器
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// 检查是否有应用可以处理这个意图
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(intent);
				return true;
			} else {
				// 没有应用可以处理这个意图
				Toast.makeText(context, "未找到可用的浏览器", Toast.LENGTH_SHORT).show();
				return false;
			}
		} catch (Exception e) {
			Toast.makeText(context, "打开浏览器失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
			return false;
		}
	}
}
