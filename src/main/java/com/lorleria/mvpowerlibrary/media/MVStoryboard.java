/*
 * Builds an engine storyboard session that holds one clip, whose main scene draws either from a
 * live frame callback or from a list of video segments. createStoryboard records the callback,
 * segments, size, context and cover path, initialises a new MStoryboardSession on the shared
 * engine context, and inserts the clip at index 0. setSplicetimelist removes that clip and inserts
 * one rebuilt from the new list. Makeup parameters are pushed to the engine context held by
 * AMVEEnigne, and destroyStoryboard uninitialises the session.
 */
package com.lorleria.mvpowerlibrary.media;

import android.content.Context;
import android.os.Environment;

import com.lorleria.mvpowerlibrary.common.FileUtils;
import com.lorleria.mvpowerlibrary.videosplice.VideoSmartCutResultSegment;

import java.io.InputStream;
import java.util.ArrayList;

import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.basicstruct.MakeupParam;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.mediasrc.IGetMediaFrameCallback;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veenginev4.scene.MScene;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veutils.MRect;

public class MVStoryboard {

	/**
	 * The clip currently in the session; createClipsForSlowMotion replaces it and
	 * setSplicetimelist removes it.
	 */
	private MClip clip = null;
	/**
	 * Only createFrame sets this, so SetScenePath and SetCoverPath do nothing until a
	 * segment-based clip has been built.
	 */
	private MScene mScene;
	private MStoryboardSession mStoryboard = null;
	private ArrayList<VideoSmartCutResultSegment> Splicetimelist;
	private IGetMediaFrameCallback migetMediaFramecallback;

	private MakeupParam param;

	public MakeupParam getParam() {
		return param;
	}

