package com.yixia.bean.subject;

import java.io.Serializable;

public class SubjectHeaderRelationBean implements Serializable {
}
