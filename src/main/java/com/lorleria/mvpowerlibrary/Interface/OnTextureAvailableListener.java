/*
 * Callback contract delivering timestamped audio byte buffers and timestamped texture ids as
 * integer handles.
 */
package com.lorleria.mvpowerlibrary.Interface;

import java.nio.ByteBuffer;

/**
 * 纹理数据接口
 */
public interface OnTextureAvailableListener {

    void onAudioAvailable(ByteBuffer buffer, long timestamp);

    void onTextureAvailable(int textureId, long timestamp);

}
