// Stand-in for the live SDK's host picture loader (com.yizhibo.custom.BitmapLoader, supplied by the
// live plugin's host hooks, not in this tree): loads as ImageLoader does.
package com.yizhibo.custom;

public class BitmapLoader extends ImageLoader {
}
