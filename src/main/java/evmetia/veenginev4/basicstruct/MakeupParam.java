/*
 * Wraps a native makeup-settings object through the handle in instance. The constructor creates it
 * with Init, the public methods pass the handle to static natives, and finalize releases it with
 * Uninit. enableBeauty switches beauty off by writing a soften-skin radius of 0 to native state
 * and switches it back on from the value cached in lastSoftenRadius, so the Java field and the
 * native radius have to change together.
 */
package evmetia.veenginev4.basicstruct;

public class MakeupParam {
	/**
	 * Native handle returned by Init; enableBeauty and finalize do nothing with it while it is 0.
	 */
	private long instance = 0;
	/**
	 * Radius written back when beauty is re-enabled; it is read from native state at construction
	 * and on each disable.
	 */
	private int lastSoftenRadius = 0;

	public MakeupParam() {
		this("[makeup]");
	}

	public MakeupParam(String ini) {
		// Init's result is stored without a check; enableBeauty and finalize skip work when it is
		// 0, while the other methods pass it straight to native code.
		instance = Init(ini);
		// Caching the starting radius means enableBeauty(true) before any disable writes back the
		// radius Init produced, leaving it as it was.
		lastSoftenRadius = getSoftenSkinRadius(instance);
	}

	public void enableEnlargeEye(boolean bEnable) {
		nativeEnableEnlargeEye(instance, bEnable);
	}

	/**
	 * Forwards to the static native overload of the same name along with this object's handle.
	 */
	private int getWhitenIntensity() {
		return getWhitenIntensity(instance);
	}

	private void setWhitenIntensity(int whitenIntensity) {
		setWhitenIntensity(instance, whitenIntensity);
	}

	private int getSoftenSkinIntensity() {
		return getSoftenSkinIntensity(instance);
	}

	private void setSoftenSkinIntensity(int softenSkinIntensity) {
		setSoftenSkinIntensity(instance, softenSkinIntensity);
	}

	private int getColorAdjustIntensity() {
		return getColorAdjustIntensity(instance);
	}

	private void setColorAdjustIntensity(int colorAdjustIntensity) {
		setColorAdjustIntensity(instance, colorAdjustIntensity);
	}

	private int getSoftenSkinRadius() {
		return getSoftenSkinRadius(instance);
	}

	private void setSoftenSkinRadius(int radius) {
		setSoftenSkinRadius(instance, radius);
	}

	private int getSlenderFaceIntensity() {
		return getSlenderFaceIntensity(instance);
	}

	private void setSlenderFaceIntensity(int slenderFaceIntensity) {
		setSlenderFaceIntensity(instance, slenderFaceIntensity);
	}

	private int getRosyIntensity() {
		return getRosyIntensity(instance);
	}

	private void setRosyIntensity(int rosyIntensity) {
		setRosyIntensity(instance, rosyIntensity);
	}

	private int getVarCorrectIntensity() {
		return getVarCorrectIntensity(instance);
	}

	private void setVarCorrectIntensity(int varCorrectIntensity) {
		setVarCorrectIntensity(instance, varCorrectIntensity);
	}

	private int getBlushIntensity() {
		return getBlushIntensity(instance);
	}

	private void setBlushIntensity(int blushIntensity) {
		setRosyIntensity(instance, blushIntensity);
	}

	private int getLipStickIntensity() {
		return getLipStickIntensity(instance);
	}

	private void setLipStickIntensity(int lipStickIntensity) {
		setLipStickIntensity(instance, lipStickIntensity);
	}

	private int getEyeBrowIntensity() {
		return getEyeBrowIntensity(instance);
	}

	private void setEyeBrowIntensity(int eyeBrowIntensity) {
		setEyeBrowIntensity(instance, eyeBrowIntensity);
	}

	private int getEyeLashIntensity() {
		return getEyeLashIntensity(instance);
	}

	private void setEyeLashIntensity(int eyeLashIntensity) {
		setEyeLashIntensity(instance, eyeLashIntensity);
	}

	private int getEyeShadowIntensity() {
		return getEyeShadowIntensity(instance);
	}

	private void setEyeShadowIntensity(int eyeShadowIntensity) {
		setEyeShadowIntensity(instance, eyeShadowIntensity);
	}

