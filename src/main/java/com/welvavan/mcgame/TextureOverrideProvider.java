/*
 * Implements interface h to supply replacement texture files: cU opens the override file
 * DTSDKManager reports for a name, or returns null when that file does not exist or DTSDKManager
 * has no Android context. wY returns an empty list, getSize always returns 0, and close does
 * nothing.
 */
package com.welvavan.mcgame;

import android.content.Context;

import com.welvavan.mcsdk.DTSDKManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TextureOverrideProvider implements net.zhuoweizhang.mcpelauncher.h {

	private Context context;

	public TextureOverrideProvider(Context ctx) {
		super();
		this.context = ctx;
	}

	@Override
	public InputStream cU(String fileName) throws IOException {

		FileInputStream stream = null;
		// The stream returned is newly opened here, so the caller is responsible for closing it.
		if (DTSDKManager.androidContext != null) {
			File textureOverride = DTSDKManager.getTextureOverrideFile(fileName);
			if (textureOverride.exists()) {
				stream = new FileInputStream(textureOverride);
			}
		}
		return stream;
	}

	@Override
	public List<String> wY() throws IOException {
		return new ArrayList<String>();
	}

	@Override
	public long getSize(String fileName) throws IOException {
		return 0;
	}

	@Override
	public void close() throws IOException {
	}

}
