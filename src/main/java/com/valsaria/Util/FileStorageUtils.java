package com.valsaria.Util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text files in the app's private files folder. A path may name a folder, such as
 * "dayad/20261212.txt"; writeFile creates it.
 */
public class FileStorageUtils {

	private final File dir;

	public FileStorageUtils(Context context) {
		dir = context.getFilesDir();
	}

	public boolean isFileExists(String path) {
		return new File(dir, path).exists();
	}

	public boolean writeFile(String path, String text) {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		try {
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public String readFile(String path) {
		try {
			return new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}
}
