package com.yixia.videoeditor.po.detail;

import java.io.Serializable;

public class DetailRecommendVideoUploadInfo implements Serializable {
}
