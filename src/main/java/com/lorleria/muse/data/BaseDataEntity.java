package com.lorleria.muse.data;

import java.io.Serializable;

/**
 *
 * @ClassName: BaseDataEntity
 * @Description: 响应对象的基础类
 *
 *
 */

public class BaseDataEntity implements Serializable{
	
}
