/*
 * Pairs an effect kind with an arbitrary data object. The constructor turns the enum into integer
 * codes 0, 1 and 2, the same values MScene's constants use when it removes or enables effects.
 */
package evmetia.veenginev4.scene;

public class MEffect
{
	public enum EffectType	{
		EF_ENLARGE_EYE,
		EF_SLENDER_FACE,
		EF_BEAUTY
	}

	public MEffect(EffectType type, Object data)
	{
		switch (type) {
		case EF_ENLARGE_EYE:
			mEffectType = EF_TYPE_ENLARGEEYE;
			break;
		case EF_SLENDER_FACE:
			mEffectType = EF_TYPE_SLENDFACE;
			break;
		case EF_BEAUTY:
			mEffectType = EF_TYPE_BEAUTY;
			break;
		}
		
		mEffectData = data;
	}
	
	public Object getEffectData()
	{
		return mEffectData;
	}
	
	public int getEffectType()
	{
		return mEffectType;
	}
	
	private static final int EF_TYPE_ENLARGEEYE = 0;
	private static final int EF_TYPE_SLENDFACE  = 1;
	private static final int EF_TYPE_BEAUTY     = 2;

	private int mEffectType = 0;
	private Object mEffectData = null;	
}
