/*
 * Puts plain text on the system clipboard in two ways: a silent overload that ignores null or
 * empty input, and one that reports the outcome to an optional listener instead of returning it.
 */
package com.valsaria.Util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

	public static void copyToClipboard(Context context, String text) {
		if (context == null || text == null || text.isEmpty()) {
			return; // 直接返回，不做任何操作
		}

		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

		if (clipboard != null) {
			ClipData clip = ClipData.newPlainText("Copied Text", text);
			clipboard.setPrimaryClip(clip);

			// 静默复制 - 不显示 Toast
		}
	}

	/**
	 * Has no null checks of its own; any exception, including from a missing clipboard service,
	 * goes to onCopyFailed with its message, and with a null listener it passes unnoticed.
	 */
	public static void copyToClipboard(Context context, String message, OnCopyListener listener) {
		try {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Copied Text", message);
			clipboard.setPrimaryClip(clip);
			if (listener != null) {
				listener.onCopySuccess(message);
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onCopyFailed(e.getMessage());
			}
		}
	}

	// 回调接口
	public interface OnCopyListener {
		void onCopySuccess(String message);
		void onCopyFailed(String error);
	}
}
