/*
 * Holds an optional extra file path, null until assigned.
 */
package evmetia.veenginev4.scene;

public class MEffectData
{
	public MEffectData()
	{
		extraFilePath = null;
	}
	
	public String extraFilePath;
}