	/**
	 * The params are stored first and then sent to the engine context; if AMVEEnigne.Init has not
	 * created that context, GetVEEngine returns null and the resulting exception is only printed.
	 */
	public void setParam(MakeupParam param) {
		try {
			this.param = param;
			AMVEEnigne.GetInstance().GetVEEngine().setEffectParams(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Face count passed to the live source through setFacesCount.
	 */
	private int mMaxFaces = 32;

	private Context context;

	private static final int ONE_FRAME_TIME = 50;
	private static final int FRAME_COUNT = (400 - 1);
	/**
	 * Every source is placed in a rectangle from 0,0 to these bounds.
	 */
	private static final int SOURCE_RECT_WIDTH = 10000;
	private static final int SOURCE_RECT_HEIGHT = 10000;
	private static final int FRAME_RECT_WIDTH = 10000;
	private static final int FRAME_RECT_HEIGHT = 10000;

	private static final float MNEFFECT_FINITIALHEIGHT = (float) 0.2;
	private static final float MNEFFECT_FINITIALWIDTH = (float) 0.2;
	private static final float MNEFFECT_FMOVEFROMX = (float) 0.0;
	private static final float MNEFFECT_FMOVEFROMY = MNEFFECT_FMOVEFROMX;
	private static final float MNEFFECT_FMOVETOX = (float) 1.0;
	private static final float MNEFFECT_FMOVETOY = MNEFFECT_FMOVETOX;
	private static final float MNEFFECT_FSCALESTART = (float) 1.0;
	private static final float MNEFFECT_FSCALEEND = MNEFFECT_FSCALESTART;

	private static final float MNEFFECT_FALPHASTART = (float) 1.0;
	private static final float MNEFFECT_FALPHAEND = MNEFFECT_FALPHASTART;

	private String strCoverpath;

	/**
	 * On first call this creates a session that has not been initialised; createStoryboard always
	 * replaces it with an initialised one.
	 */
	public MStoryboardSession getStoryboard() {
		if (mStoryboard == null) {
			mStoryboard = new MStoryboardSession();
		}
		return mStoryboard;
	}

	public void SetScenePath(String strpath) {
		if (mScene != null) {
			try {
				mScene.SetScenePath(strpath);
			} catch (MNotInitException e) {
				e.printStackTrace();
			}
		}
	}

    public void SetCoverPath(String strpath) {
        if (mScene != null) {
            try {
                mScene.SetCoverPath(strpath);
            } catch (MNotInitException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Single-source overload: it passes false, which builds the live-frame clip.
	 */
	public void createStoryboard(AMVEEnigne amveEnigne,
			IGetMediaFrameCallback migetMediaFramecallback,
			ArrayList<VideoSmartCutResultSegment> Splicetimelist, int wid,
			int hei, Context context, String strCoverpath) {
		createStoryboard(amveEnigne, migetMediaFramecallback, Splicetimelist, wid,
                         hei, false, context, strCoverpath);
	}

	public void createStoryboard(AMVEEnigne amveEnigne,
			IGetMediaFrameCallback migetMediaFramecallback,
			ArrayList<VideoSmartCutResultSegment> Splicetimelist, int wid,
			int hei, Boolean bMultistage, Context context, String strCoverpath) {
		this.migetMediaFramecallback = migetMediaFramecallback;
		this.Splicetimelist = Splicetimelist;
		this.context = context;
		this.strCoverpath = strCoverpath;

		// A zero width or height keeps the previous value, and for a new object that value is 0.
		if (hei != 0) {
			mCameraHeight = hei;
		}
		if (wid != 0) {
			mCameraWidth = wid;
		}

		// Failures of init are only printed; the clip is still created and inserted.
		mStoryboard = new MStoryboardSession();
		try {
			mStoryboard.init(amveEnigne.GetVEEngine(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		createClipsForSlowMotion(bMultistage);

	}

	/**
	 * The new clip is always built from the segments, whichever mode createStoryboard used.
	 */
	public void setSplicetimelist(ArrayList<VideoSmartCutResultSegment> Splicetimelist) {
		this.Splicetimelist = Splicetimelist;

		if (clip != null) {
			try {
				mStoryboard.removeClip(clip);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		createClipsForSlowMotion(true);
	}

	/**
	 * Returns true in every case; a null clip from either builder is still passed to insertClip,
	 * and a failure there is only printed.
	 */
	private boolean createClipsForSlowMotion(boolean bMultistage) {

		if (bMultistage) {
			clip = createFrame(0, -1);
		} else {
			clip = createClipAndVideoFrame(0, -1);
		}

		try {
			mStoryboard.insertClip(clip, 0, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Builds the live-frame clip: one source fed through the frame callback, marked with infinite
	 * duration and sized to the camera width and height. With start 0 and end -1, end is not
	 * greater than start, so mLen becomes -1.
	 */
	private MClip createClipAndVideoFrame(int start, int end) {
		MClip clip = null;

		try {
			MRect rect = new MRect(0, 0, SOURCE_RECT_WIDTH, SOURCE_RECT_HEIGHT);
			MMediaSourceData mMediaSrcData = new MMediaSourceData();

			mMediaSrcData.mIsTemSrc = false;
			mMediaSrcData.mDataType = 128;
			// The cache directory is used here as the source string and again below as the beauty
			// file path.
			mMediaSrcData.mSource = context.getCacheDir().getAbsolutePath();

			MMediaSrc source = new MMediaSrc();

			source.init(mMediaSrcData, migetMediaFramecallback);
			source.setVideoScaleMode(65537);

			source.setDataCSType(1879048194);
			source.setDataWidth(mCameraWidth);
			source.setDataHeight(mCameraHeight);
			source.setFacesCount(mMaxFaces);
			source.setHasInfiniteDuration(true);

			MPositionRange mpr = new MPositionRange();
			mpr.mPos = start;
			mpr.mLen = end > start ? (end - start) : -1;
			source.setRange(mpr);

			MScene mScene = new MScene();
			mScene.init();
			mScene.setSource(0, source, rect, null, null);

			// Loads the makeup config from the normal.ini asset and makes it the current param;
			// any failure up to this point leaves clip null, because the MClip is created only
			// afterwards.
			InputStream iniStream = context.getAssets().open("normal.ini");
			String makeupConfig = FileUtils.inputStream2String(iniStream);
			param = new MakeupParam(makeupConfig);
			AMVEEnigne.GetInstance().GetVEEngine().setEffectParams(param);
			AMVEEnigne.GetInstance()
					.GetVEEngine()
					.setBeautyFilePath(
							context.getCacheDir()
									.getAbsolutePath());
			clip = new MClip();
			clip.init();
			clip.setMainScene(mScene);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return clip;
	}

	public void destroyStoryboard() {

		if (mStoryboard != null) {

			try {
				mStoryboard.unInit();
				mStoryboard = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Builds one scene with one source per segment, stored at index i and covering that segment's
	 * startPos to endPos; for example startPos 1000 and endPos 4000 give mPos 1000 and mLen 3000.
	 * start and end are not read, and a null list gives a null clip.
	 */
	private MClip createFrame(int start, int end) {

		MClip clip = null;

		if (Splicetimelist == null) {
			return clip;
		}

		try {
			int iSpliceSize = Splicetimelist.size();

			MRect rect;
			MMediaSourceData mMediaSrcData;

			MScene mScene = new MScene();
			mScene.init();

			if (mScene != null) {

				// Kept so that SetScenePath and SetCoverPath can change this scene later.
				this.mScene = mScene;

				try {
					mScene.SetCoverPath(strCoverpath);
					// The scene path is fixed to a file under external storage; any later
					// SetScenePath call replaces it.
					mScene.SetScenePath(Environment.getExternalStorageDirectory()
							+ "/iseeures/null.xml");
				} catch (MNotInitException e) {
					e.printStackTrace();
				}

			}

			for (int i = 0; i < iSpliceSize; i++) {

				rect = new MRect(0, 0, SOURCE_RECT_WIDTH, SOURCE_RECT_HEIGHT);
				mMediaSrcData = new MMediaSourceData();

				mMediaSrcData.mIsTemSrc = false;
				mMediaSrcData.mDataType = 1;
				mMediaSrcData.mSource = Splicetimelist.get(i).strVideopath;

				MMediaSrc source = new MMediaSrc();

				source.init(mMediaSrcData, migetMediaFramecallback);
				source.setVideoScaleMode(3);

				MPositionRange mpr = new MPositionRange();
				mpr.mPos = Splicetimelist.get(i).startPos;
				mpr.mLen = Splicetimelist.get(i).endPos - mpr.mPos;

				source.setRange(mpr);

				mScene.setSource(i, source, rect, null, null);
			}

			clip = new MClip();
			clip.init();
			clip.setMainScene(mScene);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return clip;
	}

	/**
	 * Source data size for the live clip, taken from the nonzero width and height given to
	 * createStoryboard.
	 */
	private int mCameraWidth;
	private int mCameraHeight;

}
