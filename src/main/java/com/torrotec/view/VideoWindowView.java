package com.torrotec.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

public class VideoWindowView extends TextureView implements
		TextureView.SurfaceTextureListener {

	private Surface surface = null;

	public VideoWindowView(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		//更改Scale屏幕更新
		setScaleX(1.00001f);
		
		// 设置监听--刷新surace
		setSurfaceTextureListener(this);
	}

	/**
	 * Null until the surface texture becomes available, and again once it is destroyed.
	 */
	public Surface getSurface() {
		return surface;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfacetexture, int width,
			int height) {
		// Wraps the texture so a producer can render into this view.
		surface = new Surface(surfacetexture);
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfacetexture) {
		// Releases the Surface; returning true lets the view release the SurfaceTexture. A new
		// texture brings a new Surface through onSurfaceTextureAvailable.
		if (surface != null) {
			surface.release();
			surface = null;
		}
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfacetexture, int width,
			int height) {

	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfacetexture) {

	}
}
