/*
 * Drives a video view of unknown concrete type through reflection, so the same calls work for an
 * Android VideoView and a Vitamio VideoView. Most playback calls are looked up by name on the view
 * through invokeMethod, which yields null on failure, and each getter turns that null into a
 * fallback value. The decoded video size comes from a private mMediaPlayer field read reflectively
 * from the view. Listener setters register one of six prebuilt forwarders on the view and store
 * the caller's listener in a package field that the forwarder reads when an event fires. The last
 * applied layout and scale are kept so that refreshLayout can apply them again.
 */
package com.syrania.videoplayer.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.syrania.videoplayer.PlayerApp;

import io.vov.vitamio.utils.Log;
import io.vov.vitamio.widget.VideoView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PlayerWrapper {
	/**
	 * Last layout mode and scale applied by applyVideoScale, reused by refreshLayout; they change
	 * only after an apply that threw no reflection exception.
	 */
	private float scale = 0.0F;
	private int videoLayout = 1;
	private View view;
	/**
	 * Each forwarder reads the matching listener field below at event time, so events raised after
	 * a setter call reach the new listener.
	 */
	private android.media.MediaPlayer.OnInfoListener androidInfoListener = new OnInfoForwarder(
			this);
	private io.vov.vitamio.MediaPlayer.OnInfoListener vitamioInfoListener = new VitamioInfoForwarder(this);
	private android.media.MediaPlayer.OnCompletionListener androidCompletionListener = new CompletionForwarder(
			this);
	private io.vov.vitamio.MediaPlayer.OnCompletionListener vitamioCompletionListener = new VitamioCompletionForwarder(
			this);
	private android.media.MediaPlayer.OnPreparedListener androidPreparedListener = new PreparedForwarder(
			this);
	private io.vov.vitamio.MediaPlayer.OnPreparedListener vitamioPreparedListener = new VitamioPreparedForwarder(
			this);
	/**
	 * Package-private so the forwarder classes can read them; while one is null its events are
	 * dropped, and info events then report false.
	 */
	PlayerWrapper.InfoListener infoListener;
	PlayerWrapper.CompletionListener completionListener;
	PlayerWrapper.PreparedListener preparedListener;

	public PlayerWrapper(View view) {
		this.view = view;
	}

	/**
	 * Returns -1 when the view is null or the reflective call yields nothing.
	 */
	public int getDuration() {
		Object obj = this.view == null ? null : this.invokeMethod(this.view,
				"getDuration");
		return obj != null ? (Integer) obj : -1;
	}

	/**
	 * Reads the view's private mMediaPlayer field and asks that object for its height; returns 0
	 * when the field or the call yields null.
	 */
	public int getVideoHeight() {
		int height = 0;
		Object obj = this.getFieldValue("mMediaPlayer");
		if (obj != null) {
			obj = this.invokeMethod(obj, "getVideoHeight");
			if (obj != null) {
				height = (Integer) obj;
			}
		}
		return height;
	}

	/**
	 * Same path as getVideoHeight, asking the mMediaPlayer object for the width instead.
	 */
	public int getVideoWidth() {
		int width = 0;
		Object obj = this.getFieldValue("mMediaPlayer");
		if (obj != null) {
			obj = this.invokeMethod(obj, "getVideoWidth");
			if (obj != null) {
				width = (Integer) obj;
			}
		}
		return width;
	}

	/**
	 * Returns false when the view is null or the call yields nothing.
	 */
	public boolean isPlaying() {
		Object obj = this.view == null ? null : this.invokeMethod(this.view,
				"isPlaying");
		return obj != null ? (Boolean) obj : false;
	}

	/**
	 * This and the following forwarding methods do nothing when the view is null or lacks a public
	 * method of that name.
	 */
	public void pause() {
		if (this.view != null) {
			this.invokeMethod(this.view, "pause");
		}

	}

	public void requestFocus() {
		if (this.view != null) {
			this.invokeMethod(this.view, "requestFocus");
		}

	}

	public void resume() {
		if (this.view != null) {
			this.invokeMethod(this.view, "resume");
		}

	}

	public void start() {
		if (this.view != null) {
			this.invokeMethod(this.view, "start");
		}

	}

	public void stopPlayback() {
		if (this.view != null) {
			this.invokeMethod(this.view, "stopPlayback");
		}

	}

	public void suspend() {
		if (this.view != null) {
			this.invokeMethod(this.view, "suspend");
		}

	}

	/**
	 * A Vitamio view is refreshed by its own updatePlayOritation method; any other view gets the
	 * stored layout and scale reapplied, but only once its player reports non-zero width and
	 * height, since the aspect ratio is computed from them.
	 */
	public void refreshLayout() {
		if (this.view instanceof VideoView) {
			if (this.view != null) {
				this.invokeMethod(this.view, "updatePlayOritation");
			}
		} else {
			// getDeclaredField sees only fields declared on the view's exact class, not on its
			// superclasses.
			try {
				Field field = this.view.getClass().getDeclaredField(
						"mMediaPlayer");
				field.setAccessible(true);
				MediaPlayer mp = (MediaPlayer) field.get(this.view);
				if (mp != null) {
					int videoWidth = mp.getVideoWidth();
					int videoHeight = mp.getVideoHeight();
					if (videoWidth != 0 && videoHeight != 0) {
						this.applyVideoScale(this.videoLayout, this.scale);
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}

	}

	public Object getView() {
		return this.view;
	}

	/**
	 * Returns 0 when the view is null or the call yields nothing, as getCurrentPosition below
	 * does.
	 */
	public int getBufferPercentage() {
		Object obj = this.view == null ? null : this.invokeMethod(this.view,
				"getBufferPercentage");
		return obj != null ? (Integer) obj : 0;
	}

	public int getCurrentPosition() {
		Object obj = this.view == null ? null : this.invokeMethod(this.view,
				"getCurrentPosition");
		return obj != null ? (Integer) obj : 0;
	}

	public void setVideoPath(String path) {
		if (this.view != null) {
			// The String argument is matched by its runtime class, so the view needs a public
			// setVideoPath(String).
			this.invokeMethod(this.view, "setVideoPath", path);
		}

	}

	/**
	 * Reads a field declared directly on the view's class with access checks turned off; returns
	 * null when no such field exists or access is refused.
	 */
	private Object getFieldValue(String fieldName) {
		Class clazz = this.view.getClass();

		try {
			Field field = clazz.getDeclaredField(fieldName);
			if (field != null) {
				field.setAccessible(true);
			}

			return field.get(this.view);
		} catch (NoSuchFieldException nsfe) {
			nsfe.printStackTrace();
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		}

		return null;
	}

	public void setVideoURI(Uri uri) {
		if (this.view != null) {
			this.invokeMethod(this.view, "setVideoURI", uri);
		}

	}

	public void setHardwareDecoder(boolean hardware) {
		if (this.view != null) {
			// invokeMethod maps the boxed Boolean to boolean, so the view must declare
			// setHardwareDecoder(boolean).
			this.invokeMethod(this.view, "setHardwareDecoder", hardware);
		}

	}

	public void seekTo(int pos) {
		if (this.view != null) {
			// The boxed Integer is mapped to int, so this resolves to seekTo(int).
			this.invokeMethod(this.view, "seekTo", pos);
		}

	}

	/**
	 * Sizes the view's layout params from the screen size and the player's video size, then fixes
	 * the surface buffer to the video's pixel size.
	 */
	public void applyVideoScale(int videoLayout, float scale) {
		try {
			ViewGroup.LayoutParams params = this.view.getLayoutParams();
			DisplayMetrics disp = PlayerApp.getInstance().getResources()
					.getDisplayMetrics();
			int windowWidth = disp.widthPixels;
			int windowHeight = disp.heightPixels;
			float windowRatio = (float) windowWidth / windowHeight;
			Field field = this.view.getClass().getDeclaredField("mMediaPlayer");
			field.setAccessible(true);
			MediaPlayer mp = (MediaPlayer) field.get(this.view);
			int videoWidth = mp.getVideoWidth();
			int videoHeight = mp.getVideoHeight();
			float videoRatio = videoWidth / (1.0F * videoHeight);
			// a scale near zero means "use the video's own aspect ratio"
			float ratio = scale;
			if (scale <= 0.01F) {
				ratio = videoRatio;
			}

			// Layout 0 keeps the native height when the video fits the window on both axes and
			// takes the width from the ratio; with scale 2.0 a 640x480 video becomes 960x480. A
			// video that does not fit falls through to the final branch.
			if (videoLayout == 0 && videoWidth < windowWidth
					&& videoHeight < windowHeight) {
				params.width = (int) (videoHeight * ratio);
				params.height = videoHeight;
			} else if (videoLayout == 3) {
				params.width = windowRatio > ratio ? windowWidth
						: (int) (windowHeight * ratio);
				params.height = windowRatio < ratio ? windowHeight
						: (int) (windowWidth / ratio);
			} else {
				// Layout 2 stretches to the full window; any other mode fits inside it keeping the
				// ratio, so the same 1080x1920 window and ratio give a width of 1080 and a height
				// of (int)(1080/1.7777778) = 607.
				boolean explicitScale = videoLayout == 2;
				params.width = !explicitScale && windowRatio >= ratio ? (int) (windowHeight * ratio)
						: windowWidth;
				params.height = !explicitScale && windowRatio <= ratio ? (int) (windowWidth / ratio)
						: windowHeight;
			}

			this.view.setLayoutParams(params);
			// setFixedSize sets the surface buffer to the decoded size, independent of the
			// on-screen size set in the params above.
			SurfaceHolder holder = ((android.widget.VideoView) this.view)
					.getHolder();
			holder.setFixedSize(videoWidth, videoHeight);
			Log.d("VIDEO: %dx%dx%f, Surface: %dx%d, LP: %dx%d, Window: %dx%dx%f",
					videoWidth, videoHeight, videoRatio, videoWidth, videoHeight,
					params.width, params.height, windowWidth, windowHeight, windowRatio);
			// Stored only after every step above has run, so refreshLayout repeats the last layout
			// that completed.
			this.videoLayout = videoLayout;
			this.scale = scale;
		} catch (NoSuchFieldException e2) {
			e2.printStackTrace();
		} catch (IllegalAccessException e2) {
			e2.printStackTrace();
		}

	}

	/**
	 * A Vitamio view sizes itself through its own setVideoLayout(int, float), as the boxed Integer
	 * and Float map to primitives; any other view is sized here by applyVideoScale.
	 */
	public void setVideoLayout(int layout, float scale) {
		if (this.view instanceof VideoView) {
			if (this.view != null) {
				this.invokeMethod(this.view, "setVideoLayout", layout, scale);
			}
		} else {
			this.applyVideoScale(layout, scale);
		}

	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.view.setOnClickListener(listener);
	}

	public void setOnInfoListener(PlayerWrapper.InfoListener listener) {
		// The Android view gets its forwarder only on API 17 and later, where
		// VideoView.setOnInfoListener exists; on older versions nothing is registered, yet the
		// listener is still stored.
		if (this.view instanceof android.widget.VideoView
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			((android.widget.VideoView) this.view)
					.setOnInfoListener(this.androidInfoListener);
		} else if (this.view instanceof VideoView) {
			((VideoView) this.view).setOnInfoListener(this.vitamioInfoListener);
		}

		this.infoListener = listener;
	}

	public void setOnCompletionListener(PlayerWrapper.CompletionListener listener) {
		// Registers the forwarder matching the view's type; for any other view type only the
		// stored listener changes and no event will reach it.
		if (this.view instanceof android.widget.VideoView) {
			((android.widget.VideoView) this.view).setOnCompletionListener(this.androidCompletionListener);
		} else if (this.view instanceof VideoView) {
			((VideoView) this.view).setOnCompletionListener(this.vitamioCompletionListener);
		}

		this.completionListener = listener;
	}
	
	public void setOnPreparedListener(PlayerWrapper.PreparedListener listener) {
		// Same registration pattern as setOnCompletionListener, using the prepared forwarders.
		if (this.view instanceof android.widget.VideoView) {
			((android.widget.VideoView) this.view).setOnPreparedListener(this.androidPreparedListener);
		} else if (this.view instanceof VideoView) {
			((VideoView) this.view).setOnPreparedListener(this.vitamioPreparedListener);
		}

		this.preparedListener = listener;
	}

	/**
	 * Calls a public method by name, including inherited ones. Boxed primitives are mapped to
	 * primitive parameter types, so seekTo(Integer) finds seekTo(int), and any Uri to Uri. Other
	 * arguments are matched by their exact runtime class. Returns null when the method is missing,
	 * inaccessible or throws; those errors are only logged.
	 */
	private Object invokeMethod(Object obj, String methodName, Object... args) {
		Object ret = null;
		// Stays null when no arguments are passed, which getMethod treats as an empty parameter
		// list.
		Class[] argsClass = null;
		String className;
		Class objClass;
		if (args != null && args.length > 0) {
			argsClass = new Class[args.length];

			for (int i = 0; i < args.length; ++i) {
				objClass = args[i].getClass();
				className = objClass.getName();
				Class classType = null;
				if (className.equals(Integer.class.getName())) {
					classType = Integer.TYPE;
				} else if (className.equals(Long.class.getName())) {
					classType = Long.TYPE;
				} else if (className.equals(Boolean.class.getName())) {
					classType = Boolean.TYPE;
				} else if (className.equals(Byte.class.getName())) {
					classType = Byte.TYPE;
				} else if (className.equals(Short.class.getName())) {
					classType = Short.TYPE;
				} else if (className.equals(Character.class.getName())) {
					classType = Character.TYPE;
				} else if (className.equals(Float.class.getName())) {
					classType = Float.TYPE;
				} else if (className.equals(Double.class.getName())) {
					classType = Double.TYPE;
				} else if (className.equals(Void.class.getName())) {
					classType = Void.TYPE;
				} else if (args[i] instanceof Uri) {
					classType = Uri.class;
				}

				if (classType != null) {
					argsClass[i] = classType;
				} else {
					argsClass[i] = objClass;
				}
			}
		}
		try {
			objClass = obj.getClass();
			// getMethod finds only public methods, including those inherited from superclasses.
			Method method = objClass.getMethod(methodName, argsClass);
			method.setAccessible(true);
			ret = method.invoke(obj, args);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * The player argument is the Android or Vitamio MediaPlayer that raised the event, passed as
	 * Object.
	 */
	public interface PreparedListener {
		void onPrepared(Object player);
	}

	public interface CompletionListener {
		void onCompletion(Object player);
	}

	/**
	 * The returned boolean is handed back to the player as the result of its info callback.
	 */
	public interface InfoListener {
		boolean onInfo(Object player, int what, int extra);
	}
}
