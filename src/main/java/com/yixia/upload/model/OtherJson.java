/*
 * Empty serializable type with no fields or methods of its own.
 */
package com.yixia.upload.model;

import java.io.Serializable;

public class OtherJson implements Serializable{
}
