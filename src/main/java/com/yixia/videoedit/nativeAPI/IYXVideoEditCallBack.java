/*
 * Listener that YXVideoEditInterface forwards file-write progress and completion events to.
 */
package com.yixia.videoedit.nativeAPI;

public interface IYXVideoEditCallBack
{
   public void FileWriteProgress(int pro);
   public void FileWriteComplete();
}