	private int getEyeLinerIntensity() {
		return getEyeLinerIntensity(instance);
	}

	private void setEyeLinerIntensity(int eyeLinerIntensity) {
		setEyeLinerIntensity(instance, eyeLinerIntensity);
	}

	public boolean IsEnlargeEyeEnabled() {
		return nativeIsEnlargeEyeEnabled(instance);
	}

	public void enableSlenderFace(boolean bEnable) {
		nativeEnableSlenderFace(instance, bEnable);
	}

	/**
	 * Disabling saves the current radius and then writes 0; enabling writes the saved radius back.
	 * For example, with radius 5, disable stores 5 and sets 0, and enable sets 5 again. If disable
	 * is called twice in a row, the second call saves 0, so the next enable restores 0.
	 */
	public void enableBeauty(boolean bEnable) {
		if (instance != 0) {
			if (bEnable) {
				setSoftenSkinRadius(instance, lastSoftenRadius);
			}
			else {
				// The read has to come before the zeroing; in the other order the cache would hold
				// 0.
				lastSoftenRadius = getSoftenSkinRadius(instance);
				setSoftenSkinRadius(instance, 0);
			}
		}
	}

	public boolean IsSlenderFaceEnabled() {
		return nativeIsSlenderFaceEnabled(instance);
	}

	/**
	 * Passes this handle first and the argument's handle second; a null param throws
	 * NullPointerException when its instance field is read.
	 */
	public void mergedWithParam(MakeupParam param) {
		mergedWithParam(instance, param.instance);
	}

	/**
	 * Returns the raw handle itself; this object still calls Uninit on it in finalize, so code
	 * holding the handle must keep this object reachable.
	 */
	public long getInstance() {
		return instance;
	}

	/**
	 * Frees the native object when the collector finalizes this wrapper; zeroing instance after
	 * Uninit makes any later call skip the release.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (instance != 0) {
			Uninit(instance);
			instance = 0;
		}
	}

	/**
	 * The natives are static and take the handle explicitly, so the Java object carries its native
	 * state only through instance.
	 */
	private static native long Init(String defaultString);

	private static native void Uninit(long instance);

	private static native int getWhitenIntensity(long instance);

	private static native void setWhitenIntensity(long instance, int whitenIntensity);

	private static native int getSoftenSkinIntensity(long instance);

	private static native void setSoftenSkinIntensity(long instance, int softenSkinIntensity);

	private static native int getColorAdjustIntensity(long instance);

	private static native void setColorAdjustIntensity(long instance, int colorAdjustIntensity);

	private static native int getSoftenSkinRadius(long instance);

	private static native void setSoftenSkinRadius(long instance, int radius);

	private static native int getSlenderFaceIntensity(long instance);

	private static native void setSlenderFaceIntensity(long instance, int slenderFaceIntensity);

	private static native int getRosyIntensity(long instance);

	private static native void setRosyIntensity(long instance, int rosyIntensity);

	private static native int getVarCorrectIntensity(long instance);

	private static native void setVarCorrectIntensity(long instance, int varCorrectIntensity);

	private static native int getBlushIntensity(long instance);

	private static native void setBlushIntensity(long instance, int blushIntensity);

	private static native int getLipStickIntensity(long instance);

	private static native void setLipStickIntensity(long instance, int lipStickIntensity);

	private static native int getEyeBrowIntensity(long instance);

	private static native void setEyeBrowIntensity(long instance, int eyeBrowIntensity);

	private static native int getEyeLashIntensity(long instance);

	private static native void setEyeLashIntensity(long instance, int eyeLashIntensity);

	private static native int getEyeShadowIntensity(long instance);

	private static native void setEyeShadowIntensity(long instance, int eyeShadowIntensity);

	private static native int getEyeLinerIntensity(long instance);

	private static native void setEyeLinerIntensity(long instance, int eyeLinerIntensity);

	private static native void nativeEnableEnlargeEye(long instance, boolean bEnable);

	private static native void nativeEnableSlenderFace(long instance, boolean bEnable);

	private static native boolean nativeIsEnlargeEyeEnabled(long instance);

	private static native boolean nativeIsSlenderFaceEnabled(long instance);

	private static native void mergedWithParam(long instance1, long instance2);
}
