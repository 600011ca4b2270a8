package evmetia.veenginev4.mediasrc;

import evmetia.veenginev4.basicstruct.MMediaGetFrameRet;

/**
 * 获取自绘Frame的回调函数接口，通过此方法返回自绘的多媒体资源
 *
 */
public interface IGetMediaFrameCallback {
	/**
	 * 获取自绘的图像数据
	 * @return 自绘图像数据
	 */
	MMediaGetFrameRet onGetMediaFrame();
}
