package evmetia.veenginev4.basicstruct;

/**
 * Describes one media source: mDataType tells how mSource should be read.
 */
public class MMediaSourceData {
    public int mDataType = 0; /**< 源数据类型，1：文件名，2: MMediaBufferInfo, 3: MMediaCameraInfo */
    public Object mSource = null; /**< 源数据 */
    /**
     * When true, the caller must keep mSource alive for the whole time it is being processed.
     */
    public boolean mIsTemSrc = false; /**< a temporarily valid src. 如果为true，接口不会拷贝内容记录该Src，在处理过程中需要确保Src不被释放，接口不会调用releaseSource释放对象 */
}
