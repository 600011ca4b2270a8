// Stand-in for a message kind of the live IM SDK (com.imsdk, not served by any registry); the
// client stand-in delivers none, so it carries nothing.
package com.imsdk.im.core.protocol.message.model;

public class UserMessage {
}
